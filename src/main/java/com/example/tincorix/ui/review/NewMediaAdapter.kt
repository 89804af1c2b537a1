/*
 * Lists locally picked media URIs as cropped thumbnails, each with a remove button, and passes
 * clicks to a NewMediaListener. The adapter never changes its own list. The owner reacts to remove
 * clicks and hands back a new list through updateMedia, which redraws every row.
 */
package com.example.tincorix.ui.review

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R

class NewMediaAdapter(
    private var mediaUris: List<Uri>,
    private val listener: NewMediaListener
) : RecyclerView.Adapter<NewMediaAdapter.NewMediaViewHolder>() {

    interface NewMediaListener {
        fun onMediaRemove(position: Int, mediaUri: Uri)
        fun onMediaClick(position: Int, mediaUri: Uri)
    }

    inner class NewMediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.ivNewMedia)
        private val btnRemove: ImageView = itemView.findViewById(R.id.btnRemoveMedia)

        fun bind(mediaUri: Uri) {
            // Load image with Glide
            Glide.with(itemView.context)
                .load(mediaUri)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder) // Use placeholder for error
                .centerCrop()
                .into(imageView)

            // Set click listeners
            imageView.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time. It is
                // RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
                listener.onMediaClick(adapterPosition, mediaUri)
            }

            btnRemove.setOnClickListener {
                listener.onMediaRemove(adapterPosition, mediaUri)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewMediaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_media, parent, false)
        return NewMediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewMediaViewHolder, position: Int) {
        val mediaUri = mediaUris[position]
        holder.bind(mediaUri)
    }

    override fun getItemCount(): Int = mediaUris.size

    fun updateMedia(newMediaUris: List<Uri>) {
        // The given list reference is kept rather than copied, so later changes to it appear only
        // after another notify call.
        mediaUris = newMediaUris
        notifyDataSetChanged()
    }
}
