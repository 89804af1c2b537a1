/*
 * Request body naming one preset by id, serialized as preset_id.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class WishlistRequest(
    @SerializedName("preset_id") val presetId: Int
)
