/*
 * Chains two Lottie views. When the start animation ends, the loop view is shown and played. When
 * that one ends in turn, the start view replays at normal speed, repeating forever, and the loop
 * view is hidden.
 */
package io.pritafen.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

class LottieSwapListener(
    private val lottieAnimationStart: LottieAnimationView,
    private val lottieAnimationLoop: LottieAnimationView,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        lottieAnimationStart.visibility = View.INVISIBLE
        lottieAnimationLoop.visibility = View.VISIBLE
        lottieAnimationLoop.playAnimation()
        // A new listener is added to the loop view each time the start animation ends.
        lottieAnimationLoop.addAnimatorListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The start view's listeners are cleared before it replays, so none of its
                    // earlier end callbacks fire again.
                    lottieAnimationStart.removeAllAnimatorListeners()
                    lottieAnimationStart.speed = 1.0f
                    lottieAnimationStart.visibility = View.VISIBLE
                    lottieAnimationStart.repeatCount = LottieDrawable.INFINITE
                    lottieAnimationStart.playAnimation()
                    lottieAnimationLoop.visibility = View.INVISIBLE
                }
            },
        )
    }
}
