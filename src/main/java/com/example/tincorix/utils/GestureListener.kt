/*
 * Turns GestureDetector callbacks into four caller-supplied actions: confirmed single tap, double
 * tap, and vertical swipe down or up, each defaulting to doing nothing. onDown returns true so the
 * detector keeps tracking the gesture and later reports taps and flings.
 */
package com.example.tincorix.utils

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class GestureListener(
    private val onSingleTap: () -> Unit = {},
    private val onSwipeDown: () -> Unit = {},
    private val onSwipeUp: () -> Unit = {},
    private val onDoubleTap: () -> Unit = {}
) : GestureDetector.SimpleOnGestureListener() {

    private val TAG = "GestureListener"
    // Compared against the vertical travel in pixels and the vertical fling velocity in pixels per
    // second.
    private val SWIPE_THRESHOLD = 100
    private val SWIPE_VELOCITY_THRESHOLD = 100

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        Log.d(TAG, "Single tap confirmed")
        onSingleTap()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        Log.d(TAG, "Double tap")
        onDoubleTap()
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false

        try {
            val diffY = e2.y - e1.y
            val diffX = e2.x - e1.x

            // Check if it's a vertical swipe (not horizontal)
            if (abs(diffX) > abs(diffY)) {
                return false
            }

            // Check if the swipe was strong enough
            if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                // Screen y grows downward, so a positive diffY is a swipe down.
                return if (diffY > 0) {
                    // Swipe down
                    Log.d(TAG, "Swipe down detected")
                    onSwipeDown()
                    true
                } else {
                    // Swipe up
                    Log.d(TAG, "Swipe up detected")
                    onSwipeUp()
                    true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in onFling: ${e.message}")
        }
        return false
    }

    // Returning true claims the gesture; without it the detector would not report the taps and
    // flings that follow.
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}
