/*
 * Keeps small settings in a private SharedPreferences file. get returns the stored value, or the
 * default when the key is absent.
 */
package my.game.utils

import android.content.Context

class Preferences(context: Context) {

    private val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /**
     * The default's type is the stored value's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = preferences.all[key] as T? ?: default

    fun put(key: String, value: Any) {
        val editor = preferences.edit()
        // Anything that is neither Boolean nor Int is saved as its toString, so get must then be
        // called with a String default.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
