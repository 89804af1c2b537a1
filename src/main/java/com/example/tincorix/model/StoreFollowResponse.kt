package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * isFollowing may be absent; callers then keep the state they asked for.
 */
data class StoreFollowResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("is_following") val isFollowing: Boolean? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null
)
