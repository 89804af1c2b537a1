/*
 * Displays StoreDetailPreset items in a RecyclerView through ListAdapter, which diffs each
 * submitted list with PresetDiffCallback and dispatches only the rows that changed. Rows are built
 * from a view binding and show an image, rupiah price, download count, rating, category, and
 * verified or featured badges. The camera type is mapped to a labelled, colored badge. The click
 * listener is attached once per holder and looks up the current item by adapter position, so it
 * reports whichever preset the holder shows when tapped.
 */
package com.example.tincorix.ui.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemStorePresetDetailBinding
import com.example.tincorix.model.StoreDetailPreset
import java.text.NumberFormat
import java.util.Locale

class StorePresetsAdapter(
    private val onPresetClick: (StoreDetailPreset) -> Unit
) : ListAdapter<StoreDetailPreset, StorePresetsAdapter.PresetViewHolder>(PresetDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val binding = ItemStorePresetDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PresetViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class PresetViewHolder(
        private val binding: ItemStorePresetDetailBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is set once per holder rather than on each bind. The position check skips
         * taps that arrive while the item is being removed or a layout is pending, when there is
         * no valid index for getItem.
         */
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onPresetClick(getItem(position))
                }
            }
        }

        fun bind(preset: StoreDetailPreset) {
            // Load image
            Glide.with(binding.root.context)
                .load(preset.afterImagePath)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(binding.presetImage)

            // Title
            binding.presetTitle.text = preset.title

            // Price
            binding.presetPrice.text = formatCurrency(preset.price)

            // Download count
            binding.downloadBadge.text = preset.downloadCount.toString()

            // Rating
            if (preset.averageRating > 0) {
                // Reached only for a positive rating, so zero or negative ratings hide the whole
                // rating layout; a value of 3.96 is shown with one decimal as 4.0.
                binding.ratingText.text = String.format("%.1f", preset.averageRating)
                binding.ratingLayout.visibility = View.VISIBLE
            } else {
                binding.ratingLayout.visibility = View.GONE
            }

            // Category
            binding.categoryText.text = preset.category

            // Verified badge
            binding.verifiedBadge.visibility = if (preset.isVerified) View.VISIBLE else View.GONE

            // Featured badge
            binding.featuredBadge.visibility = if (preset.featured) View.VISIBLE else View.GONE

            // Camera Type Badge
            val cameraType = preset.cameraType ?: "Universal"

            // Set text based on camera type
            binding.cameraTypeBadge.text = when {
                // A missing camera type is treated as Universal and labelled All Cameras. RAW is
                // tested before JPG, so a value such as raw+jpg shows RAW, and any other text is
                // shown unchanged.
                cameraType.contains("RAW", ignoreCase = true) -> "RAW"
                cameraType.contains("JPG", ignoreCase = true) -> "JPG"
                cameraType.equals("Universal", ignoreCase = true) -> "All Cameras"
                else -> cameraType
            }

            // Change badge background color
            when {
                // Uses the same rules in the same order as the label: RAW gets the danger
                // background, JPG the success background, and everything else, Universal included,
                // the primary one.
                cameraType.contains("RAW", ignoreCase = true) -> {
                    binding.cameraTypeBadge.setBackgroundResource(R.drawable.bg_badge_danger)
                }
                cameraType.contains("JPG", ignoreCase = true) -> {
                    binding.cameraTypeBadge.setBackgroundResource(R.drawable.bg_badge_success)
                }
                else -> {
                    binding.cameraTypeBadge.setBackgroundResource(R.drawable.bg_badge_primary)
                }
            }
        }

        private fun formatCurrency(amount: Double): String {
            val format = NumberFormat.getCurrencyInstance(Locale("id", "ID"))
            format.maximumFractionDigits = 0
            return format.format(amount)
        }
    }

    /**
     * Rows are matched by id, and a matched row is rebound only when the two objects differ by ==,
     * so the contents comparison follows StoreDetailPreset's equals.
     */
    class PresetDiffCallback : DiffUtil.ItemCallback<StoreDetailPreset>() {
        override fun areItemsTheSame(
            oldItem: StoreDetailPreset,
            newItem: StoreDetailPreset
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: StoreDetailPreset,
            newItem: StoreDetailPreset
        ): Boolean {
            return oldItem == newItem
        }
    }
}
