/*
 * Keeps the balance in App.pref under coins, starting at 200; every change reads the stored value
 * and writes the new sum back.
 */
package my.game.manager

import my.game.App

object CoinsManager {
    fun get(): Int = App.pref.get("coins", 200)

    fun plus(coins: Int) = App.pref.put("coins", get() + coins)

    /**
     * Takes the coins only when there are enough.
     */
    fun spend(coins: Int): Boolean {
        if (get() < coins) return false
        plus(-coins)
        return true
    }
}
