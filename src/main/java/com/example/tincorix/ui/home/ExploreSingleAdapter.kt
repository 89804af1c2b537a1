/*
 * Builds the explore feed as a single RecyclerView whose rows are computed from two lists and two
 * status flags rather than stored as a flat list. getItemCount, getItemViewType and
 * getPresetStartPosition each work out the same row layout independently, so a change to the
 * layout must be made in all three. Callers push data through updateStores and updatePresets and
 * drive the footer through setLoading and setEndOfContent, and each of these rebinds the whole
 * list. All store cards are served by one nested horizontal adapter that is shared by whichever
 * holder shows the store row. Preset rows forward taps to the constructor callbacks and build
 * their own share intent.
 */
package com.example.tincorix.ui.home

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.model.PresetRecommendation
import com.example.tincorix.model.StoreRecommendation
import com.example.tincorix.utils.PriceUtils
import com.example.tincorix.utils.SharedPreferencesManager

/**
 * Holds no per-row state: every position is derived on demand from stores.size, presets.size,
 * isLoading and isEndOfContent.
 */
class ExploreSingleAdapter(
    private var stores: List<StoreRecommendation>,
    private var presets: List<PresetRecommendation>,
    private val onStoreClick: (StoreRecommendation) -> Unit,
    private val onPresetClick: (PresetRecommendation) -> Unit,
    private val onStoreFromPresetClick: (PresetRecommendation) -> Unit,
    private val onLikeClick: (PresetRecommendation) -> Unit,
    private val onWishlistClick: (PresetRecommendation) -> Unit,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val onLoadMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids used by getItemViewType and onCreateViewHolder; the two must agree, since
     * onCreateViewHolder falls back to a preset row for any id it does not handle.
     */
    companion object {
        private const val TAG = "ExploreSingleAdapter"
        private const val TYPE_STORE_SECTION = 0
        private const val TYPE_STORE_LIST = 1
        private const val TYPE_PRESET_SECTION = 2
        private const val TYPE_PRESET_ITEM = 3
        private const val TYPE_LOADING_FOOTER = 4
        private const val TYPE_END_OF_CONTENT = 5
    }

    /**
     * The setters below keep this flag and isEndOfContent from both being true, so at most one
     * footer row is ever counted.
     */
    private var isLoading = false
    private var isEndOfContent = false

    /**
     * Created once per adapter, so the nested horizontal list keeps its adapter and data across
     * rebinds of the outer list; its own load-more callback only writes a log line.
     */
    private val storeAdapter = StoreHorizontalAdapter(
        onStoreClick = onStoreClick,
        onLoadMore = { Log.d(TAG, "🏪 Store horizontal load more triggered") }
    ).apply {
        setUserAuthInfo(sharedPreferencesManager)
    }

    /**
     * Updates both the outer snapshot, which decides whether the two store rows exist, and the
     * nested adapter that draws the cards.
     */
    fun updateStores(newStores: List<StoreRecommendation>) {
        // toList takes a snapshot, so later changes to the caller's list do not alter the row
        // count until this method is called again.
        stores = newStores.toList()
        storeAdapter.updateStores(newStores)
        notifyDataSetChanged()
        Log.d(TAG, "🔄 Stores updated in ExploreSingleAdapter: ${newStores.size} stores")
    }

    /**
     * A full notifyDataSetChanged is used because any change in size shifts every footer position.
     */
    fun updatePresets(newPresets: List<PresetRecommendation>) {
        presets = newPresets.toList()
        notifyDataSetChanged()
        Log.d(TAG, "🔄 Presets updated: ${newPresets.size} presets")
    }

    /**
     * The equality guard skips a full rebind when the state has not changed.
     */
    fun setLoading(loading: Boolean) {
        if (isLoading != loading) {
            isLoading = loading
            if (loading) {
                // Starting a new page load hides any end marker left from before, so only the
                // loading footer shows.
                isEndOfContent = false
            }
            notifyDataSetChanged()
            Log.d(TAG, "🔄 Loading state: $loading")
        }
    }

    /**
     * Mirrors setLoading: reaching the end clears the loading flag, so the spinner is replaced by
     * the end marker instead of both showing together.
     */
    fun setEndOfContent(end: Boolean) {
        if (isEndOfContent != end) {
            isEndOfContent = end
            if (end) {
                isLoading = false
            }
            notifyDataSetChanged()
            Log.d(TAG, "🏁 End of content: $end")
        }
    }

    // Layout order: [store header, store list] (only with stores), preset header, presets, [loading footer], [end marker]
    override fun getItemViewType(position: Int): Int {
        // Each row is consumed with a post-increment, so the comparison uses the slot's index
        // before moving on. For example, with 4 stores, 10 presets and loading on, positions 0 and
        // 1 are the store rows, 2 is the preset header, 3 to 12 are presets and 13 is the loading
        // footer.
        var currentPosition = 0

        if (stores.isNotEmpty()) {
            if (position == currentPosition++) return TYPE_STORE_SECTION
            if (position == currentPosition++) return TYPE_STORE_LIST
        }

        // The preset header is always present, even when presets is empty.
        if (position == currentPosition++) return TYPE_PRESET_SECTION

        val presetStartPosition = currentPosition
        val presetEndPosition = presetStartPosition + presets.size

        if (position in presetStartPosition until presetEndPosition) {
            return TYPE_PRESET_ITEM
        }

        currentPosition += presets.size

        // Because of short-circuiting, currentPosition only advances when loading is on, so
        // without a loading footer the end marker takes the same slot.
        if (isLoading && position == currentPosition++) {
            return TYPE_LOADING_FOOTER
        }

        // This is the last slot, so the counter is not advanced.
        if (isEndOfContent && position == currentPosition) {
            return TYPE_END_OF_CONTENT
        }

        // Positions past the computed layout still report a preset row; onBindViewHolder then
        // binds nothing for them.
        return TYPE_PRESET_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_STORE_SECTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_section_header, parent, false)
                StoreSectionViewHolder(view)
            }
            TYPE_STORE_LIST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_store_list_container, parent, false)
                StoreListViewHolder(view)
            }
            TYPE_PRESET_SECTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_section_header, parent, false)
                PresetSectionViewHolder(view)
            }
            TYPE_PRESET_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_preset_recommendation_instagram, parent, false)
                PresetItemViewHolder(view)
            }
            TYPE_LOADING_FOOTER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading_footer, parent, false)
                LoadingFooterViewHolder(view)
            }
            TYPE_END_OF_CONTENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_end_of_content, parent, false)
                EndOfContentViewHolder(view)
            }
            else -> {
                // Any unknown view type gets a preset row, matching the fallback in
                // getItemViewType.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_preset_recommendation_instagram, parent, false)
                PresetItemViewHolder(view)
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so each holder kind has a
     * single bind path.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StoreSectionViewHolder -> holder.bind("Store Rekomendasi")
            is StoreListViewHolder -> holder.bind(storeAdapter)
            is PresetSectionViewHolder -> holder.bind("Rekomendasi Untuk Kamu")
            is PresetItemViewHolder -> {
                // Converts the adapter position into a presets index. For example, with stores
                // present, position 5 minus the start 3 gives preset 2.
                val presetPosition = position - getPresetStartPosition()
                // Out-of-range indices leave the recycled holder showing whatever it last
                // displayed.
                if (presetPosition >= 0 && presetPosition < presets.size) {
                    holder.bind(
                        presets[presetPosition],
                        onPresetClick,
                        onStoreFromPresetClick,
                        onLikeClick,
                        onWishlistClick
                    )
                }
            }
            is LoadingFooterViewHolder -> holder.bind()
            is EndOfContentViewHolder -> holder.bind()
        }
    }

    /**
     * Must produce the same total as the slots walked in getItemViewType: 2 store rows only when
     * stores is non-empty, 1 preset header, one row per preset, and 1 row for each footer flag
     * that is set.
     */
    override fun getItemCount(): Int {
        var count = 0

        if (stores.isNotEmpty()) {
            count += 2
        }

        count += 1
        count += presets.size

        if (isLoading) count += 1
        if (isEndOfContent) count += 1

        return count
    }

    /**
     * Counts the rows ahead of the first preset: store header, store list and preset header (3),
     * or just the preset header (1).
     */
    private fun getPresetStartPosition(): Int {
        return if (stores.isNotEmpty()) 3 else 1
    }

    class StoreSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sectionTitle: TextView = itemView.findViewById(R.id.sectionTitle)

        fun bind(title: String) {
            sectionTitle.text = title
        }
    }

    class StoreListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val storeRecyclerView: RecyclerView = itemView.findViewById(R.id.storeRecyclerView)

        fun bind(adapter: StoreHorizontalAdapter) {
            // The shared adapter is attached only the first time; a recycled holder already points
            // at it, so setting it again is skipped.
            if (storeRecyclerView.adapter == null) {
                storeRecyclerView.apply {
                    layoutManager = LinearLayoutManager(
                        itemView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    this.adapter = adapter
                    setHasFixedSize(true)
                }
            }
        }
    }

    class PresetSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sectionTitle: TextView = itemView.findViewById(R.id.sectionTitle)

        fun bind(title: String) {
            sectionTitle.text = title
        }
    }

    /**
     * Binds one preset card; all data and listeners are reapplied on every bind because holders
     * are reused for different presets.
     */
    class PresetItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
         * Order of steps: content and images first, then like and wishlist state, then listeners
         * that capture the current preset.
         */
        fun bind(
            preset: PresetRecommendation,
            onPresetClick: (PresetRecommendation) -> Unit,
            onStoreFromPresetClick: (PresetRecommendation) -> Unit,
            onLikeClick: (PresetRecommendation) -> Unit,
            onWishlistClick: (PresetRecommendation) -> Unit
        ) {
            bindImagesAndData(preset)
            updateLikeUI(preset.isLiked, preset.likeCount)
            updateWishlistUI(preset.inWishlist)
            setClickListeners(preset, onPresetClick, onStoreFromPresetClick, onLikeClick, onWishlistClick)
        }

        private fun bindImagesAndData(preset: PresetRecommendation) {
            if (!preset.storeProfilePic.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(preset.storeProfilePic)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .error(R.drawable.ic_profile_placeholder)
                    .circleCrop()
                    .into(storeAvatar)
            } else {
                // Clearing cancels any avatar load still pending from a preset this holder showed
                // before, so an old image cannot land here after the placeholder is set.
                Glide.with(itemView.context).clear(storeAvatar)
                storeAvatar.setImageResource(R.drawable.ic_profile_placeholder)
            }

            // The preview image is always loaded; a failed load falls back to the image
            // placeholder.
            Glide.with(itemView.context)
                .load(preset.afterImagePath)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(presetImage)

            storeUsername.text = preset.username
            presetTitle.text = preset.title
            presetPrice.text = PriceUtils.formatPrice(preset.price)
            // Shows one decimal using the default locale, so 3.46 becomes "3.5" and the decimal
            // separator may be a comma.
            ratingText.text = String.format("%.1f", preset.averageRating)
            downloadCount.text = "${preset.downloadCount} downloads"
            cameraTypeBadge.text = preset.cameraType
            categoryBadge.text = preset.category
            verifiedBadge.visibility = if (preset.isVerified) View.VISIBLE else View.GONE
        }

        /**
         * Listeners are replaced rather than added, so each tap fires only for the preset bound
         * most recently. The avatar and the username lead to the same store callback.
         */
        private fun setClickListeners(
            preset: PresetRecommendation,
            onPresetClick: (PresetRecommendation) -> Unit,
            onStoreFromPresetClick: (PresetRecommendation) -> Unit,
            onLikeClick: (PresetRecommendation) -> Unit,
            onWishlistClick: (PresetRecommendation) -> Unit
        ) {
            presetImage.setOnClickListener { onPresetClick(preset) }
            storeAvatar.setOnClickListener { onStoreFromPresetClick(preset) }
            storeUsername.setOnClickListener { onStoreFromPresetClick(preset) }
            likeButton.setOnClickListener { onLikeClick(preset) }
            saveButton.setOnClickListener { onWishlistClick(preset) }
            shareButton.setOnClickListener { sharePreset(preset) }
        }

        /**
         * Only changes the icon, tint and displayed count; the like state itself comes from the
         * preset and is changed by the owner of onLikeClick, followed by a rebind.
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
         * Wishlist state is shown only through the icon and its tint, using the same red and black
         * colors as the like button.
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
         * Sends plain text built from the title, username and slug through ACTION_SEND inside a
         * chooser, so the user picks the target app; nothing is reported back to the adapter.
         */
        private fun sharePreset(preset: PresetRecommendation) {
            val shareText = "Lihat preset ${preset.title} oleh ${preset.username} di Tincorix: https://presets.example/preset/${preset.slug}"
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            itemView.context.startActivity(Intent.createChooser(shareIntent, "Bagikan preset"))
        }
    }

    /**
     * Footer shown while isLoading is set; the progress bar runs in indeterminate mode, since the
     * adapter has no progress value to show.
     */
    class LoadingFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val loadingText: TextView = itemView.findViewById(R.id.loadingText)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        fun bind() {
            loadingText.text = "Memuat preset berikutnya..."
            progressBar.isIndeterminate = true
        }
    }

    /**
     * Final row shown once setEndOfContent(true) has been called, until a new load starts.
     */
    class EndOfContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val endOfContentText: TextView = itemView.findViewById(R.id.endOfContentText)

        fun bind() {
            endOfContentText.text = "✨ Semua preset telah dimuat"
        }
    }
}
