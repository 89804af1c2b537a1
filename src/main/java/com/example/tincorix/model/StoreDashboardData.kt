/*
 * Payload of the store dashboard: summary stats, recent daily earnings, performance metrics,
 * recent orders and top presets. Every field is declared non-null, which Gson does not enforce.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreDashboardData(
    @SerializedName("stats") val stats: StoreStats,
    @SerializedName("recent_earnings") val recentEarnings: List<DailyEarning>,
    @SerializedName("performance") val performance: PerformanceMetrics,
    @SerializedName("recent_orders") val recentOrders: List<StoreOrder>,
    @SerializedName("top_presets") val topPresets: List<StorePreset>
)
