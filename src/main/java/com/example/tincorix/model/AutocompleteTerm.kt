/*
 * One autocomplete suggestion: the term text and its count.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class AutocompleteTerm(
    @SerializedName("term")
    val term: String,
    @SerializedName("count")
    val count: Int
)
