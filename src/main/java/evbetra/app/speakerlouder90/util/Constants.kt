package evbetra.app.speakerlouder90.util

object Constants {
    /**
     * Ids are grouped by ad network, reached as Constants.AdMob.NAME.
     */
    object AdMob {
        // AdMob's published test unit for native ads.
        const val NATIVE_ADVANCE_ID = "ca-app-pub-3940256099942544/2247696110"
    }
}
