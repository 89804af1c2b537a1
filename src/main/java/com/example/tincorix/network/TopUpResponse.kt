/*
 * Reply to a top-up request. On success, data describes the created payment: its reference,
 * amount, method, expiry, and the code, QR URL or payment URL used to pay. Only Data is
 * Parcelable, so it rather than the whole response is what can be passed in an Intent.
 */
package com.example.tincorix.network

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * data is nullable, so check it before reading reference or paymentUrl.
 */
data class TopUpResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: Data? = null,
    @SerializedName("error") val error: String? = null
) {
    /**
     * paymentCode holds the virtual account number for VA methods; qrUrl is set for QRIS.
     */
    @Parcelize
    data class Data(
        @SerializedName("reference") val reference: String,
        @SerializedName("amount") val amount: Double,
        @SerializedName("payment_method") val paymentMethod: String,
        @SerializedName("expired_time") val expiredTime: String?,
        @SerializedName("payment_code") val paymentCode: String? = null,
        @SerializedName("qr_url") val qrUrl: String? = null,
        @SerializedName("payment_url") val paymentUrl: String
    ) : Parcelable
}
