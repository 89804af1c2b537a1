/*
 * Shows a list of media URLs full screen in a horizontal pager, with a top bar, a position counter
 * and an optional review label laid over it. onCreate reads the URLs, start position and review id
 * from the intent and closes at once if there are no URLs. After that it builds the views, the
 * pager and the gestures, and starts a timer that hides the overlay. Scrolling, page changes, taps
 * and gestures go through showUI, hideUI and scheduleAutoHide. These share the isUIVisible flag
 * and one pending hide runnable on hideHandler. The companion startActivity packs the extras that
 * onCreate reads.
 */
package com.example.tincorix.ui.detail

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.viewpager2.widget.ViewPager2
import com.example.tincorix.databinding.ActivityMediaViewerBinding
import com.example.tincorix.ui.adapter.MediaPagerAdapter
import com.example.tincorix.utils.GestureListener

class MediaViewerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMediaViewerBinding
    private lateinit var gestureDetector: GestureDetectorCompat
    private lateinit var mediaPagerAdapter: MediaPagerAdapter
    private var mediaUrls: List<String> = emptyList()
    private var initialPosition: Int = 0
    /**
     * -1 means no review; updateReviewInfo and showUI both check for it and hide the review label.
     */
    private var reviewId: Int = -1

    // UI state
    private var isUIVisible = true
    /**
     * Delay in milliseconds between the last scheduleAutoHide call and the overlay hiding.
     */
    private val autoHideDelay = 3000L // 3秒
    private val hideHandler = Handler()
    /**
     * Checks the flag again so a hide that fires after the overlay is already hidden does nothing.
     */
    private val autoHideRunnable = Runnable {
        if (isUIVisible) hideUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置沉浸式全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding = ActivityMediaViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取数据
        mediaUrls = intent.getStringArrayListExtra(EXTRA_MEDIA_URLS) ?: emptyList()
        // A missing position defaults to the first page, and a missing review id defaults to -1.
        initialPosition = intent.getIntExtra(EXTRA_INITIAL_POSITION, 0)
        reviewId = intent.getIntExtra(EXTRA_REVIEW_ID, -1)

        // Returns before any view setup, so the lateinit adapter and gesture detector are never
        // set; onDestroy only touches the handler.
        if (mediaUrls.isEmpty()) {
            finish()
            return
        }

        setupViews()
        setupViewPager()
        setupGestures()
        // Runs after setupViewPager has jumped to initialPosition, so the counter shows the
        // starting page.
        updateCounter(initialPosition)
        updateReviewInfo()

        // 开始自动隐藏计时
        scheduleAutoHide()
    }

    private fun setupViews() {
        // 设置关闭按钮
        binding.closeButton.setOnClickListener {
            finishWithTransition()
        }

        // 设置计数器
        binding.counterText.text = "${initialPosition + 1}/${mediaUrls.size}"

        // 设置系统UI
        hideSystemUI()

        // 单击切换UI显示
        binding.root.setOnClickListener {
            toggleUI()
        }

        // 设置滚动状态监听
        binding.viewPager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            // This callback and the one added in setupViewPager both run on each state change; on
            // IDLE the second showUITemporarily call does nothing because the first has already
            // made the overlay visible.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // 滚动结束后显示UI并重新开始自动隐藏计时
                        showUITemporarily()
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        // 开始滚动时隐藏UI
                        hideUI()
                    }
                }
            }
        })
    }

    private fun setupViewPager() {
        // The adapter receives the same list that mediaUrls holds, so page positions match counter
        // positions.
        mediaPagerAdapter = MediaPagerAdapter(this, mediaUrls)

        binding.viewPager.apply {
            adapter = mediaPagerAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps one page on each side of the current one built.
            offscreenPageLimit = 1
            // Passing false jumps straight to the start page with no animation.
            setCurrentItem(initialPosition, false)

            // 页面切换监听
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Fires once a new page is chosen; it updates the counter and brings the overlay
                // back if it was hidden.
                override fun onPageSelected(position: Int) {
                    updateCounter(position)
                    showUITemporarily() // 显示UI并重新开始计时
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // 在滚动状态变化时的处理
                    handleScrollStateChange(state)
                }
            })
        }
    }

    /**
     * Hides the overlay for the whole drag and settle, and shows it again only when motion stops.
     */
    private fun handleScrollStateChange(state: Int) {
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                // 页面滚动停止时，显示UI并重新开始自动隐藏计时
                showUITemporarily()
            }
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                // 用户开始拖动时，可以选择立即隐藏或延迟隐藏
                // 这里选择在滚动开始时就隐藏UI
                hideUI()
            }
            ViewPager2.SCROLL_STATE_SETTLING -> {
                // 页面正在自动滚动到位置，同样隐藏UI
                hideUI()
            }
        }
    }

    /**
     * Does nothing when the overlay is already visible, so a running hide timer is not reset here.
     */
    private fun showUITemporarily() {
        if (!isUIVisible) {
            showUI()
            scheduleAutoHide()
        }
    }

    /**
     * Removing the old post first means only one hide is ever pending. For example, calls at 0 s
     * and 2 s give a single hide at 5 s.
     */
    private fun scheduleAutoHide() {
        // 取消之前的计划
        hideHandler.removeCallbacks(autoHideRunnable)
        // 重新计划隐藏
        hideHandler.postDelayed(autoHideRunnable, autoHideDelay)
    }

    /**
     * A single tap that leaves the overlay visible restarts the timer. A double tap always shows
     * the overlay and restarts the timer.
     */
    private fun setupGestures() {
        val gestureListener = GestureListener(
            onSingleTap = {
                toggleUI()
                if (isUIVisible) {
                    scheduleAutoHide()
                }
            },
            onSwipeDown = {
                finishWithTransition()
            },
            onDoubleTap = {
                // 双击显示UI并重新开始计时
                showUI()
                scheduleAutoHide()
            }
        )

        // Feeds both the root view's touch listener and the activity's onTouchEvent.
        gestureDetector = GestureDetectorCompat(this, gestureListener)

        // 监听根布局的触摸事件
        binding.root.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // 按下时若UI可见则重新开始计时
            if (event.action == MotionEvent.ACTION_DOWN && isUIVisible) {
                // Any touch-down while the overlay is visible pushes the hide back by the full
                // delay.
                scheduleAutoHide()
            }
            // Returning true consumes every touch on the root view after the detector has seen it.
            true
        }
    }

    /**
     * Positions are 0-based; position 2 of 5 URLs shows "3/5".
     */
    private fun updateCounter(position: Int) {
        binding.counterText.text = "${position + 1}/${mediaUrls.size}"
    }

    private fun updateReviewInfo() {
        if (reviewId != -1) {
            binding.reviewInfoText.text = "Review #$reviewId"
        } else {
            binding.reviewInfoText.visibility = View.GONE
        }
    }

    private fun toggleUI() {
        if (isUIVisible) {
            hideUI()
        } else {
            showUI()
            scheduleAutoHide()
        }
    }

    private fun showUI() {
        binding.topBar.visibility = View.VISIBLE
        binding.counterText.visibility = View.VISIBLE
        // The review label comes back only when a review id was given.
        binding.reviewInfoText.visibility = if (reviewId != -1) View.VISIBLE else View.GONE
        showSystemUI()
        isUIVisible = true
    }

    private fun hideUI() {
        binding.topBar.visibility = View.GONE
        binding.counterText.visibility = View.GONE
        binding.reviewInfoText.visibility = View.GONE
        hideSystemUI()
        isUIVisible = false
        // Drops any pending hide so an old timer cannot fire after a later show.
        hideHandler.removeCallbacks(autoHideRunnable)
    }

    private fun showSystemUI() {
        // Keeps the layout flags so content stays laid out behind the bars while the bars come
        // back.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun hideSystemUI() {
        // Sticky immersive mode lets an edge swipe reveal the bars briefly without clearing these
        // flags.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Gives the gesture detector the first chance at touches that reach the activity and falls
        // back to default handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithTransition()
    }

    private fun finishWithTransition() {
        // Cancels the timer before finishing so no hide runs while the activity closes.
        hideHandler.removeCallbacks(autoHideRunnable)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the system bars again on every focus gain, whatever isUIVisible says.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers exits that skip finishWithTransition, so the runnable cannot touch the views
        // after destroy.
        hideHandler.removeCallbacks(autoHideRunnable)
    }

    companion object {
        const val EXTRA_MEDIA_URLS = "extra_media_urls"
        const val EXTRA_INITIAL_POSITION = "extra_initial_position"
        const val EXTRA_REVIEW_ID = "extra_review_id"

        /**
         * 启动图片查看器
         * @param activity 当前Activity
         * @param mediaUrls 图片URL列表
         * @param initialPosition 初始显示位置
         * @param reviewId 评论ID（可选，用于显示信息）
         */
        fun startActivity(
            activity: AppCompatActivity,
            mediaUrls: List<String>,
            initialPosition: Int = 0,
            reviewId: Int = -1
        ) {
            val intent = Intent(activity, MediaViewerActivity::class.java).apply {
                // Copies the list into an ArrayList because the extra takes that type.
                putStringArrayListExtra(EXTRA_MEDIA_URLS, ArrayList(mediaUrls))
                putExtra(EXTRA_INITIAL_POSITION, initialPosition)
                putExtra(EXTRA_REVIEW_ID, reviewId)
            }

            activity.startActivity(intent)
            // Uses the same fade that finishWithTransition uses on exit.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
