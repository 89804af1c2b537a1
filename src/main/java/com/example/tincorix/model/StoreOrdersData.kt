/*
 * Gson-mapped body of a store orders reply, holding the order list with its paging state and order
 * statistics.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreOrdersData(
    @SerializedName("orders") val orders: List<StoreOrder>,
    @SerializedName("pagination") val pagination: PaginationData,
    @SerializedName("stats") val stats: OrderStats
)
