/*
 * When the start animation finishes, hides it and shows and plays the loop animation in its place.
 * Nothing here switches back.
 */
package io.pritafen.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LottieLoopSwitchListener(
    private val lottieAnimationStart: LottieAnimationView,
    private val lottieAnimationLoop: LottieAnimationView,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        lottieAnimationStart.visibility = View.INVISIBLE
        lottieAnimationLoop.visibility = View.VISIBLE
        lottieAnimationLoop.playAnimation()
    }
}
