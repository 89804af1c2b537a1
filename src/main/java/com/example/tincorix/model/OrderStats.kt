/*
 * Three integer order figures, each a non-null Int, so Gson reads a missing key as 0.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class OrderStats(
    @SerializedName("total_orders") val totalOrders: Int,
    @SerializedName("pending_escrow") val pendingEscrow: Int,
    @SerializedName("released_escrow") val releasedEscrow: Int
)
