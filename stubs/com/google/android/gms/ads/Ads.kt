// Stand-in for AdMob (play-services-ads, not on Maven Central): no ad network here, so loadAd
// delivers an ad only when a test's own call has handed it one with AdLoader.deliverNext.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

abstract class AdListener

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdLoader private constructor(private val onNativeAd: ((NativeAd) -> Unit)?) {
    fun loadAd(request: AdRequest) {
        // Runs synchronously, and an empty queue reports nothing, unlike AdMob's asynchronous
        // onAdFailedToLoad.
        pending.removeFirstOrNull()?.let { onNativeAd?.invoke(it) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: ((NativeAd) -> Unit)? = null
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { onNativeAd = listener }
        fun withAdListener(listener: AdListener) = this
        fun build() = AdLoader(onNativeAd)
    }

    companion object {
        private val pending = ArrayDeque<NativeAd>()

        fun deliverNext(ad: NativeAd) = pending.addLast(ad)
    }
}

class MediaContent(val mainImage: android.graphics.drawable.Drawable?)
