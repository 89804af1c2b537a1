/*
 * Shows chat contacts as rows with name, last-message preview, time, unread badge and avatar, and
 * reports row taps to the caller. ListAdapter diffs each submitted list against the current one
 * using ContactDiffCallback, keyed by contact id. As a result, markContactAsRead and
 * updateContactSmoothly only build a new list from currentList, and the diff decides which rows
 * change, move or disappear.
 */
package com.example.tincorix.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemChatContactBinding
import com.example.tincorix.model.ChatContact
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatContactsAdapter(
    private val onContactClick: (ChatContact) -> Unit
) : ListAdapter<ChatContact, ChatContactsAdapter.ContactViewHolder>(ContactDiffCallback()) {

    /**
     * Resets only the matching contact's unreadCount through copy. An id that is not in the list
     * leaves every item equal, so the diff changes nothing.
     */
    fun markContactAsRead(contactId: Int) {
        submitList(currentList.map { if (it.id == contactId) it.copy(unreadCount = 0) else it })
    }

    // Ganti kontak berdasarkan id lalu pindahkan ke paling atas
    fun updateContactSmoothly(contact: ChatContact) {
        // An id that was absent is simply prepended, so the list grows by one. For example, [A, B,
        // C] with an updated B becomes [B', A, C].
        submitList(listOf(contact) + currentList.filter { it.id != contact.id })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding = ItemChatContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ContactViewHolder(private val binding: ItemChatContactBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets every field on each call because a recycled holder still carries the previous
         * contact's texts, badges and listener.
         */
        fun bind(contact: ChatContact) {
            binding.contactName.text = contact.username
            binding.lastMessagePreview.text = contact.getLastMessageStatus()
            binding.lastMessageTime.text = formatTime(contact.lastMessageTime)

            // The badge is hidden at zero or below and capped in text above 99: a count of 150
            // shows 99+, while 7 shows 7.
            binding.unreadCountBadge.visibility = if (contact.unreadCount > 0) View.VISIBLE else View.GONE
            binding.unreadCountBadge.text = if (contact.unreadCount > 99) "99+" else contact.unreadCount.toString()
            // A contact with no last message at all gets the new-contact badge instead.
            binding.newContactBadge.visibility = if (contact.lastMessage == null) View.VISIBLE else View.GONE

            // The placeholder covers both loading and a failed load of the profile picture.
            Glide.with(binding.root.context)
                .load(contact.getDisplayProfilePic())
                .placeholder(R.drawable.ic_profile_placeholder)
                .error(R.drawable.ic_profile_placeholder)
                .into(binding.contactAvatar)

            // The listener captures this bind's contact, so a tap reports the item currently shown
            // in the row.
            binding.root.setOnClickListener { onContactClick(contact) }
        }

        // Jam untuk pesan hari ini, tanggal untuk pesan lebih lama
        private fun formatTime(time: String?): String {
            // A null or empty time gives an empty label.
            if (time.isNullOrEmpty()) return ""
            return try {
                // Input must match yyyy-MM-dd HH:mm:ss. A parse error, or a null result hitting
                // the !!, lands in the catch, and the raw string is shown.
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time)!!
                val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                // Comparing yyyyMMdd strings matches on the local calendar day, not a 24-hour
                // window, so a message from just before midnight shows as a date soon after
                // midnight.
                val pattern = if (day.format(date) == day.format(Date())) "HH:mm" else "dd/MM/yy"
                SimpleDateFormat(pattern, Locale.getDefault()).format(date)
            } catch (e: Exception) {
                time
            }
        }
    }

    class ContactDiffCallback : DiffUtil.ItemCallback<ChatContact>() {
        /**
         * Identity is the id, while content uses data-class equality, so a change in any
         * constructor field rebinds the row in place.
         */
        override fun areItemsTheSame(oldItem: ChatContact, newItem: ChatContact): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ChatContact, newItem: ChatContact): Boolean = oldItem == newItem
    }
}
