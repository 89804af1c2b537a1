/*
 * Release body keyed by integer transaction_id; it is Serializable, so it can pass through Java
 * serialization.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReleaseRequest(
    @SerializedName("transaction_id") val transactionId: Int
) : Serializable
