/*
 * Carries one notification as decoded by Gson: six required fields identify and describe it, and
 * the remaining nullable fields hold optional references such as store, order, preset, sender or
 * payment details.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * With no no-argument constructor, Gson builds this class without running its constructor, so a
 * key missing from the JSON leaves its field null, zero or false instead of applying the declared
 * default. commentId is matched by a camelCase key while the other multiword keys are snake_case.
 */
data class Notification(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("is_read") val isRead: Boolean,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("commentId") val commentId: Int? = null,
    @SerializedName("related_id") val relatedId: Int? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("preset_title") val presetTitle: String? = null,
    @SerializedName("preset_id") val presetId: Int? = null,
    @SerializedName("product_image") val productImage: String? = null,
    @SerializedName("sender_name") val senderName: String? = null,
    @SerializedName("store_name") val storeName: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("reference") val reference: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("sender_id") val senderId: Int? = null,
    @SerializedName("reference_id") val referenceId: Int? = null,
    @SerializedName("store_id") val storeId: Int? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("transaction_reference") val transactionReference: String? = null,
    @SerializedName("package_order") val packageOrder: String? = null
)
