/*
 * Drives a flexible Play in-app update and reports each stage through replaceable callbacks, all
 * no-ops until the owner assigns them. The constructor registers an install-state listener that
 * turns download progress into percentages and completes the update once downloaded. start queries
 * update info, then either asks about a metered network or launches the flow. activityResult maps
 * the flow's result back into callbacks, so the owner must forward its activity results there.
 */
package evbetra.app.speakerlouder90.util

import android.app.Activity
import android.net.ConnectivityManager
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/** Flexible in-app update through Play, which calls back on the main thread. */
class UpdateAppManager(
    private val activity: Activity,
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity),
) {
    var onAutoUpdateClick: () -> Unit = {}
    var onStartDownload: () -> Unit = {}
    var onDownloadProgress: (Int) -> Unit = {}
    var onMobileNetworkDialog: () -> Unit = {}
    var onUpdateProgress: (Boolean) -> Unit = {}

    /**
     * Set synchronously at the first start, so a second start skips the metered-network question
     * even before the first result arrives.
     */
    private var started = false

    init {
        appUpdateManager.registerListener(InstallStateUpdatedListener { state ->
            when (state.installStatus()) {
                InstallStatus.DOWNLOADING -> {
                    onStartDownload()
                    // Fires onStartDownload on every progress update, not just the first. For
                    // example, 50 of 200 bytes gives 50*100/200 = 25; a total of 0 gives 0 instead
                    // of dividing by zero.
                    val total = state.totalBytesToDownload()
                    onDownloadProgress(if (total > 0) (state.bytesDownloaded() * 100 / total).toInt() else 0)
                }
                // Installs as soon as the download finishes, with no callback to the owner.
                InstallStatus.DOWNLOADED -> appUpdateManager.completeUpdate()
            }
        })
    }

    /** On a metered network the first call asks through onMobileNetworkDialog instead. */
    fun start() {
        val askForNetwork = !started
        started = true
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE ||
                !info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) return@addOnSuccessListener
            // On a metered network the first call asks and returns without starting the flow;
            // start must be called again after the user agrees.
            if (askForNetwork && activity.getSystemService(ConnectivityManager::class.java).isActiveNetworkMetered) {
                onMobileNetworkDialog()
            } else {
                // Results come back with REQUEST_CODE, which activityResult filters on.
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE)
            }
        }
    }

    fun activityResult(requestCode: Int, resultCode: Int) {
        // Any other request code is ignored. RESULT_OK fires onAutoUpdateClick and then
        // onUpdateProgress(true); every other result gives only onUpdateProgress(false).
        if (requestCode != REQUEST_CODE) return
        val accepted = resultCode == Activity.RESULT_OK
        if (accepted) onAutoUpdateClick()
        onUpdateProgress(accepted)
    }

    companion object {
        const val REQUEST_CODE = 1201
    }
}
