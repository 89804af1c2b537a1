/*
 * Reply to a LikeRequest; isLiked and likeCount are nullable, so null means the reply carried no
 * new state.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class LikeResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("is_liked") val isLiked: Boolean? = null,
    @SerializedName("like_count") val likeCount: Int? = null
)
