/*
 * Turns a vertical stack into a pull-to-refresh surface that works inside a ScrollView.
 * onInterceptTouchEvent records where each gesture starts and takes over a downward move once the
 * grandparent ScrollView is at its top. onTouchEvent, or its fallback when no child took the down,
 * then moves the stack with resistance that grows with distance and blends the background between
 * two grays. On release, distance and fling velocity choose between triggerRefresh and a
 * frame-by-frame spring back run by SpringAnimationRunnable. isDragging, isRefreshing and
 * isSpringBackActive are shared by all these paths and gate one another.
 */
package com.example.tincorix.ui.profile

import android.animation.ArgbEvaluator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.example.tincorix.R
import kotlin.math.abs
import kotlin.math.pow

class UnifiedDraggableCards @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Constants for visual effects
    private val baseColor = ContextCompat.getColor(context, R.color.gray_100)
    /**
     * These are the two ends of the background blend: applyVisualEffects interpolates from
     * baseColor to pulledColor as pull progress goes from 0 to 1.
     */
    private val pulledColor = ContextCompat.getColor(context, R.color.gray_200)
    
    private var isDragging = false
    private var initialY = 0f
    private var lastY = 0f
    private var initialTranslationY = 0f
    /**
     * Using the system touch slop means any move too small to count as scrolling never starts a
     * drag.
     */
    private var dragThreshold = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    /**
     * At density 2 this is 320px. A release refreshes past 224px (0.7), or past 128px (0.4) with a
     * downward fling, and the ready color locks in past 272px (0.85).
     */
    private var maxDragDistance = resources.displayMetrics.density * 160f
    private var isRefreshing = false

    var onRefreshListener: (() -> Unit)? = null
    var onSnapBackComplete: (() -> Unit)? = null

    /**
     * Obtained on each ACTION_DOWN in onInterceptTouchEvent and recycled on release, cancel or
     * detach. It is null between gestures, so the safe calls do nothing then.
     */
    private var velocityTracker: VelocityTracker? = null
    private var minimumFlingVelocity: Int = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var maximumFlingVelocity: Int = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    /**
     * While this is true, intercepted moves are stolen and drag moves are ignored. It clears when
     * the spring settles or when stopSpringBack runs on the next down.
     */
    private var isSpringBackActive = false
    private val springAnimationRunnable = SpringAnimationRunnable()
    private var springVelocity = 0f
    private var springStiffness = 0.1f
    /**
     * Each frame, velocity gains -translation * 0.1 and is then multiplied by 0.75. From 100px at
     * rest the first step gives velocity -7.5 and 92.5px; the next gives -12.56 and about 79.9px.
     */
    private var springDamping = 0.75f
    private val colorEvaluator = ArgbEvaluator()

    init {
        // Setup linear layout for vertical card stack
        orientation = VERTICAL
        
        // Set base background color
        setBackgroundColor(baseColor)
        setPadding(0, 0, 0, 0)
        
        // Make this container clickable to capture touch events
        isClickable = true
        isFocusable = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch freezes a running spring where it is. initialTranslationY captures
                // that position, so a new drag continues from it.
                stopSpringBack()
                initialY = ev.rawY
                lastY = ev.rawY
                initialTranslationY = translationY
                isDragging = false
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)
                
                // The down is left to the children; the stack steals the gesture only later, on a
                // qualifying move.
                return false
            }
            
            MotionEvent.ACTION_MOVE -> {
                // During a refresh or a spring, moves are taken from the children so they cannot
                // react while the stack is moving.
                if (isRefreshing || isSpringBackActive) {
                    return true
                }
                
                velocityTracker?.addMovement(ev)
                
                val currentY = ev.rawY
                val deltaY = currentY - initialY
                
                // Check if the enclosing ScrollView can scroll up
                val canParentScrollUp = canParentScrollUp()
                
                // Intercept if we should start dragging
                if (!canParentScrollUp && Math.abs(deltaY) > dragThreshold && deltaY > 0) {
                    isDragging = true
                    // Keeps ancestors, such as the ScrollView, from taking the gesture back once
                    // the drag has started.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                
                return false
            }
            
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
                
                if (isDragging) {
                    isDragging = false
                    return true
                }
                // A release that a child handled can still leave the stack displaced, for example
                // after a down froze the spring, so it is sent home here.
                if (translationY != 0f && !isRefreshing && !isSpringBackActive) startSpringBack(0f)
                return false
            }
        }
        
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Claiming the down means that, when no child consumes it, the moves arrive here
                // and the fallback below can start a drag.
                return true
            }
            
            MotionEvent.ACTION_MOVE -> {
                if (isDragging && !isSpringBackActive) {
                    velocityTracker?.addMovement(event)
                    
                    // Moving the finger back above its starting point clamps the pull to 0, so the
                    // stack never rises above initialTranslationY.
                    val deltaY = (event.rawY - initialY).coerceAtLeast(0f)
                    val resistanceFactor = calculateSpringResistance(deltaY)
                    // With a 320px maxDragDistance, deltaY 160 gives resistance 1 / 1.5 ≈ 0.667,
                    // so the drag distance is about 107px and the pull progress is about 0.33.
                    val dragDistance = deltaY * resistanceFactor
                    
                    // Apply translation
                    val newTranslationY = initialTranslationY + dragDistance
                    translationY = newTranslationY
                    
                    // Calculate pull progress for visual effects
                    val pullProgress = (dragDistance / maxDragDistance).coerceAtMost(1f)
                    
                    // Apply visual feedback
                    applyVisualEffects(pullProgress)
                    
                    if (dragDistance > maxDragDistance * 0.85f && !isRefreshing) {
                        // applyVisualEffects has already set a blended color; this overrides it
                        // with the full pulled color once the pull passes 85%.
                        showRefreshReady()
                    }
                    
                    return true
                }
                
                // Fallback check in case onInterceptTouchEvent wasn't triggered
                if (!isDragging && !isSpringBackActive && !isRefreshing) {
                    val currentY = event.rawY
                    val deltaY = currentY - initialY
                    
                    val canParentScrollUp = canParentScrollUp()
                    
                    if (!canParentScrollUp && deltaY > dragThreshold) {
                        isDragging = true
                        parent?.requestDisallowInterceptTouchEvent(true)
                        // Handle this move event as if we just started
                        return onTouchEvent(event)
                    }
                }
                
                return false
            }
            
            MotionEvent.ACTION_UP -> {
                if (isDragging && !isSpringBackActive) {
                    val dragDistance = translationY - initialTranslationY
                    
                    // Velocity is in pixels per second and is capped at the system maximum fling
                    // velocity.
                    velocityTracker?.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
                    val yVelocity = velocityTracker?.yVelocity ?: 0f
                    val isFlingDown = yVelocity > minimumFlingVelocity
                    
                    // With a 320px maxDragDistance, a fling refreshes past 128px of travel (about
                    // 213px of finger movement), while a slow release needs 224px of travel (about
                    // 747px of finger movement).
                    val shouldTriggerRefresh = dragDistance > maxDragDistance * 0.7f || 
                                              (isFlingDown && dragDistance > maxDragDistance * 0.4f)
                    
                    if (shouldTriggerRefresh) {
                        triggerRefresh()
                    } else {
                        // A positive, downward release velocity carries the stack a little further
                        // down before the restoring force pulls it back.
                        startSpringBack(yVelocity)
                    }
                    
                    isDragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                    
                    velocityTracker?.recycle()
                    velocityTracker = null
                    
                    return true
                } else {
                    // A release without a drag counts as a click on this container.
                    performClick()
                    if (translationY != 0f && !isRefreshing && !isSpringBackActive) startSpringBack(0f)
                }
                
                velocityTracker?.recycle()
                velocityTracker = null
                
                return false
            }
            
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    startSpringBack(0f)
                    isDragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                } else if (translationY != 0f && !isRefreshing && !isSpringBackActive) {
                    startSpringBack(0f)
                }
                
                velocityTracker?.recycle()
                velocityTracker = null
                
                // Every cancel is consumed, whether or not a drag was active.
                return true
            }
        }
        
        // Other actions, such as extra-pointer events, are fed to the tracker and then given to
        // the default handling.
        velocityTracker?.addMovement(event)
        return super.onTouchEvent(event)
    }
    
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
    
    private fun calculateSpringResistance(deltaY: Float): Float {
        // Resistance falls as the pull grows, so travel keeps rising, and never goes below 0.15.
        // With M = maxDragDistance, deltaY = M gives 0.5M of travel, so the 0.7M refresh line
        // needs deltaY of about 2.3M.
        val rawPullRatio = deltaY / maxDragDistance
        val resistance = 1f / (1f + rawPullRatio)
        return resistance.coerceAtLeast(0.15f)
    }
    
    private fun applyVisualEffects(pullProgress: Float) {
        // Alpha bottoms out at 0.96 when progress is full.
        val alphaValue = 1f - (pullProgress * 0.04f)
        alpha = alphaValue
        
        // ArgbEvaluator returns Any, so the blend is cast back to an Int color. Progress 0.5 gives
        // each channel halfway between the two grays.
        val currentColor = colorEvaluator.evaluate(pullProgress, baseColor, pulledColor) as Int
        setBackgroundColor(currentColor)
    }
    
    private fun showRefreshReady() {
        setBackgroundColor(pulledColor)
    }
    
    private fun triggerRefresh() {
        if (isRefreshing) return
        
        isRefreshing = true
        
        // Holds the stack at 0.85 of maxDragDistance below the gesture start. After 220ms the
        // listener runs, and 900ms later the spring back starts.
        animate()
            .translationY(initialTranslationY + (maxDragDistance * 0.85f))
            .setDuration(220)
            .withEndAction {
                onRefreshListener?.invoke()
                
                postDelayed({
                    startSpringBack(0f)
                    // The flag clears as the spring starts. isSpringBackActive still blocks new
                    // drags until the spring settles.
                    isRefreshing = false
                }, 900)
            }
            .start()
    }
    
    private fun startSpringBack(initialVelocity: Float) {
        isSpringBackActive = true
        // The release velocity is in pixels per second; the spring steps once per frame.
        springVelocity = initialVelocity * 0.25f / (display?.refreshRate ?: 60f)
        
        // The first step is posted; each later step is queued with postOnAnimation so it runs on
        // the next frame.
        post(springAnimationRunnable)
    }
    
    private fun stopSpringBack() {
        isSpringBackActive = false
        // Clearing the flag makes any step already queued return early, and removeCallbacks drops
        // the pending one.
        removeCallbacks(springAnimationRunnable)
    }
    
    private fun resetVisualEffects() {
        alpha = 1f
        setBackgroundColor(baseColor)
    }
    
    fun snapBack() {
        startSpringBack(0f)
    }
    
    private fun canParentScrollUp(): Boolean {
        // Check if the grandparent is a ScrollView that can scroll up
        val grandParent = parent?.parent
        // This expects the hierarchy ScrollView, then one child, then this view. With any other
        // grandparent this returns false, so any downward pull past the slop can start a drag.
        if (grandParent is ScrollView) {
            return grandParent.canScrollVertically(-1)
        }
        
        return false
    }
    
    fun triggerManualRefresh() {
        if (!isRefreshing) {
            triggerRefresh()
        }
    }
    
    fun isRefreshing() = isRefreshing
    
    /**
     * Custom Runnable for spring physics animation
     */
    private inner class SpringAnimationRunnable : Runnable {
        override fun run() {
            // A step queued before stopSpringBack ran exits here without moving the stack.
            if (!isSpringBackActive) return
            
            val displacement = translationY
            val restoringForce = -displacement * springStiffness
            springVelocity += restoringForce
            springVelocity *= springDamping
            
            val newTranslation = translationY + springVelocity
            
            // Overshoot above the rest position is clamped to 0, but springVelocity keeps its
            // value for the next step.
            translationY = newTranslation.coerceAtLeast(0f)
            
            // The tint uses the unclamped new translation, capped at full progress.
            val currentDisplacementRatio = (abs(newTranslation) / maxDragDistance).coerceAtMost(1f)
            applyVisualEffects(currentDisplacementRatio)
            
            val atRestThreshold = 0.8f
            // The rest test uses the displacement from before this step: both it and the velocity
            // must be under 0.8px.
            if (abs(displacement) < atRestThreshold && abs(springVelocity) < atRestThreshold) {
                translationY = 0f
                resetVisualEffects()
                isSpringBackActive = false
                // Called once the spring settles, also after a touch has paused it.
                onSnapBackComplete?.invoke()
            } else {
                postOnAnimation(this)
            }
        }
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the frame loop from repeating while the view is off-window and releases the
        // tracker.
        stopSpringBack()
        velocityTracker?.recycle()
        velocityTracker = null
    }
}
