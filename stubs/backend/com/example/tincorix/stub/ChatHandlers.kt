// Stands in for the backend's chat: chat_api.php (conversations, messages of one conversation, mark a
// message read), send_message.php (text as JSON, an image or video as multipart stored under
// uploads/chat_media/) and the chat frames of the WebSocket /websocket_chat/ (auth, message, typing,
// read_receipt, sync_response), which deliver messages, typing and read receipts live.
package com.example.tincorix.stub

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

internal val chatHandlers: Map<String, Handler> = mapOf(
    "chat_api.php" to ::chatApi,
    "send_message.php" to ::sendMessage,
)

private val mediaExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "mp4", "mov", "avi", "mkv", "m4a", "aac", "mp3")

private fun chatApi(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    return when (req.q("partial")) {
        "conversations" -> ok("data" to conversations(st, user.id), "error" to null)
        "messages" -> {
            val other = st.account(req.qInt("chat_with")) ?: return fail(404, "Pengguna tidak ditemukan")
            ok(
                "data" to st.chatMessages.filter { it.between(user.id, other.id) }
                    .sortedWith(compareBy<ChatRow> { it.sentAt }.thenBy { it.id })
                    .map { chatItem(st, it) },
                "error" to null,
            )
        }
        "mark_read" -> {
            val row = st.chatMessages.firstOrNull { it.id == req.qInt("message_id") && it.receiverId == user.id }
                ?: return fail(404, "Pesan tidak ditemukan")
            markRead(st, row)
            ok("message" to "Pesan ditandai sudah dibaca", "error" to null)
        }
        else -> fail(400, "Parameter partial tidak dikenal")
    }
}

private fun ChatRow.between(a: Int, b: Int) = (senderId == a && receiverId == b) || (senderId == b && receiverId == a)

/** The user's conversations: one row per other user, newest first. */
private fun conversations(st: State, userId: Int): List<Map<String, Any?>> =
    st.chatMessages.filter { it.senderId == userId || it.receiverId == userId }
        .groupBy { if (it.senderId == userId) it.receiverId else it.senderId }
        .mapNotNull { (otherId, rows) ->
            val other = st.account(otherId) ?: return@mapNotNull null
            val last = rows.maxWith(compareBy<ChatRow> { it.sentAt }.thenBy { it.id })
            mapOf(
                "user_id" to other.id,
                "username" to other.username,
                "profile_pic" to st.url(other.profilePic),
                "store_profile_pic" to st.url(other.profilePic),
                "last_message" to preview(last),
                "last_message_type" to last.messageType,
                "last_message_time" to last.sentAt,
                "unread_count" to rows.count { it.receiverId == userId && !it.isRead },
            )
        }
        .sortedByDescending { it["last_message_time"] as String }

private fun preview(row: ChatRow): String = when {
    row.messageType == "image" && row.message.isEmpty() -> "\ud83d\udcf7 Photo"
    row.messageType == "video" && row.message.isEmpty() -> "\ud83c\udfa5 Video"
    else -> row.message
}

/** A stored message as the app's model.ChatMessage reads it; media paths stay relative to the media host. */
private fun chatItem(st: State, row: ChatRow): Map<String, Any?> {
    val sender = st.account(row.senderId)
    val receiver = st.account(row.receiverId)
    return mapOf(
        "id" to row.id,
        "sender_id" to row.senderId,
        "receiver_id" to row.receiverId,
        "message" to row.message,
        "message_type" to row.messageType,
        "media_path" to row.mediaPath,
        "product_id" to row.productId,
        "sent_at" to row.sentAt,
        "is_read" to row.isRead,
        "sender_username" to sender?.username,
        "sender_profile_pic" to st.url(sender?.profilePic),
        "receiver_username" to receiver?.username,
        "receiver_profile_pic" to st.url(receiver?.profilePic),
        "product_title" to st.preset(row.productId)?.title,
        "file_exists" to row.mediaPath?.let { st.files.containsKey(it) },
    )
}

private fun sendMessage(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val media = req.part("media")
    val text = req.str("message")?.trim() ?: ""
    val tempId = req.str("temp_id")
    val receiverId = req.int("receiver_id")
    // A retry of a message already stored answers with the stored one
    st.chatMessages.firstOrNull { tempId != null && it.senderId == user.id && it.tempId == tempId }?.let {
        return ok("data" to chatItem(st, it), "message" to "Pesan terkirim", "error" to null)
    }
    refusal(st, user.id, receiverId, text, media)?.let { return fail(400, it) }
    val row = storeMessage(st, user.id, receiverId!!, text, req.str("message_type"), req.int("product_id"), tempId, media)
    deliver(st, row)
    return ok("data" to chatItem(st, row), "message" to "Pesan terkirim", "error" to null)
}

private fun mediaExtension(media: Req.Part): String? =
    media.fileName?.substringAfterLast('.', "")?.lowercase()?.takeIf { it in mediaExtensions }
        ?: media.contentType?.substringAfter('/')?.takeIf { it in mediaExtensions }

/** Why a message can't be sent, or null when it can. */
private fun refusal(st: State, userId: Int, receiverId: Int?, text: String, media: Req.Part?): String? = when {
    st.account(receiverId) == null -> "Penerima tidak ditemukan"
    receiverId == userId -> "Anda tidak dapat mengirim pesan ke diri sendiri"
    text.isEmpty() && media == null -> "Pesan tidak boleh kosong"
    media != null && mediaExtension(media) == null -> "Format media tidak didukung"
    else -> null
}

/** Stores a message and its media file (under uploads/chat_media/, named as the chat server names them). */
private fun storeMessage(
    st: State, senderId: Int, receiverId: Int, text: String, type: String?, productId: Int?, tempId: String?, media: Req.Part?,
): ChatRow {
    var mediaPath: String? = null
    var messageType = "text"
    if (media != null) {
        val contentType = media.contentType ?: "application/octet-stream"
        messageType = type?.takeIf { it == "image" || it == "video" || it == "audio" }
            ?: if (contentType.startsWith("video")) "video" else "image"
        val random = st.sha256(media.bytes + System.nanoTime().toString().toByteArray()).take(12)
        mediaPath = "uploads/chat_media/media_${senderId}_${receiverId}_${System.currentTimeMillis() / 1000}_$random.${mediaExtension(media)}"
        st.storeFile(mediaPath, contentType, media.bytes)
    }
    val row = ChatRow(
        id = st.nextId(st.chatMessages.map { it.id }),
        senderId = senderId,
        receiverId = receiverId,
        message = text,
        messageType = messageType,
        mediaPath = mediaPath,
        productId = productId?.takeIf { st.preset(it) != null },
        sentAt = st.now(),
        tempId = tempId,
    )
    st.chatMessages += row
    return row
}

private fun markRead(st: State, row: ChatRow) {
    if (row.isRead) return
    row.isRead = true
    chatPush(st, row.senderId, mapOf("type" to "read_receipt", "message_id" to row.id, "sender_id" to row.receiverId))
}

/** Sends a stored message to the receiver's sockets as a message frame (media by file name, as the chat server does). */
private fun deliver(st: State, row: ChatRow) {
    chatPush(st, row.receiverId, chatItem(st, row) + mapOf(
        "type" to "message",
        "media_path" to row.mediaPath?.substringAfterLast('/'),
    ))
}

/**
 * Answers one chat frame that user [userId] sent over the socket: [reply] answers on the same socket.
 * Returns false for a frame type that is not the chat's.
 */
fun chatFrame(st: State, userId: Int, frame: JsonObject, reply: (Map<String, Any?>) -> Unit): Boolean {
    fun str(name: String) = frame.get(name)?.takeUnless { it.isJsonNull }?.asString
    fun int(name: String) = str(name)?.toDoubleOrNull()?.toInt()
    when (str("type")) {
        "auth" -> reply(mapOf("type" to "connection", "status" to "connected", "user_id" to userId.toString()))
        "pong", "delivery_confirmation" -> {}
        "sync_response" -> reply(mapOf("type" to "sync_response", "user_id" to userId.toString()))
        "message" -> {
            val tempId = str("temp_id")
            val text = str("message")?.trim() ?: ""
            val refused = refusal(st, userId, int("receiver_id"), text, null)
            if (refused != null) {
                reply(mapOf("type" to "error", "message" to refused, "temp_id" to tempId))
            } else {
                val row = storeMessage(st, userId, int("receiver_id")!!, text, "text", int("product_id"), tempId, null)
                deliver(st, row)
                reply(mapOf("type" to "message_sent", "temp_id" to tempId, "id" to row.id, "sent_at" to row.sentAt))
            }
        }
        "typing" -> int("receiver_id")?.let { to ->
            chatPush(st, to, mapOf("type" to "typing", "sender_id" to userId, "receiver_id" to to, "is_typing" to (str("is_typing") == "true")))
        }
        "read_receipt" -> st.chatMessages.firstOrNull { it.id == int("message_id") && it.receiverId == userId }?.let { markRead(st, it) }
        else -> return false
    }
    return true
}
