// Stand-in for the approck library's billing object (not on Maven Central): the store has no
// products and answers unpaid; only a test's own call to setPremium changes that.
package com.mankirat.approck.lib

class InAppSubs(private val onPremiumChanged: (Boolean) -> Unit) {
    val allProductList: List<String> = emptyList()

    init {
        listeners += this
    }

    fun release() {
        listeners -= this
    }

    companion object {
        private val listeners = mutableListOf<InAppSubs>()

        var isPremium = false
            private set

        fun setPremium(premium: Boolean) {
            if (premium == isPremium) return
            isPremium = premium
            listeners.toList().forEach { it.onPremiumChanged(premium) }
        }
    }
}
