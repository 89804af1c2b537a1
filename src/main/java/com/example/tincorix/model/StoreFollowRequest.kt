/*
 * Serializes a store id and an action string under the JSON keys store_id and action.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreFollowRequest(
    @SerializedName("store_id")
    val storeId: Int,
    
    @SerializedName("action")
    val action: String
)
