/*
 * Gson-mapped reply holding a required success flag, optional message or error text, and an
 * optional ManagePresetsData payload.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ManagePresetsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("data") val data: ManagePresetsData? = null
)
