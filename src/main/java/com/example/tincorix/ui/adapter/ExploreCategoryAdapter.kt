/*
 * Shows a vertical list of categories, where each row has a title, a horizontal nested list of its
 * presets and a "More" button. The row's preset clicks and "More" clicks go up through the two
 * callbacks given to the constructor. submitList swaps in the whole category list and redraws
 * every row.
 */
package com.example.tincorix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.model.ExploreCategory
import com.example.tincorix.model.Preset

class ExploreCategoryAdapter(
    private val onPresetClick: (Preset) -> Unit,
    private val onCategoryMoreClick: (String) -> Unit // callback for "More"
) : RecyclerView.Adapter<ExploreCategoryAdapter.CategoryViewHolder>() {

    private var categories: List<ExploreCategory> = emptyList()

    /**
     * Only the reference is replaced and no diff is worked out, so every visible row rebinds and
     * gets a new nested adapter.
     */
    fun submitList(newCategories: List<ExploreCategory>) {
        categories = newCategories
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_explore_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryTitle.text = category.category

        // A new nested adapter and layout manager are made on every bind, so a row's horizontal
        // scroll position goes back to the start whenever that row is rebound.
        val presetAdapter = PresetAdapter(1, onPresetClick)
        holder.presetsRecyclerView.apply {
            adapter = presetAdapter
            layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
        }
        presetAdapter.submitList(category.presets)

        // The listener captures this bind's category, so a reused holder reports the name of the
        // row it is showing now.
        holder.moreButton.setOnClickListener {
            onCategoryMoreClick(category.category)
        }
    }

    override fun getItemCount(): Int = categories.size

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryTitle: TextView = itemView.findViewById(R.id.categoryTitle)
        val presetsRecyclerView: RecyclerView = itemView.findViewById(R.id.presetsRecyclerView)
        val moreButton: TextView = itemView.findViewById(R.id.moreButton)
    }
}
