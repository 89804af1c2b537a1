package com.example.tincorix.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gateway details of a checkout payment, shown on the payment page.
 */
@Parcelize
data class PaymentDetails(
    @SerializedName("customer_name") val customerName: String? = null,
    @SerializedName("merchant_code") val merchantCode: String? = null,
    @SerializedName("channel") val channel: String? = null,
    @SerializedName("bank_name") val bankName: String? = null,
    @SerializedName("bank_logo") val bankLogo: String? = null
) : Parcelable
