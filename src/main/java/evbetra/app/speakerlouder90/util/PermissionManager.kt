/*
 * Groups the overlay and usage-access checks used by the home screen and its bottom sheet, plus a
 * pass-through to AppLovinUtils.initMaxAds.
 */
package evbetra.app.speakerlouder90.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import android.provider.Settings
import com.blackflame.internalspeakertester.ads_libs.AppLovinUtils

object PermissionManager {
    fun initMaxAds(activity: Activity) = AppLovinUtils.initMaxAds(activity)

    fun checkOverlayPermission(context: Context) = Settings.canDrawOverlays(context)

    /**
     * Only MODE_ALLOWED counts as granted; MODE_DEFAULT or MODE_IGNORED read as denied.
     * checkOpNoThrow returns a mode rather than throwing.
     */
    fun checkUsageAccess(context: Context) = context.getSystemService(AppOpsManager::class.java).checkOpNoThrow(
        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
    ) == AppOpsManager.MODE_ALLOWED
}
