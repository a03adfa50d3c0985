/*
 * Plays short vibration patterns through the system Vibrator and does nothing while
 * VibrationManager has vibration off. The public helpers only build an effect and pass it to the
 * private vibrate.
 */
package my.game.utils

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import my.game.manager.VibrationManager

private fun vibrate(context: Context, effect: VibrationEffect) {
    if (!VibrationManager.isEnabled) return
    (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(effect)
}

fun vibration(context: Context, milliseconds: Long) {
    vibrate(context, VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
}

// Two short pulses for a right answer, one long one for a wrong answer.
fun vibrationConfirmation(context: Context) {
    // Timings alternate off and on: wait 0, buzz 50 ms, pause 100 ms, buzz 50 ms. A repeat index
    // of -1 plays the pattern once.
    vibrate(context, VibrationEffect.createWaveform(longArrayOf(0, 50, 100, 50), -1))
}

fun vibrationNegation(context: Context) {
    vibration(context, 300)
}
