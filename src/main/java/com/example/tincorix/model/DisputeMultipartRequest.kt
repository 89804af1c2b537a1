/*
 * Bundles dispute fields with an optional OkHttp multipart part as proof.
 */
package com.example.tincorix.model

import okhttp3.MultipartBody

data class DisputeMultipartRequest(
    val transactionId: Int,
    val reason: String,
    val details: String,
    val proof: MultipartBody.Part?
)
