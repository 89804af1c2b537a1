/*
 * Gson maps a category's name and slug; either may be null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class CategoryInfo(
    @SerializedName("name") val name: String?,
    @SerializedName("slug") val slug: String?
)
