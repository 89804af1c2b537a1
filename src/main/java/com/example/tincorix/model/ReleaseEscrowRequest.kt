/*
 * Request body that names, by integer order_id, the order whose escrow is released.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ReleaseEscrowRequest(
    @SerializedName("order_id") val orderId: Int
)
