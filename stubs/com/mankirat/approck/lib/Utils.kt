// Stand-in for the approck library's store helper (not on Maven Central).
package com.mankirat.approck.lib

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object Utils {
    /** Opens appId's store page, or link where no store app is installed. */
    fun openPlayStore(context: Context, link: String, appId: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }
}
