/*
 * Base screen that every activity subclasses. onCreate builds the subclass's binding and sets it
 * as content, then creates an UpdateAppManager and an InAppSubs whose callback forwards premium
 * changes to updatePremium. onDestroy releases InAppSubs. Premium state and the Remote Config
 * instance come from shared singletons, so every screen sees the same values.
 */
package evbetra.app.speakerlouder90.activities

import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mankirat.approck.lib.InAppSubs
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.util.PermissionManager
import evbetra.app.speakerlouder90.util.SharedPrefManager
import evbetra.app.speakerlouder90.util.UpdateAppManager

/** Shows the binding that getViewBinding builds and holds what every screen shares. */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    abstract val className: String

    lateinit var binding: VB

    abstract fun getViewBinding(): VB

    /**
     * Read during construction, so ApplicationGlobal.instance must already be set; otherwise the
     * lateinit access throws.
     */
    val firebaseRemoteConfig: FirebaseRemoteConfig = ApplicationGlobal.instance.firebaseRemoteConfig

    /**
     * Lazy because the activity's context only works after attach, and the field initialisers run
     * before that.
     */
    val sharedPrefManager by lazy { SharedPrefManager(this) }

    val permissionManager = PermissionManager

    var inAppSubs: InAppSubs? = null

    val isPremium: Boolean
        get() = InAppSubs.isPremium

    /**
     * Reads the current music-stream volume again on each access, so it is never a cached value.
     */
    val systemVol: Int
        get() = getSystemService(AudioManager::class.java).getStreamVolume(AudioManager.STREAM_MUSIC)

    lateinit var updateManager: UpdateAppManager

    /**
     * Order matters: binding must exist before setContentView, and subclasses read binding right
     * after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
        updateManager = UpdateAppManager(this)
        inAppSubs = InAppSubs { updatePremium(it) }
    }

    override fun onDestroy() {
        // Releases before super.onDestroy, while the activity is still valid.
        inAppSubs?.release()
        super.onDestroy()
    }

    fun isBindingInitialized() = ::binding.isInitialized

    fun log(msg: String) {
        Log.d(className, msg)
    }

    fun firebaseEvent(name: String, params: Bundle? = null) {
        FirebaseAnalytics.getInstance(this).logEvent(name, params)
    }

    /**
     * Does nothing by default; subclasses override it to react to the premium flag that InAppSubs
     * reports.
     */
    open fun updatePremium(isEnabled: Boolean) {}
}
