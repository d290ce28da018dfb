/*
 * Runs the launcher, then the home screen with the intent the launcher started. Native graphics
 * mode lets drawing produce real pixels. texts walks the decor view and collects the text of every
 * shown TextView. The whole decor view is then rendered into a bitmap and written as a PNG under
 * target.
 */
package evbetra.app.speakerlouder90

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import evbetra.app.reloudly.activities.NewHomeActivity
import evbetra.app.speakerlouder90.activities.StartActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The README's start command (not a test): prints the home's texts and saves its PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    private fun texts(view: View): List<String> = when {
        // isShown is false for a hidden view or for any view under a hidden ancestor, so a whole
        // hidden subtree adds nothing.
        !view.isShown -> emptyList()
        // Buttons are TextViews, so their labels are collected too.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(NewHomeActivity::class.java, shadowOf(start).nextStartedActivity)
            .setup().get()
        val root = home.window.decorView
        println("Home screen texts: " + texts(root).filter { it.isNotBlank() })
        // setup has already laid out the decor view, so its width and height are non-zero;
        // createBitmap throws for a zero size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the stream fails.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/home.png")
    }
}
