/*
 * Shows picked media URIs as Glide-loaded thumbnails, each with a remove button that reports its
 * row position to a MediaListener. The listener decides what to remove and then passes the
 * resulting list back through updateMedia, which redraws every row.
 */
package com.example.tincorix.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.tincorix.R

class SimpleMediaAdapter(
    private var mediaList: List<Uri>,
    private val listener: MediaListener
) : RecyclerView.Adapter<SimpleMediaAdapter.MediaViewHolder>() {

    interface MediaListener {
        fun onRemoveMedia(position: Int)
    }

    /**
     * Stores the given list reference itself and rebinds all rows, so every remove button gets its
     * current position again.
     */
    fun updateMedia(newMediaList: List<Uri>) {
        mediaList = newMediaList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_simple_media, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val uri = mediaList[position]
        
        Glide.with(holder.itemView.context)
            .load(uri)
            .placeholder(R.drawable.ic_image_placeholder)
            .error(R.drawable.ic_image_placeholder)
            .into(holder.ivMedia)
        
        holder.btnRemove.setOnClickListener {
            // The position captured at bind time is reported. It stays accurate only until the
            // list changes without updateMedia being called.
            listener.onRemoveMedia(position)
        }
    }

    override fun getItemCount(): Int = mediaList.size

    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMedia: ImageView = itemView.findViewById(R.id.ivMedia)
        val btnRemove: ImageButton = itemView.findViewById(R.id.btnRemove)
    }
}
