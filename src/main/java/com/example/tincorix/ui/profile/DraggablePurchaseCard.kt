/*
 * A white card that can be pulled downward to request a refresh. It follows the same touch flow as
 * the profile header, with different numbers. Finger travel is scaled by 0.7; past dragThreshold
 * the card follows it, shrinks by up to 5% and gains elevation. A release past 80% of
 * maxDragDistance runs triggerRefresh, which calls onRefreshListener at a hold position and after
 * 800ms runs snapBack; any shorter drag runs snapBack directly. The end action of snapBack clears
 * the elevation and calls onSnapBackComplete.
 */
package com.example.tincorix.ui.profile

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.cardview.widget.CardView
import com.example.tincorix.R

class DraggablePurchaseCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private var isDragging = false
    private var initialY = 0f
    private var initialTranslationY = 0f
    /**
     * At density 3 the threshold is 90px, which needs about 129px of finger travel (90 / 0.7).
     */
    private var dragThreshold = resources.displayMetrics.density * 30f
    /**
     * At density 3 this is 360px, so a refresh needs a drag over 288px, about 411px of finger
     * travel.
     */
    private var maxDragDistance = resources.displayMetrics.density * 120f
    private var isRefreshing = false

    var onRefreshListener: (() -> Unit)? = null
    // Callback to notify the listener that snap back animation finished
    var onSnapBackComplete: (() -> Unit)? = null

    init {
        // Make card background white
        setCardBackgroundColor(resources.getColor(R.color.white, null))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialY = event.rawY
                initialTranslationY = translationY
                isDragging = false
                // Claiming the down is what routes the later moves and the release to this card.
                return true
            }
            
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - initialY
                
                if (deltaY > 0) { // Only drag down
                    val dragDistance = deltaY * 0.7f // Resistance factor
                    
                    if (dragDistance > dragThreshold && !isDragging) {
                        isDragging = true
                    }
                    
                    if (isDragging) {
                        // Apply translation
                        val newTranslationY = initialTranslationY + dragDistance
                        translationY = newTranslationY
                        
                        // Calculate pull progress for visual effects
                        val pullProgress = (dragDistance / maxDragDistance).coerceAtMost(1f)
                        
                        // Change appearance based on progress
                        scaleX = 1f - (pullProgress * 0.05f)
                        scaleY = 1f - (pullProgress * 0.05f)
                        // cardElevation is in pixels and grows from 0 to 8 as progress reaches 1.
                        // snapBack does not animate it and only sets it to 0 in its end action.
                        cardElevation = 8f * pullProgress
                        
                        // Ready for refresh state
                        if (dragDistance > maxDragDistance * 0.8f && !isRefreshing) {
                            showRefreshReady()
                        }
                    }
                }
                return true
            }
            
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // Equals the last scaled distance applied in ACTION_MOVE, because translationY
                    // was set to initialTranslationY plus that distance.
                    val dragDistance = translationY - initialTranslationY
                    
                    if (dragDistance > maxDragDistance * 0.8f) {
                        // Trigger refresh
                        triggerRefresh()
                    } else {
                        // Snap back
                        snapBack()
                    }
                    isDragging = false
                }
                return true
            }
        }
        
        return super.onTouchEvent(event)
    }
    
    private fun showRefreshReady() {
        // Visual effect to indicate refresh is ready
        alpha = 0.95f
    }
    
    private fun triggerRefresh() {
        if (isRefreshing) return
        
        isRefreshing = true
        
        // Animation for snap to refresh position
        animate()
            .translationY(initialTranslationY + (maxDragDistance * 0.6f))
            .setDuration(200)
            .withEndAction {
                // Execute refresh callback
                onRefreshListener?.invoke()
                
                // Snap back after refresh
                postDelayed({
                    snapBack()
                    // The flag clears as the 400ms snap back begins, not when it ends, so a new
                    // refresh can start during that animation.
                    isRefreshing = false
                }, 800)
            }
            .start()
    }
    
    fun snapBack() {
        animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // Reset visual effects
                cardElevation = 0f
                // Notify listener that animation completed
                onSnapBackComplete?.invoke()
            }
            .start()
    }
    
    fun triggerManualRefresh() {
        if (!isRefreshing) {
            triggerRefresh()
        }
    }
    
    fun isRefreshing() = isRefreshing
    
    // Intercept touch events while this card is being dragged
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercept only if we're dragging this card
        if (isDragging) {
            // This is true only while onTouchEvent is handling a drag, so children receive their
            // touches at all other times.
            return true
        }
        
        return super.onInterceptTouchEvent(ev)
    }
}
