package evbetra.app.speakerlouder90.util

import android.widget.FrameLayout
import evbetra.app.reloudly.activities.NewHomeActivity

/** Fills this container with a native ad through the home screen that holds it. */
fun FrameLayout.showNativeAd() {
    (context as? NewHomeActivity)?.showNativeAd(this)
}
