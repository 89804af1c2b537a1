/*
 * Holds the payment result of a checkout, which Gson reads from the server's snake_case JSON keys.
 * It is Parcelable so it can travel between Android components in a Bundle or Intent.
 */
package com.example.tincorix.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from these constructor properties, so PaymentDetails and
 * PaymentInstruction must also be parcelable.
 */
@Parcelize
data class CheckoutData(
    @SerializedName("reference") val reference: String,
    @SerializedName("payment_url") val payment_url: String? = null,
    @SerializedName("qr_url") val qr_url: String? = null,
    @SerializedName("amount") val amount: Double,
    @SerializedName("expired_time") val expired_time: Long? = null,
    @SerializedName("payment_method") val payment_method: String,
    @SerializedName("status") val status: String? = null,
    @SerializedName("escrow_status") val escrow_status: String? = null,
    @SerializedName("payment_code") val payment_code: String? = null,
    @SerializedName("payment_details") val payment_details: PaymentDetails? = null,
    @SerializedName("payment_instructions") val payment_instructions: List<PaymentInstruction>? = emptyList()
) : Parcelable
