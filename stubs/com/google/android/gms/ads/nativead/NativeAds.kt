// Stand-in for AdMob's native-ad classes (play-services-ads, not on Maven Central).
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent

class NativeAd(
    val headline: String?,
    val advertiser: String?,
    val body: String?,
    val store: String?,
    val callToAction: String?,
    val mediaContent: MediaContent?,
    val icon: Image?,
    val starRating: Double?,
) {
    class Image(val drawable: Drawable?)
}

class NativeAdOptions private constructor() {
    class Builder {
        /**
         * The ratio is ignored in this stub, whereas AdMob's builder applies it to the loaded ads.
         */
        fun setMediaAspectRatio(ratio: Int) = this
        fun build() = NativeAdOptions()
    }

    companion object {
        const val NATIVE_MEDIA_ASPECT_RATIO_ANY = 1
    }
}

/** Shows the main image of its media content. */
class MediaView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    fun setMediaContent(content: MediaContent?) = setImageDrawable(content?.mainImage)

    fun setImageScaleType(type: ScaleType) {
        scaleType = type
    }
}

/** Holds the asset views registered for the ad it shows. */
class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null
    var advertiserView: View? = null
    var bodyView: View? = null
    var storeView: View? = null
    var callToActionView: View? = null
    var shownAd: NativeAd? = null
        private set

    /**
     * This stub only records the ad, whereas AdMob's NativeAdView also registers it for impression
     * and click tracking.
     */
    fun setNativeAd(ad: NativeAd) {
        shownAd = ad
    }
}
