/*
 * Holds a wishlist count reply: success flag, item count and optional error text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class WishlistCountResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("count") val count: Int,
    @SerializedName("error") val error: String? = null
)
