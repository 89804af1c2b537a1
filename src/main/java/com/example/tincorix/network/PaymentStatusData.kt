/*
 * Status of a payment: state, amount, reference, method and an optional update time. It is
 * Parcelable through @Parcelize, so it can be passed in an Intent or Bundle.
 */
package com.example.tincorix.network

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentStatusData(
    @SerializedName("status") val status: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("reference") val reference: String,
    @SerializedName("payment_method") val paymentMethod: String,
    @SerializedName("updated_at") val updatedAt: String? = null
) : Parcelable
