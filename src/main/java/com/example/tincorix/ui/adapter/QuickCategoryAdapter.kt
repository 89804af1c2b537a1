/*
 * Shows quick categories as icon-and-name rows and reports taps through onCategoryClick.
 * submitList stores the given list and redraws every row, without diffing.
 */
package com.example.tincorix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.model.QuickCategory

class QuickCategoryAdapter(
    private val onCategoryClick: (QuickCategory) -> Unit
) : RecyclerView.Adapter<QuickCategoryAdapter.CategoryViewHolder>() {

    /**
     * Starts empty, so no rows appear until submitList is called.
     */
    private var categories = listOf<QuickCategory>()

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryIcon: ImageView = itemView.findViewById(R.id.categoryIcon)
        val categoryName: TextView = itemView.findViewById(R.id.categoryName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_quick_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryIcon.setImageResource(category.iconRes)
        holder.categoryName.text = category.name

        // Reassigned on each bind so a recycled row reports the category it now shows.
        holder.itemView.setOnClickListener {
            onCategoryClick(category)
        }
    }

    override fun getItemCount(): Int = categories.size

    fun submitList(newCategories: List<QuickCategory>) {
        categories = newCategories
        // Signals a full data change, so every visible row is rebound even when only one entry
        // changed. The list is kept as given, not copied.
        notifyDataSetChanged()
    }
}
