/*
 * Reports a follow state as isFollowing, next to a success flag and optional message or error
 * text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreFollowCheckResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("is_following")
    val isFollowing: Boolean,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("error")
    val error: String? = null
)
