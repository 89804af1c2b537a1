/*
 * Carries a dispute as a Gson-mapped JSON body and is Serializable; proof is an optional string
 * that defaults to null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DisputeRequest(
    @SerializedName("transaction_id")
    val transactionId: Int,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("details")
    val details: String,
    @SerializedName("proof")
    val proof: String? = null
) : Serializable
