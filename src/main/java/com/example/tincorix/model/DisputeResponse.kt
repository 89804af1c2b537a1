/*
 * Models the server's reply to a dispute: a success flag and message, plus an optional dispute ID,
 * transaction reference and proof path that stay null when absent.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DisputeResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("dispute_id")
    val disputeId: Int? = null,

    @SerializedName("transaction_reference")
    val transactionReference: String? = null,

    @SerializedName("proof_path")
    val proofPath: String? = null
) : Serializable
