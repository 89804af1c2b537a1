/*
 * Displays one image or video, named by intent extras, in an immersive full-screen screen with top
 * and bottom bars that fade out after a delay and a play/pause button for video. onCreate runs
 * setup in a fixed order: system bars, initial views, loadMedia (which branches on the media type
 * extra), click listeners, then video callbacks. isControlsVisible drives both toggling and the
 * auto-hide timer, which posts a single Runnable on the main-thread Handler. isVideoPrepared and
 * isVideoPlaying gate and mirror the play button. onPause cancels the timer and pauses playback,
 * onResume restarts the timer if the bars are shown, and onDestroy stops playback.
 */
package com.example.tincorix.ui.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.MediaController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityMediaFullscreenBinding
import com.example.tincorix.utils.AnimationUtils

class MediaFullscreenActivity : AppCompatActivity() {

    companion object {
        /**
         * Milliseconds; used for the Handler auto-hide and, converted to Int, as the
         * MediaController show timeout, so both disappear after 3000 ms.
         */
        private const val HIDE_CONTROLS_DELAY = 3000L // 3 seconds
        
        const val EXTRA_MEDIA_URL = "extra_media_url"
        const val EXTRA_MEDIA_TYPE = "extra_media_type"
        const val EXTRA_IS_LOCAL_FILE = "extra_is_local_file"
        
        /**
         * mediaType must be exactly "image" or "video" to display anything; any other value ends
         * on the error layout.
         */
        fun startActivity(
            activity: Activity,
            mediaUrl: String,
            mediaType: String,
            isLocalFile: Boolean = false
        ) {
            val intent = Intent(activity, MediaFullscreenActivity::class.java).apply {
                putExtra(EXTRA_MEDIA_URL, mediaUrl)
                putExtra(EXTRA_MEDIA_TYPE, mediaType)
                putExtra(EXTRA_IS_LOCAL_FILE, isLocalFile)
            }
            activity.startActivity(intent)
            // Fades the new screen in; the 0 exit resource gives the calling activity no exit
            // animation.
            activity.overridePendingTransition(R.anim.fade_in, 0)
        }
    }

    private lateinit var binding: ActivityMediaFullscreenBinding
    private var mediaController: MediaController? = null
    /**
     * Starts true because setupViews makes both bars visible.
     */
    private var isControlsVisible = true
    private val hideControlsHandler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private val hideControlsRunnable = Runnable { hideControls() }
    
    private var isVideoPlaying = false
    /**
     * Set only by the prepared callback; until then the play button ignores taps.
     */
    private var isVideoPrepared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaFullscreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupFullscreen()
        setupViews()
        loadMedia()
        setupClickListeners()
        setupVideoListeners()
    }

    private fun setupFullscreen() {
        // Hide system UI for immersive experience
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        
        // Lets content draw behind the system bars, then hides them; a swipe shows them only
        // temporarily.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = 
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun setupViews() {
        // Initially show controls
        binding.topBar.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.VISIBLE
        binding.loadingProgress.visibility = View.VISIBLE
        binding.playButton.visibility = View.GONE
        
        // Setup MediaController for videos
        mediaController = MediaController(this).apply {
            setAnchorView(binding.videoView)
            setMediaPlayer(binding.videoView)
        }
        binding.videoView.setMediaController(mediaController)
    }

    private fun loadMedia() {
        val mediaUrl = intent.getStringExtra(EXTRA_MEDIA_URL)
        val mediaType = intent.getStringExtra(EXTRA_MEDIA_TYPE)
        val isLocalFile = intent.getBooleanExtra(EXTRA_IS_LOCAL_FILE, false)
        
        // A null or empty URL shows the error and returns before the auto-hide timer is started.
        if (mediaUrl.isNullOrEmpty()) {
            showError("Media tidak tersedia")
            return
        }

        // A null type also falls to the else branch.
        when (mediaType) {
            "image" -> loadImage(mediaUrl, isLocalFile)
            "video" -> loadVideo(mediaUrl, isLocalFile)
            else -> showError("Format tidak didukung")
        }
    }

    private fun loadImage(imageUrl: String, isLocalFile: Boolean) {
        binding.photoView.visibility = View.VISIBLE
        binding.videoView.visibility = View.GONE
        binding.playButton.visibility = View.GONE
        
        try {
            // Local files are passed to Glide as a Uri and remote ones as the raw String.
            val source: Any = if (isLocalFile) {
                Uri.parse(imageUrl)
            } else {
                imageUrl
            }
            
            // Glide loads asynchronously, so the catch only sees exceptions thrown while building
            // the request; a later load failure shows the error drawable instead of the error
            // layout.
            Glide.with(this)
                .load(source)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(android.R.drawable.ic_dialog_alert)
                .into(binding.photoView)
            
            // Tap to toggle controls
            binding.photoView.setOnClickListener { toggleControls() }
            
            // Start auto-hide timer
            startHideControlsTimer()
            
        } catch (e: Exception) {
            showError("Gagal memuat gambar")
        } finally {
            // Runs right after the request is queued, so the spinner goes away before the image
            // arrives and the placeholder fills the gap.
            binding.loadingProgress.visibility = View.GONE
        }
    }

    private fun loadVideo(videoUrl: String, isLocalFile: Boolean) {
        binding.photoView.visibility = View.GONE
        binding.videoView.visibility = View.VISIBLE
        // The button is visible but inert until the prepared callback sets isVideoPrepared.
        binding.playButton.visibility = View.VISIBLE
        
        try {
            // Uri.parse does not check the address; a bad one surfaces later through the error
            // listener.
            val uri = Uri.parse(videoUrl)
            binding.videoView.setVideoURI(uri)
            
            // Tap to toggle controls
            binding.videoView.setOnClickListener { toggleControls() }
            
            // Start auto-hide timer
            startHideControlsTimer()
            
        } catch (e: Exception) {
            showError("Gagal memuat video")
            binding.loadingProgress.visibility = View.GONE
        }
    }

    private fun setupVideoListeners() {
        // Once prepared, playback starts by itself, the play button is hidden and the controller
        // is shown for HIDE_CONTROLS_DELAY.
        binding.videoView.setOnPreparedListener { mediaPlayer ->
            binding.loadingProgress.visibility = View.GONE
            binding.playButton.visibility = View.GONE
            isVideoPrepared = true
            
            // Auto-start playback
            mediaPlayer.start()
            isVideoPlaying = true
            updatePlayButton()
            
            // Show controller
            mediaController?.show(HIDE_CONTROLS_DELAY.toInt())
        }
        
        // isVideoPrepared stays true, so a tap on the reshown play button restarts playback
        // through start().
        binding.videoView.setOnCompletionListener {
            isVideoPlaying = false
            updatePlayButton()
            binding.playButton.visibility = View.VISIBLE
            showControls()
        }
        
        // Returning false lets VideoView go on with its own default error handling after the error
        // layout is shown.
        binding.videoView.setOnErrorListener { _, _, _ ->
            showError("Gagal memutar video")
            false
        }
    }

    private fun updatePlayButton() {
        val iconResId = if (isVideoPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        binding.playButton.setImageResource(iconResId)
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener {
            finishWithAnimation()
        }

        binding.downloadButton.setOnClickListener {
            downloadMedia()
        }

        binding.shareButton.setOnClickListener {
            shareMedia()
        }
        
        binding.playButton.setOnClickListener {
            // Example: after completion isVideoPlaying is false, so a tap calls start(), flips the
            // flag to true, sets the pause icon and hides the button.
            if (isVideoPrepared) {
                if (isVideoPlaying) {
                    binding.videoView.pause()
                } else {
                    binding.videoView.start()
                    mediaController?.show(HIDE_CONTROLS_DELAY.toInt())
                }
                isVideoPlaying = !isVideoPlaying
                updatePlayButton()
                
                // Hide play button when playing
                binding.playButton.visibility = if (isVideoPlaying) View.GONE else View.VISIBLE
            }
        }
        
        // Tap anywhere to toggle controls
        binding.root.setOnClickListener {
            toggleControls()
        }
        
        binding.retryButton.setOnClickListener {
            retryLoadingMedia()
        }
    }

    /**
     * When the bars become hidden, the restart below only cancels the pending hide, because
     * isControlsVisible is now false.
     */
    private fun toggleControls() {
        if (isControlsVisible) {
            hideControls()
        } else {
            showControls()
        }
        restartHideControlsTimer()
    }

    private fun showControls() {
        isControlsVisible = true
        AnimationUtils.fadeIn(binding.topBar)
        AnimationUtils.fadeIn(binding.bottomBar)
        
        // Show video controls if video is playing
        if (binding.videoView.isPlaying) {
            mediaController?.show(HIDE_CONTROLS_DELAY.toInt())
        }
    }

    private fun hideControls() {
        isControlsVisible = false
        AnimationUtils.fadeOut(binding.topBar)
        AnimationUtils.fadeOut(binding.bottomBar)
        // Also hides the MediaController so it does not stay over the video.
        mediaController?.hide()
    }

    private fun startHideControlsTimer() {
        // Each call posts the Runnable again without removing an earlier one.
        hideControlsHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY)
    }

    private fun restartHideControlsTimer() {
        hideControlsHandler.removeCallbacks(hideControlsRunnable)
        // The timer is rearmed only while the bars are shown.
        if (isControlsVisible) {
            startHideControlsTimer()
        }
    }

    private fun stopHideControlsTimer() {
        hideControlsHandler.removeCallbacks(hideControlsRunnable)
    }

    private fun downloadMedia() {
        val mediaUrl = intent.getStringExtra(EXTRA_MEDIA_URL)
        val mediaType = intent.getStringExtra(EXTRA_MEDIA_TYPE)
        
        // Only the media type is shown in the toast.
        Toast.makeText(this, "Mengunduh $mediaType...", Toast.LENGTH_SHORT).show()
    }

    private fun shareMedia() {
        val mediaUrl = intent.getStringExtra(EXTRA_MEDIA_URL)
        val mediaType = intent.getStringExtra(EXTRA_MEDIA_TYPE)
        
        // The MIME type follows the media type extra, with a wildcard for anything else. The URL
        // is sent as the stream Uri, and the read flag lets the receiving app open a content Uri.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = when (mediaType) {
                "image" -> "image/*"
                "video" -> "video/*"
                else -> "*/*"
            }
            putExtra(Intent.EXTRA_STREAM, Uri.parse(mediaUrl))
            putExtra(Intent.EXTRA_TEXT, "Lihat ini!")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, "Bagikan via"))
    }

    private fun retryLoadingMedia() {
        // Reads the same intent extras again, so a retry repeats the same branch of loadMedia.
        binding.errorLayout.visibility = View.GONE
        binding.loadingProgress.visibility = View.VISIBLE
        loadMedia()
    }

    /**
     * Shows the error layout, whose retry button calls retryLoadingMedia.
     */
    private fun showError(message: String) {
        binding.loadingProgress.visibility = View.GONE
        binding.errorText.text = message
        binding.errorLayout.visibility = View.VISIBLE
    }

    private fun finishWithAnimation() {
        // Uses the support transition finish, then replaces the exit animation with a fade-out.
        supportFinishAfterTransition()
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onBackPressed() {
        finishWithAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending hide so it cannot fire while the screen is in the background;
        // onResume rearms it.
        stopHideControlsTimer()
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
            // Keeps the flag in line with the paused player so the icon shows play.
            isVideoPlaying = false
            updatePlayButton()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isControlsVisible) {
            startHideControlsTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopHideControlsTimer()
        // Stops playback and releases the player. Dropping mediaController removes the activity's
        // reference to it.
        binding.videoView.stopPlayback()
        mediaController = null
    }
}
