/*
 * Reply saying whether the email may be edited; editable is null when the key is absent.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class EmailEditableResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("editable") val editable: Boolean? = null,
    @SerializedName("message") val message: String? = null
)
