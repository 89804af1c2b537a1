/*
 * Tells DiffUtil that followers with the same id are the same row, and that the row needs
 * rebinding only when the two objects are not equal.
 */
package com.example.tincorix.ui.store

import androidx.recyclerview.widget.DiffUtil
import com.example.tincorix.model.StoreDetailFollower

class FollowerDiffCallback : DiffUtil.ItemCallback<StoreDetailFollower>() {
    override fun areItemsTheSame(oldItem: StoreDetailFollower, newItem: StoreDetailFollower): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: StoreDetailFollower, newItem: StoreDetailFollower): Boolean =
        oldItem == newItem
}
