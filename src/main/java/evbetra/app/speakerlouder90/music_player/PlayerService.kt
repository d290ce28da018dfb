package evbetra.app.speakerlouder90.music_player

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The music player's service; the home screen stops it when it closes. */
class PlayerService : Service() {
    /**
     * Used only as a started service; binding to it returns null.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
