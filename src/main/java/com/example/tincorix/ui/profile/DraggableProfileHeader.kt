/*
 * Lets the user pull this layout downward to request a refresh. onTouchEvent follows one gesture
 * from ACTION_DOWN and scales finger travel by 0.6. Past dragThreshold the layout follows the
 * finger, shrinks, and fades slightly near maxDragDistance. A release past 80% of maxDragDistance
 * runs triggerRefresh, which holds the layout, calls onRefreshListener and snaps back a second
 * later; any shorter drag snaps back at once.
 */
package com.example.tincorix.ui.profile

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

class DraggableProfileHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var isDragging = false
    private var initialY = 0f
    private var initialTranslationY = 0f
    /**
     * Both limits are dp converted to pixels. At density 2 the threshold is 100px, so the finger
     * must move more than about 167px (100 / 0.6) before the layout moves.
     */
    private var dragThreshold = resources.displayMetrics.density * 50f
    /**
     * At density 2 this is 400px. Scale bottoms out at 0.9 there, and a refresh needs a drag
     * distance over 320px, about 533px of finger travel.
     */
    private var maxDragDistance = resources.displayMetrics.density * 200f
    private var isRefreshing = false
    
    // Callback para refresh
    var onRefreshListener: (() -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on down makes this view the target of the rest of the gesture.
            // initialTranslationY lets the drag start from wherever the layout already sits.
            MotionEvent.ACTION_DOWN -> {
                initialY = event.rawY
                initialTranslationY = translationY
                isDragging = false
                return true
            }
            
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - initialY
                
                if (deltaY > 0) { // Solo drag hacia abajo
                    val dragDistance = deltaY * 0.6f // Factor de resistencia
                    
                    if (dragDistance > dragThreshold && !isDragging) {
                        isDragging = true
                    }
                    
                    if (isDragging) {
                        // Aplicar translación
                        val newTranslationY = initialTranslationY + dragDistance
                        translationY = newTranslationY
                        
                        // Calcular progreso del pull para efectos visuales
                        val pullProgress = (dragDistance / maxDragDistance).coerceAtMost(1f)
                        
                        // Cambiar apariencia basada en el progreso
                        scaleX = 1f - (pullProgress * 0.1f)
                        scaleY = 1f - (pullProgress * 0.1f)
                        
                        // Cambiar a estado de "listo para refresh"
                        if (dragDistance > maxDragDistance * 0.8f && !isRefreshing) {
                            showRefreshReady()
                        }
                    }
                }
                return true
            }
            
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // translationY still holds the value set by the last ACTION_MOVE, so this
                    // equals the last scaled drag distance. A plain tap never sets isDragging and
                    // does nothing here.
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
        // Efecto visual para indicar que se puede hacer refresh
        alpha = 0.9f
    }
    
    private fun triggerRefresh() {
        if (isRefreshing) return
        
        isRefreshing = true
        
        // Animación de snap hacia posición de refresh
        animate()
            .translationY(initialTranslationY + (maxDragDistance * 0.5f))
            .setDuration(200)
            .withEndAction {
                // Ejecutar callback de refresh
                onRefreshListener?.invoke()
                
                // Snap back después del refresh
                postDelayed({
                    // isRefreshing clears only here, about 1.2 seconds after triggerRefresh starts
                    // (200ms animation plus 1000ms delay), so drag and manual refreshes in that
                    // window are ignored.
                    snapBack()
                    isRefreshing = false
                }, 1000)
            }
            .start()
    }
    
    /**
     * Returns to translationY 0, not to the translation captured at ACTION_DOWN, and resets the
     * scale and alpha changed during the drag.
     */
    fun snapBack() {
        animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
    
    fun triggerManualRefresh() {
        if (!isRefreshing) {
            triggerRefresh()
        }
    }
    
    fun isRefreshing() = isRefreshing
    
    // Interceptar touch events mientras se arrastra el header
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercept solo si estamos haciendo drag del header
        if (isDragging) {
            // isDragging becomes true only inside onTouchEvent, so this takes events from children
            // only for a drag this view is already handling.
            return true
        }
        
        return super.onInterceptTouchEvent(ev)
    }
}
