/*
 * Holds one Remote Config instance per process and exposes the application through instance, which
 * onCreate sets before any activity starts.
 */
package evbetra.app.speakerlouder90

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ApplicationGlobal : Application() {

    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: ApplicationGlobal
            private set
    }
}
