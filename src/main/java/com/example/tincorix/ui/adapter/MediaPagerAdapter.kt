/*
 * Pages through a list of media URLs and shows each one as a zoomable image or as an inline video,
 * chosen by its file extension. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder passes the URL to that holder's bind. When
 * RecyclerView recycles a holder, the adapter's onViewRecycled forwards to the holder's own
 * cleanup. That cleanup cancels Glide requests and, for video, stops playback, drops the player
 * listeners and resets the prepared flag.
 */
package com.example.tincorix.ui.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.tincorix.R
import com.github.chrisbanes.photoview.PhotoView

class MediaPagerAdapter(private val activity: Activity, private val mediaUrls: List<String>) :
    RecyclerView.Adapter<MediaPagerAdapter.MediaViewHolder>() {

    private val TAG = "MediaPagerAdapter"

    companion object {
        private const val TYPE_IMAGE = 0
        private const val TYPE_VIDEO = 1
    }

    /**
     * Example: a URL ending in "clip.MP4?t=3" loses its query, matches ".mp4" without regard to
     * case, and returns TYPE_VIDEO.
     */
    override fun getItemViewType(position: Int): Int {
        val url = mediaUrls[position]
        return if (isVideoFile(url)) TYPE_VIDEO else TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        // Any view type other than TYPE_VIDEO falls back to the image layout.
        val holder = when (viewType) {
            TYPE_VIDEO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_video, parent, false)
                VideoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_image, parent, false)
                ImageViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        Log.d(TAG, "Binding media at position $position: ${mediaUrls[position]}")
        holder.bind(mediaUrls[position])
    }

    override fun getItemCount(): Int = mediaUrls.size

    private fun isVideoFile(url: String): Boolean {
        // The query and fragment are cut off first so that signed or timestamped links still
        // match. A URL with none of these endings, including an empty one, is treated as an image.
        val videoExtensions = listOf(".mp4", ".mov", ".avi", ".webm", ".3gp", ".mkv")
        return videoExtensions.any { extension ->
            url.substringBefore('?').substringBefore('#').endsWith(extension, ignoreCase = true)
        }
    }

    // Base ViewHolder class for media items
    abstract class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are reused across positions, so each bind must set the visibility of every
         * overlay again rather than rely on earlier state.
         */
        abstract fun bind(mediaUrl: String)
        /**
         * The adapter calls this from its own onViewRecycled so that each holder type releases
         * whatever it holds.
         */
        abstract fun onViewRecycled()
    }

    inner class ImageViewHolder(itemView: View) : MediaViewHolder(itemView) {
        private val photoView: PhotoView = itemView.findViewById(R.id.photoView)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val errorView: ImageView = itemView.findViewById(R.id.errorView)

        override fun bind(mediaUrl: String) {
            progressBar.visibility = View.VISIBLE
            errorView.visibility = View.GONE

            // If the load fails, Glide draws the placeholder in photoView itself, so errorView
            // stays hidden for images.
            Glide.with(itemView.context)
                .load(mediaUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.ic_image_placeholder)
                .into(photoView)

            // Hide progress bar after a short delay
            itemView.postDelayed({
                // The spinner is hidden by a fixed 500 ms timer, not by the load finishing, so it
                // can disappear while a slow image is still loading.
                progressBar.visibility = View.GONE
            }, 500)

            // Set up click listeners for the photo view
            photoView.setOnPhotoTapListener { _, _, _ ->
            }

            photoView.setOnViewTapListener { _, _, _ ->
            }
        }

        /**
         * Clearing cancels a pending load and frees the bitmap, so a reused holder does not
         * briefly show the previous image.
         */
        override fun onViewRecycled() {
            Glide.with(itemView.context).clear(photoView)
        }
    }

    /**
     * Shows a thumbnail and spinner until the player is prepared, then plays automatically. Taps
     * on the item or the play button only act once isVideoPrepared is true.
     */
    inner class VideoViewHolder(itemView: View) : MediaViewHolder(itemView) {
        private val videoView: VideoView = itemView.findViewById(R.id.videoView)
        private val playButton: ImageView = itemView.findViewById(R.id.playButton)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val errorView: ImageView = itemView.findViewById(R.id.errorView)
        private val thumbnailView: ImageView = itemView.findViewById(R.id.thumbnailView)

        /**
         * Set only in the prepared callback and reset in onViewRecycled. It gates every
         * user-driven start and pause.
         */
        private var isVideoPrepared = false

        override fun bind(mediaUrl: String) {
            progressBar.visibility = View.VISIBLE
            playButton.visibility = View.GONE
            errorView.visibility = View.GONE
            thumbnailView.visibility = View.VISIBLE

            // Load thumbnail with Glide
            Glide.with(itemView.context)
                .load(mediaUrl)
                .into(thumbnailView)

            // Set up the video view
            try {
                // Preparation runs asynchronously, so the listeners registered just after this
                // call still receive the prepared, completion and error events.
                videoView.setVideoPath(mediaUrl)

                // Once prepared, the thumbnail is removed and playback starts with no user action.
                videoView.setOnPreparedListener { mediaPlayer ->
                    progressBar.visibility = View.GONE
                    isVideoPrepared = true

                    // Hide thumbnail while the video plays
                    thumbnailView.visibility = View.GONE

                    // Auto-play the video by default
                    mediaPlayer.start()
                    playButton.visibility = View.GONE

                    Log.d(TAG, "Video prepared and started: $mediaUrl")
                }

                // isVideoPrepared stays true after completion, so a later tap on play or on the
                // item starts the video again from this state.
                videoView.setOnCompletionListener {
                    // Show thumbnail and play button when video completes
                    playButton.visibility = View.VISIBLE
                    thumbnailView.visibility = View.VISIBLE
                }

                // Returning true marks the error as handled. VideoView then shows no dialog of its
                // own and does not call the completion listener.
                videoView.setOnErrorListener { _, what, extra ->
                    progressBar.visibility = View.GONE
                    playButton.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                    Log.e(TAG, "Video error - what: $what, extra: $extra")
                    true
                }

                // Set up play button click listener
                playButton.setOnClickListener {
                    // Taps that come before preparation finishes are ignored.
                    if (isVideoPrepared) {
                        videoView.start()
                        playButton.visibility = View.GONE
                        thumbnailView.visibility = View.GONE
                    }
                }

                // Set up item click listener to toggle play/pause
                itemView.setOnClickListener {
                    // Tapping the item toggles between play and pause. A pause brings back the
                    // play button and the thumbnail over the video.
                    if (isVideoPrepared) {
                        if (videoView.isPlaying) {
                            videoView.pause()
                            playButton.visibility = View.VISIBLE
                            thumbnailView.visibility = View.VISIBLE
                        } else {
                            videoView.start()
                            playButton.visibility = View.GONE
                            thumbnailView.visibility = View.GONE
                        }
                    }
                }
            } catch (e: Exception) {
                // This only catches exceptions thrown while setting up the player. Failures during
                // loading or playback arrive through the error listener.
                progressBar.visibility = View.GONE
                playButton.visibility = View.GONE
                errorView.visibility = View.VISIBLE
                Log.e(TAG, "Error setting up video: ${e.message}")
            }
        }

        override fun onViewRecycled() {
            // Playback is stopped and the listeners are cleared so that callbacks from the old
            // video cannot change overlays after the holder is bound to another URL.
            videoView.stopPlayback()
            videoView.setOnPreparedListener(null)
            videoView.setOnErrorListener(null)
            videoView.setOnCompletionListener(null)
            Glide.with(itemView.context).clear(thumbnailView)
            // The reset makes a reused holder ignore taps until its new video has prepared.
            isVideoPrepared = false
        }
    }

    /**
     * Forwarding here is the only place where the holders' cleanup methods are called.
     */
    override fun onViewRecycled(holder: MediaViewHolder) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }
}
