package evbetra.app.reloudly.util

import android.graphics.Color

/** Colours of a native ad's texts and action button. */
data class NativeAdStyle(
    val headlineTextColor: Int = Color.BLACK,
    val advertiserTextColor: Int = Color.DKGRAY,
    val bodyTextColor: Int = Color.DKGRAY,
    val storeTextColor: Int = Color.GRAY,
    val actionTextColor: Int = Color.WHITE,
    val actionBackColor: Int = Color.rgb(21, 101, 192),
)
