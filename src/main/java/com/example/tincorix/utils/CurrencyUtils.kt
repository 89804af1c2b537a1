package com.example.tincorix.utils

import java.text.NumberFormat
import java.util.Locale

object CurrencyUtils {

    /**
     * Formats with id-ID grouping and no fraction digits. NumberFormat rounds half-even, so 1500.5
     * becomes "1.500".
     */
    fun formatCurrency(amount: Double): String {
        val localeID = Locale("id", "ID")
        val formatter = NumberFormat.getCurrencyInstance(localeID)

        // Remove decimal places cents (usually 00 in Rupiah)
        formatter.maximumFractionDigits = 0

        val formatted = formatter.format(amount)

        // Replace "Rp" with "Rp " (with space)
        return formatted.replace("Rp", "Rp ")
    }

    fun formatCurrency(amount: Int): String {
        return formatCurrency(amount.toDouble())
    }
}
