/*
 * Nullable reference, amount and status of a transaction. It is Parcelable through @Parcelize, so
 * it can be passed in an Intent or Bundle.
 */
package com.example.tincorix.network

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionData(
    @SerializedName("reference") val reference: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("status") val status: String? = null
) : Parcelable
