/*
 * Shows a list of UserPreset entries in a RecyclerView. Each row has an image, title, rupiah
 * price, download and sales counts, an optional rating, a verified badge, and edit and delete
 * buttons. The adapter holds the list and replaces it all at once through updateData, which
 * rebinds every row. Each bind wires the row and its two buttons to the shared
 * OnPresetClickListener with the preset being shown, so callers receive the item object rather
 * than a position.
 */
package com.example.tincorix.ui.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.model.UserPreset
import java.text.NumberFormat
import java.util.Locale

class ManagePresetsAdapter(
    presets: List<UserPreset>,
    private val listener: OnPresetClickListener
) : RecyclerView.Adapter<ManagePresetsAdapter.PresetViewHolder>() {

    /**
     * Callers can read the list, but only updateData replaces it, so the list and the change
     * notification stay in step.
     */
    var presets: List<UserPreset> = presets
        private set

    /**
     * Callbacks for a tap on the whole row, on the edit button and on the delete button; each
     * receives the preset that was bound at the time of the tap.
     */
    interface OnPresetClickListener {
        fun onPresetClick(preset: UserPreset)
        fun onEditClick(preset: UserPreset)
        fun onDeleteClick(preset: UserPreset)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manage_preset, parent, false)
        return PresetViewHolder(view)
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        holder.bind(presets[position])
    }

    override fun getItemCount() = presets.size

    /**
     * Swaps in the new list and calls notifyDataSetChanged, so every visible row is rebound and no
     * diffing or item animations take place.
     */
    fun updateData(newPresets: List<UserPreset>) {
        this.presets = newPresets
        notifyDataSetChanged()
    }

    inner class PresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val presetImage: ImageView = itemView.findViewById(R.id.presetImage)
        private val presetTitle: TextView = itemView.findViewById(R.id.presetTitle)
        private val presetPrice: TextView = itemView.findViewById(R.id.presetPrice)
        private val downloadCount: TextView = itemView.findViewById(R.id.downloadCount)
        private val salesCount: TextView = itemView.findViewById(R.id.salesCount)
        private val ratingText: TextView = itemView.findViewById(R.id.ratingText)
        private val verifiedBadge: View = itemView.findViewById(R.id.verifiedBadge)
        private val editButton: View = itemView.findViewById(R.id.editButton)
        private val deleteButton: View = itemView.findViewById(R.id.deleteButton)

        fun bind(preset: UserPreset) {
            // Load image
            Glide.with(itemView.context)
                .load(preset.afterImagePath)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_error)
                .into(presetImage)

            // Set title
            presetTitle.text = preset.title

            // Set price
            presetPrice.text = formatCurrency(preset.price)

            // Set stats
            downloadCount.text = "${preset.downloadCount} downloads"
            salesCount.text = "${preset.salesCount} penjualan"

            // Show/hide rating
            if (preset.averageRating > 0) {
                // This branch runs only for a positive rating, so a rating of zero or below hides
                // the text entirely; a value such as 4.27 is shown with one decimal as 4.3, using
                // the device locale's decimal separator.
                ratingText.text = String.format("%.1f", preset.averageRating)
                ratingText.visibility = View.VISIBLE
            } else {
                ratingText.visibility = View.GONE
            }

            // Show/hide verified badge
            verifiedBadge.visibility = if (preset.isVerified) View.VISIBLE else View.GONE

            // Click listeners
            itemView.setOnClickListener { listener.onPresetClick(preset) }
            // Listeners are set again on every bind so that a recycled holder always reports the
            // preset it now shows, not one it showed earlier.
            editButton.setOnClickListener { listener.onEditClick(preset) }
            deleteButton.setOnClickListener { listener.onDeleteClick(preset) }
        }

        /**
         * Formats as Indonesian rupiah with no fractional digits; the default half-even rounding
         * turns 15000.6 into 15.001, with dot grouping and the locale's currency symbol.
         */
        private fun formatCurrency(amount: Double): String {
            val format = NumberFormat.getCurrencyInstance(Locale("id", "ID"))
            format.maximumFractionDigits = 0
            return format.format(amount)
        }
    }
}
