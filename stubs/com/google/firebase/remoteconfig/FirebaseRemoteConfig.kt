// Stand-in for Firebase Remote Config (not on Maven Central): no server here, so a value is the
// default the caller set with setDefaultsAsync, else 0, "" and false.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    private var defaults: Map<String, Any> = emptyMap()

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        this.defaults = defaults
    }

    fun getString(key: String) = defaults[key]?.toString() ?: ""

    fun getLong(key: String) = getString(key).toLongOrNull() ?: 0L

    /**
     * Only "true" counts; Firebase also reads "1" and "yes" as true.
     */
    fun getBoolean(key: String) = getString(key).toBoolean()

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
