// Stands in for the backend's seller scripts: store_dashboard.php, seller_banners.php, get_categori_add.php,
// get_camera_types.php, add_preset.php, manage_presets.php, edit_preset_api.php, get_completed_orders.php
// and get_order_detail.php.
package com.example.tincorix.stub

import okhttp3.mockwebserver.MockResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

internal val sellerHandlers: Map<String, Handler> = mapOf(
    "store_dashboard.php" to ::storeDashboard,
    "seller_banners.php" to ::sellerBanners,
    "get_categori_add.php" to ::categoriesForAdd,
    "get_camera_types.php" to ::cameraTypes,
    "add_preset.php" to ::addPreset,
    "manage_presets.php" to ::managePresets,
    "edit_preset_api.php" to ::editPreset,
    "get_completed_orders.php" to ::completedOrders,
    "get_order_detail.php" to ::orderDetail,
)

private const val MIN_PRICE = 5000.0

private fun parseTime(time: String?): Date? =
    time?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it) }.getOrNull() }

/** The paid orders of the seller's presets. */
private fun State.ordersOf(sellerId: Int): List<PurchaseRow> =
    purchases.filter { it.paid && preset(it.presetId)?.userId == sellerId }

private fun State.salesOf(presetId: Int): List<PurchaseRow> =
    purchases.filter { it.presetId == presetId && it.paid && it.status != "cancelled" }

/** What the seller has earned: the price of each order whose escrow was released. */
private fun earnings(orders: List<PurchaseRow>): Double = orders.filter { it.escrowStatus == "released" }.sumOf { it.price }

/** An order as the app's model.StoreOrder reads it. */
private fun orderItem(req: Req, o: PurchaseRow): Map<String, Any?> {
    val st = req.state
    val preset = st.preset(o.presetId)
    val buyer = st.account(o.buyerId)
    val seller = st.account(preset?.userId)
    return mapOf(
        "id" to o.id,
        "title" to (preset?.title ?: ""),
        "description" to preset?.description,
        "price" to o.price,
        "amount" to o.price,
        "original_price" to o.originalPrice,
        "base_price" to o.price,
        "price_source" to if (o.originalPrice != o.price) "final_price" else "original_price",
        "after_image_path" to req.url(preset?.afterImage),
        "username" to (buyer?.username ?: ""),
        "userEmail" to buyer?.email,
        "userId" to o.buyerId,
        "status" to o.status,
        "created_at" to o.createdAt,
        "updated_at" to o.updatedAt,
        "completed_at" to o.completedAt,
        "escrow_status" to o.escrowStatus,
        "review_deadline" to o.reviewDeadline,
        "released_by" to null,
        "cancellation_reason" to st.disputes.lastOrNull { it.transactionId == o.id }?.reason,
        "payment_method" to o.paymentMethod,
        "payment_code" to o.paymentCode,
        "preset_id" to o.presetId,
        "store_profile_pic" to req.url(seller?.profilePic),
        "seller_username" to (seller?.username ?: ""),
        "seller_email" to (seller?.email ?: ""),
        "order_reference" to o.reference,
        "order_id_display" to "ORD-%06d".format(o.id),
        "buyer_reviewed" to st.reviews.any { it.userId == o.buyerId && it.presetId == o.presetId },
        "seller_reviewed" to false,
    )
}

private fun storeDashboard(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val presets = st.presetsOf(user.id)
    val orders = st.ordersOf(user.id)
    val live = orders.filter { it.status != "cancelled" }
    val downloads = presets.sumOf { it.downloadCount }
    val released = orders.filter { it.escrowStatus == "released" }
    val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val label = SimpleDateFormat("dd MMM", Locale("id", "ID"))
    // The days with earnings, the last seven of them, oldest first.
    val recentEarnings = released.groupBy { listOfNotNull(it.completedAt, it.updatedAt, it.createdAt).first { d -> d.isNotEmpty() }.take(10) }.toSortedMap().entries.toList().takeLast(7)
        .map { (date, rows) ->
            mapOf("date" to date, "amount" to rows.sumOf { it.price }, "formatted_date" to label.format(day.parse(date)!!))
        }
    return ok(
        "data" to mapOf(
            "stats" to mapOf(
                "total_presets" to presets.size,
                "verified_presets" to presets.count { it.isVerified },
                "total_earnings" to earnings(orders),
                "completed_orders" to orders.count { it.status == "completed" },
                "pending_orders" to orders.count { it.status == "pending" },
                "total_followers" to st.followerCount(user.id),
                "average_rating" to st.storeRating(user.id),
            ),
            "recent_earnings" to recentEarnings,
            "performance" to mapOf(
                "conversion_rate" to if (downloads == 0) 0.0 else minOf(100.0, live.size * 100.0 / downloads),
                "completion_rate" to if (live.isEmpty()) 0.0 else live.count { it.status == "completed" } * 100.0 / live.size,
                "avg_download_per_preset" to if (presets.isEmpty()) 0.0 else downloads.toDouble() / presets.size,
            ),
            "recent_orders" to orders.sortedWith(compareByDescending<PurchaseRow> { it.createdAt }.thenByDescending { it.id })
                .take(5).map { orderItem(req, it) },
            "top_presets" to presets.sortedWith(compareByDescending<PresetRow> { it.downloadCount }.thenByDescending { st.rating(it.id) })
                .take(5).map {
                    mapOf(
                        "id" to it.id,
                        "title" to it.title,
                        "after_image_path" to req.url(it.afterImage),
                        "download_count" to it.downloadCount,
                        "average_rating" to st.rating(it.id),
                        "is_verified" to it.isVerified,
                        "price" to it.price,
                    )
                },
        ),
        "error" to null,
    )
}

private fun sellerBanners(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    if (req.method != "GET") return fail(405, "Metode tidak didukung")
    val now = Date()
    val activeOnly = req.q("active_only").let { it == "true" || it == "1" }
    val banners = req.state.banners.filter { it.userId == user.id }
        .filter { b ->
            !activeOnly || (b.isActive && parseTime(b.startDate)?.after(now) != true && parseTime(b.endDate)?.before(now) != true)
        }
        .sortedWith(compareBy<BannerRow> { it.displayOrder }.thenBy { it.id })
        .map {
            mapOf(
                "id" to it.id,
                "title" to it.title,
                "description" to it.description,
                "image_url" to req.url(it.imagePath),
                "image_path" to it.imagePath,
                "target_url" to it.linkUrl,
                "is_active" to it.isActive,
                "start_date" to (it.startDate ?: it.createdAt),
                "end_date" to it.endDate,
                "display_order" to it.displayOrder,
                "click_count" to it.clickCount,
                "created_at" to it.createdAt,
            )
        }
    return ok("data" to banners, "count" to banners.size, "error" to null)
}

private fun categoriesForAdd(req: Req): MockResponse = ok("categories" to req.state.categories.map { it.name }, "error" to null)

private fun cameraTypes(req: Req): MockResponse = ok("camera_types" to req.state.cameraTypes, "error" to null)

private fun slugFor(st: State, title: String, id: Int): String {
    val base = title.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-').ifEmpty { "preset" }
    return if (st.presets.any { it.slug == base && it.id != id }) "$base-$id" else base
}

/** Stores an uploaded file part under uploads/presets and answers its path. */
private fun storeUpload(st: State, part: Req.Part, path: String, defaultType: String): String {
    st.storeFile(path, part.contentType?.takeUnless { it.endsWith("*") } ?: defaultType, part.bytes)
    return path
}

private fun imageExt(part: Req.Part): String = part.fileName?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.isNotEmpty() } ?: "jpg"

private fun addPreset(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val title = req.str("title")?.trim().orEmpty()
    val description = req.str("description")?.trim().orEmpty()
    val price = req.dbl("price")
    val category = req.str("category")?.trim().orEmpty()
    val cameraType = req.str("camera_type")?.trim().orEmpty()
    val presetFile = req.part("preset_file")?.takeIf { it.fileName != null && it.bytes.isNotEmpty() }
    val before = req.part("before_image")?.takeIf { it.fileName != null && it.bytes.isNotEmpty() }
    val after = req.part("after_image")?.takeIf { it.fileName != null && it.bytes.isNotEmpty() }
    val problem = when {
        title.isEmpty() || description.isEmpty() -> "Judul dan deskripsi wajib diisi"
        price == null || price < MIN_PRICE -> "Harga minimal Rp 5.000"
        st.categories.none { it.name == category } -> "Kategori tidak valid"
        cameraType.isEmpty() -> "Tipe kamera wajib diisi"
        presetFile == null || !presetFile.fileName!!.lowercase().endsWith(".xmp") -> "File preset .xmp wajib diunggah"
        before == null || after == null -> "Foto before dan after wajib diunggah"
        else -> null
    }
    if (problem != null) return fail(400, problem)
    val id = st.nextId(st.presets.map { it.id })
    val slug = slugFor(st, title, id)
    val now = st.now()
    val preset = PresetRow(
        id = id,
        userId = user.id,
        title = title,
        slug = slug,
        description = description,
        price = price!!,
        category = category,
        cameraType = cameraType,
        compatibleWith = req.str("compatible_with")?.trim().orEmpty(),
        beforeImage = storeUpload(st, before!!, "uploads/presets/${slug}_before.${imageExt(before)}", "image/jpeg"),
        afterImage = storeUpload(st, after!!, "uploads/presets/${slug}_after.${imageExt(after)}", "image/jpeg"),
        file = storeUpload(st, presetFile!!, "uploads/presets/files/$slug.xmp", "application/xml"),
        isVerified = false,
        allowFileEdit = true,
        downloadCount = 0,
        createdAt = now,
        updatedAt = now,
    )
    st.presets += preset
    return ok("message" to "Preset berhasil ditambahkan", "data" to mapOf("id" to preset.id, "title" to preset.title), "error" to null)
}

/** A preset as the app's model.UserPreset reads it. */
private fun userPresetItem(req: Req, p: PresetRow): Map<String, Any?> {
    val st = req.state
    val sales = st.salesOf(p.id)
    return mapOf(
        "id" to p.id,
        "title" to p.title,
        "slug" to p.slug,
        "description" to (p.description ?: ""),
        "price" to p.price,
        "camera_type" to p.cameraType,
        "compatible_with" to p.compatibleWith,
        "download_count" to p.downloadCount,
        "average_rating" to st.rating(p.id),
        "is_verified" to p.isVerified,
        "sales_count" to sales.size,
        "total_earnings" to earnings(sales),
        "before_image_path" to req.url(p.beforeImage),
        "after_image_path" to req.url(p.afterImage),
        "preset_file_path" to req.url(p.file),
        "created_at" to p.createdAt,
        "updated_at" to p.updatedAt,
    )
}

private fun managePresets(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    if (req.method == "DELETE") {
        val preset = st.preset(req.qInt("preset_id") ?: req.int("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
        if (preset.userId != user.id) return fail(403, "Anda hanya dapat menghapus preset Anda sendiri")
        st.presets.remove(preset)
        st.likes.removeAll { it.presetId == preset.id }
        st.wishlist.removeAll { it.presetId == preset.id }
        return ok("message" to "Preset \"${preset.title}\" berhasil dihapus", "error" to null)
    }
    if (req.method != "GET") return fail(405, "Metode tidak didukung")
    val page = maxOf(1, req.qInt("page") ?: 1)
    val limit = maxOf(1, req.qInt("limit") ?: 20)
    val search = req.q("search")?.trim().orEmpty()
    val own = st.presetsOf(user.id)
    val shown = own
        .filter {
            when (req.q("filter")) {
                "verified" -> it.isVerified
                "unverified" -> !it.isVerified
                else -> true
            }
        }
        .filter { p ->
            search.isEmpty() || listOf(p.title, p.description ?: "", p.category, p.cameraType).any { it.contains(search, ignoreCase = true) }
        }
        .sortedWith(compareByDescending<PresetRow> { it.createdAt }.thenByDescending { it.id })
    return ok(
        "data" to mapOf(
            "presets" to shown.drop((page - 1) * limit).take(limit).map { userPresetItem(req, it) },
            "stats" to mapOf(
                "total_presets" to own.size,
                "verified_presets" to own.count { it.isVerified },
                "unverified_presets" to own.count { !it.isVerified },
                "total_downloads" to own.sumOf { it.downloadCount },
                "total_earnings" to earnings(own.flatMap { st.salesOf(it.id) }),
            ),
            "pagination" to mapOf("current_page" to page, "total_pages" to maxOf(1, ceil(shown.size / limit.toDouble()).toInt())),
        ),
        "error" to null,
    )
}

private fun editPreset(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val preset = st.preset(req.int("preset_id") ?: req.qInt("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
    if (preset.userId != user.id) return fail(403, "Anda hanya dapat mengubah preset Anda sendiri")
    val title = req.str("title")?.trim() ?: preset.title
    val description = req.str("description")?.trim() ?: preset.description.orEmpty()
    val price = req.dbl("price") ?: preset.price
    val category = req.str("category")?.trim() ?: preset.category
    val problem = when {
        title.isEmpty() || description.isEmpty() -> "Judul dan deskripsi wajib diisi"
        price < MIN_PRICE -> "Harga minimal Rp 5.000"
        st.categories.none { it.name == category } -> "Kategori tidak valid"
        else -> null
    }
    if (problem != null) return fail(400, problem)
    val presetFile = req.part("preset_file")?.takeIf { it.fileName != null && it.bytes.isNotEmpty() }
    if (presetFile != null && !preset.allowFileEdit) return fail(403, "File preset ini tidak dapat diubah")
    preset.title = title
    preset.description = description
    preset.price = price
    preset.category = category
    preset.cameraType = req.str("camera_type")?.trim()?.takeIf { it.isNotEmpty() } ?: preset.cameraType
    preset.compatibleWith = req.str("compatible_with")?.trim() ?: preset.compatibleWith
    presetFile?.let { st.storeFile(preset.file, it.contentType ?: "application/xml", it.bytes) }
    req.part("before_image")?.takeIf { it.fileName != null && it.bytes.isNotEmpty() }?.let {
        preset.beforeImage = storeUpload(st, it, "uploads/presets/${preset.slug}_before_${st.files.size + 1}.${imageExt(it)}", "image/jpeg")
    }
    req.part("after_image")?.takeIf { it.fileName != null && it.bytes.isNotEmpty() }?.let {
        preset.afterImage = storeUpload(st, it, "uploads/presets/${preset.slug}_after_${st.files.size + 1}.${imageExt(it)}", "image/jpeg")
    }
    preset.updatedAt = st.now()
    return ok("message" to "Preset berhasil diperbarui", "data" to userPresetItem(req, preset), "error" to null)
}

private fun completedOrders(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val page = maxOf(1, req.qInt("page") ?: 1)
    val limit = maxOf(1, req.qInt("limit") ?: 10)
    val search = req.q("search")?.trim().orEmpty()
    val all = st.ordersOf(user.id)
    val now = System.currentTimeMillis()
    fun within(o: PurchaseRow, days: Int) = (parseTime(o.createdAt)?.time ?: 0L) >= now - days * 24L * 60 * 60 * 1000
    val filtered = all
        .filter {
            when (req.q("filter")) {
                "last_week" -> within(it, 7)
                "last_month" -> within(it, 30)
                "last_3months" -> within(it, 90)
                "escrow_pending" -> it.escrowStatus == "pending"
                "escrow_released" -> it.escrowStatus == "released"
                "escrow_disputed" -> it.escrowStatus == "disputed"
                else -> true
            }
        }
        .filter { o ->
            search.isEmpty() || listOf(st.preset(o.presetId)?.title, st.account(o.buyerId)?.username, o.reference)
                .any { it?.contains(search, ignoreCase = true) == true }
        }
    val sorted = when (req.q("sort")) {
        "oldest" -> filtered.sortedWith(compareBy<PurchaseRow> { it.createdAt }.thenBy { it.id })
        "highest" -> filtered.sortedWith(compareByDescending<PurchaseRow> { it.price }.thenByDescending { it.createdAt })
        "lowest" -> filtered.sortedWith(compareBy<PurchaseRow> { it.price }.thenByDescending { it.createdAt })
        else -> filtered.sortedWith(compareByDescending<PurchaseRow> { it.createdAt }.thenByDescending { it.id })
    }
    return ok(
        "data" to mapOf(
            "orders" to sorted.drop((page - 1) * limit).take(limit).map { orderItem(req, it) },
            "pagination" to mapOf("current_page" to page, "total_pages" to maxOf(1, ceil(sorted.size / limit.toDouble()).toInt())),
            "stats" to mapOf(
                "total_orders" to all.size,
                "pending_escrow" to all.count { it.escrowStatus == "pending" },
                "released_escrow" to all.count { it.escrowStatus == "released" },
            ),
        ),
        "error" to null,
    )
}

private fun orderDetail(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val order = st.purchases.firstOrNull { it.id == req.qInt("order_id") } ?: return fail(404, "Pesanan tidak ditemukan")
    if (order.buyerId != user.id && st.preset(order.presetId)?.userId != user.id) {
        return fail(403, "Anda tidak memiliki akses ke pesanan ini")
    }
    return ok("data" to orderItem(req, order), "error" to null)
}
