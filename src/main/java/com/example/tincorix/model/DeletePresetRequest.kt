/*
 * Gson request body that names the preset to delete, sent under the key preset_id.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class DeletePresetRequest(
    @SerializedName("preset_id") val presetId: Int
)
