package evbetra.app.speakerlouder90.util

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri

object CommonMethods {
    /** Opens this app's page in the store. */
    fun rateUs(context: Context) {
        // The market scheme needs a store app; with none installed startActivity throws
        // ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=${context.packageName}".toUri()))
    }
}
