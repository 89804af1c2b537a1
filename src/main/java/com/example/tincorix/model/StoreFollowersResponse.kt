/*
 * A store's followers as StoreDetailFollower rows, nullable, with success and error fields.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreFollowersResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("followers") val followers: List<StoreDetailFollower>? = null,
    @SerializedName("error") val error: String? = null
)
