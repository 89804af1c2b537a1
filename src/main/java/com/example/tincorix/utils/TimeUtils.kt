package com.example.tincorix.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Turns a "yyyy-MM-dd HH:mm:ss" time into Indonesian text such as "5 menit yang lalu". Times older
 * than a week show as a date; text that does not parse is returned unchanged.
 */
fun formatTimeElapsed(createdAt: String): String {
    val date = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(createdAt)
    } catch (e: Exception) {
        null
    } ?: return createdAt

    val elapsed = System.currentTimeMillis() - date.time
    val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed)
    val hours = TimeUnit.MILLISECONDS.toHours(elapsed)
    val days = TimeUnit.MILLISECONDS.toDays(elapsed)

    return when {
        minutes < 1 -> "Baru saja"
        minutes < 60 -> "$minutes menit yang lalu"
        hours < 24 -> "$hours jam yang lalu"
        days < 7 -> "$days hari yang lalu"
        else -> SimpleDateFormat("dd MMM yyyy", Locale("id", "ID")).format(date)
    }
}
