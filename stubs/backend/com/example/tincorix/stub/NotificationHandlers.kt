// Stands in for the backend's notifications.php (unread count, list by tab and type, mark one read,
// mark a tab read, clear a tab) and for the rows the backend writes when a follow, a purchase, a
// comment, a like, a top-up, a withdrawal or a dispute happens, each also pushed to the user's
// sockets as a notification frame.
package com.example.tincorix.stub

import okhttp3.mockwebserver.MockResponse

internal val notificationHandlers: Map<String, Handler> = mapOf(
    "notifications.php" to ::notifications,
)

private val buyerTypes = setOf("purchase_buyer", "dispute_buyer", "deposit", "withdrawal", "system")

/** The tab a notification type is listed under. */
fun tabOf(type: String): String = if (type in buyerTypes) "buyer" else "seller"

private fun notifications(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val tab = req.q("tab")
    val mine = st.notifications.filter { it.userId == user.id && (tab == null || tabOf(it.type) == tab) }
    return when (req.method) {
        "GET" -> when {
            req.q("count_only") == "true" || req.q("action") == "unread_count" ->
                ok("unread_count" to mine.count { !it.isRead }, "error" to null)
            else -> {
                val type = req.q("type")
                ok(
                    "notifications" to mine.filter { type == null || it.type == type }
                        .sortedWith(compareByDescending<NotificationRow> { it.createdAt }.thenByDescending { it.id })
                        .map { notificationItem(req, it) },
                    "error" to null,
                )
            }
        }
        "POST" -> if (req.str("action") == "mark_all_read") {
            val inTab = st.notifications.filter { it.userId == user.id && tabOf(it.type) == (req.str("tab") ?: tabOf(it.type)) }
            inTab.forEach { it.isRead = true }
            ok("message" to "${inTab.size} notifikasi ditandai sudah dibaca", "error" to null)
        } else {
            val row = st.notifications.firstOrNull { it.id == req.int("notification_id") && it.userId == user.id }
                ?: return fail(404, "Notifikasi tidak ditemukan")
            row.isRead = true
            ok("message" to "Notifikasi ditandai sudah dibaca", "error" to null)
        }
        "DELETE" -> {
            st.notifications.removeAll(mine.toSet())
            ok("message" to "${mine.size} notifikasi dihapus", "error" to null)
        }
        else -> fail(405, "Metode tidak didukung")
    }
}

private fun notificationItem(req: Req, n: NotificationRow): Map<String, Any?> {
    val st = req.state
    val preset = st.preset(n.presetId)
    val sender = st.account(n.senderId)
    return mapOf(
        "id" to n.id,
        "type" to n.type,
        "title" to n.title,
        "message" to n.message,
        "is_read" to n.isRead,
        "created_at" to n.createdAt,
        "commentId" to n.commentId,
        "related_id" to n.relatedId,
        "link" to n.link,
        "preset_title" to preset?.title,
        "preset_id" to n.presetId,
        "product_image" to req.url(n.image ?: preset?.afterImage ?: sender?.profilePic),
        "sender_name" to sender?.username,
        "store_name" to st.account(preset?.userId)?.username,
        "amount" to n.amount,
        "reference" to n.reference,
        "image_url" to req.url(n.image ?: preset?.afterImage ?: sender?.profilePic),
        "sender_id" to n.senderId,
        "reference_id" to n.relatedId,
        "store_id" to preset?.userId,
        "order_id" to n.reference,
        "transaction_reference" to n.reference,
        "package_order" to null,
    )
}

// ---- rows written when things happen ----

fun State.notify(row: NotificationRow): NotificationRow {
    row.id = nextId(notifications.map { it.id })
    row.createdAt = now()
    notifications += row
    chatPush(this, row.userId, mapOf(
        "type" to "notification", "notification_id" to row.id, "notification_type" to row.type,
        "title" to row.title, "message" to row.message,
    ))
    return row
}

/** The store owner learns of a new follower; related_id is the follower's store. */
fun State.notifyFollow(followerId: Int, storeId: Int) {
    val follower = account(followerId) ?: return
    notify(
        NotificationRow(
            userId = storeId, type = "follow", title = "Pengikut baru",
            message = "${follower.username} mulai mengikuti toko Anda", relatedId = followerId, senderId = followerId,
            image = follower.profilePic,
        )
    )
}

/** Buyer and seller learn of a purchase. */
fun State.notifyPurchase(purchase: PurchaseRow) {
    val preset = preset(purchase.presetId) ?: return
    val buyer = account(purchase.buyerId) ?: return
    notify(
        NotificationRow(
            userId = buyer.id, type = "purchase_buyer", title = "Pembelian berhasil",
            message = "Pembelian ${preset.title} sebesar ${rupiah(purchase.price)} berhasil",
            presetId = preset.id, relatedId = purchase.id, amount = purchase.price, reference = purchase.reference,
        )
    )
    notify(
        NotificationRow(
            userId = preset.userId, type = "purchase_seller", title = "Preset terjual",
            message = "${buyer.username} membeli ${preset.title} sebesar ${rupiah(purchase.price)}",
            presetId = preset.id, relatedId = purchase.id, senderId = buyer.id, amount = purchase.price,
            reference = purchase.reference,
        )
    )
}

/** The preset's seller learns of a new review. */
fun State.notifyComment(review: ReviewRow) {
    val preset = preset(review.presetId) ?: return
    val author = account(review.userId) ?: return
    notify(
        NotificationRow(
            userId = preset.userId, type = "comment", title = "Ulasan baru",
            message = "${author.username} memberi ulasan ${review.rating.toInt()} bintang pada ${preset.title}: ${review.comment}",
            presetId = preset.id, relatedId = preset.id, senderId = author.id, commentId = review.id,
        )
    )
}

/** The preset's seller learns of a like. */
fun State.notifyLike(userId: Int, presetId: Int) {
    val preset = preset(presetId) ?: return
    val liker = account(userId) ?: return
    if (preset.userId == userId) return
    notify(
        NotificationRow(
            userId = preset.userId, type = "like", title = "Preset disukai",
            message = "${liker.username} menyukai ${preset.title}", presetId = preset.id, relatedId = preset.id, senderId = userId,
        )
    )
}

/** The user learns that a top-up was credited. */
fun State.notifyTopUp(userId: Int, amount: Double, reference: String) {
    notify(
        NotificationRow(
            userId = userId, type = "deposit", title = "Top up berhasil",
            message = "Saldo sebesar ${rupiah(amount)} telah ditambahkan ke dompet Anda", amount = amount, reference = reference,
        )
    )
}

/** The user learns that a withdrawal is being processed. */
fun State.notifyWithdrawal(userId: Int, amount: Double, bank: String, reference: String) {
    notify(
        NotificationRow(
            userId = userId, type = "withdrawal", title = "Penarikan diproses",
            message = "Penarikan sebesar ${rupiah(amount)} ke $bank sedang diproses", amount = amount, reference = reference,
        )
    )
}

/** Buyer and seller learn of a dispute. */
fun State.notifyDispute(purchase: PurchaseRow, reason: String) {
    val preset = preset(purchase.presetId) ?: return
    val buyer = account(purchase.buyerId) ?: return
    notify(
        NotificationRow(
            userId = buyer.id, type = "dispute_buyer", title = "Komplain diajukan",
            message = "Komplain untuk ${preset.title} sedang ditinjau",
            presetId = preset.id, relatedId = purchase.id, reference = purchase.reference,
        )
    )
    notify(
        NotificationRow(
            userId = preset.userId, type = "dispute_seller", title = "Komplain baru",
            message = "${buyer.username} mengajukan komplain untuk ${preset.title}: $reason",
            presetId = preset.id, relatedId = purchase.id, senderId = buyer.id, reference = purchase.reference,
        )
    )
}
