/*
 * Wishlist reply whose preset list may arrive under the presets, wishlist or data key, with
 * optional pagination and error.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class WishlistResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("presets") val presets: List<Preset>? = null,
    @SerializedName("wishlist") val wishlist: List<Preset>? = null,
    @SerializedName("data") val data: List<Preset>? = null,
    @SerializedName("pagination") val pagination: Pagination? = null,
    @SerializedName("count") val count: Int? = 0,
    @SerializedName("error") val error: String? = null
) {
    // Safe getter method
    fun getPresetsList(): List<Preset> {
        // First non-null key wins, so an empty presets list hides wishlist; all null gives an
        // empty list.
        return presets ?: wishlist ?: data ?: emptyList()
    }
}
