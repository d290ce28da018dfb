// Stand-in for the AppLovin MAX ad helper (not on Maven Central): no ad network here, so it
// shows no ad.
package com.blackflame.internalspeakertester.ads_libs

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

object AppLovinUtils {
    fun initMaxAds(activity: Activity) {}

    fun showNativeFullScreen(activity: Activity, container: FrameLayout, parent: View) {}
}
