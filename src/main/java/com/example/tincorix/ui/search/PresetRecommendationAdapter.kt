/*
 * Shows a paged feed of preset recommendations in a RecyclerView, with one extra footer row after
 * the real items that is either a loading indicator or an end-of-content marker. Two flags,
 * isLoading and isLastPage, decide whether that footer exists and which kind it is, and
 * getItemCount and getItemViewType both read them, so the caller's showLoading, hideLoading and
 * setLastPage calls must agree with the notify events sent here. PresetViewHolder binds each item
 * and routes taps to the constructor callbacks and to the like and wishlist listeners set later.
 * Like and wishlist results come back through updateLikeStatus and updateWishlistStatus, which
 * replace one item in a copied list and resubmit it.
 */
package com.example.tincorix.ui.search

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.model.PresetRecommendation
import com.example.tincorix.utils.PriceUtils

/**
 * onPresetClick fires when the preset image is tapped, and onStoreClick fires when the store
 * avatar or username is tapped; each receives the item bound to that row.
 */
class PresetRecommendationAdapter(
    private val onPresetClick: (PresetRecommendation) -> Unit,
    private val onStoreClick: (PresetRecommendation) -> Unit
) : ListAdapter<PresetRecommendation, RecyclerView.ViewHolder>(PRESET_DIFF_CALLBACK) {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_END = 2

        /**
         * Items are matched by id, and contents are compared with equals, so a copy with a new
         * like count or wishlist flag counts as changed and its row is rebound.
         */
        private val PRESET_DIFF_CALLBACK = object : DiffUtil.ItemCallback<PresetRecommendation>() {
            override fun areItemsTheSame(
                oldItem: PresetRecommendation,
                newItem: PresetRecommendation
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: PresetRecommendation,
                newItem: PresetRecommendation
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * True while the loading footer is shown; together with isLastPage it adds the single footer
     * row counted in getItemCount.
     */
    private var isLoading: Boolean = false
    private var onLikeClickListener: ((PresetRecommendation) -> Unit)? = null
    private var onWishlistClickListener: ((PresetRecommendation) -> Unit)? = null
    /**
     * Records adapter positions, not item ids, that have already run the entrance animation, so
     * each position animates at most once for the adapter's lifetime.
     */
    private val animatedPositions = mutableSetOf<Int>()
    private var isLastPage: Boolean = false

    // Setter untuk callback listener
    fun setOnLikeClickListener(listener: (PresetRecommendation) -> Unit) {
        this.onLikeClickListener = listener
    }

    fun setOnWishlistClickListener(listener: (PresetRecommendation) -> Unit) {
        this.onWishlistClickListener = listener
    }

    // Method untuk loading footer
    fun showLoading() {
        if (!isLoading) {
            isLoading = true
            if (!isLastPage) {
                notifyItemInserted(currentList.size)
            }
        }
    }

    fun hideLoading() {
        if (isLoading) {
            // The flag is cleared before the notification. Once the last page is reached the footer
            // row stays and shows the end row instead.
            isLoading = false
            if (isLastPage) {
                notifyItemChanged(currentList.size)
            } else {
                notifyItemRemoved(currentList.size)
            }
        }
    }

    // Method untuk set last page
    fun setLastPage(isLast: Boolean) {
        // Calls with an unchanged value do nothing, so repeated calls send no duplicate
        // notifications.
        if (isLastPage != isLast) {
            val previousState = isLastPage
            isLastPage = isLast
            if (isLast) {
                // A shown loading row turns into the end row; otherwise the end row is inserted, so
                // the two footers are never signalled together.
                if (isLoading) {
                    hideLoading()
                } else {
                    notifyItemInserted(currentList.size)
                }
            } else if (previousState) {
                // With isLastPage now false and no loading row, itemCount equals currentList.size,
                // which is the index the end row had.
                notifyItemRemoved(itemCount)
            }
        }
    }

    // Method untuk update single item
    fun updateLikeStatus(presetId: Int, isLiked: Boolean, likeCount: Int) {
        // ListAdapter exposes a read-only list, so a mutable copy is edited and then submitted as
        // a new list instance for DiffUtil to compare against the old one; for example, id 7 found
        // at index 3 is replaced at index 3 only.
        val currentList = currentList.toMutableList()
        val position = currentList.indexOfFirst { it.id == presetId }

        // An id not in the list (indexOfFirst returns -1) leaves the list and the UI untouched.
        if (position != -1) {
            val preset = currentList[position]
            val updatedPreset = preset.copy(
                isLiked = isLiked,
                likeCount = likeCount
            )
            currentList[position] = updatedPreset
            submitList(currentList)

            // Update UI hanya untuk item tersebut
            notifyItemChanged(position)
        }
    }

    /**
     * Works like updateLikeStatus but replaces only the wishlist flag, keeping the like fields of
     * the stored item.
     */
    fun updateWishlistStatus(presetId: Int, isInWishlist: Boolean) {
        val currentList = currentList.toMutableList()
        val position = currentList.indexOfFirst { it.id == presetId }

        if (position != -1) {
            // Update status wishlist
            val preset = currentList[position]
            val updatedPreset = preset.copy(
                inWishlist = isInWishlist
            )
            currentList[position] = updatedPreset
            submitList(currentList)

            // Update UI hanya untuk item tersebut
            notifyItemChanged(position)
        }
    }

    fun isLoading(): Boolean = isLoading

    fun isLastPage(): Boolean = isLastPage

    /**
     * Counts only data rows; with 20 items and a loading footer, getItemCount returns 21 while
     * this returns 20.
     */
    fun getRealItemCount(): Int = currentList.size

    override fun getItemCount(): Int {
        // Adds at most one row even when both flags are set, because both states share the same
        // footer slot.
        return currentList.size + if (isLoading || isLastPage) 1 else 0
    }

    /**
     * Past the data rows, loading takes precedence, so a row that is both loading and last page
     * shows the loading footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < currentList.size -> TYPE_ITEM
            isLoading -> TYPE_LOADING
            else -> TYPE_END
        }
    }

    /**
     * Each view type maps to its own layout and holder class; any other value throws, since
     * getItemViewType only produces the three constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_preset_recommendation_instagram, parent, false)
                PresetViewHolder(view)
            }
            TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading_footer, parent, false)
                LoadingViewHolder(view)
            }
            TYPE_END -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_end_of_content, parent, false)
                EndViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PresetViewHolder -> {
                // getItem is reached only for positions below currentList.size, because
                // PresetViewHolder is created only for TYPE_ITEM.
                val preset = getItem(position)
                holder.bind(preset)
                applyEntranceAnimation(holder.itemView, position)
            }
            is LoadingViewHolder -> holder.bind()
            is EndViewHolder -> holder.bind()
        }
    }

    /**
     * Delay is (position % 10) * 60 ms, so items start in waves of ten; position 13 waits 180 ms
     * and the longest delay is 540 ms. withLayer renders the view on a hardware layer while it
     * fades and slides up by 40 px.
     */
    private fun applyEntranceAnimation(view: View, position: Int) {
        if (!animatedPositions.contains(position)) {
            view.alpha = 0f
            view.translationY = 40f
            view.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay((position % 10 * 60).toLong())
                .setDuration(400)
                .withLayer()
                .start()

            animatedPositions.add(position)
        }
    }

    inner class PresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val storeAvatar: ImageView = itemView.findViewById(R.id.storeAvatar)
        private val storeUsername: TextView = itemView.findViewById(R.id.storeUsername)
        private val presetImage: ImageView = itemView.findViewById(R.id.presetImage)
        private val presetTitle: TextView = itemView.findViewById(R.id.presetTitle)
        private val presetPrice: TextView = itemView.findViewById(R.id.presetPrice)
        private val ratingText: TextView = itemView.findViewById(R.id.ratingText)
        private val downloadCount: TextView = itemView.findViewById(R.id.downloadCount)
        private val verifiedBadge: View = itemView.findViewById(R.id.verifiedBadge)
        private val cameraTypeBadge: TextView = itemView.findViewById(R.id.cameraTypeBadge)
        private val categoryBadge: TextView = itemView.findViewById(R.id.categoryBadge)

        private val likeButton: ImageButton = itemView.findViewById(R.id.likeButton)
        private val likeCountText: TextView = itemView.findViewById(R.id.likeCountText)
        private val shareButton: ImageButton = itemView.findViewById(R.id.shareButton)
        private val saveButton: ImageButton = itemView.findViewById(R.id.saveButton)

        /**
         * Holders are recycled, so every bind resets images, text, like and wishlist state, and
         * listeners for the new item rather than relying on what was shown before.
         */
        fun bind(preset: PresetRecommendation) {
            bindImagesAndData(preset)
            updateLikeUI(preset.isLiked, preset.likeCount)
            updateWishlistUI(preset.inWishlist)
            setClickListeners(preset)
        }

        private fun bindImagesAndData(preset: PresetRecommendation) {
            // When there is no profile picture, any pending Glide request is cleared first, so a
            // recycled holder cannot later receive the previous store's avatar over the
            // placeholder.
            if (!preset.storeProfilePic.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(preset.storeProfilePic)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .error(R.drawable.ic_profile_placeholder)
                    .circleCrop()
                    .into(storeAvatar)
            } else {
                Glide.with(itemView.context).clear(storeAvatar)
                storeAvatar.setImageResource(R.drawable.ic_profile_placeholder)
            }

            Glide.with(itemView.context)
                .load(preset.afterImagePath)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(presetImage)

            storeUsername.text = preset.username
            presetTitle.text = preset.title

            presetPrice.text = PriceUtils.formatPrice(preset.price)

            // String.format without a locale uses the device default, so 4.56 becomes "4.6" or
            // "4,6" depending on the locale.
            ratingText.text = String.format("%.1f", preset.averageRating)
            downloadCount.text = "${preset.downloadCount} downloads"

            cameraTypeBadge.text = preset.cameraType
            categoryBadge.text = preset.category

            verifiedBadge.visibility = if (preset.isVerified) View.VISIBLE else View.GONE
        }

        /**
         * Each lambda captures the preset from this bind, and the listeners are set again on every
         * bind so a recycled row reports its current item. Like and wishlist taps are ignored
         * until their listeners have been set.
         */
        private fun setClickListeners(preset: PresetRecommendation) {
            presetImage.setOnClickListener {
                onPresetClick(preset)
            }

            storeAvatar.setOnClickListener {
                onStoreClick(preset)
            }

            storeUsername.setOnClickListener {
                onStoreClick(preset)
            }

            likeButton.setOnClickListener {
                onLikeClickListener?.invoke(preset)
            }

            saveButton.setOnClickListener {
                onWishlistClickListener?.invoke(preset)
            }

            shareButton.setOnClickListener {
                sharePreset(preset)
            }

            presetImage.setOnClickListener { onPresetClick(preset) }

            // Returning true consumes the long press, so no click follows it; a long press calls
            // the like listener and plays the overlay animation.
            presetImage.setOnLongClickListener {
                onLikeClickListener?.invoke(preset)
                showLikeAnimation(presetImage)
                true
            }
        }

        /**
         * Liked shows the filled heart and tints both the icon and count in the like colour;
         * otherwise the outline heart and black are used. The count text is set in both cases.
         */
        private fun updateLikeUI(isLiked: Boolean, likeCount: Int) {
            val context = itemView.context
            if (isLiked) {
                likeButton.setImageResource(R.drawable.ic_heart_filled)
                likeButton.setColorFilter(ContextCompat.getColor(context, R.color.red_like))
                likeCountText.setTextColor(ContextCompat.getColor(context, R.color.red_like))
            } else {
                likeButton.setImageResource(R.drawable.ic_heart_outline)
                likeButton.setColorFilter(ContextCompat.getColor(context, R.color.black))
                likeCountText.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            likeCountText.text = likeCount.toString()
        }

        /**
         * Chooses the filled or outline bookmark and the like colour or black, so the save button
         * reflects inWishlist after every bind and update.
         */
        private fun updateWishlistUI(isInWishlist: Boolean) {
            val context = itemView.context
            if (isInWishlist) {
                saveButton.setImageResource(R.drawable.ic_bookmark_filled)
                saveButton.setColorFilter(ContextCompat.getColor(context, R.color.red_like))
            } else {
                saveButton.setImageResource(R.drawable.ic_bookmark_outline)
                saveButton.setColorFilter(ContextCompat.getColor(context, R.color.black))
            }
        }

        /**
         * Sends the title, username and slug as plain text through a system chooser started from
         * the row's context.
         */
        private fun sharePreset(preset: PresetRecommendation) {
            val shareText = "Lihat preset ${preset.title} oleh ${preset.username} di Tincorix: https://presetshop.example/preset/${preset.slug}"
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            itemView.context.startActivity(Intent.createChooser(shareIntent, "Bagikan preset"))
        }

        /**
         * The overlay is inflated into the item's root view, which is cast to ViewGroup, then
         * scaled up to 1.2× and faded out over 600 ms; the end action removes it so repeated long
         * presses do not accumulate views.
         */
        private fun showLikeAnimation(view: View) {
            val inflater = LayoutInflater.from(itemView.context)
            val animationView = inflater.inflate(R.layout.layout_like_animation, itemView as ViewGroup, false)
            (itemView as ViewGroup).addView(animationView)

            animationView.animate()
                .scaleX(1.2f).scaleY(1.2f).alpha(0f)
                .setDuration(600)
                .withEndAction { (itemView as ViewGroup).removeView(animationView) }
                .start()
        }
    }

    /**
     * Holds the loading footer; bind sets its text and makes the progress bar indeterminate with a
     * fixed tint.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val loadingText: TextView = itemView.findViewById(R.id.loadingText)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        fun bind() {
            loadingText.text = "Memuat preset berikutnya..."
            progressBar.isIndeterminate = true
            progressBar.indeterminateTintList =
                ColorStateList.valueOf(Color.parseColor("#0095f6"))
        }
    }

    /**
     * Holds the footer shown once the last page is reached and loading has stopped; bind only sets
     * its message.
     */
    class EndViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val endOfContentText: TextView = itemView.findViewById(R.id.endOfContentText)

        fun bind() {
            endOfContentText.text = "✨ Semua preset telah dimuat"
        }
    }
}
