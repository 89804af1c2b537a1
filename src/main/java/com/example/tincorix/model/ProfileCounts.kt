/*
 * Profile tallies from Gson; absent count keys keep their default 0, while explicit JSON nulls
 * become null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ProfileCounts(
    val transactions: TransactionCounts? = null,
    val vouchers: Int? = 0,
    val wishlist: Int? = 0,
    @SerializedName("my_presets") val myPresets: Int? = 0
)
