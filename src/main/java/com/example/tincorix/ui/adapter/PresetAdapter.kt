/*
 * Shows presets in a RecyclerView as cards, in a grid or horizontal layout chosen at construction,
 * with an optional loading row after the last preset. Preset data lives in the ListAdapter's list,
 * which setItems replaces and addItems extends, and DiffCallback compares the old and new lists.
 * The footer is tracked separately by two flags that make getItemCount one larger. getItemViewType
 * marks that extra last position as the loading type, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills preset cards and plays a fade-in the first time each position
 * appears.
 */
package com.example.tincorix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.tincorix.R
import com.example.tincorix.model.Preset
import java.text.NumberFormat
import java.util.Locale

class PresetAdapter(
    private val layoutType: Int = LAYOUT_GRID,
    private val onItemClick: (Preset) -> Unit
) : ListAdapter<Preset, RecyclerView.ViewHolder>(DiffCallback()) {
    /**
     * Guards showLoading and hideLoading so that a repeated call sends no second insert or remove
     * notification.
     */
    private var isLoading = false
    /**
     * When true, getItemCount adds one row past the presets, and that last row is the loading
     * footer.
     */
    private var showLoadingFooter = false

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
        const val LAYOUT_GRID = 0
        const val LAYOUT_HORIZONTAL = 1
    }

    /**
     * Highest adapter position that has played the fade-in. Positions at or below it bind without
     * animating, so scrolling back up does not replay it. setItems resets it to -1.
     */
    private var lastAnimatedPosition = -1

    /**
     * Holds the views of one preset card. Every id here must exist in both item_preset and
     * item_preset_horizontal, since either layout can be inflated into this holder.
     */
    class PresetViewHolder(
        itemView: View,
        private val onItemClick: (Preset) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val presetImage: ImageView = itemView.findViewById(R.id.preset_image)
        private val presetTitle: TextView = itemView.findViewById(R.id.preset_title)
        private val presetPrice: TextView = itemView.findViewById(R.id.preset_price)
        private val presetUsername: TextView = itemView.findViewById(R.id.preset_username)
        private val presetRating: RatingBar = itemView.findViewById(R.id.preset_rating)
        private val ratingText: TextView = itemView.findViewById(R.id.rating_text)
        private val downloadCount: TextView = itemView.findViewById(R.id.download_count)
        private val verifiedBadge: ImageView = itemView.findViewById(R.id.verified_badge)
        private val cameraTypeBadge: TextView = itemView.findViewById(R.id.camera_type_badge)
        private val categoryBadge: TextView = itemView.findViewById(R.id.category_badge)
        private val storeProfileImage: ImageView = itemView.findViewById(R.id.store_profile_image)

        /**
         * Rewrites every view on each call, because holders are recycled and any view left
         * untouched would keep the previous preset's value.
         */
        fun bind(preset: Preset) {
            presetTitle.text = preset.title

            // Format harga
            val numberFormat = NumberFormat.getCurrencyInstance(Locale("id", "ID"))
            // Shows the price in whole currency units, with any fraction rounded by NumberFormat.
            numberFormat.maximumFractionDigits = 0
            presetPrice.text = numberFormat.format(preset.price)

            presetUsername.text = preset.username

            // Tampilkan rating
            presetRating.rating = preset.averageRating.toFloat()
            // Formats with the default locale, so the decimal separator may be a comma. A rating
            // of 4.26 shows as (4.3).
            ratingText.text = "(${String.format("%.1f", preset.averageRating)})"

            // Tampilkan download count
            val downloads = preset.downloadCount
            // Integer division truncates. 1,250,000 gives 1M, 1,999 gives 1K, and 999 stays 999.
            downloadCount.text = when {
                downloads >= 1000000 -> "${downloads / 1000000}M"
                downloads >= 1000 -> "${downloads / 1000}K"
                else -> downloads.toString()
            }

            // Set camera type badge
            cameraTypeBadge.text = preset.cameraType ?: "Universal"

            // Set category badge
            categoryBadge.text = preset.category ?: "General"

            // Set warna badge berdasarkan tipe kamera
            val badgeColor = when {
                // RAW/ARW is tested before JPG/JPEG, so a type naming both gets the raw color. A
                // null type falls through to the universal color.
                preset.cameraType?.contains("RAW", ignoreCase = true) == true ||
                        preset.cameraType?.contains("ARW", ignoreCase = true) == true -> R.color.raw_badge
                preset.cameraType?.contains("JPG", ignoreCase = true) == true ||
                        preset.cameraType?.contains("JPEG", ignoreCase = true) == true -> R.color.jpg_badge
                else -> R.color.universal_badge
            }
            cameraTypeBadge.setBackgroundColor(ContextCompat.getColor(itemView.context, badgeColor))

            // Load gambar preset
            if (!preset.afterImagePath.isNullOrEmpty()) {
                // Turns escaped slashes (a backslash followed by a slash) into plain slashes
                // before Glide gets the path.
                val cleanImagePath = preset.afterImagePath.replace("\\/", "/")
                Glide.with(itemView.context)
                    .load(cleanImagePath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .into(presetImage)
            } else {
                // Clearing cancels any load still running for a recycled view, so that load cannot
                // later replace the placeholder set on the next line.
                Glide.with(itemView.context).clear(presetImage)
                presetImage.setImageResource(R.drawable.placeholder_image)
            }

            // Load profile image
            if (!preset.storeProfilePic.isNullOrEmpty()) {
                val cleanProfilePath = preset.storeProfilePic.replace("\\/", "/")
                Glide.with(itemView.context)
                    .load(cleanProfilePath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .error(R.drawable.ic_profile_placeholder)
                    .circleCrop()
                    .into(storeProfileImage)
            } else {
                Glide.with(itemView.context).clear(storeProfileImage)
                storeProfileImage.setImageResource(R.drawable.ic_profile_placeholder)
            }

            // Set verified badge
            verifiedBadge.visibility = if (preset.isVerified) View.VISIBLE else View.GONE

            // Set click listener
            itemView.setOnClickListener {
                // Set on every bind so the lambda captures the preset now shown, not the one the
                // holder was first bound to.
                onItemClick(preset)
            }
        }
    }

    /**
     * Holder for the footer row. It only shows a progress bar and is never bound to a preset.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        init {
            progressBar.isIndeterminate = true
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Preset>() {
        override fun areItemsTheSame(oldItem: Preset, newItem: Preset): Boolean {
            // Identity is the preset id, so an item with the same id but changed fields is updated
            // in place rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Preset, newItem: Preset): Boolean {
            // Any difference seen by Preset's equals causes that row to be rebound.
            return oldItem == newItem
        }
    }


    /**
     * Builds a new list of the current presets plus newItems and submits it, so ListAdapter diffs
     * it and notifies only the appended rows. onCommitted runs once the new list is in place.
     * lastAnimatedPosition is kept, so only the new positions fade in.
     */
    fun addItems(newItems: List<Preset>, onCommitted: Runnable? = null) {
        val currentList = currentList.toMutableList()
        currentList.addAll(newItems)
        submitList(currentList, onCommitted)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the final position is the footer, and only while the footer flag is set. For
        // example, 10 presets plus the footer make position 10 the loading type.
        return if (showLoadingFooter && position == itemCount - 1) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Resets the animation marker so the new list fades in again from position 0. toList hands
     * ListAdapter its own list instance.
     */
    fun setItems(newItems: List<Preset>, onCommitted: Runnable? = null) {
        lastAnimatedPosition = -1
        submitList(newItems.toList(), onCommitted)
    }

    /**
     * Raises both flags before notifying, so itemCount already counts the footer when its
     * insertion is announced.
     */
    fun showLoading() {
        if (isLoading) return
        isLoading = true
        showLoadingFooter = true
        // Footer menempati posisi terakhir
        notifyItemInserted(itemCount - 1)
    }

    fun hideLoading() {
        if (!isLoading) return
        isLoading = false
        showLoadingFooter = false
        // The flag is cleared first, so itemCount now equals the preset count, which is exactly
        // the index the footer held. With 10 presets, the footer at position 10 is removed.
        notifyItemRemoved(itemCount)
    }

    override fun getItemCount(): Int {
        // Preset count from the ListAdapter, plus one while the footer is shown.
        return super.getItemCount() + if (showLoadingFooter) 1 else 0
    }

    override fun getItem(position: Int): Preset {
        // Pastikan position valid sebelum memanggil super.getItem()
        return if (position < super.getItemCount()) {
            super.getItem(position)
        } else {
            // Return dummy item jika position di luar range
            // Ini terjadi untuk loading footer
            Preset(
                id = -1,
                title = "",
                description = "",
                price = 0.0,
                originalImagePath = "",
                afterImagePath = "",
                xmpFilePath = "",
                userId = 0,
                isApproved = false,
                createdAt = "",
                username = "",
                averageRating = 0.0,
                downloadCount = 0
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder type follows getItemViewType. An unknown type throws
        // IllegalArgumentException.
        return when (viewType) {
            // Any layoutType other than LAYOUT_HORIZONTAL falls back to the grid layout.
            VIEW_TYPE_ITEM -> {
                // Pilih layout berdasarkan tipe
                val layoutResId = if (layoutType == LAYOUT_HORIZONTAL) {
                    R.layout.item_preset_horizontal  // Layout untuk RecyclerView horizontal
                } else {
                    R.layout.item_preset  // Layout grid
                }

                val view = LayoutInflater.from(parent.context)
                    .inflate(layoutResId, parent, false)
                PresetViewHolder(view, onItemClick)
            }
            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading, parent, false)
                LoadingViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PresetViewHolder -> {
                // Hanya bind posisi yang berisi item
                if (position < super.getItemCount()) {
                    val preset = getItem(position)
                    holder.bind(preset)
                    // Plays the fade-in only for a position past every one already animated, then
                    // moves the marker up. Each position therefore animates once until setItems
                    // resets the marker.
                    if (position > lastAnimatedPosition) {
                        val animation = AnimationUtils.loadAnimation(
                            holder.itemView.context,
                            R.anim.item_fade_in
                        )
                        holder.itemView.startAnimation(animation)
                        lastAnimatedPosition = position
                    }
                }
            }
            is LoadingViewHolder -> {
                // The footer fades in on every bind, without any position tracking.
                val animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.item_fade_in)
                holder.itemView.startAnimation(animation)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops any fade still running, so a detached view that gets recycled does not carry on
        // mid-animation.
        holder.itemView.clearAnimation()
    }
}
