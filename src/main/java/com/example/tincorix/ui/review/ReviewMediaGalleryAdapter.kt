/*
 * Shows review media URLs in a RecyclerView as cropped images, marking likely videos with a play
 * icon and, when isEditable is true, a delete button. Taps on the image or the play icon go to
 * onMediaClick. Long presses and the delete button both go to onMediaLongClick, and only when
 * editable. Video detection works on the URL text alone, and updateMedia swaps the whole list and
 * rebinds every row.
 */
package com.example.tincorix.ui.review

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemReviewMediaGalleryBinding

class ReviewMediaGalleryAdapter(
    private var mediaUrls: List<String>,
    private val listener: MediaGalleryListener,
    private val isEditable: Boolean = false
) : RecyclerView.Adapter<ReviewMediaGalleryAdapter.MediaGalleryViewHolder>() {

    interface MediaGalleryListener {
        fun onMediaClick(position: Int, mediaUrl: String)
        fun onMediaLongClick(position: Int, mediaUrl: String)
    }

    inner class MediaGalleryViewHolder(val binding: ItemReviewMediaGalleryBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaGalleryViewHolder {
        val binding = ItemReviewMediaGalleryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MediaGalleryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaGalleryViewHolder, position: Int) {
        val mediaUrl = mediaUrls[position]

        // Load media image with Glide
        Glide.with(holder.itemView.context)
            .load(mediaUrl)
            .placeholder(R.drawable.ic_image_placeholder)
            .error(R.drawable.ic_image_placeholder)
            .centerCrop()
            .into(holder.binding.ivMedia)

        // Check if it's a video URL (simple check)
        val path = mediaUrl.substringBefore('?').substringBefore('#')
        // The match is case-sensitive, so a path ending in ".MP4" gets no play overlay.
        val isVideo = path.endsWith(".mp4") || path.endsWith(".mov") || path.endsWith(".avi")
        // Only the end of the path counts, so "a.mp4?x=1" counts as a video and "a.avif" does not.
        // The result only toggles the play overlay.
        holder.binding.ivPlay.visibility = if (isVideo) android.view.View.VISIBLE else android.view.View.GONE

        holder.binding.btnDeleteMedia.visibility = if (isEditable) android.view.View.VISIBLE else android.view.View.GONE

        // Set click listeners
        holder.binding.ivMedia.setOnClickListener {
            // position is the value captured at bind time, not read at click time; updateMedia
            // rebinds every row, which keeps it current after a list swap.
            listener.onMediaClick(position, mediaUrl)
        }

        holder.binding.ivPlay.setOnClickListener {
            listener.onMediaClick(position, mediaUrl)
        }

        // Returning false when not editable leaves the long press unconsumed.
        holder.binding.root.setOnLongClickListener {
            if (isEditable) {
                listener.onMediaLongClick(position, mediaUrl)
                true
            } else {
                false
            }
        }

        // The delete button and the long press both call onMediaLongClick, so the listener cannot
        // tell them apart.
        holder.binding.btnDeleteMedia.setOnClickListener {
            if (isEditable) {
                listener.onMediaLongClick(position, mediaUrl) // Reuse the long click for deletion
            }
        }
    }

    override fun getItemCount(): Int = mediaUrls.size

    fun updateMedia(newMediaUrls: List<String>) {
        mediaUrls = newMediaUrls
        notifyDataSetChanged()
    }
}
