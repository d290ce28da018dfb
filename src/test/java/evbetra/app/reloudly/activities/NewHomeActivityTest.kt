package evbetra.app.reloudly.activities

import android.graphics.Color
import android.widget.TextView
import com.mankirat.approck.lib.InAppSubs
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.activities.StartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NewHomeActivityTest {

    private fun home(vararg remote: Pair<String, Any>): NewHomeActivity {
        ApplicationGlobal.instance.firebaseRemoteConfig.setDefaultsAsync(mapOf(*remote))
        return Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
    }

    @After
    fun reset() {
        ApplicationGlobal.instance.firebaseRemoteConfig.setDefaultsAsync(emptyMap())
        InAppSubs.setPremium(false)
        NewHomeActivity.isNativeAdShow = false
    }

    @Test
    fun launcherOpensHomeWithItsBarAndButton() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val intent = shadowOf(start).nextStartedActivity
        assertTrue(start.isFinishing)
        val home = Robolectric.buildActivity(NewHomeActivity::class.java, intent).setup().get()

        val bar = home.binding.bottomNav
        assertEquals(5, bar.menu.size())
        val label = bar.getChildAt(0).findViewById<TextView>(R.id.navigation_bar_item_large_label_view)
        assertEquals(Color.WHITE, label.currentTextColor)
        assertEquals(13f, label.textSize)
        assertEquals("Remove Ads", home.binding.btnRemoveAds.text)
        assertFalse(home.sharedPrefManager.getBoolean("is_app_close", true))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("screen_res") })
        // tab_count is 0 here, so the first tabChangeCount shows the full-screen ad.
        assertTrue(NewHomeActivity.isNativeAdShow)
    }
}
