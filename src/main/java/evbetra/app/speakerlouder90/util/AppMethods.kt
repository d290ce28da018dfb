/*
 * Starts the sound service, passing the current music volume as an extra. It reports whether that
 * service runs through a static flag that the service sets in onCreate and clears in onDestroy.
 */
package evbetra.app.speakerlouder90.util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

object AppMethods {
    fun startSoundService(context: Context, systemVol: Int) {
        context.startService(Intent(context, SoundService::class.java).putExtra(SoundService.EXTRA_SYSTEM_VOL, systemVol))
    }

    /**
     * The context is not used; the answer is the static flag, so it reflects any SoundService
     * instance in this process.
     */
    fun isSoundServiceRunning(context: Context) = SoundService.isRunning
}

/** The floating booster's sound service, started with the music volume of the moment. */
class SoundService : Service() {
    override fun onCreate() {
        super.onCreate()
        isRunning = true
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val EXTRA_SYSTEM_VOL = "system_vol"
        /**
         * The private setter means only the service's own lifecycle changes it.
         */
        var isRunning = false
            private set
    }
}
