/*
 * Transaction counts per status. Each field is nullable with a default of zero, so a JSON null
 * still needs handling.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class TransactionCounts(
    @SerializedName("pending") val pending: Int? = 0,
    @SerializedName("disputed") val disputed: Int? = 0,
    @SerializedName("completed") val completed: Int? = 0,
    @SerializedName("cancelled") val cancelled: Int? = 0
)
