/*
 * Both helpers suspend for a fixed time and then act on the activity; they must run in a
 * coroutine, and cancelling it during the delay skips the action.
 */
package my.game.activity

import android.app.Activity
import kotlinx.coroutines.delay

/**
 * Lets the exit animation (100 ms delay plus 400 ms) end, then leaves the screen.
 */
suspend fun backPressedTask(activity: Activity) {
    delay(500)
    activity.finish()
}

/**
 * Shows the coins just paid once the next level has come in.
 */
suspend fun levelTask(activity: TaskActivity) {
    delay(700)
    activity.binding.coinsView.notifyData()
}
