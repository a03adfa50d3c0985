/*
 * View extension functions for short animations. The alpha, scale and translationY helpers set the
 * start value on the view at once, then let the view's ViewPropertyAnimator run to the end value
 * after the given delay. The Show and Hide variants only pick 0 to 1 or 1 to 0. The pulse and
 * shake helpers instead drive a ValueAnimator whose listener copies each frame's value into the
 * view.
 */
package my.game.utils

import android.animation.ValueAnimator
import android.view.View

fun View.animAlpha(startValue: Float, finalValue: Float, delay: Long, duration: Long) {
    // This is set before animate(), so the view jumps to the start value at once and holds it
    // through the start delay.
    alpha = startValue
    this
            .animate()
            .alpha(finalValue)
            .setStartDelay(delay)
            .setDuration(duration)
            .start()
}

fun View.animScale(startValue: Float, finalValue: Float, delay: Long, duration: Long) {
    scaleX = startValue
    scaleY = startValue
    this
            .animate()
            .scaleX(finalValue)
            .scaleY(finalValue)
            .setStartDelay(delay)
            .setDuration(duration)
            .start()
}

fun View.animTranslationY(startValue: Float, finalValue: Float, delay: Long, duration: Long) {
    translationY = startValue
    this
            .animate()
            .translationY(finalValue)
            .setStartDelay(delay)
            .setDuration(duration)
            .start()
}

fun View.animAlphaShow(delay: Long, duration: Long) {
    animAlpha(0f, 1f, delay, duration)
}

fun View.animAlphaHide(delay: Long, duration: Long) {
    animAlpha(1f, 0f, delay, duration)
}

fun View.animScaleShow(delay: Long, duration: Long) {
    animScale(0f, 1f, delay, duration)
}

fun View.animScaleHide(delay: Long, duration: Long) {
    animScale(1f, 0f, delay, duration)
}

fun View.animScalePulse(delay: Long, duration: Long) {
    // The keyframes are spread evenly, so with 300 ms the scale reaches 1.2 after 100 ms, holds
    // for 100 ms and then returns to 1.
    val animator = ValueAnimator.ofFloat(1f, 1.2f, 1.2f, 1f);
    animator.addUpdateListener {
        val value = it.animatedValue as Float
        scaleX = value
        scaleY = value
    }
    animator.startDelay = delay
    animator.duration = duration
    animator.start()
}

fun View.animScalePulseShow() {
    val animator = ValueAnimator.ofFloat(0f, 0.6f, 1.2f, 1f);
    animator.addUpdateListener {
        val value = it.animatedValue as Float
        scaleX = value
        scaleY = value
    }
    animator.startDelay = 100
    animator.duration = 200
    animator.start()
}

fun View.animScalePulseHide() {
    val animator = ValueAnimator.ofFloat(1f, 1.2f, 0.6f, 0f);
    animator.addUpdateListener {
        val value = it.animatedValue as Float
        scaleX = value
        scaleY = value
    }
    animator.startDelay = 100
    animator.duration = 200
    animator.start()
}

fun View.animNegative() {
    // Four equal legs shake the view 20 pixels each way. At 200 ms each leg takes 50 ms, and the
    // view ends back at 0.
    val animator = ValueAnimator.ofFloat(0f, -20f, 0f, 20f, 0f);
    animator.addUpdateListener { translationX = it.animatedValue as Float }
    animator.duration = 200
    animator.start()
}
