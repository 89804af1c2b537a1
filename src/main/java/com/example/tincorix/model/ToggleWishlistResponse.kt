/*
 * Result of toggling a wishlist entry. inWishlist, when sent, gives the resulting state, and
 * message and error carry text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ToggleWishlistResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("in_wishlist") val inWishlist: Boolean? = null
)
