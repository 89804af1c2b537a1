/*
 * One follower of a store: an id, an optional username and picture, the follow time, and an
 * is_following flag that defaults to false.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreDetailFollower(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String?,
    @SerializedName("store_profile_pic") val store_profile_pic: String? = null,
    @SerializedName("followed_at") val followedAt: String? = null,
    @SerializedName("is_following") val isFollowing: Boolean = false
)
