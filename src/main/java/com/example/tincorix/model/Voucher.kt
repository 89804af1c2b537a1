/*
 * Holds one voucher as Gson decodes it from snake_case JSON keys, and derives display and validity
 * values from it. The discount, badge and expiry helpers only read the fields, so each call
 * recomputes from the same data. isValidForUse combines the isUsed flag with isExpired, which
 * compares the parsed expiresAt against the current clock.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Voucher(
    @SerializedName("id")
    val id: Int,

    @SerializedName("code")
    val code: String,

    @SerializedName("discount_type")
    val discountType: String,

    @SerializedName("discount_amount")
    val discountAmount: Double,

    @SerializedName("max_discount")
    val maxDiscount: Double? = null,

    @SerializedName("min_purchase")
    val minPurchase: Double,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("usage_type")
    val usageType: String, // "once_per_user", "multi_use_cancelable", "once_global"

    @SerializedName("expires_at")
    val expiresAt: String,

    @SerializedName("is_used")
    val isUsed: Boolean = false,

    @SerializedName("used_at")
    val usedAt: String? = null
) {
    fun getFormattedDiscount(): String {
        // Percent amounts are truncated, so 12.5 shows as "12%". Other amounts are grouped by
        // thousands, and the commas are swapped for dots, so 25000.0 becomes "Rp 25.000".
        return if (discountType == "percent") {
            "${discountAmount.toInt()}%"
        } else {
            "Rp ${String.format("%,.0f", discountAmount).replace(",", ".")}"
        }
    }

    fun getBadgeInfo(): BadgeInfo {
        // Any usage type outside the three known values gets the generic grey "Voucher" badge.
        return when (usageType) {
            "once_per_user" -> BadgeInfo("Personal", "#007bff")
            "multi_use_cancelable" -> BadgeInfo("Multi Use", "#28a745")
            "once_global" -> BadgeInfo("Global", "#17a2b8")
            else -> BadgeInfo("Voucher", "#6c757d")
        }
    }

    fun getExpiryDateFormatted(): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            // An unparsable date falls back to the raw string via the catch below
            outputFormat.format(inputFormat.parse(expiresAt) ?: expiresAt)
        } catch (e: Exception) {
            expiresAt
        }
    }

    /**
     * The getter of this property would compile to the same JVM signature as the isExpired()
     * function, so it is renamed here.
     */
    @get:JvmName("isExpiredValue")
    val isExpired: Boolean get() = isExpired()

    fun isValidForUse(): Boolean {
        return !isUsed && !isExpired()
    }

    fun isExpired(): Boolean {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val expiryDate = dateFormat.parse(expiresAt)
            val currentDate = Date()
            // A null parse result counts as expired, as does any exception below, so a malformed
            // expiresAt makes isValidForUse return false.
            expiryDate?.before(currentDate) ?: true
        } catch (e: Exception) {
            true
        }
    }
}
