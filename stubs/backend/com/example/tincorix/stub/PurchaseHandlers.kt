// Stands in for the backend's buyer purchase scripts: purchase_history.php (the buyer's purchases,
// paged), release_payment.php (the buyer releases a pending escrow to the seller) and dispute.php
// (the buyer files a complaint with an optional proof image, multipart).
package com.example.tincorix.stub

import okhttp3.mockwebserver.MockResponse

internal val purchaseHandlers: Map<String, Handler> = mapOf(
    "purchase_history.php" to ::purchaseHistory,
    "release_payment.php" to ::releasePayment,
    "dispute.php" to ::dispute,
)

/** A purchase as the app's model.Purchase reads it. */
private fun purchaseItem(req: Req, p: PurchaseRow): Map<String, Any?> {
    val st = req.state
    val preset = st.preset(p.presetId)
    val store = st.account(preset?.userId)
    val review = st.reviews.firstOrNull { it.transactionId == p.id }
        ?: st.reviews.firstOrNull { it.userId == p.buyerId && it.presetId == p.presetId }
    return mapOf(
        "id" to p.id,
        "transaction_id" to p.id,
        "preset_id" to p.presetId,
        "preset_title" to (preset?.title ?: ""),
        "preset_slug" to (preset?.slug ?: ""),
        "preset_image" to req.url(preset?.afterImage),
        "store_name" to (store?.username ?: ""),
        "store_profile_pic" to req.url(store?.profilePic),
        "transaction_date" to p.createdAt,
        "original_price" to p.originalPrice,
        "formatted_original_price" to st.rupiah(p.originalPrice),
        "price" to p.price,
        "formatted_price" to st.rupiah(p.price),
        "status" to p.status,
        "escrow_status" to p.escrowStatus,
        "review_deadline" to p.reviewDeadline,
        "has_review" to (review != null),
        "review_id" to review?.id,
        "download_url" to if (p.status == "completed") req.url(preset?.file) else null,
        "has_discount" to (p.discount > 0),
        "formatted_discount" to if (p.discount > 0) st.rupiah(p.discount) else null,
        "discount_percentage" to if (p.originalPrice > 0) p.discount * 100 / p.originalPrice else 0.0,
    )
}

private fun purchaseHistory(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val page = maxOf(1, req.qInt("page") ?: 1)
    val limit = maxOf(1, req.qInt("limit") ?: 20)
    val mine = req.state.purchases.filter { it.buyerId == user.id }
        .sortedWith(compareByDescending<PurchaseRow> { it.createdAt }.thenByDescending { it.id })
    return ok(
        "purchases" to mine.drop((page - 1) * limit).take(limit).map { purchaseItem(req, it) },
        "message" to null,
    )
}

/** Why the user may not release or dispute this purchase, or null when they may. */
private fun refusal(p: PurchaseRow, user: Account): MockResponse? = when {
    p.buyerId != user.id -> fail(403, "Hanya pembeli yang dapat melakukan ini")
    p.status != "pending" || p.escrowStatus != "pending" -> fail(400, "Transaksi tidak dalam status pending")
    !p.paid -> fail(400, "Pembayaran belum diterima")
    else -> null
}

private fun releasePayment(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val p = st.purchases.firstOrNull { it.id == req.int("transaction_id") } ?: return fail(404, "Transaksi tidak ditemukan")
    refusal(p, user)?.let { return it }
    val preset = st.preset(p.presetId)
    val seller = st.account(preset?.userId) ?: return fail(404, "Penjual tidak ditemukan")
    val now = st.now()
    p.status = "completed"
    p.escrowStatus = "released"
    p.completedAt = now
    p.updatedAt = now
    seller.balance += p.price
    st.wallet += WalletRow(
        id = st.nextId(st.wallet.map { it.id }), userId = seller.id, type = "sale", amount = p.price,
        description = "Penjualan ${preset?.title}", reference = p.reference, createdAt = now,
    )
    return ok("message" to "Dana berhasil dilepaskan ke penjual", "error" to null)
}

private fun dispute(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val p = st.purchases.firstOrNull { it.id == req.int("transaction_id") } ?: return fail(404, "Transaksi tidak ditemukan")
    refusal(p, user)?.let { return it }
    val reason = req.str("reason")?.trim().orEmpty()
    val details = req.str("details")?.trim().orEmpty()
    if (reason.isEmpty() || details.isEmpty()) {
        return json(mapOf("success" to false, "message" to "Alasan dan detail komplain wajib diisi"))
    }
    val id = st.nextId(st.disputes.map { it.id })
    val proof = req.part("proof")?.takeIf { it.bytes.isNotEmpty() }?.let { part ->
        val ext = part.fileName?.substringAfterLast('.', "jpg") ?: "jpg"
        "uploads/disputes/dispute_${id}.$ext".also { st.storeFile(it, part.contentType ?: "image/jpeg", part.bytes) }
    }
    val now = st.now()
    st.disputes += DisputeRow(id, p.id, user.id, reason, details, proof, "open", now)
    p.status = "disputed"
    p.escrowStatus = "disputed"
    p.updatedAt = now
    st.notifyDispute(p, reason)
    return ok(
        "message" to "Komplain berhasil diajukan",
        "dispute_id" to id,
        "transaction_reference" to p.reference,
        "proof_path" to req.url(proof),
    )
}
