/*
 * Gathers message status and type strings, sync and retry timings, a retry cap, and two helpers
 * for temporary message ids.
 */
package com.example.tincorix.model

object ChatConstants {
    // Status pesan
    const val STATUS_SENT = "sent"
    const val STATUS_SENDING = "sending"
    const val STATUS_FAILED = "failed"
    const val STATUS_READ = "read"

    // Tipe pesan
    const val TYPE_TEXT = "text"
    const val TYPE_IMAGE = "image"
    const val TYPE_VIDEO = "video"
    const val TYPE_AUDIO = "audio"

    // Interval sinkronisasi (ms)
    const val SYNC_INTERVAL_MS = 10000L  // 10 detik
    const val RETRY_DELAY_MS = 5000L     // 5 detik

    // Batas pengiriman ulang
    const val MAX_RETRY_ATTEMPTS = 3

    /**
     * Two ids made within the same millisecond come out equal.
     */
    fun generateTempId(): String = "temp_${System.currentTimeMillis()}"

    /**
     * Only negative ids count as temporary, so zero does not.
     */
    fun isTempId(id: Int): Boolean = id < 0
}
