// Stand-in for Firebase Analytics (not served by any registry): only the members this app calls.
// Nothing is sent; each event is written to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        val pairs = params?.keySet()?.sorted()?.joinToString(" ") { "$it=${params.get(it)}" }
        Log.i("FirebaseAnalytics", if (pairs.isNullOrEmpty()) name else "$name $pairs")
    }

    companion object {
        private val instance by lazy { FirebaseAnalytics() }

        /**
         * The context is ignored here; the real getInstance uses it.
         */
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
