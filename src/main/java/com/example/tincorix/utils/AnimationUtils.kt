package com.example.tincorix.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

object AnimationUtils {

    /**
     * Fade in animation for views
     */
    fun fadeIn(view: View, duration: Long = 300) {
        // A running fade is ended first; a fade-out's listener then hides the view, so it fades in
        // again. Views still visible stay shown, so calling fadeIn twice does not restart the
        // animation from transparent.
        view.clearAnimation()
        if (view.visibility == View.VISIBLE) return

        val fadeIn = AlphaAnimation(0f, 1f).apply {
            this.duration = duration
            fillAfter = true
        }

        view.startAnimation(fadeIn)
        view.visibility = View.VISIBLE
    }

    /**
     * Fade out animation for views
     */
    fun fadeOut(view: View, duration: Long = 300) {
        // Only GONE views are skipped; an INVISIBLE view still runs the fade and ends up GONE.
        if (view.visibility == View.GONE) return

        val fadeOut = AlphaAnimation(1f, 0f).apply {
            this.duration = duration
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Visibility changes only after the fade, so the view keeps its layout space
                    // while it fades.
                    view.visibility = View.GONE
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

        view.startAnimation(fadeOut)
    }

    /**
     * Cross fade between two views
     */
    fun crossFade(outView: View, inView: View, duration: Long = 300) {
        // Both fades start together and share one duration, so they overlap fully.
        fadeOut(outView, duration)
        fadeIn(inView, duration)
    }
}
