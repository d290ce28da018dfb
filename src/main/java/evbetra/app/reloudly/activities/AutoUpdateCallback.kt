package evbetra.app.reloudly.activities

/**
 * Passed as the tabChangeCount callback, so an update check runs when the ad is not shown.
 */
internal class AutoUpdateCallback(private val activity: NewHomeActivity) : (Boolean) -> Unit {
    // The flag is ignored; the update check runs either way.
    override fun invoke(status: Boolean) {
        activity.openAutoUpdateDialog()
    }
}
