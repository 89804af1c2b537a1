/*
 * Tells DiffUtil that two category strings are the same row, and unchanged, exactly when they are
 * equal.
 */
package com.example.tincorix.ui.store

import androidx.recyclerview.widget.DiffUtil

class CategoryDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
