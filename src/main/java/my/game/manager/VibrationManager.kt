/*
 * Stores the vibration on/off switch in the app preferences, on by default.
 */
package my.game.manager

import my.game.App

object VibrationManager {
    var isEnabled: Boolean
        get() = App.pref.get("vibration", true)
        set(value) = App.pref.put("vibration", value)
}
