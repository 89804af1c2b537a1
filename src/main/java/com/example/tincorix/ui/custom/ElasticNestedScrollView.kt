/*
 * Adds a rubber-band effect to a NestedScrollView: when a vertical scroll is clamped at an edge,
 * the first child is offset by translationY in proportion to how far scrollY lies past that edge,
 * and resetStretch animates it back to zero with an overshoot. Strength and rebound time are read
 * from XML once at construction and can be changed later through the clamping setters.
 */
package com.example.tincorix.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.core.widget.NestedScrollView
import com.example.tincorix.R
import kotlin.math.abs

class ElasticNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var elasticStrength = 0.5f
    private var reboundDuration = 400L

    init {
        initAttributes(attrs)
        setupElasticBehavior()
    }

    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ElasticNestedScrollView)
            elasticStrength = typedArray.getFloat(R.styleable.ElasticNestedScrollView_elastic_strength, 0.5f)
            reboundDuration = typedArray.getInt(R.styleable.ElasticNestedScrollView_rebound_duration, 400).toLong()
            typedArray.recycle()
        }
    }

    private fun setupElasticBehavior() {
        overScrollMode = View.OVER_SCROLL_ALWAYS
        isFillViewport = true
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (clampedY) {
            val child = getChildAt(0)
            // Zero or less when the content fits inside the view, in which case no stretch is
            // applied.
            val overScroll = computeVerticalScrollRange() - height

            if (overScroll > 0) {
                val limit = if (scrollY <= 0) 0 else overScroll
                // For example, with scrollY 1020, overScroll 1000 and strength 0.5, the child
                // moves (1020 - 1000) * 0.3 * 0.5 = 3 pixels.
                val stretch = (scrollY - limit) * 0.3f * elasticStrength
                child?.translationY = stretch


                if (!clampedY) {
                    resetStretch()
                }
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)


        // A step under 2 pixels, such as 499 to 500, is treated as the scroll settling, and the
        // rebound starts.
        if (abs(t - oldt) < 2) {
            resetStretch()
        }
    }

    private fun resetStretch() {
        val child = getChildAt(0)
        if (child?.translationY != 0f) {
            child?.animate()
                ?.translationY(0f)
                ?.setDuration(reboundDuration)
                ?.setInterpolator(OvershootInterpolator())
                ?.start()
        }
    }

    fun setElasticStrength(strength: Float) {
        // Out-of-range values are clamped, so 2.0 becomes 1.0; the next stretch uses the new
        // value.
        elasticStrength = strength.coerceIn(0.1f, 1.0f)
    }

    fun setReboundDuration(duration: Long) {
        reboundDuration = duration.coerceIn(200, 1000)
    }
}
