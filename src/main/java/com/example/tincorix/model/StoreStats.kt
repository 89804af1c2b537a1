/*
 * Summary numbers for a store: all and verified presets, total earnings, completed and pending
 * orders, followers and average rating. Each is a required constructor value with no default.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreStats(
    @SerializedName("total_presets") val totalPresets: Int,
    @SerializedName("verified_presets") val verifiedPresets: Int,
    @SerializedName("total_earnings") val totalEarnings: Double,
    @SerializedName("completed_orders") val completedOrders: Int,
    @SerializedName("pending_orders") val pendingOrders: Int,
    @SerializedName("total_followers") val totalFollowers: Int,
    @SerializedName("average_rating") val averageRating: Double
)
