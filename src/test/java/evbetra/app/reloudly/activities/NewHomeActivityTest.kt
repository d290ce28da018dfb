/*
 * Robolectric tests that drive NewHomeActivity and, through it, the permission sheet, the
 * bindings, both services and UpdateAppManager. home seeds Remote Config defaults before building,
 * so onCreate reads them. reset restores the static state that outlives an activity: Remote Config
 * defaults, InAppSubs premium and isNativeAdShow. grant sets both permissions through shadows,
 * idle drains the main looper, click performs a click and then idles, and updater wires a
 * FakeAppUpdateManager whose callbacks append to an event list.
 */
package evbetra.app.reloudly.activities

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AppOpsManager
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.*
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.mankirat.approck.lib.InAppSubs
import com.mankirat.approck.lib.activity.SubsActivity
import evbetra.app.reloudly.bottomsheet.PermissionBottomSheet
import evbetra.app.reloudly.util.NativeAdStyle
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.activities.SettingActivity
import evbetra.app.speakerlouder90.activities.StartActivity
import evbetra.app.speakerlouder90.databinding.ActivitySettingBinding
import evbetra.app.speakerlouder90.databinding.LayoutExitBinding
import evbetra.app.speakerlouder90.music_player.PlayerService
import evbetra.app.speakerlouder90.util.SoundService
import evbetra.app.speakerlouder90.util.UpdateAppManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class NewHomeActivityTest {
    // Its five texts are checked word for word in the native-ad test, so a change here must be
    // matched there.
    private val ad = NativeAd("Head", "Adv", "Body", "Store", "Go", MediaContent(null), null, 4.5)

    private fun home(vararg remote: Pair<String, Any>): NewHomeActivity {
        // mapOf keeps the last value for a repeated key, so home("tab_count" to 3) replaces the
        // base 9 with 3.
        ApplicationGlobal.instance.firebaseRemoteConfig.setDefaultsAsync(mapOf("tab_count" to 9, *remote))
        return Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
    }

    private fun grant(granted: Boolean) {
        ShadowSettings.setCanDrawOverlays(granted)
        val app = ApplicationGlobal.instance
        // MODE_IGNORED makes checkUsageAccess report denied, since only MODE_ALLOWED passes.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(), app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
    }

    // Runs queued main-thread work, including posted click work and Task success listeners such as
    // the fake updater's.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(view: View?) {
        // The !! makes a failed view lookup fail here, not later inside performClick.
        view!!.performClick()
        idle()
    }

    private fun updater(home: NewHomeActivity, events: MutableList<Any>) = FakeAppUpdateManager(home).let {
        // Reports an available flexible update, so start passes both of its availability checks.
        it.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        // Builds the manager on the fake directly, bypassing the factory default.
        it to UpdateAppManager(home, it).apply {
            onStartDownload = { events += "download" }
            onDownloadProgress = { events += it }
            onMobileNetworkDialog = { events += "metered" }
            onAutoUpdateClick = { events += "accepted" }
            onUpdateProgress = { events += it }
        }
    }

    // Checks for the event name by prefix in the log captured under the FirebaseAnalytics tag.
    private fun logged(text: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith(text) }

    // The destination listener builds its manager on an IO thread.
    private fun awaitListenerManager(home: NewHomeActivity) {
        // Polls for up to 300 × 10 ms, about 3 s. Calling onStartDownload acts as a probe:
        // rlUpdateLayout becomes visible only once the current manager's callbacks are wired to
        // the home screen.
        repeat(300) {
            home.updateManager.onStartDownload()
            if (home.binding.rlUpdateLayout.visibility == View.VISIBLE) return
            Thread.sleep(10)
        }
        fail()
    }

    @After
    fun reset() {
        // Remote Config, InAppSubs and isNativeAdShow are process-wide, so without this reset one
        // test's values would leak into the next.
        ApplicationGlobal.instance.firebaseRemoteConfig.setDefaultsAsync(emptyMap())
        InAppSubs.setPremium(false)
        NewHomeActivity.isNativeAdShow = false
    }

    @Test
    fun launcherOpensHomeWithItsBar() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertTrue(start.isFinishing)
        // Building the home from the launcher's own intent tests the real start path, not a
        // hand-made intent.
        val home = Robolectric.buildActivity(NewHomeActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val label = home.binding.bottomNav.getChildAt(0).findViewById<TextView>(R.id.navigation_bar_item_large_label_view)
        // Checks the bar's five menu items, the first label's text colour and its size in pixels
        // together.
        assertEquals(listOf(5, Color.WHITE, 13f), listOf(home.binding.bottomNav.menu.size(), label.currentTextColor, label.textSize))
        assertEquals("Remove Ads", home.binding.btnRemoveAds.text)
        // The default true can only be overridden by the home writing false during start-up.
        assertFalse(home.sharedPrefManager.getBoolean("is_app_close", true))
        assertTrue(logged("screen_res"))
        assertTrue(NewHomeActivity.isNativeAdShow) // tab_count unset (0): the first call shows the ad
    }

    @Test
    fun tabsNavigateAndEachChangeBuildsAnUpdateManager() {
        val home = home()
        awaitListenerManager(home)
        val before = home.updateManager
        // Selecting the item goes through the bar's navigation, and the listener then builds a new
        // manager off the main thread.
        home.binding.bottomNav.selectedItemId = R.id.cleanFragmentNew
        assertEquals(R.id.cleanFragmentNew, home.navController.currentDestination?.id)
        // Waits up to about 3 s for the manager to be replaced before asserting.
        repeat(300) { if (home.updateManager === before) Thread.sleep(10) }
        assertNotSame(before, home.updateManager)
    }

    @Test
    fun backGoesToBoostThenOpensExitDialog() {
        val home = home()
        home.binding.bottomNav.selectedItemId = R.id.musicFragmentNew
        // The first back press from another tab returns to boost; only a second one, from boost,
        // shows the exit dialog.
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.boostFragmentNew, home.navController.currentDestination?.id)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.exitDialog!!.isShowing)
    }

    @Test
    fun exitDialogButtonsAndAdSlot() {
        // Queues the ad before the home is built, so the exit dialog's slot is filled at creation
        // and holds exactly one child.
        AdLoader.deliverNext(ad)
        val home = home()
        val dialog = home.exitDialog!!.apply { show() }
        assertEquals(1, dialog.findViewById<FrameLayout>(R.id.fl_ad_mob)!!.childCount)
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
        // The negative button only dismisses; the screen must not finish.
        assertFalse(dialog.isShowing || home.isFinishing)
        dialog.show()
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL))
        // The neutral button opens the store page for the app's own package.
        assertEquals("market://details?id=evbetra.app.speakerlouder90", shadowOf(home).nextStartedActivity.dataString)
        dialog.show()
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(home.isFinishing)
    }

    @Test
    fun boostStartsSoundServiceWithPermissionsElseOpensSheetOnce() {
        grant(false)
        val home = home()
        click(home.binding.btnOnBoost)
        // The second click while denied must not stack another sheet; the count below expects
        // exactly one.
        click(home.binding.btnOnBoost)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is PermissionBottomSheet })
        grant(true)
        click(home.binding.btnOnBoost)
        // Once permissions are granted, the click stores the floating-widget state as on.
        assertTrue(home.sharedPrefManager.getBoolean("floating_widget_state", false))
        val service = shadowOf(home).nextStartedService
        assertEquals(SoundService::class.java.name, service.component?.className)
        // The default of -1 tells a missing extra apart from a real volume.
        assertEquals(home.systemVol, service.getIntExtra(SoundService.EXTRA_SYSTEM_VOL, -1))
    }

    @Test
    fun permissionSheetOpensBothSettingsScreens() {
        grant(false)
        val home = home()
        click(home.binding.btnOnBoost)
        val sheet = ShadowDialog.getLatestDialog() as PermissionBottomSheet
        click(sheet.findViewById(R.id.btn_overlay))
        val overlay = shadowOf(home).nextStartedActivityForResult.intent
        // The overlay button launches, for a result, the overlay settings screen addressed to this
        // package.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to "package:${home.packageName}", overlay.action to overlay.dataString)
        grant(true)
        // The result arrives after granting, so the sheet's marks are redrawn from the new
        // permission state.
        shadowOf(home).receiveResult(overlay, RESULT_OK, null)
        val mark = sheet.findViewById<ImageView>(R.id.iv_overlay_sign)!!.drawable as GradientDrawable
        // The overlay mark's drawable must carry this colour once the permission is granted.
        assertEquals(Color.rgb(46, 125, 50), mark.color!!.defaultColor)

        click(sheet.findViewById(R.id.btn_usage_access))
        val usage = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.action)
        shadowOf(home).receiveResult(usage, RESULT_OK, null)
        // The usage-access result closes the sheet instead of only redrawing its marks.
        assertFalse(sheet.isShowing)
    }

    @Test
    fun settingsOpensAndItsBackButtonClosesIt() {
        val home = home()
        click(home.binding.btnSettings)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        click(settings.binding.btnBack)
        assertTrue(settings.isFinishing)

        val exitRoot = LayoutExitBinding.inflate(settings.layoutInflater, null, false).root
        // A generated bind throws NullPointerException naming the first required id it cannot
        // find; the exit layout has no btn_back.
        val error = assertThrows(NullPointerException::class.java) { ActivitySettingBinding.bind(exitRoot) }
        assertTrue(error.message!!.endsWith("id/btn_back"))
    }

    @Test
    fun removeAdsOpensSubsAndPromoOpensStore() {
        // Three Remote Config values change the subscription button's label and icon and the promo
        // target.
        val home = home("selected_subs" to "yearly", "app_id" to "com.example.promo", "booster_new_sub_page" to true)
        assertEquals("Upgrade to Pro", home.binding.btnRemoveAds.text)
        assertTrue(home.binding.btnRemoveAds.compoundDrawablesRelative.all { it == null })
        click(home.binding.btnRemoveAds)
        assertEquals(SubsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // SubsActivity receives an empty product list and the subscription id from Remote Config.
        assertEquals(emptyList<String>() to "yearly", SubsActivity.products to SubsActivity.selectedSubsId)
        click(home.binding.btnPromo)
        assertTrue(logged("click_promo_button"))
        // The promo button logs its event and opens the store page of the app_id package.
        assertEquals("market://details?id=com.example.promo", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun fullScreenAdEveryTabCountCalls() {
        val home = home("tab_count" to 3) // onCreate made the first call
        val results = mutableListOf<Boolean>()
        // Counting onCreate's call, this is the second call with tab_count 3: it reports false and
        // does not show the ad.
        home.tabChangeCount { results += it }
        assertEquals(listOf(false) to false, results to NewHomeActivity.isNativeAdShow)
        // The third call reaches tab_count: the callback is not invoked and isNativeAdShow becomes
        // true.
        home.tabChangeCount { results += it }
        assertEquals(listOf(false) to true, results to NewHomeActivity.isNativeAdShow)
        home.binding.rlAds.visibility = View.VISIBLE
        // The close icon hides the full-screen ad layer.
        click(home.binding.ivClose)
        assertEquals(View.GONE, home.binding.rlAds.visibility)
    }

    @Test
    fun autoUpdateStoresCheckTimeShowsProgressAndLogsResult() {
        val home = home("tab_count" to 2)
        // With tab_count 2, start-up must have stored a positive value under is_update_available.
        assertTrue(home.sharedPrefManager.getLong("is_update_available", 0) > 0)
        awaitListenerManager(home)
        home.updateManager.onDownloadProgress(40)
        // Progress 40 must show as the label "40%" and as the bar value 40.
        assertEquals("40%" to 40, home.binding.tvDownloadProgress.text.toString() to home.binding.downloadProgress.progress)
        shadowOf(home).callOnActivityResult(UpdateAppManager.REQUEST_CODE, RESULT_CANCELED, null)
        // A cancelled update result must log News_notice_page with the value reload.
        assertTrue(logged("News_notice_page Bundle[{News_notice_page=reload}]"))
    }

    @Test
    fun nativeAdFillsEveryViewAndPremiumHidesIt() {
        val home = home()
        val box = FrameLayout(home)
        var delivered: NativeAd? = null
        AdLoader.deliverNext(ad)
        // Each style colour must reach its matching view in order: headline, advertiser, body,
        // store, action text. The last colour becomes the action button's background.
        home.showNativeAd(box, NativeAdStyle(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.WHITE, Color.BLACK)) { delivered = it }
        assertSame(ad, delivered)
        val views = listOf(R.id.tv_headline, R.id.tv_advertiser, R.id.tv_body, R.id.tv_store, R.id.btn_action).map { box.findViewById<TextView>(it) }
        assertEquals(listOf("Head", "Adv", "Body", "Store", "Go"), views.map { it.text.toString() })
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.WHITE), views.map { it.currentTextColor })
        assertEquals(Color.BLACK, (views[4].background as ColorDrawable).color)
        click(box.findViewById(R.id.iv_close))
        // The ad's close icon hides the home's full-screen native container.
        assertEquals(View.GONE, home.binding.flFullScreenNative.visibility)
        InAppSubs.setPremium(true)
        home.showNativeAd(box)
        // With premium on, showNativeAd hides the box instead of filling it.
        assertEquals(View.GONE, box.visibility)
    }

    @Test
    fun premiumHidesEveryAdSurfaceAndBack() {
        val home = home()
        val b = home.binding
        // create builds the dialog's views without showing it, so its ad slot can be checked.
        val exitAd = home.exitDialog!!.apply { create() }.findViewById<View>(R.id.fl_ad_mob)!!
        InAppSubs.setPremium(true)
        // Premium makes the remove-ads button INVISIBLE and the other three surfaces GONE (8).
        assertEquals(listOf(View.INVISIBLE, 8, 8, 8), listOf(b.btnRemoveAds, exitAd, b.flFullScreenNative, b.rlAds).map { it.visibility })
        InAppSubs.setPremium(false)
        assertEquals(View.VISIBLE to View.VISIBLE, b.btnRemoveAds.visibility to exitAd.visibility)
        InAppSubs.setPremium(true)
        // A home built while already premium starts with the button GONE, not INVISIBLE.
        assertEquals(View.GONE, home().binding.btnRemoveAds.visibility)
    }

    @Test
    fun lifecycleRefreshesSwitchHidesAdsAndStopsPlayer() {
        grant(true)
        val controller = Robolectric.buildActivity(NewHomeActivity::class.java).setup()
        val home = controller.get()
        // Creating the service sets SoundService.isRunning, which the switch reflects on resume.
        val service = Robolectric.buildService(SoundService::class.java).create()
        home.binding.rlAds.visibility = View.VISIBLE
        controller.pause()
        // Pausing hides the ad layer.
        assertEquals(View.GONE, home.binding.rlAds.visibility)
        controller.resume()
        assertTrue(home.binding.btnFloatingBubble.isChecked)
        // The service is stopped before teardown so its flag does not leak into other tests.
        service.destroy()
        StartActivity.tabCountEnable = true
        controller.pause().stop().destroy()
        assertEquals(PlayerService::class.java.name, shadowOf(home).nextStoppedService.component?.className)
        // Destroying the home stops PlayerService and clears the launcher's flag.
        assertFalse(StartActivity.tabCountEnable)
    }

    @Test
    fun updateManagerRunsFlexibleFlowAndMapsResults() {
        val home = home()
        // With the default network inactive, the test expects the first start to skip the metered
        // question and go straight to the flow.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val events = mutableListOf<Any>()
        val (fake, manager) = updater(home, events)
        manager.start()
        idle()
        assertTrue(fake.isConfirmationDialogVisible)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.setTotalBytesToDownload(200)
        fake.setBytesDownloaded(50)
        fake.downloadCompletes()
        assertTrue(fake.isInstallSplashScreenVisible)
        manager.activityResult(UpdateAppManager.REQUEST_CODE, RESULT_OK)
        manager.activityResult(UpdateAppManager.REQUEST_CODE, RESULT_CANCELED)
        // The events trace as follows. downloadStarts gives download,0. A total of 200 with 0
        // bytes gives download,0. 50 of 200 bytes gives download,25. downloadCompletes completes
        // the update, so the install splash shows. OK gives accepted,true, and the cancel gives
        // false.
        assertEquals(listOf("download", 0, "download", 0, "download", 25, "accepted", true, false), events)
    }

    @Test
    fun meteredNetworkAsksOnceBeforeTheFlow() {
        val events = mutableListOf<Any>()
        val (fake, manager) = updater(home(), events) // Robolectric's default network is mobile
        manager.start()
        idle()
        // On the default mobile network the first start only asks, so no confirmation dialog
        // appears.
        assertEquals(listOf("metered") to false, events to fake.isConfirmationDialogVisible)
        // The second start no longer asks, so the flexible flow opens even on the metered network.
        manager.start()
        idle()
        assertTrue(fake.isConfirmationDialogVisible)
    }
}
