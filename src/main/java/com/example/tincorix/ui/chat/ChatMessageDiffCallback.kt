/*
 * Tells DiffUtil that two messages are the same item when getUniqueId matches, and unchanged when
 * they are equal, so edits rebind existing rows.
 */
package com.example.tincorix.ui.chat

import androidx.recyclerview.widget.DiffUtil
import com.example.tincorix.model.ChatMessage

class ChatMessageDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
    override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean =
        oldItem.getUniqueId() == newItem.getUniqueId()

    override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean =
        oldItem == newItem
}
