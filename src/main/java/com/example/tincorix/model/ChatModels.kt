/*
 * Extension functions split a message list by send state or find one message by temporary or
 * server id.
 */
package com.example.tincorix.model

// ===============================================
// HELPER FUNCTIONS
// ===============================================
fun List<ChatMessage>.getPendingMessages(): List<ChatMessage> {
    return filter { it.isPendingMessage() }
}

fun List<ChatMessage>.getFailedMessages(): List<ChatMessage> {
    return filter { it.isFailedMessage() }
}

fun List<ChatMessage>.getSentMessages(): List<ChatMessage> {
    return filter { it.isSentMessage() }
}

/**
 * Only the first match is returned; null when none carries that temporary id.
 */
fun List<ChatMessage>.findByTempId(tempId: String): ChatMessage? {
    return find { it.tempId == tempId }
}

fun List<ChatMessage>.findByMessageId(messageId: Int): ChatMessage? {
    return find { it.id == messageId }
}
