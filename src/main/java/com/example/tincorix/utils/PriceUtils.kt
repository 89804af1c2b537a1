/*
 * Formats prices as Rupiah text, using id-ID grouping separators for the full form and a truncated
 * "jt"/"rb" short form for large amounts.
 */
package com.example.tincorix.utils

import java.text.NumberFormat
import java.util.Locale

object PriceUtils {

    fun formatPrice(price: Double): String {
        return try {
            // Format sebagai Rupiah dengan pemisah ribuan
            val formatter = NumberFormat.getNumberInstance(Locale("id", "ID"))
            "Rp ${formatter.format(price)}"
        } catch (e: Exception) {
            // Fallback format sederhana
            "Rp ${price.toInt()}"
        }
    }

    fun formatPriceCompact(price: Double): String {
        return when {
            // Truncates rather than rounds: 2,750,000 gives "Rp 2jt" and 1,500 gives "Rp 1rb".
            price >= 1000000 -> "Rp ${(price / 1000000).toInt()}jt"
            price >= 1000 -> "Rp ${(price / 1000).toInt()}rb"
            else -> formatPrice(price)
        }
    }

    fun formatPriceWithoutSymbol(price: Double): String {
        return try {
            val formatter = NumberFormat.getNumberInstance(Locale("id", "ID"))
            formatter.format(price)
        } catch (e: Exception) {
            price.toInt().toString()
        }
    }
}
