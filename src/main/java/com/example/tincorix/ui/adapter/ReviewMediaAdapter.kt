/*
 * Shows a list of review media URLs as thumbnails, marks the ones whose path ends in a video
 * extension with an overlay icon, and reports taps through onMediaClickListener. A caller sets
 * reviewId and onMediaClickListener, then calls submitList. submitList replaces the adapter's own
 * list and redraws every row. Each bind loads the URL with Glide, reveals the image on a fixed
 * timer, and wires a click handler that passes the URL, its position, the full list and the
 * reviewId held at bind time.
 */
package com.example.tincorix.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ReviewMediaAdapter : RecyclerView.Adapter<ReviewMediaAdapter.MediaViewHolder>() {

    /**
     * The adapter's own copy of the URLs. submitList refills it in place, and getMediaUrls returns
     * a snapshot copy of it.
     */
    private val mediaUrls = mutableListOf<String>()
    private val TAG = "ReviewMediaAdapter"
    /**
     * The callback receives the tapped URL, its adapter position, the URL list and the reviewId.
     * It is read when the click happens, so it can be assigned after rows are bound.
     */
    var onMediaClickListener: ((String, Int, List<String>, Int) -> Unit)? = null
    /**
     * Stays -1 until a caller sets it. It is read during onBindViewHolder, so rows that are
     * already bound keep the old value in their click handlers until they are rebound.
     */
    var reviewId: Int = -1 // Simpan reviewId

    /**
     * This clears and refills the list rather than replacing it, then redraws every row without
     * item-level animations.
     */
    fun submitList(newMediaUrls: List<String>) {
        mediaUrls.clear()
        mediaUrls.addAll(newMediaUrls)
        Log.d(TAG, "🖼️ Submitted ${newMediaUrls.size} media URLs: $newMediaUrls")
        notifyDataSetChanged()
    }

    fun getMediaUrls(): List<String> {
        return mediaUrls.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review_media_simple, parent, false)
        Log.d(TAG, "🆕 Created MediaViewHolder")
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        Log.d(TAG, "🔗 Binding media at position $position")
        // The adapter's live list is passed here, not a copy, so the click callback sees whatever
        // the list holds when the tap happens.
        holder.bind(mediaUrls[position], position, mediaUrls, reviewId) // Kirim reviewId
    }

    override fun getItemCount(): Int {
        val count = mediaUrls.size
        Log.d(TAG, "📊 Item count: $count")
        return count
    }

    /**
     * Each position becomes its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mediaImage: ImageView = itemView.findViewById(R.id.mediaImage)
        private val loadingIndicator: ProgressBar = itemView.findViewById(R.id.loadingIndicator)
        private val videoIndicator: ImageView = itemView.findViewById(R.id.videoIndicator)
        private val TAG = "MediaViewHolder"

        init {
            Log.d(TAG, "🎬 MediaViewHolder initialized")
        }

        /**
         * Visibility is reset at the start because a reused holder may still show the state of its
         * previous item.
         */
        fun bind(mediaUrl: String, position: Int, allMediaUrls: List<String>, reviewId: Int) {
            Log.d(TAG, "🖼️ Binding media at position $position: $mediaUrl, Review ID: $reviewId")
            
            loadingIndicator.visibility = View.VISIBLE
            mediaImage.visibility = View.INVISIBLE
            videoIndicator.visibility = View.GONE

            val isVideo = isVideoFile(mediaUrl)
            Log.d(TAG, "🎥 Is video: $isVideo")
            
            if (isVideo) {
                videoIndicator.visibility = View.VISIBLE
                Log.d(TAG, "▶️ Showing video indicator")
                
                Glide.with(itemView.context)
                    .load(mediaUrl)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mediaImage)
            } else {
                videoIndicator.visibility = View.GONE
                
                Glide.with(itemView.context)
                    .load(mediaUrl)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mediaImage)
            }

            // The image is revealed on a fixed 500 ms timer rather than by a Glide callback, so
            // the spinner hides after half a second whatever the load state.
            itemView.postDelayed({
                loadingIndicator.visibility = View.GONE
                mediaImage.visibility = View.VISIBLE
            }, 500)

            // The position and reviewId are captured now, and the listener itself is looked up on
            // each click.
            itemView.setOnClickListener {
                Log.d(TAG, "👆 Media clicked: $mediaUrl at position $position, Review ID: $reviewId")
                onMediaClickListener?.invoke(mediaUrl, position, allMediaUrls, reviewId)
            }

            itemView.setBackgroundResource(R.drawable.bg_media_item)
            itemView.isClickable = true
            
            itemView.post {
                Log.d(TAG, "📐 View dimensions - Width: ${itemView.width}, Height: ${itemView.height}")
            }
        }

        private fun isVideoFile(url: String): Boolean {
            val videoExtensions = listOf(".mp4", ".mov", ".avi", ".webm", ".3gp", ".mkv")
            // Matches the extension at the end of the path, so "clip.mp4?token=x" counts as a video.
            val path = url.substringBefore('?').substringBefore('#')
            // The match ignores case, so "CLIP.MOV" also counts as a video.
            val isVideo = videoExtensions.any { path.endsWith(it, ignoreCase = true) }
            Log.d(TAG, "🔍 Video check for $url: $isVideo")
            return isVideo
        }
    }
}
