/*
 * Wraps Gson parsing and serialization, logging any exception under the GSON tag and returning
 * null or an empty string instead of throwing.
 */
package my.game.utils

import android.util.Log
import com.google.gson.Gson

inline fun <reified T>String.fromGson(): T? {
    return try {
        Gson().fromJson(this, T::class.java)
    } catch (e: Exception) {
        Log.e("GSON", e.localizedMessage)
        null
    }
}

fun Any.toJson(): String {
    return try {
        Gson().toJson(this)
    } catch (e: Exception) {
        Log.e("GSON", e.localizedMessage)
        ""
    }
}
