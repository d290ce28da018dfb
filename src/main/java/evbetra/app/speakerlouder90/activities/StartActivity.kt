/*
 * The launcher sets the shared tabCountEnable flag, starts the home screen, then finishes so it
 * leaves no entry in the back stack.
 */
package evbetra.app.speakerlouder90.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import evbetra.app.reloudly.activities.NewHomeActivity

/** The launcher: opens the home screen and finishes. */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabCountEnable = true
        startActivity(Intent(this, NewHomeActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Static state in the companion, so it outlives any single activity and keeps its value
         * between screens.
         */
        var tabCountEnable = false
    }
}
