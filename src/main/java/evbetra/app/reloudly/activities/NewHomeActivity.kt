/*
 * Hosts the home screen: bottom-navigation tabs, the floating-bubble toggle, the subscription and
 * promo buttons, full-screen native ads, the app-update flow and the exit dialog. onCreate wires
 * navigation and buttons and builds the exit dialog, then counts the first screen open through
 * tabChangeCount. tabChangeCount either shows full-screen ads or lets its callback open the update
 * check. Each navigation change rebuilds updateManager, and openAutoUpdateDialog and
 * onActivityResult act on whichever manager is newest. The companion flag isNativeAdShow is shared
 * with other classes and is set or cleared by the ad, pause and premium paths.
 */
package evbetra.app.reloudly.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toDrawable
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI

import com.blackflame.internalspeakertester.ads_libs.AppLovinUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mankirat.approck.lib.Utils
import com.mankirat.approck.lib.activity.SubsActivity

import evbetra.app.reloudly.bottomsheet.PermissionBottomSheet
import evbetra.app.reloudly.util.NativeAdStyle
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.activities.BaseActivity
import evbetra.app.speakerlouder90.activities.SettingActivity
import evbetra.app.speakerlouder90.activities.StartActivity
import evbetra.app.speakerlouder90.databinding.ActivityNewHomeBinding
import evbetra.app.speakerlouder90.databinding.LayoutExitBinding
import evbetra.app.speakerlouder90.fragments.BoostFragment
import evbetra.app.speakerlouder90.fragments.EqFragment
import evbetra.app.speakerlouder90.fragments.MusicFragment
import evbetra.app.speakerlouder90.music_player.PlayerService
import evbetra.app.speakerlouder90.util.AppMethods
import evbetra.app.speakerlouder90.util.CommonMethods
import evbetra.app.speakerlouder90.util.Constants
import evbetra.app.speakerlouder90.util.UpdateAppManager
import evbetra.app.speakerlouder90.util.showNativeAd

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewHomeActivity : BaseActivity<ActivityNewHomeBinding>() {

    override var className: String = "NewHomeActivity"

    /**
     * Built on first use. Its action opens the system overlay-permission screen for this package
     * through overLayPermissionLauncher, and the result refreshes the sheet's permission sign.
     */
    private val bottomSheet: PermissionBottomSheet by lazy {
        PermissionBottomSheet({
            overLayPermissionLauncher.launch(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package:$packageName".toUri()
                )
            )

        }, context = this)
    }

    /**
     * The three fragment instances are created only when updatePremium first forwards the premium
     * flag to them.
     */
    private val boostFragment: BoostFragment by lazy {
        BoostFragment()
    }
    private val eqFragment: EqFragment by lazy {
        EqFragment()
    }

    private val musicFragment: MusicFragment by lazy {
        MusicFragment()
    }

    /**
     * The cast throws if R.id.nav_host_fragment is not a NavHostFragment. Being lazy, the lookup
     * waits until onCreate first reads navController, after the layout is set.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    /**
     * Internal so ExitBackPressedCallback can read the current destination and navigate.
     */
    internal val navController by lazy {
        navHostFragment.navController
    }


    /**
     * Counts calls to tabChangeCount() since the last full-screen ad and is reset to 0 each time
     * the target is reached.
     */
    private var tabChangeCount = 0
    /**
     * Read once when the activity is constructed. With tab_count = 3, calls 1 and 2 run the
     * callback and call 3 shows the ad. A value of 0 or less makes every call show the ad, because
     * 1 >= 0.
     */
    private var targetTabChangeCount = firebaseRemoteConfig.getLong("tab_count").toInt()

    /**
     * Tracks the floating-widget switch. floatingBubble flips it, and updateFloatingWidget then
     * recomputes it from the real permissions and service state.
     */
    private var isChecked = false

    private val defaultNativeAdStyle = NativeAdStyle()
    /**
     * Stays null until setUpExitDialog runs in onCreate, so the back callback calls show() through
     * a null check.
     */
    internal var exitDialog: AlertDialog? = null


    /**
     * Inflated without a parent because it becomes the exit dialog's content view. updatePremium
     * also toggles its ad slot.
     */
    private val exitBinding: LayoutExitBinding by lazy {
        LayoutExitBinding.inflate(layoutInflater, null, false)
    }

    override fun getViewBinding(): ActivityNewHomeBinding {
        return ActivityNewHomeBinding.inflate(layoutInflater)
    }

    companion object {
        private var nativeAds: NativeAd? = null
        private var isFirstTime = true
        /**
         * A companion field, so the value outlives a single activity instance. It is set when a
         * full-screen native ad is shown and cleared on close, pause and premium.
         */
        internal var isNativeAdShow = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle, and enabled from the start, so the back press always
        // goes to ExitBackPressedCallback.
        onBackPressedDispatcher.addCallback(this, ExitBackPressedCallback(this))

        if (!isPremium) {
            permissionManager.initMaxAds(this)
            AppLovinUtils.showNativeFullScreen(this, binding.flFullScreenNativeApplow, binding.adParent)
        }

        NavigationUI.setupWithNavController(binding.bottomNav, navController)

        // Every destination change builds a new UpdateAppManager on an IO coroutine and replaces
        // updateManager. The manager is not started here; only openAutoUpdateDialog starts it.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            CoroutineScope(Dispatchers.IO).launch {
                updateManager = UpdateAppManager(this@NewHomeActivity).apply {
                    onAutoUpdateClick = {
                        openBottomSheet()
                    }
                    onStartDownload = {
                        binding.rlUpdateLayout.visibility = View.VISIBLE
                    }
                    // For example, p = 42 shows "42%" and sets the bar to 42.
                    onDownloadProgress = { p: Int ->
                        binding.tvDownloadProgress.text = "$p%"
                        binding.downloadProgress.progress = p
                    }
                    onMobileNetworkDialog = { openAutoUpdateDialog() }

                    // Logs "update" when the flag is true and "reload" otherwise.
                    onUpdateProgress = { isUpdate: Boolean ->
                        val mapData = Bundle().apply {
                            putString(
                                "News_notice_page", if (isUpdate) "update" else "reload"
                            )
                        }
                        firebaseEvent("News_notice_page", params = mapData)
                    }
                }
            }
            when (destination.id) {
                R.id.boostFragmentNew -> {}
                R.id.eqFragmentNew -> {}
                R.id.musicFragmentNew -> {}
                R.id.videoFragmentNew -> {}
                R.id.cleanFragmentNew -> {}
            }
        }

        // Restyles only the label found under the bottom navigation's first child, so that child
        // must contain this view id.
        val textView: TextView = binding.bottomNav.getChildAt(0).findViewById(R.id.navigation_bar_item_large_label_view)
        textView.setTextColor(Color.WHITE)
        textView.textSize = 13F
        firebaseEvent("screen_res", params = bundleOf("screen_res" to firebaseRemoteConfig.getString("flash_on_with_music_or_not")))

        setUpExitDialog()

        // The remote flag picks the button text. For premium users the button is removed with
        // GONE, whereas updatePremium uses INVISIBLE.
        if (!isPremium) {
            binding.btnRemoveAds.apply {
                if (firebaseRemoteConfig.getBoolean("booster_new_sub_page")) {
                    text = getString(R.string.upgrade_to_pro)
                    // Clears the start, top, end and bottom drawables so the upgrade text shows
                    // without an icon.
                    setCompoundDrawablesRelative(null, null, null, null)
                } else {
                    text = getString(R.string.remove_ads)
                }
            }
        } else {
            binding.btnRemoveAds.visibility = View.GONE
        }

        sharedPrefManager.putBoolean("is_app_close", false)


        binding.btnOnBoost.apply {
            setOnClickListener {
                // The switch is unchecked first. updateFloatingWidget then sets it from the actual
                // state after floatingBubble toggles it.
                binding.btnFloatingBubble.isChecked = false
                // Both overlay and usage-access permissions are required; if either is missing,
                // the permission sheet opens instead.
                if (Settings.canDrawOverlays(this@NewHomeActivity) && permissionManager.checkUsageAccess(
                        this@NewHomeActivity
                    )
                ) {
                    floatingBubble()
                    updateFloatingWidget()
                } else openBottomSheet()
            }
        }
        binding.btnSettings.apply {
            setOnClickListener {
                startActivity(
                    Intent(
                        this@NewHomeActivity, SettingActivity::class.java
                    )
                )
            }
        }

        binding.btnRemoveAds.apply {
            setOnClickListener {
                // Both setters run before startActivity so SubsActivity can read them. The product
                // list is null when inAppSubs is null.
                SubsActivity.setPurchaseModel(inAppSubs?.allProductList)
                SubsActivity.setSelectedSubs(firebaseRemoteConfig.getString("selected_subs"))
                startActivity(Intent(this@NewHomeActivity, SubsActivity::class.java))
            }
        }

        binding.btnPromo.setOnClickListener {
            firebaseEvent("click_promo_button")
            val remoteConfig = ApplicationGlobal.instance.firebaseRemoteConfig
            Utils.openPlayStore(
                this@NewHomeActivity,
                remoteConfig.getString("floating_button_link"),
                remoteConfig.getString("app_id")
            )
        }

        // Counts the first screen open. Below the target, AutoUpdateCallback opens the update
        // check; at the target, full-screen ads are shown instead and the update check is skipped
        // for this call.
        tabChangeCount(AutoUpdateCallback(this))
    }


    /**
     * Called once from onCreate. The exit view is a single inflated view and can have only one
     * parent dialog. The dialog cannot be cancelled: Yes closes every activity in the task, No
     * just dismisses, and Rate us calls CommonMethods.rateUs.
     */
    private fun setUpExitDialog(){
        log("setUpExitDialog")
        exitBinding.flAdMob.showNativeAd()
        exitDialog =
            MaterialAlertDialogBuilder(this, R.style.RoundShapeTheme).setCancelable(false)
                .setTitle(getString(R.string.exit_msg)).setPositiveButton(
                    getString(R.string.yes)
                ) { _, _ -> finishAffinity() }.setNegativeButton(
                    getString(R.string.no), null
                ).setNeutralButton(getString(R.string.rate_us)) { _, _ ->
                    CommonMethods.rateUs(
                        this
                    )
                }.setView(exitBinding.root).create()
    }

    /**
     * Checks the permissions again. Turning the widget on saves true and starts the sound service
     * with systemVol. Turning it off only saves false; no service is stopped here.
     */
    private fun floatingBubble() {
        if (permissionManager.checkOverlayPermission(this) && permissionManager.checkUsageAccess(this)) {
            isChecked = !isChecked
            sharedPrefManager.putBoolean("floating_widget_state", isChecked)

            if (isChecked) AppMethods.startSoundService(this, systemVol)

            firebaseEvent("allow_permission_to_float")
        } else {
            binding.btnFloatingBubble.isChecked = false
        }
    }

    private fun updateFloatingWidget() {
        log("updateFloatingWidget")
        // True only when both permissions are granted, the saved state is true (defaulting to true
        // when never saved) and the sound service is running. For example, saved true but the
        // service stopped gives false and unchecks the switch.
        isChecked =
            permissionManager.checkOverlayPermission(this) && permissionManager.checkUsageAccess(this) && (sharedPrefManager.getBoolean("floating_widget_state", true)
                && AppMethods.isSoundServiceRunning(this))
        // Guards against running before the binding exists.
        if (isBindingInitialized()) binding.btnFloatingBubble.isChecked = isChecked

        // Only a true result is saved, so a false result never overwrites the stored preference.
        if (isChecked) sharedPrefManager.putBoolean("floating_widget_state", isChecked)
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts. On return it refreshes the sheet's permission sign.
     */
    internal var overLayPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        bottomSheet.updatePermissionSign()
    }

    /**
     * Any return from the launched screen dismisses the permission sheet.
     */
    internal var accessibilityPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        bottomSheet.dismiss()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // updateManager is first set in BaseActivity.onCreate and rebuilt on every destination
        // change, so the result goes to the newest manager.
        updateManager.activityResult(requestCode, resultCode)
    }

    override fun onResume() {
        super.onResume()
        updateFloatingWidget()
    }

    /**
     * Hides both full-screen ad layers and clears the shared flag before the base class pauses.
     */
    override fun onPause() {
        binding.flFullScreenNative.visibility = View.GONE
        binding.rlAds.visibility = View.GONE
        isNativeAdShow = false
        super.onPause()
    }

    override fun onDestroy() {
        // Disables StartActivity's tab counting and stops the music PlayerService before the base
        // teardown.
        StartActivity.tabCountEnable = false
        stopService(Intent(this, PlayerService::class.java))
        super.onDestroy()
    }


    private fun openBottomSheet() {
        // Returns early if the sheet is already showing, so repeated taps don't show it twice.
        // Otherwise the window is made transparent before showing.
        if (bottomSheet.isShowing) return
        bottomSheet.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        bottomSheet.show()
    }

    /**
     * Premium users get the container hidden and no request. Otherwise the container is made
     * visible at once and an AdMob native ad is requested. On load, the full_screen_native_ad
     * layout is inflated, filled in, and replaces everything in the container, then the callback
     * receives the ad.
     */
    fun showNativeAd(
        adContainer: FrameLayout,
        nativeAdStyle: NativeAdStyle? = null,
        callback: ((NativeAd) -> Unit)? = null
    ) {
        log("showNativeAd")
        if (isPremium) {
            adContainer.visibility = View.GONE
        } else {
            adContainer.visibility = View.VISIBLE
            val adLoader = AdLoader.Builder(adContainer.context, Constants.AdMob.NATIVE_ADVANCE_ID)
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY)
                        .build()
                )
                .forNativeAd { nativeAd: NativeAd ->
                    val inflater = adContainer.context.getSystemService(
                        LayoutInflater::class.java
                    )
                    val view = inflater.inflate(
                        R.layout.full_screen_native_ad,
                        adContainer,
                        false
                    ) as NativeAdView
                    // Falls back to the shared default style when the caller passes none.
                    populateNativeAdViews(view, nativeAd, (nativeAdStyle ?: defaultNativeAdStyle))
                    adContainer.removeAllViews()
                    adContainer.addView(view)
                    callback?.invoke(nativeAd)
                }.withAdListener(object : AdListener() {}).build()

            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Each asset view is looked up by id in the inflated layout, styled, then filled from the ad.
     * Views whose asset is missing are hidden. The views are registered with the NativeAdView
     * before setNativeAd is called.
     */
    private fun populateNativeAdViews(
        nativeAdView: NativeAdView,
        nativeAd: NativeAd,
        nativeAdStyle: NativeAdStyle
    ) {

        val adLabelTextView: TextView = nativeAdView.findViewById(R.id.tv_ad)
        val mediaView: MediaView = nativeAdView.findViewById(R.id.media_view)
        val headlineTextView: TextView = nativeAdView.findViewById(R.id.tv_headline)
        val advertiserTextView: TextView = nativeAdView.findViewById(R.id.tv_advertiser)
        val bodyTextView: TextView = nativeAdView.findViewById(R.id.tv_body)
        val storeTextView: TextView = nativeAdView.findViewById(R.id.tv_store)
        val actionButton: Button = nativeAdView.findViewById(R.id.btn_action)
        val appIconImageView: ImageView = nativeAdView.findViewById(R.id.iv_icon)
        val ivClose: ImageView = nativeAdView.findViewById(R.id.iv_close)

        //set styles
        //Body
        bodyTextView.setTextColor(nativeAdStyle.bodyTextColor)

        //Headline
        headlineTextView.setTextColor(nativeAdStyle.headlineTextColor)

        //Advertiser
        advertiserTextView.setTextColor(nativeAdStyle.advertiserTextColor)

        //Ad Label
        adLabelTextView.setTextColor(Color.BLACK)
        // The ad label is always black on white, whatever style is passed.
        adLabelTextView.backgroundTintList = ColorStateList.valueOf(Color.WHITE)

        //Store
        storeTextView.setTextColor(nativeAdStyle.storeTextColor)

        //Action
        actionButton.setTextColor(nativeAdStyle.actionTextColor)
        actionButton.setBackgroundColor(nativeAdStyle.actionBackColor)

        headlineTextView.text = nativeAd.headline
        advertiserTextView.text = nativeAd.advertiser
        bodyTextView.text = nativeAd.body
        storeTextView.text = nativeAd.store

        actionButton.text = nativeAd.callToAction

        // Set the visibility for the advertiserTextView if present
        val advertiser = nativeAd.advertiser
        // A null or blank advertiser hides the view, so no empty line is shown.
        val isAdvertiserPresent = !advertiser.isNullOrBlank()
        advertiserTextView.visibility =
            if (isAdvertiserPresent) View.VISIBLE else View.GONE

        //Attached Media View
        val mediaContent = nativeAd.mediaContent
        val isMediaContentVisible = mediaContent != null
        mediaView.visibility = if (isMediaContentVisible) {
            mediaView.setMediaContent(mediaContent)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            View.VISIBLE
        } else {
            View.GONE
        }


        //App Icon
        val isIconPresent = nativeAd.icon != null
        appIconImageView.visibility = if (isIconPresent) {
            // The icon was just checked for null, so the !! cannot throw.
            appIconImageView.setImageDrawable(nativeAd.icon!!.drawable)
            View.VISIBLE
        } else {
            View.GONE
        }
        // Star rating
        nativeAd.starRating

        // Closing always hides flFullScreenNative, whichever container this ad was placed in.
        ivClose.setOnClickListener {
            binding.flFullScreenNative.visibility = View.GONE
            isNativeAdShow = false
        }

        // Every asset view is assigned before setNativeAd so the ad can link its assets.
        nativeAdView.headlineView = headlineTextView
        nativeAdView.iconView = appIconImageView
        nativeAdView.mediaView = mediaView
        nativeAdView.advertiserView = advertiserTextView
        nativeAdView.bodyView = bodyTextView
        nativeAdView.storeView = storeTextView
        nativeAdView.callToActionView = actionButton
        nativeAdView.setNativeAd(nativeAd)

        isNativeAdShow = true
    }

    /**
     * Public so tabs can report each switch. The callback runs with false only when no ad is shown
     * on this call.
     */
    fun tabChangeCount(callback: ((isClose: Boolean) -> Unit)? = null) {
        ++tabChangeCount
        log("screenOpenCount : targetClick = $targetTabChangeCount : currentClick = $tabChangeCount")

        // With a target of 2, the first call logs "currentClick = 1" and runs the callback. The
        // second reaches 2, shows the ads and resets the count to 0.
        if (tabChangeCount >= targetTabChangeCount) {
            showNativeAds(binding.flFullScreenNative)
            tabChangeCount = 0
        } else {
            callback?.invoke(false)
        }
    }

    private fun showNativeAds(adContainer: FrameLayout, nativeAdStyle: NativeAdStyle? = null) {
        // Shows the AppLovin full-screen native ad with rlAds as its parent, then also loads an
        // AdMob native ad into flFullScreenNative.
        AppLovinUtils.showNativeFullScreen(
            this@NewHomeActivity, adContainer, binding.rlAds
        )
        isNativeAdShow = true
        // The close button hides both the AdMob container and the AppLovin layer.
        binding.ivClose.setOnClickListener {
            binding.flFullScreenNative.visibility = View.GONE
            binding.rlAds.visibility = View.GONE
        }
        loadNativeAd(binding.flFullScreenNative)
    }

    private fun loadNativeAd(adContainer: FrameLayout) {
        showNativeAd(adContainer)
    }

    internal fun openAutoUpdateDialog() {
        // Uses the current time in milliseconds since the epoch.
        val currentTime = Calendar.getInstance().time.time
        // The first call stores the current time and starts the update. Later calls start it only
        // when now is at or after the stored time. For example, stored 1000 and now 2000 means it
        // starts.
        if (sharedPrefManager.contain("is_update_available")) {
            if (currentTime >= sharedPrefManager.getLong(
                    "is_update_available", -1
                )
            ) updateManager.start()
        } else {
            sharedPrefManager.putLong("is_update_available", currentTime)
            updateManager.start()
        }
    }


    /**
     * Enabling premium hides the remove-ads button with INVISIBLE, which keeps its layout space,
     * and hides all ad containers. Disabling shows them and loads a new full-screen native ad. The
     * flag is always passed on to the three fragments.
     */
    override fun updatePremium(isEnabled: Boolean) {
        log("updatePremium : isEnabled = $isEnabled")
        if (isEnabled) {
            binding.btnRemoveAds.visibility = View.INVISIBLE
            exitBinding.flAdMob.visibility = View.GONE
            binding.flFullScreenNative.visibility = View.GONE
            binding.rlAds.visibility = View.GONE
            isNativeAdShow = false
        } else {
            binding.btnRemoveAds.visibility = View.VISIBLE
            exitBinding.flAdMob.visibility = View.VISIBLE
            loadNativeAd(binding.flFullScreenNative)
        }

        boostFragment.updatePremium(isEnabled)
        eqFragment.updatePremium(isEnabled)
        musicFragment.updatePremium(isEnabled)
    }



}
