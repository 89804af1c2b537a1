/*
 * Shows a vertical list of up to six rows, chosen by four flags: a store header and a horizontal
 * store list, a preset header and a vertical preset list, then either a loading footer or an
 * end-of-content footer. The two list rows host the child adapters passed in, so their items come
 * from those adapters, not from this one. Callers flip the flags through the update and show
 * methods, and each real change triggers a full refresh. getItemViewType and getItemCount must
 * agree on which rows exist and in what order.
 */
package com.example.tincorix.ui.home

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.tincorix.R
import com.example.tincorix.ui.search.PresetRecommendationAdapter

class ExploreMainAdapter(
    private val storeAdapter: StoreHorizontalAdapter,
    private val presetAdapter: PresetRecommendationAdapter,
    private val onLoadMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; they must stay distinct so
     * each row inflates its own layout.
     */
    companion object {
        private const val TAG = "ExploreMainAdapter"
        private const val TYPE_STORE_SECTION = 0
        private const val TYPE_STORE_LIST = 1
        private const val TYPE_PRESET_SECTION = 2
        private const val TYPE_PRESET_LIST = 3
        private const val TYPE_LOADING_FOOTER = 4
        private const val TYPE_END_OF_CONTENT = 5
    }

    /**
     * These flags are the adapter's only row state; the row order is fixed as store rows, preset
     * rows, loading footer, end footer.
     */
    private var showStoreSection = false
    private var showPresetSection = false
    private var showLoadingFooter = false
    private var showEndOfContent = false

    /**
     * Refreshes only when the flag actually changes, so repeated calls with the same value cost
     * nothing.
     */
    fun updateStoreSection(show: Boolean) {
        if (showStoreSection != show) {
            showStoreSection = show
            Log.d(TAG, "🔄 Store section: $show")
            safeNotifyDataSetChanged()
        }
    }

    fun updatePresetSection(show: Boolean) {
        if (showPresetSection != show) {
            showPresetSection = show
            Log.d(TAG, "🔄 Preset section: $show")
            safeNotifyDataSetChanged()
        }
    }

    /**
     * Turning the loading footer on clears the end footer, so the two never show together; turning
     * it off leaves the end flag as it was.
     */
    fun showLoadingFooter(show: Boolean) {
        if (showLoadingFooter != show) {
            showLoadingFooter = show
            if (show) {
                showEndOfContent = false
                Log.d(TAG, "🔔 Loading footer DITAMPILKAN")
            } else {
                Log.d(TAG, "🔕 Loading footer DISEMBUNYIKAN")
            }
            safeNotifyDataSetChanged()
        }
    }

    /**
     * Mirrors showLoadingFooter: showing the end footer clears the loading flag, and hiding it
     * changes nothing else.
     */
    fun showEndOfContentFooter(show: Boolean) {
        if (showEndOfContent != show) {
            showEndOfContent = show
            if (show) {
                showLoadingFooter = false
                Log.d(TAG, "🏁 End of content footer DITAMPILKAN")
            }
            safeNotifyDataSetChanged()
        }
    }

    /**
     * RecyclerView throws IllegalStateException if notified while it is computing a layout or
     * scrolling; the retry is posted to the main looper so it runs after that pass ends.
     */
    private fun safeNotifyDataSetChanged() {
        try {
            notifyDataSetChanged()
            Log.d(TAG, "📢 NotifyDataSetChanged - Store: $showStoreSection, Preset: $showPresetSection, Loading: $showLoadingFooter, End: $showEndOfContent")
        } catch (e: IllegalStateException) {
            Handler(Looper.getMainLooper()).post {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Walks the visible rows in order, advancing currentPos past each one that is shown. For
     * example, with store off and preset and loading on, positions 0, 1 and 2 map to preset
     * header, preset list and loading footer.
     */
    override fun getItemViewType(position: Int): Int {
        var currentPos = 0

        if (showStoreSection) {
            if (position == currentPos) return TYPE_STORE_SECTION
            currentPos++
            if (position == currentPos) return TYPE_STORE_LIST
            currentPos++
        }

        if (showPresetSection) {
            if (position == currentPos) return TYPE_PRESET_SECTION
            currentPos++
            if (position == currentPos) return TYPE_PRESET_LIST
            currentPos++
        }

        // Loading footer
        if (showLoadingFooter) {
            if (position == currentPos) return TYPE_LOADING_FOOTER
            currentPos++
        }

        // End of content
        if (showEndOfContent) {
            // No increment here because this is always the last possible row.
            if (position == currentPos) return TYPE_END_OF_CONTENT
        }

        Log.d(TAG, "❓ Unknown view type for position: $position")
        // Positions beyond the visible rows fall back to the preset list type instead of failing.
        return TYPE_PRESET_LIST
    }

    /**
     * Both section types use the same header layout and differ only in their holder class, which
     * onBindViewHolder uses to pick the title.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d(TAG, "🆕 Creating view holder type: $viewType")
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
            TYPE_PRESET_LIST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_preset_list_container, parent, false)
                PresetListViewHolder(view)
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
                Log.w(TAG, "⚠️ Unknown view type: $viewType, defaulting to preset list")
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_preset_list_container, parent, false)
                PresetListViewHolder(view)
            }
        }
    }

    /**
     * Dispatch goes by holder class, not view type; the log line calls getItemViewType a second
     * time only to print it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d(TAG, "🔗 Binding view holder at position: $position, type: ${getItemViewType(position)}")
        when (holder) {
            is StoreSectionViewHolder -> holder.bind("Store Rekomendasi")
            is StoreListViewHolder -> holder.bind(storeAdapter)
            is PresetSectionViewHolder -> holder.bind("Rekomendasi Untuk Kamu")
            is PresetListViewHolder -> holder.bind(presetAdapter)
            is LoadingFooterViewHolder -> holder.bind()
            is EndOfContentViewHolder -> holder.bind()
        }
    }

    /**
     * Each section adds two rows (header plus list) and each footer adds one, giving at most six;
     * this must match the walk in getItemViewType.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (showStoreSection) count += 2
        if (showPresetSection) count += 2
        if (showLoadingFooter) count += 1
        if (showEndOfContent) count += 1

        Log.d(TAG, "📊 Item count: $count (Store: $showStoreSection, Preset: $showPresetSection, Loading: $showLoadingFooter, End: $showEndOfContent)")
        return count
    }

    /**
     * Returns the child preset adapter's count, not this adapter's row count.
     */
    fun getPresetItemCount(): Int {
        return presetAdapter.itemCount
    }

    class StoreSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sectionTitle: TextView = itemView.findViewById(R.id.sectionTitle)

        fun bind(title: String) {
            sectionTitle.text = title
            Log.d(TAG, "🏪 Store section bound: $title")
        }
    }

    /**
     * Holds a nested RecyclerView that scrolls stores sideways inside one row of the outer list.
     */
    class StoreListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val storeRecyclerView: RecyclerView = itemView.findViewById(R.id.storeRecyclerView)

        /**
         * Setup runs only while no adapter is attached, so a rebound or recycled holder keeps its
         * existing layout manager and adapter. A different adapter passed later would be ignored.
         */
        fun bind(adapter: StoreHorizontalAdapter) {
            if (storeRecyclerView.adapter == null) {
                storeRecyclerView.layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                storeRecyclerView.adapter = adapter
                // Fixed size lets the horizontal list skip re-measuring itself when its items
                // change.
                storeRecyclerView.setHasFixedSize(true)
                Log.d(TAG, "🏪 Store list bound with ${adapter.itemCount} items")
            }
        }
    }

    class PresetSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sectionTitle: TextView = itemView.findViewById(R.id.sectionTitle)

        fun bind(title: String) {
            sectionTitle.text = title
            Log.d(TAG, "🎨 Preset section bound: $title")
        }
    }

    class PresetListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val presetRecyclerView: RecyclerView = itemView.findViewById(R.id.presetRecyclerView)

        /**
         * Same attach-once rule as the store list, using a vertical LinearLayoutManager by
         * default.
         */
        fun bind(adapter: PresetRecommendationAdapter) {
            if (presetRecyclerView.adapter == null) {
                presetRecyclerView.layoutManager =
                    LinearLayoutManager(itemView.context)
                presetRecyclerView.adapter = adapter
                // Fixed size is off so the nested list is measured again when its contents change.
                presetRecyclerView.setHasFixedSize(false)
                Log.d(TAG, "🎨 Preset list bound with ${adapter.itemCount} items")
            }
        }
    }

    /**
     * Footer row shown while more presets are being fetched; bind sets the same text and spinner
     * each time.
     */
    class LoadingFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val loadingText: TextView = itemView.findViewById(R.id.loadingText)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        fun bind() {
            loadingText.text = "Memuat preset berikutnya..."
            // Indeterminate mode spins without progress values, since the footer tracks no
            // progress.
            progressBar.isIndeterminate = true
            Log.d(TAG, "🔄 Loading footer di-bind")
        }
    }

    /**
     * Final row telling the user nothing further remains; it replaces the loading footer rather
     * than showing beside it.
     */
    class EndOfContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val endOfContentText: TextView = itemView.findViewById(R.id.endOfContentText)

        fun bind() {
            endOfContentText.text = "✨ Semua preset telah dimuat"
            Log.d(TAG, "🏁 End of content di-bind")
        }
    }
}
