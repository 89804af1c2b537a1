/*
 * Gson-mapped recommended store, read from camelCase keys unlike the snake_case sibling models,
 * plus a helper that collapses an unusable picture value to null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreRecommendation(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String,
    @SerializedName("storeProfilePic") val storeProfilePic: String? = null,
    @SerializedName("totalPresets") val totalPresets: Int = 0,
    @SerializedName("totalFollowers") val totalFollowers: Int = 0,
    @SerializedName("storeRating") val storeRating: Float = 0f
) {
    /**
     * Returns null for both a missing and a zero-length picture string, so callers need one null
     * check; whitespace-only text is still returned.
     */
    fun resolveProfilePicture(): String? {
        return storeProfilePic?.takeIf { it.isNotEmpty() }
    }
}
