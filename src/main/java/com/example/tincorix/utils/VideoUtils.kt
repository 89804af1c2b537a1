package com.example.tincorix.utils

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.VideoView

object VideoUtils {

    /**
     * Reports the width and height of a video.
     * @param uri URI of the video (local path or URL).
     * @param callback Callback that receives the width and height; currently always [0, 0].
     */
    fun getVideoDimensions(uri: String, callback: (width: Int, height: Int) -> Unit) {
        // The dimensions are not read from the video; 0,0 is always reported.
        callback(0, 0)
    }

    /**
     * Adjusts the VideoView size to preserve the aspect ratio.
     * @param videoView VideoView to adjust.
     * @param videoWidth Natural video width.
     * @param videoHeight Natural video height.
     */
    fun adjustVideoViewSize(videoView: VideoView, videoWidth: Int, videoHeight: Int) {
        // A zero or negative size would make the aspect ratio divide by zero or come out negative,
        // so the view is left unchanged.
        if (videoWidth <= 0 || videoHeight <= 0) return

        // The container is the view's own current size. The view must already be laid out, and a
        // repeated call measures the already-fitted size.
        val containerWidth = videoView.width
        val containerHeight = videoView.height

        // A view that has not been laid out yet reports 0, which would make the container ratio
        // divide by zero.
        if (containerWidth <= 0 || containerHeight <= 0) return

        val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
        val containerRatio = containerWidth.toFloat() / containerHeight.toFloat()

        val layoutParams = videoView.layoutParams

        // Example: a 1920x1080 video (1.78) in a 1080x1920 view (0.5625) becomes 1080 wide and 607
        // high. The height is truncated by toInt().
        if (videoRatio > containerRatio) {
            // The video is wider than the container, fit to width.
            layoutParams.width = containerWidth
            layoutParams.height = (containerWidth / videoRatio).toInt()

            // Center vertically.
            if (layoutParams is FrameLayout.LayoutParams) {
                // Gravity only applies when the parent is a FrameLayout. Under other parents the
                // view keeps its position.
                layoutParams.gravity = Gravity.CENTER
            }
        } else {
            // The video is taller than the container, fit to height.
            layoutParams.width = (containerHeight * videoRatio).toInt()
            layoutParams.height = containerHeight

            // Center horizontally.
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.CENTER
            }
        }

        videoView.layoutParams = layoutParams
        videoView.requestLayout()
    }
}
