/*
 * Wraps the private app_prefs file. Writes use apply, so they update memory at once and reach disk
 * in the background. contain separates a stored value from a default.
 */
package evbetra.app.speakerlouder90.util

import android.content.Context

class SharedPrefManager(context: Context) {
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getLong(key: String, default: Long) = prefs.getLong(key, default)

    fun contain(key: String) = prefs.contains(key)
}
