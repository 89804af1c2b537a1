/*
 * Runs a one-to-one chat between the logged-in user and one other user, optionally tied to a
 * product. onCreate reads both ids, rejects invalid or self chats, then wires the header, message
 * list, input and emoji grid. It then loads history over REST and opens a WebSocketManager
 * connection. Outgoing text appears at once as a temporary message and is later either replaced by
 * the server copy or marked failed, and the retry callback resends failed messages. Media is
 * uploaded as multipart and appears only after the server replies. WebSocket callbacks feed new
 * messages, typing state, read receipts and connection status into the same adapter and views.
 */
package com.example.tincorix.ui.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityChatBinding
import com.example.tincorix.databinding.ItemEmojiBinding
import com.example.tincorix.model.ChatConstants
import com.example.tincorix.model.ChatMessage
import com.example.tincorix.model.ChatMessagesResponse
import com.example.tincorix.model.GenericResponse
import com.example.tincorix.model.SendMessageRequest
import com.example.tincorix.model.SendMessageResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.FileUtils
import com.example.tincorix.utils.SharedPreferencesManager
import com.example.tincorix.utils.WebSocketManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatActivity : AppCompatActivity(), ChatMessagesAdapter.OnRetryClickListener,
    WebSocketManager.WebSocketListener {

    companion object {
        private const val TAG = "ChatActivity"
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_USERNAME = "extra_username"
        const val EXTRA_PROFILE_PIC = "extra_profile_pic"
        const val EXTRA_PRODUCT_ID = "extra_product_id"
        private const val TYPING_TIMEOUT_MS = 2000L
        private val EMOJIS = listOf(
            "😀", "😂", "😊", "😍", "😉", "😎", "🤔", "😢", "😡", "👍", "👎", "🙏",
            "👏", "🔥", "❤️", "🎉", "📷", "✨", "💯", "👌", "😅", "🙌", "😘", "🤩"
        )

        /**
         * Builds the chat Intent. The product id extra is added only when given; onCreate treats
         * an absent or non-positive one as no product.
         */
        fun startActivity(activity: Activity, userId: Int, username: String?, profilePic: String?, productId: Int? = null) {
            val intent = Intent(activity, ChatActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
                putExtra(EXTRA_USERNAME, username)
                putExtra(EXTRA_PROFILE_PIC, profilePic)
                productId?.let { putExtra(EXTRA_PRODUCT_ID, it) }
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private lateinit var binding: ActivityChatBinding
    private lateinit var messagesAdapter: ChatMessagesAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Created in connectWebSocket and cleared in onDestroy. Every use goes through ?., so calls
     * made while it is null send nothing.
     */
    private var webSocketManager: WebSocketManager? = null
    /**
     * Main-thread handler used to schedule stopTypingRunnable. onDestroy clears everything posted
     * to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Bearer header built from the stored token, or null when no token is stored. It is passed as
     * is to every API call.
     */
    private var authHeader: String? = null
    private var currentUserId = 0
    private var chatWithUserId = 0
    private var chatWithUsername: String? = null
    private var productId: Int? = null
    /**
     * Last typing state sent to the peer, so setTyping sends changes only.
     */
    private var isSelfTyping = false
    private val stopTypingRunnable = Runnable { setTyping(false) }

    /**
     * Registered as a field initializer, before the activity starts, as the Activity Result API
     * requires. A cancelled pick gives null and sends nothing.
     */
    private val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { sendMediaMessage(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)
        // 0 stands for no stored user; the id check below then closes the screen.
        currentUserId = sharedPreferencesManager.getUser()?.id ?: 0
        authHeader = sharedPreferencesManager.getAuthToken()?.let { "Bearer $it" }
        chatWithUserId = intent.getIntExtra(EXTRA_USER_ID, 0)
        chatWithUsername = intent.getStringExtra(EXTRA_USERNAME)
        // getIntExtra returns 0 when the extra is absent, and takeIf turns 0 or a negative id into
        // null, meaning no product filter.
        productId = intent.getIntExtra(EXTRA_PRODUCT_ID, 0).takeIf { it > 0 }

        // Both ids must be positive. For example, a launch without EXTRA_USER_ID gives 0, and the
        // screen closes before any view is wired or any request is made.
        if (currentUserId <= 0 || chatWithUserId <= 0) {
            Toast.makeText(this, "Data percakapan tidak valid", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        if (chatWithUserId == currentUserId) {
            Toast.makeText(this, "Anda tidak dapat mengirim pesan ke diri sendiri", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // setupMessages must run before loadMessages and connectWebSocket, because their callbacks
        // use messagesAdapter.
        setupHeader()
        setupMessages()
        setupInput()
        setupEmojiPicker()
        loadMessages()
        connectWebSocket()
    }

    private fun setupHeader() {
        binding.backButton.setOnClickListener { finish() }
        binding.contactName.text = chatWithUsername ?: "Pengguna"
        Glide.with(this)
            .load(intent.getStringExtra(EXTRA_PROFILE_PIC))
            .placeholder(R.drawable.ic_profile_placeholder)
            .error(R.drawable.ic_profile_placeholder)
            .circleCrop()
            .into(binding.contactAvatar)
        binding.retryConnectionButton.setOnClickListener { connectWebSocket() }
        binding.retryButton.setOnClickListener { loadMessages() }
    }

    private fun setupMessages() {
        messagesAdapter = ChatMessagesAdapter(currentUserId)
        messagesAdapter.setOnRetryClickListener(this)
        // stackFromEnd keeps a short conversation pinned to the bottom of the list.
        binding.messagesRecyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.messagesRecyclerView.adapter = messagesAdapter
    }

    private fun setupInput() {
        binding.sendButton.setOnClickListener { sendTextMessage() }
        binding.attachButton.setOnClickListener { pickMediaLauncher.launch(arrayOf("image/*", "video/*")) }
        // Status mengetik dikirim saat mulai mengetik dan berhenti 2 detik setelah ketikan terakhir
        binding.messageInput.doAfterTextChanged { text ->
            handler.removeCallbacks(stopTypingRunnable)
            // Clearing the field, including the setText("") done when a message is sent, stops
            // typing at once instead of waiting for the timer.
            if (text.isNullOrEmpty()) {
                setTyping(false)
            } else {
                setTyping(true)
                handler.postDelayed(stopTypingRunnable, TYPING_TIMEOUT_MS)
            }
        }
    }

    private fun setupEmojiPicker() {
        // 8 columns, so the 24 emojis fill three rows.
        binding.emojiRecyclerView.layoutManager = GridLayoutManager(this, 8)
        // Inserts at the cursor. selectionStart can be -1 when there is no selection, so it is
        // clamped to 0, the start of the text.
        binding.emojiRecyclerView.adapter = EmojiAdapter { emoji ->
            binding.messageInput.text.insert(binding.messageInput.selectionStart.coerceAtLeast(0), emoji)
        }
        binding.emojiButton.setOnClickListener {
            binding.emojiPickerLayout.visibility =
                if (binding.emojiPickerLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.closeEmojiPickerButton.setOnClickListener { binding.emojiPickerLayout.visibility = View.GONE }
    }

    /**
     * Sends only on a change: many keystrokes send a single true. Without a socket, the flag still
     * updates but nothing is sent.
     */
    private fun setTyping(typing: Boolean) {
        if (isSelfTyping == typing) return
        isSelfTyping = typing
        webSocketManager?.sendTypingIndicator(chatWithUserId, typing)
    }

    private fun loadMessages() {
        binding.progressBar.visibility = View.VISIBLE
        binding.retryButton.visibility = View.GONE
        // Fetches the whole conversation with the peer, filtered by productId when one is set. It
        // also runs on retry, on a socket resync, and after a media send whose reply has no
        // message.
        ApiClient.apiService.getChatMessages(authHeader, chatWith = chatWithUserId, productId = productId)
            .enqueue(object : Callback<ChatMessagesResponse> {
                override fun onResponse(call: Call<ChatMessagesResponse>, response: Response<ChatMessagesResponse>) {
                    binding.progressBar.visibility = View.GONE
                    val body = response.body()
                    if (response.isSuccessful && body?.success == true) {
                        val messages = body.data.orEmpty()
                        messagesAdapter.submitList(messages)
                        updateEmptyState()
                        scrollToBottom()
                        // Each unread message from the peer gets its own mark-read request plus a
                        // socket receipt, so 5 unread messages make 5 requests. After that, the
                        // adapter's markAllAsRead runs.
                        messages.filter { it.senderId == chatWithUserId && !it.isRead }.forEach { markAsRead(it.id) }
                        messagesAdapter.markAllAsRead()
                    } else {
                        // Server error text wins. Otherwise the HTTP code is shown; for example, a
                        // 500 gives the fallback text ending in (500).
                        showLoadError(body?.error ?: "Gagal memuat pesan (${response.code()})")
                    }
                }

                override fun onFailure(call: Call<ChatMessagesResponse>, t: Throwable) {
                    binding.progressBar.visibility = View.GONE
                    showLoadError("Koneksi gagal: ${t.message}")
                }
            })
    }

    /**
     * The REST result is ignored apart from logging a network failure. The socket receipt is sent
     * whether or not that call succeeds.
     */
    private fun markAsRead(messageId: Int) {
        ApiClient.apiService.markMessageAsRead(authHeader, messageId = messageId)
            .enqueue(object : Callback<GenericResponse> {
                override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {}

                override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                    Log.e(TAG, "Mark read failed for $messageId: ${t.message}")
                }
            })
        webSocketManager?.sendReadReceipt(messageId)
    }

    private fun sendTextMessage() {
        // Trimmed, so input that is only whitespace sends nothing.
        val text = binding.messageInput.text.toString().trim()
        if (text.isEmpty()) return
        binding.messageInput.setText("")
        setTyping(false)

        // Pesan tampil dulu dengan status mengirim, lalu diganti versi server
        val tempMessage = ChatMessage(
            id = -(System.currentTimeMillis() % Int.MAX_VALUE).toInt(),
            senderId = currentUserId,
            receiverId = chatWithUserId,
            message = text,
            messageType = ChatConstants.TYPE_TEXT,
            mediaPath = null,
            productId = productId,
            sentAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
            isRead = false,
            isSending = true,
            tempId = ChatConstants.generateTempId(),
            messageDate = null,
            senderUsername = null,
            senderProfilePic = null
        )
        // The temp id is zero or negative, so it stays apart from the positive ids of stored
        // messages. For example, a clock of 5000000000 ms gives 5000000000 % 2147483647 =
        // 705032706, so id -705032706. The tempId is what later matches the server reply.
        messagesAdapter.addMessage(tempMessage)
        updateEmptyState()
        scrollToBottom()
        postMessage(tempMessage, isRetry = false)
    }

    private fun postMessage(message: ChatMessage, isRetry: Boolean) {
        // A message without a tempId cannot be tracked, so nothing is sent. Every message built by
        // sendTextMessage carries one.
        val tempId = message.tempId ?: return
        val request = SendMessageRequest(
            receiverId = chatWithUserId,
            message = message.message,
            productId = productId,
            deviceId = sharedPreferencesManager.getDeviceId(),
            tempId = tempId,
            isRetry = isRetry
        )
        // The request carries the same tempId on a resend as on the first attempt, with isRetry
        // marking which one it is.
        ApiClient.apiService.sendMessage(authHeader, request).enqueue(object : Callback<SendMessageResponse> {
            override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>) {
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    // If the server confirms but returns no data, the local message is kept and
                    // only marked as sent.
                    val sent = body.data ?: message
                    messagesAdapter.replaceTempMessage(tempId, sent.copy(tempId = null, isSending = false, isFailed = false))
                } else {
                    // Both an HTTP error and success=false mark the message failed by its id and
                    // tempId. It stays in the list for onRetryClick.
                    messagesAdapter.updateMessageStatus(message.id, tempId, isSending = false, isFailed = true)
                    Toast.makeText(this@ChatActivity, body?.error ?: "Gagal mengirim pesan", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {
                messagesAdapter.updateMessageStatus(message.id, tempId, isSending = false, isFailed = true)
                Toast.makeText(this@ChatActivity, "Pesan gagal terkirim. Tekan lama untuk mencoba lagi", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun sendMediaMessage(uri: Uri) {
        // A null MIME type is treated as image/jpeg. Anything starting with "video" becomes a
        // video message; everything else becomes an image.
        val mimeType = contentResolver.getType(uri) ?: "image/jpeg"
        val messageType = if (mimeType.startsWith("video")) ChatConstants.TYPE_VIDEO else ChatConstants.TYPE_IMAGE
        // A null file aborts before the caption is taken from the field.
        val file = FileUtils.getFileFromUri(this, uri)
        if (file == null) {
            Toast.makeText(this, "Gagal membaca file", Toast.LENGTH_SHORT).show()
            return
        }
        val caption = binding.messageInput.text.toString().trim()
        binding.messageInput.setText("")
        binding.progressBar.visibility = View.VISIBLE

        // Each form field is a plain-text part, and an absent productId is sent as an empty
        // string. The file goes in the "media" part with its own MIME type.
        val plain = "text/plain".toMediaTypeOrNull()
        ApiClient.apiService.sendMediaMessage(
            authHeader,
            chatWithUserId.toString().toRequestBody(plain),
            caption.toRequestBody(plain),
            messageType.toRequestBody(plain),
            (productId?.toString() ?: "").toRequestBody(plain),
            MultipartBody.Part.createFormData("media", file.name, file.asRequestBody(mimeType.toMediaTypeOrNull()))
        ).enqueue(object : Callback<SendMessageResponse> {
            override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>) {
                binding.progressBar.visibility = View.GONE
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    // Media has no temp entry, so it appears only now. If the reply has no data,
                    // the whole conversation is reloaded instead.
                    val sent = body.data
                    if (sent != null) {
                        messagesAdapter.addMessage(sent)
                        updateEmptyState()
                        scrollToBottom()
                    } else {
                        loadMessages()
                    }
                } else {
                    Toast.makeText(this@ChatActivity, body?.error ?: "Gagal mengirim media", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@ChatActivity, "Gagal mengirim media: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Called after every add or load. The text is reset here because showLoadError may have
     * replaced it with an error.
     */
    private fun updateEmptyState() {
        val isEmpty = messagesAdapter.itemCount == 0
        binding.emptyMessagesLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.emptyMessagesText.text = "Belum ada pesan. Mulai percakapan dengan ${chatWithUsername ?: "pengguna ini"}"
    }

    /**
     * With messages on screen, an error only shows a toast so the list stays visible. With none,
     * the error takes over the empty layout and shows the retry button, which loadMessages hides
     * again.
     */
    private fun showLoadError(message: String) {
        if (messagesAdapter.itemCount > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            return
        }
        binding.emptyMessagesLayout.visibility = View.VISIBLE
        binding.emptyMessagesText.text = message
        binding.retryButton.visibility = View.VISIBLE
    }

    private fun scrollToBottom() {
        // Guards the empty list, where itemCount - 1 would be -1.
        if (messagesAdapter.itemCount > 0) {
            binding.messagesRecyclerView.scrollToPosition(messagesAdapter.itemCount - 1)
        }
    }

    private fun connectWebSocket() {
        // Closes any earlier manager first, so a retry does not leave two connections open.
        webSocketManager?.disconnect()
        webSocketManager = WebSocketManager(currentUserId, this).also { it.connect() }
        // The offline footer stays visible until onConnectionEstablished or
        // onConnectionStatusChanged(true) hides it.
        showConnectionState("Menghubungkan...", connected = false)
    }

    private fun showConnectionState(status: String, connected: Boolean) {
        binding.connectionStatus.text = status
        binding.footerText.text = status
        binding.webSocketFooter.visibility = if (connected) View.GONE else View.VISIBLE
        binding.retryConnectionButton.visibility = if (connected) View.GONE else View.VISIBLE
    }

    private fun openMedia(position: Int) {
        val message = messagesAdapter.getMessageAt(position) ?: return
        // A null messageType falls back to image.
        MediaFullscreenActivity.startActivity(this, message.getMediaFullUrl(), message.messageType ?: ChatConstants.TYPE_IMAGE)
    }

    // ChatMessagesAdapter.OnRetryClickListener
    override fun onRetryClick(position: Int) {
        val message = messagesAdapter.getMessageAt(position) ?: return
        // Only messages whose canRetry allows it are resent. The entry is switched back to sending
        // before postMessage runs.
        if (!message.canRetry()) return
        messagesAdapter.updateMessageStatus(message.id, message.tempId, isSending = true, isFailed = false)
        postMessage(message, isRetry = true)
    }

    override fun onImageClick(position: Int) = openMedia(position)

    override fun onVideoClick(position: Int) = openMedia(position)

    // WebSocketManager.WebSocketListener: callbacks arrive on OkHttp's thread
    override fun onNewMessage(message: ChatMessage) = runOnUiThread {
        // Keeps only messages sent by the peer to this user, so traffic from other conversations
        // is dropped.
        if (message.senderId != chatWithUserId || message.receiverId != currentUserId) return@runOnUiThread
        messagesAdapter.addMessage(message)
        // An arriving message also hides the peer's typing indicator.
        binding.typingIndicatorLayout.visibility = View.GONE
        updateEmptyState()
        scrollToBottom()
        // Only messages with a positive id, meaning stored ones, are marked read on the server and
        // in the adapter.
        if (message.id > 0) {
            markAsRead(message.id)
            messagesAdapter.markMessageAsRead(message.id)
        }
    }

    override fun onTypingIndicator(userId: Int, isTyping: Boolean) = runOnUiThread {
        if (userId != chatWithUserId) return@runOnUiThread
        binding.typingIndicatorText.text = "${chatWithUsername ?: "Pengguna"} sedang mengetik..."
        binding.typingIndicatorLayout.visibility = if (isTyping) View.VISIBLE else View.GONE
    }

    override fun onMessageRead(messageId: Int) = runOnUiThread { messagesAdapter.markMessageAsRead(messageId) }

    override fun onConnectionStatusChanged(connected: Boolean) = runOnUiThread {
        showConnectionState(if (connected) "Online" else "Offline - Mencoba menghubungkan...", connected)
    }

    override fun onConnectionEstablished() = runOnUiThread { showConnectionState("Online", connected = true) }

    /**
     * A resync request from the socket refetches the full history over REST.
     */
    override fun onMessageSyncRequired() = runOnUiThread { loadMessages() }

    override fun onMessageDeliveryConfirmed(tempId: String) {}

    override fun onPendingMessageUpdate(tempId: String, status: WebSocketManager.MessageStatus) {}

    /**
     * Only logged here; the connection footer is driven by the status callbacks.
     */
    override fun onError(error: String) {
        Log.e(TAG, "WebSocket error: $error")
    }

    /**
     * Pending callbacks, including stopTypingRunnable, are removed first. The stop-typing signal
     * is then sent while the manager still exists, and only after that is the socket closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        setTyping(false)
        webSocketManager?.disconnect()
        webSocketManager = null
    }

    /**
     * Fixed grid over EMOJIS. Each tap passes the emoji string to the callback, which inserts it
     * at the cursor.
     */
    private class EmojiAdapter(private val onEmojiClick: (String) -> Unit) :
        RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

        class EmojiViewHolder(val binding: ItemEmojiBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EmojiViewHolder(ItemEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
            val emoji = EMOJIS[position]
            holder.binding.emojiText.text = emoji
            /**
             * The listener is set on every bind, so a recycled view always inserts its current
             * emoji.
             */
            holder.binding.root.setOnClickListener { onEmojiClick(emoji) }
        }

        override fun getItemCount(): Int = EMOJIS.size
    }
}
