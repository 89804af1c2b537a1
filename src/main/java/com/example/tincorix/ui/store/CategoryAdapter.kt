/*
 * Shows category names in a RecyclerView and reports taps through onCategoryClick. ListAdapter
 * owns the displayed list: callers hand it a new list through filterList, CategoryDiffCallback
 * decides which rows changed, and onCurrentListChanged fires once the new list is in place. Each
 * bound row sets its text and a click listener that holds that row's name.
 */
package com.example.tincorix.ui.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R

class CategoryAdapter(
    private val onCategoryClick: (String) -> Unit
) : ListAdapter<String, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    companion object {
        private const val TAG = "CategoryAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_page, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // getItem reads from the list that submitList last committed, so the position matches the
        // rows on screen.
        val categoryName = getItem(position)
        android.util.Log.d(TAG, "Binding category: $categoryName at position $position")
        holder.bind(categoryName)
    }

    /**
     * Called after submitList commits a new list; for example, going from 12 names to 3 logs both
     * sizes.
     */
    override fun onCurrentListChanged(previousList: MutableList<String>, currentList: MutableList<String>) {
        super.onCurrentListChanged(previousList, currentList)
        android.util.Log.d(TAG, "List changed from ${previousList.size} to ${currentList.size} items")
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategoryName)

        fun bind(categoryName: String) {
            tvCategoryName.text = categoryName
            android.util.Log.d(TAG, "Setting text: $categoryName")

            // The listener is replaced on every bind, so a recycled view reports the name it now
            // shows rather than an earlier one.
            itemView.setOnClickListener {
                android.util.Log.d(TAG, "Category clicked: $categoryName")
                onCategoryClick(categoryName)
            }
        }
    }

    /**
     * Callers pass a list that is already filtered, and the adapter does no filtering itself;
     * submitList diffs it against the current list off the main thread and then updates only the
     * changed rows.
     */
    fun filterList(filteredList: List<String>) {
        android.util.Log.d(TAG, "Filtering list: ${filteredList.size} items")
        // Use submitList without changing the original list
        submitList(filteredList)
    }
}
