// Stand-in for Google Mobile Ads (not served by any registry): only the members this app calls.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    /**
     * No InitializationStatus argument, unlike the real one.
     */
    fun onInitializationComplete()
}
