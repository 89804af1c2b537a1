/*
 * Gson-mapped result of a status update: a success flag, an affected-row count, and optional
 * message, updated field names and error text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class UpdateStatusResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("updated_fields") val updatedFields: List<String>? = null,
    @SerializedName("affected_rows") val affectedRows: Int = 0,
    @SerializedName("error") val error: String? = null
)
