/*
 * Edit and delete flags; null means the reply gave no answer for that action.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class Permissions(
    @SerializedName("can_edit") val canEdit: Boolean? = null,
    @SerializedName("can_delete") val canDelete: Boolean? = null
)
