// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no registry serves: a small
// replacement written from the app's callers (layouts, MediaPagerAdapter, MediaFullscreenActivity). It shows
// its image like an ImageView and reports single taps to the two listeners the app sets.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

fun interface OnPhotoTapListener {
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}

fun interface OnViewTapListener {
    fun onViewTap(view: View, x: Float, y: Float)
}

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var photoTapListener: OnPhotoTapListener? = null
    private var viewTapListener: OnViewTapListener? = null

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            viewTapListener?.onViewTap(this@PhotoView, e.x, e.y)
            val photo = displayRect() ?: return true
            // Photo taps carry the position inside the shown image, from 0 to 1 on each axis.
            if (photo.contains(e.x, e.y)) {
                photoTapListener?.onPhotoTap(this@PhotoView, (e.x - photo.left) / photo.width(), (e.y - photo.top) / photo.height())
            }
            return true
        }
    })

    fun setOnPhotoTapListener(listener: OnPhotoTapListener) {
        photoTapListener = listener
    }

    fun setOnViewTapListener(listener: OnViewTapListener) {
        viewTapListener = listener
    }

    private fun displayRect(): RectF? {
        val image = drawable ?: return null
        val rect = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        imageMatrix.mapRect(rect)
        rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        return rect
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        tapDetector.onTouchEvent(event)
        val clicked = super.onTouchEvent(event)
        return clicked || photoTapListener != null || viewTapListener != null
    }
}
