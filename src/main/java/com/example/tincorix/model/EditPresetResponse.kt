/*
 * Preset-edit reply whose data field is typed Any, so Gson fills it with generic maps, lists or
 * primitives.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class EditPresetResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Any? = null,
    @SerializedName("error") val error: String? = null
)
