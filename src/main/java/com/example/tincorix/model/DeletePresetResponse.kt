/*
 * Gson result of a preset deletion, where message and error stay null unless the JSON supplies
 * them.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class DeletePresetResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null
)
