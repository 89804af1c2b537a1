/*
 * Lists camera type strings in a RecyclerView with case-insensitive text filtering and one
 * highlighted selection. cameraTypes holds the full source, and filteredList holds what is
 * displayed. filter rebuilds the displayed list from the source, and updateData replaces the
 * source and drops any active filter. A click only reports the string to onItemClick; the
 * highlight moves only when the caller passes the choice to setSelectedCameraType.
 */
package com.example.tincorix.ui.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.tincorix.databinding.ItemCameraTypeBinding

class CameraTypeAdapter(
    private var cameraTypes: List<String>,
    private val onItemClick: (String) -> Unit,
    private var selectedCameraType: String? = null
) : RecyclerView.Adapter<CameraTypeAdapter.CameraTypeViewHolder>() {

    /**
     * Positions and counts come from this copy, not from cameraTypes.
     */
    private var filteredList: MutableList<String> = cameraTypes.toMutableList()

    inner class CameraTypeViewHolder(private val binding: ItemCameraTypeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(cameraType: String) {
            binding.tvCameraType.text = cameraType

            // Show the selected indicator only for the selected camera type
            val isSelected = cameraType == selectedCameraType
            // Matching is by string equality, so every duplicate of the selected value shows the
            // marker, and a null selection marks nothing.
            binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE

            binding.root.setOnClickListener {
                // No state changes here; the caller decides whether to update the selection.
                onItemClick(cameraType)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraTypeViewHolder {
        val binding = ItemCameraTypeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CameraTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CameraTypeViewHolder, position: Int) {
        val cameraType = filteredList[position]
        holder.bind(cameraType)
    }

    override fun getItemCount(): Int = filteredList.size

    fun updateData(newCameraTypes: List<String>) {
        this.cameraTypes = newCameraTypes
        // Any filter that was active is dropped, and the full new list is shown.
        this.filteredList.clear()
        this.filteredList.addAll(newCameraTypes)
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        filteredList.clear()

        // Only a truly empty query restores everything; a query of " " keeps just the names that
        // contain a space.
        if (query.isEmpty()) {
            filteredList.addAll(cameraTypes)
        } else {
            // Substring matching on lowercased text means "CA" matches both "Canon" and "DSLR
            // camera".
            val lowerCaseQuery = query.lowercase()
            cameraTypes.forEach { cameraType ->
                if (cameraType.lowercase().contains(lowerCaseQuery)) {
                    filteredList.add(cameraType)
                }
            }
        }

        notifyDataSetChanged()
    }

    fun setSelectedCameraType(cameraType: String?) {
        selectedCameraType = cameraType
        // Every row is rebound so the old marker clears and the new one appears.
        notifyDataSetChanged()
    }

    /**
     * Returns the same value as getItemCount.
     */
    fun getFilteredCount(): Int = filteredList.size
}
