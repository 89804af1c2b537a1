/*
 * Backs a chat RecyclerView with its own mutable list of ChatMessage rows, served through
 * getItemCount and onBindViewHolder rather than through ListAdapter's internal list. Callers add
 * or patch single rows with addMessage, replaceTempMessage and the status methods, or replace the
 * whole set with submitList, which merges, sorts by time and refreshes everything. Rows sent by
 * currentUserId use the sent layout and all others use the received layout. The sent layout also
 * shows delivery state and offers retry on failed rows. Taps and retry requests go out as adapter
 * positions through the one OnRetryClickListener, so a caller resolves them with getMessageAt.
 */
package com.example.tincorix.ui.chat

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemChatMessageReceivedBinding
import com.example.tincorix.databinding.ItemChatMessageSentBinding
import com.example.tincorix.model.ChatMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ChatMessagesAdapter(
    private val currentUserId: Int
) : ListAdapter<ChatMessage, RecyclerView.ViewHolder>(ChatMessageDiffCallback()) {

    /**
     * Single source of truth for every position the adapter reports. Each mutation below edits it
     * in place and then fires the matching notify call.
     */
    private val messages = mutableListOf<ChatMessage>()
    private var retryClickListener: OnRetryClickListener? = null
    /**
     * Records messages added locally under a tempId. While a tempId stays here, submitList drops
     * incoming rows with that tempId. An entry leaves only through replaceTempMessage, when that
     * method finds the row, or through clearCache.
     */
    private val tempMessageMap = mutableMapOf<String, ChatMessage>()

    fun setOnRetryClickListener(listener: OnRetryClickListener) {
        this.retryClickListener = listener
        Log.d(TAG, "\u2705 RetryClickListener set on adapter: $listener")
    }

    fun getRetryClickListener(): OnRetryClickListener? = retryClickListener

    /**
     * Upserts one row. The first row with the same id, or with the same non-null tempId, is
     * overwritten in place. Otherwise the message goes to the end of the list, without any time
     * sorting. For example, a retry of a failed temp message with tempId "t1" replaces its old row
     * rather than adding a second one.
     */
    fun addMessage(message: ChatMessage) {
        val existingIndex = messages.indexOfFirst {
            it.id == message.id || (message.tempId != null && it.tempId == message.tempId)
        }

        if (existingIndex != -1) {
            messages[existingIndex] = message
            notifyItemChanged(existingIndex)
            Log.d(TAG, "\ud83d\udd04 Updated existing message: ${message.id}")
        } else {
            messages.add(message)
            notifyItemInserted(messages.size - 1)
            Log.d(TAG, "\u2705 Added new message: ${message.id}")
        }

        // Registered even when the row was only updated, so a tempId re-sent here keeps shielding
        // the local row from server copies in submitList.
        message.tempId?.let { tempId ->
            tempMessageMap[tempId] = message
        }
    }

    /**
     * Swaps the optimistic row for the server's copy at the same position, so the bubble does not
     * jump. If no row holds tempId, it falls back to an id or tempId upsert through addMessage,
     * and the tempMessageMap entry for tempId is left in place.
     */
    fun replaceTempMessage(tempId: String, realMessage: ChatMessage) {
        val tempIndex = messages.indexOfFirst { it.tempId == tempId }
        if (tempIndex != -1) {
            messages[tempIndex] = realMessage
            notifyItemChanged(tempIndex)
            tempMessageMap.remove(tempId)
            Log.d(TAG, "\ud83d\udd04 Replaced temp message: $tempId with real ID: ${realMessage.id}")
        } else {
            addMessage(realMessage)
        }
    }

    /**
     * Patches delivery flags on the first row that matches by id or by non-null tempId. A null
     * flag keeps the current value. For example, passing only isSending = false clears the clock
     * and leaves isFailed and isRead as they were. Does nothing when no row matches.
     */
    fun updateMessageStatus(
        messageId: Int,
        tempId: String? = null,
        isSending: Boolean? = null,
        isFailed: Boolean? = null,
        isRead: Boolean? = null
    ) {
        val index = messages.indexOfFirst {
            it.id == messageId || (tempId != null && it.tempId == tempId)
        }

        if (index != -1) {
            val currentMessage = messages[index]
            val updatedMessage = currentMessage.copy(
                isSending = isSending ?: currentMessage.isSending,
                isFailed = isFailed ?: currentMessage.isFailed,
                isRead = isRead ?: currentMessage.isRead
            )
            messages[index] = updatedMessage
            notifyItemChanged(index)
        }
    }

    fun markMessageAsRead(messageId: Int) {
        val index = messages.indexOfFirst { it.id == messageId }
        // The isRead check skips the rebind when the row is already read.
        if (index != -1 && !messages[index].isRead) {
            messages[index] = messages[index].copy(
                isRead = true
            )
            notifyItemChanged(index)
        }
    }

    /**
     * Only rows from other senders are marked, since the current user's own rows get their read
     * state from updateMessageStatus. All changes are collected first so the list is redrawn once
     * instead of once per row.
     */
    fun markAllAsRead() {
        var hasChanges = false
        messages.forEachIndexed { index, message ->
            if (!message.isRead && message.senderId != currentUserId) {
                messages[index] = message.copy(
                    isRead = true
                )
                hasChanges = true
            }
        }
        if (hasChanges) {
            notifyDataSetChanged()
        }
    }

    /**
     * Uses the same match rule as addMessage, so a caller can tell whether an upsert would update
     * or append.
     */
    fun containsMessage(messageId: Int, tempId: String?): Boolean {
        return messages.any { it.id == messageId || (tempId != null && it.tempId == tempId) }
    }

    fun getFailedMessages(): List<ChatMessage> {
        return messages.filter { it.isFailed }
    }

    /**
     * Returns a copy, so callers cannot change the adapter's list without a notify call.
     */
    fun getCurrentMessages(): List<ChatMessage> {
        return messages.toList()
    }

    fun getMessageAt(position: Int): ChatMessage? {
        return if (position in messages.indices) messages[position] else null
    }

    fun clearCache() {
        tempMessageMap.clear()
    }

    /**
     * Chooses between the two layouts by comparing the sender with currentUserId.
     * onCreateViewHolder maps the returned type back to the matching binding.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messages[position].senderId == currentUserId) {
            VIEW_TYPE_SENT
        } else {
            VIEW_TYPE_RECEIVED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SENT) {
            val binding = ItemChatMessageSentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            SentMessageViewHolder(binding)
        } else {
            val binding = ItemChatMessageReceivedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ReceivedMessageViewHolder(binding)
        }
    }

    /**
     * Reads from messages, the same list getItemCount counts, so positions stay consistent with
     * the notify calls above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        when (holder) {
            is SentMessageViewHolder -> holder.bind(message, position)
            is ReceivedMessageViewHolder -> holder.bind(message, position)
        }
    }

    override fun getItemCount(): Int = messages.size

    /**
     * A null list is treated as empty. A local row with a tempId survives unless an incoming row
     * carries the same tempId, and incoming rows are added after them. While a tempId is still in
     * tempMessageMap, the local row is kept instead of the incoming one.
     */
    override fun submitList(list: List<ChatMessage>?) {
        // Rows in the local list that have no tempId are discarded here and fully replaced by the
        // incoming list.
        val newList = list ?: emptyList()
        val filteredNewList = newList.filter { message ->
            message.tempId == null || !tempMessageMap.containsKey(message.tempId)
        }

        val mergedList = mutableListOf<ChatMessage>()

        val tempLocalMessages = messages.filter { local ->
            local.tempId != null && filteredNewList.none { it.tempId == local.tempId }
        }
        mergedList.addAll(tempLocalMessages)

        mergedList.addAll(filteredNewList)

        // Timestamps are parsed once per row into a lookup map, so the comparator does no parsing.
        // The sort is stable, so rows with equal times keep local-first order. For example, a
        // local temp row at 10:00:05 between server rows at 10:00:00 and 10:00:10 ends up in the
        // middle.
        if (mergedList.size > 1) {
            val times = mergedList.associateWith { parseTimestamp(it.sentAt) }
            mergedList.sortWith { a, b ->
                val timeA = times.getValue(a)
                val timeB = times.getValue(b)
                timeA.compareTo(timeB)
            }
        }

        messages.clear()
        messages.addAll(mergedList)
        // The whole list is redrawn because the merge can reorder, drop or insert rows anywhere.
        notifyDataSetChanged()
        Log.d(TAG, "\ud83d\udcca Total messages after submitList: ${mergedList.size}")
        mergedList.forEachIndexed { index, message ->
            if (message.isMediaMessage()) {
                Log.d(
                    TAG,
                    "\ud83d\udcca Message #$index: ID=${message.id}, Media=${message.mediaFullUrl}, Type=${message.messageType}, Is Media=${message.isMediaMessage()}"
                )
            }
        }
    }

    /**
     * Shows hour and minute in the device's default zone. The "00:00" fallback only applies if
     * formatting itself throws, because parseTimestamp always returns some date.
     */
    private fun formatTime(timestamp: String): String {
        return try {
            val date = parseTimestamp(timestamp)
            displayFormatter.format(date)
        } catch (e: Exception) {
            Log.e(TAG, "\u274c Error formatting time: $timestamp - ${e.message}")
            "00:00"
        }
    }

    // Tries ISO, then SQL format, then epoch millis; falls back to the current time
    private fun parseTimestamp(timestamp: String): Date {
        return try {
            isoFormatter.parse(timestamp) ?: throw Exception("ISO parse returned null")
        } catch (e: Exception) {
            try {
                sqlFormatter.parse(timestamp) ?: throw Exception("SQL parse returned null")
            } catch (e2: Exception) {
                try {
                    val timestampLong = timestamp.toLong()
                    Date(timestampLong)
                } catch (e3: Exception) {
                    try {
                        Log.w(TAG, "\u26a0\ufe0f Using current time for invalid timestamp: $timestamp")
                        Date()
                    } catch (e4: Exception) {
                        Log.e(TAG, "\u274c Critical error parsing timestamp: $timestamp")
                        Date()
                    }
                }
            }
        }
    }

    inner class SentMessageViewHolder(
        private val binding: ItemChatMessageSentBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Recycled views keep whatever the previous row set, so every branch below resets
         * visibility, icon, color filter and listeners before or while applying this row's state.
         */
        fun bind(message: ChatMessage, position: Int) {
            Log.d(TAG, "\ud83d\udd27 Binding SentMessageViewHolder at position $position")

            binding.messageText.text = message.message
            binding.messageTime.text = formatTime(message.sentAt)

            // Message status UI
            binding.root.setOnLongClickListener(null)
            // Status precedence is sending, then failed, then delivered. A row with both isSending
            // and isFailed set shows the clock and has no retry action.
            if (message.isSending) {
                binding.readStatus.setImageResource(R.drawable.ic_clock)
                binding.readStatus.clearColorFilter()
                binding.readStatus.visibility = View.VISIBLE
                binding.messageTime.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.gray_500)
                )
            } else if (message.isFailed) {
                binding.readStatus.setImageResource(R.drawable.ic_error)
                binding.readStatus.visibility = View.VISIBLE
                binding.readStatus.setColorFilter(
                    ContextCompat.getColor(binding.root.context, R.color.red_500)
                )
                binding.messageTime.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.red_500)
                )

                // Returning true consumes the long-press, so no other long-click handling runs on
                // the bubble.
                binding.root.setOnLongClickListener {
                    Log.d(TAG, "\ud83d\udcf1 Long click on failed message at position: $position")
                    retryClickListener?.onRetryClick(position)
                    true
                }
            } else {
                // Read and unread use the same double-check icon and differ only in tint.
                if (message.isRead) {
                    binding.readStatus.setImageResource(R.drawable.ic_done_all)
                    binding.readStatus.setColorFilter(
                        ContextCompat.getColor(binding.root.context, R.color.blue_500)
                    )
                } else {
                    binding.readStatus.setImageResource(R.drawable.ic_done_all)
                    binding.readStatus.setColorFilter(
                        ContextCompat.getColor(binding.root.context, R.color.gray_400)
                    )
                }
                binding.readStatus.visibility = View.VISIBLE
                binding.messageTime.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.gray_600)
                )
            }

            // Handle media content
            if (message.isMediaMessage()) {
                Log.d(TAG, "\ud83d\uddbc\ufe0f Sent message at position $position is media: ${message.messageType}")

                binding.mediaContent.visibility = View.VISIBLE
                // A media row hides its text view when the caption is empty, so no blank line sits
                // under the image.
                binding.messageText.visibility = if (!message.message.isNullOrEmpty()) View.VISIBLE else View.GONE

                binding.mediaImage.apply {
                    isClickable = true
                    isFocusable = true

                    // The position and message captured here are those from this bind, and they
                    // are reported to the listener as they are.
                    setOnClickListener {
                        Log.d(TAG, "\ud83d\udcf1 MediaImage clicked at position: $position")
                        Log.d(TAG, "   Message Type: ${message.messageType}")
                        Log.d(TAG, "   Media URL: ${message.mediaFullUrl}")
                        Log.d(TAG, "   RetryClickListener: ${retryClickListener.toString()}")

                        when (message.messageType) {
                            "image" -> {
                                Log.d(TAG, "   Triggering onImageClick")
                                retryClickListener?.onImageClick(position)
                            }
                            "video" -> {
                                Log.d(TAG, "   Triggering onVideoClick")
                                retryClickListener?.onVideoClick(position)
                            }
                            else -> {
                                Log.w(TAG, "   Unknown message type: ${message.messageType}")
                            }
                        }
                    }

                    // Only failed media rows consume the long-press. For all other rows it returns
                    // false, so the event is left unhandled.
                    setOnLongClickListener {
                        if (message.isFailed) {
                            Log.d(TAG, "\ud83d\udcf1 Long click on media image at position: $position")
                            retryClickListener?.onRetryClick(position)
                            true
                        } else {
                            false
                        }
                    }
                }

                val mediaUrl = message.mediaFullUrl
                Log.d(TAG, "\ud83d\uddbc\ufe0f Loading sent media at position $position: $mediaUrl")

                // The empty-URL branch clears any pending Glide request on this view first, so an
                // image still loading for an earlier row cannot land on this one after the
                // placeholder is set.
                if (mediaUrl.isNotEmpty()) {
                    Glide.with(binding.root.context)
                        .load(mediaUrl)
                        .apply(glideOptions)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.mediaImage)
                } else {
                    Log.w(TAG, "\u26a0\ufe0f Empty media URL at position $position")
                    Glide.with(binding.root.context).clear(binding.mediaImage)
                    binding.mediaImage.setImageResource(R.drawable.ic_image_placeholder)
                }

                if (message.messageType == "video") {
                    binding.videoPlayIcon.visibility = View.VISIBLE
                    // The play icon is made non-clickable so taps on it are not consumed and reach
                    // the media views under it.
                    binding.videoPlayIcon.isClickable = false
                    binding.videoPlayIcon.isFocusable = false
                    Log.d(TAG, "   Video play icon shown")
                } else {
                    binding.videoPlayIcon.visibility = View.GONE
                }

                // The container and the image both dispatch by type, so a tap on the padding
                // around the image opens the media too. Types other than image or video are
                // ignored here without a log.
                binding.mediaContent.setOnClickListener {
                    Log.d(TAG, "\ud83d\udcf1 MediaContent clicked at position: $position")
                    when (message.messageType) {
                        "image" -> retryClickListener?.onImageClick(position)
                        "video" -> retryClickListener?.onVideoClick(position)
                    }
                }
            } else {
                binding.mediaContent.visibility = View.GONE
                binding.messageText.visibility = View.VISIBLE
            }

            Log.d(TAG, "\u2705 SentMessageViewHolder bound at position $position - IsMedia: ${message.isMediaMessage()}, Type: ${message.messageType}")
        }
    }

    inner class ReceivedMessageViewHolder(
        private val binding: ItemChatMessageReceivedBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Mirrors the sent binding without status icons or retry, and adds the optional product
         * card.
         */
        fun bind(message: ChatMessage, position: Int) {
            Log.d(TAG, "\ud83d\udd27 Binding ReceivedMessageViewHolder at position $position")

            binding.messageText.text = message.message
            binding.messageTime.text = formatTime(message.sentAt)

            // Handle media content
            if (message.isMediaMessage()) {
                Log.d(TAG, "\ud83d\uddbc\ufe0f Received message at position $position is media: ${message.messageType}")

                binding.mediaContent.visibility = View.VISIBLE
                binding.messageText.visibility = if (!message.message.isNullOrEmpty()) View.VISIBLE else View.GONE

                binding.mediaImage.apply {
                    isClickable = true
                    isFocusable = true

                    setOnClickListener {
                        Log.d(TAG, "\ud83d\udcf1 MediaImage clicked at position: $position")
                        Log.d(TAG, "   Message Type: ${message.messageType}")
                        Log.d(TAG, "   Media URL: ${message.mediaFullUrl}")
                        Log.d(TAG, "   RetryClickListener: ${retryClickListener.toString()}")

                        when (message.messageType) {
                            "image" -> {
                                Log.d(TAG, "   Triggering onImageClick")
                                retryClickListener?.onImageClick(position)
                            }
                            "video" -> {
                                Log.d(TAG, "   Triggering onVideoClick")
                                retryClickListener?.onVideoClick(position)
                            }
                            else -> {
                                Log.w(TAG, "   Unknown message type: ${message.messageType}")
                            }
                        }
                    }
                }

                val mediaUrl = message.mediaFullUrl
                Log.d(TAG, "\ud83d\uddbc\ufe0f Loading received media at position $position: $mediaUrl")

                if (mediaUrl.isNotEmpty()) {
                    Glide.with(binding.root.context)
                        .load(mediaUrl)
                        .apply(glideOptions)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.mediaImage)
                } else {
                    Log.w(TAG, "\u26a0\ufe0f Empty media URL at position $position")
                    Glide.with(binding.root.context).clear(binding.mediaImage)
                    binding.mediaImage.setImageResource(R.drawable.ic_image_placeholder)
                }

                if (message.messageType == "video") {
                    binding.videoPlayIcon.visibility = View.VISIBLE
                    binding.videoPlayIcon.isClickable = false
                    binding.videoPlayIcon.isFocusable = false
                    Log.d(TAG, "   Video play icon shown")
                } else {
                    binding.videoPlayIcon.visibility = View.GONE
                }

                binding.mediaContent.setOnClickListener {
                    Log.d(TAG, "\ud83d\udcf1 MediaContent clicked at position: $position")
                    when (message.messageType) {
                        "image" -> retryClickListener?.onImageClick(position)
                        "video" -> retryClickListener?.onVideoClick(position)
                    }
                }
            } else {
                binding.mediaContent.visibility = View.GONE
                binding.messageText.visibility = View.VISIBLE
            }

            // The card needs both a product id and a non-empty title. An id alone keeps it hidden.
            if (message.productId != null && !message.productTitle.isNullOrEmpty()) {
                binding.productContextCard.visibility = View.VISIBLE
                binding.productTitle.text = message.productTitle
            } else {
                binding.productContextCard.visibility = View.GONE
            }

            Log.d(TAG, "\u2705 ReceivedMessageViewHolder bound at position $position - IsMedia: ${message.isMediaMessage()}, Type: ${message.messageType}")
        }
    }

    /**
     * Every callback receives an adapter position, not a message. Callers resolve it with
     * getMessageAt, which returns null for an out-of-range position.
     */
    interface OnRetryClickListener {
        fun onRetryClick(position: Int)
        fun onImageClick(position: Int)
        fun onVideoClick(position: Int)
    }

    companion object {
        private const val TAG = "ChatMessagesAdapter"
        private const val VIEW_TYPE_SENT = 1
        private const val VIEW_TYPE_RECEIVED = 2

        /**
         * Shared by all instances and holders. The ISO and display formatters are fixed patterns,
         * so each one parses or prints a single format.
         */
        private val isoFormatter =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

        private val sqlFormatter =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        private val displayFormatter =
            SimpleDateFormat("HH:mm", Locale.getDefault())

        /**
         * The same drawable serves as placeholder and error image, so a failed load looks like one
         * still in progress. Loads time out after 15000 ms.
         */
        private val glideOptions =
            RequestOptions()
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .centerCrop()
                .timeout(15000)
    }

    /**
     * Diagnostic only, with no effect on adapter state.
     */
    fun logAdapterState() {
        Log.d(TAG, "\ud83d\udcca Adapter State:")
        Log.d(TAG, "   Total messages: ${messages.size}")
        Log.d(TAG, "   RetryClickListener: $retryClickListener")
        Log.d(TAG, "   CurrentUserId: $currentUserId")
        Log.d(TAG, "   Is retryClickListener null? ${retryClickListener == null}")
    }
}
