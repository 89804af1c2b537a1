/*
 * General Gson reply: a success flag plus a nullable message, error, deleted id, URL list and an
 * untyped review value that takes whatever JSON shape arrives.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class BaseResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("deleted_id")
    val deletedId: Int? = null,
    @SerializedName("review")
    val review: Any? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("urls")
    val urls: List<String>? = null
)
