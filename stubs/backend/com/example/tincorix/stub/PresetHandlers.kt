// Stands in for the backend's preset page, review, upload, wishlist and download scripts:
// get_preset_detail.php, get_reviews.php, submit_review.php, get_review_detail.php, edit_review.php,
// delete_review.php, upload_media.php, wishlist.php, toggle_wishlist.php and download.php.
package com.example.tincorix.stub

import okhttp3.mockwebserver.MockResponse

internal val presetHandlers: Map<String, Handler> = mapOf(
    "get_preset_detail.php" to ::presetDetail,
    "get_reviews.php" to ::getReviews,
    "submit_review.php" to ::submitReview,
    "get_review_detail.php" to ::reviewDetail,
    "edit_review.php" to ::editReview,
    "delete_review.php" to ::deleteReview,
    "upload_media.php" to ::uploadMedia,
    "wishlist.php" to ::wishlist,
    "toggle_wishlist.php" to ::toggleWishlist,
    "download.php" to ::download,
)

/** A review as the app's model.Review reads it. */
private fun reviewItem(req: Req, r: ReviewRow): Map<String, Any?> {
    val author = req.state.account(r.userId)
    val media = r.media.map { req.url(it) }
    return mapOf(
        "id" to r.id,
        "user_id" to r.userId,
        "preset_id" to r.presetId,
        "rating" to r.rating,
        "comment" to r.comment,
        "username" to (author?.username ?: ""),
        "profile_pic" to req.url(author?.profilePic),
        "store_profile_pic" to req.url(author?.profilePic),
        "created_at" to r.createdAt,
        "updated_at" to r.updatedAt,
        "has_media" to if (media.isEmpty()) 0 else 1,
        "images" to media.firstOrNull(),
        "video" to null,
        "media" to media.mapIndexed { i, url -> mapOf("id" to r.id * 100 + i + 1, "media_path" to url, "file_path" to url) },
    )
}

private fun newestFirst(reviews: List<ReviewRow>) = reviews.sortedWith(compareByDescending<ReviewRow> { it.createdAt }.thenByDescending { it.id })

private fun presetDetail(req: Req): MockResponse {
    val st = req.state
    val slug = req.q("slug")
    val p = req.qInt("id")?.let { st.preset(it) } ?: slug?.let { s -> st.presets.firstOrNull { it.slug == s } }
        ?: return fail(404, "Preset tidak ditemukan")
    val store = st.account(p.userId)
    val viewer = req.user
    val reviews = newestFirst(st.reviewsOf(p.id))
    return ok(
        "error" to null,
        "preset" to mapOf(
            "id" to p.id,
            "title" to p.title,
            "slug" to p.slug,
            "description" to p.description,
            "price" to p.price,
            "before_image_path" to req.url(p.beforeImage),
            "after_image_path" to req.url(p.afterImage),
            "username" to store?.username,
            "user_id" to p.userId,
            "store_profile_pic" to req.url(store?.profilePic),
            "category" to p.category,
            "camera_type" to p.cameraType,
            "compatible_with" to p.compatibleWith,
            "download_count" to p.downloadCount,
            "updated_at" to p.updatedAt,
            "allow_file_edit" to p.allowFileEdit,
            "is_verified" to p.isVerified,
        ),
        "has_purchased" to (st.purchaseOf(viewer?.id, p.id) != null),
        "is_owner" to (viewer?.id == p.userId),
        "in_wishlist" to st.inWishlist(viewer?.id, p.id),
        "average_rating" to st.rating(p.id),
        "total_reviews" to reviews.size,
        "reviews" to reviews.map { reviewItem(req, it) },
        "related_presets" to st.presets.filter { it.category == p.category && it.id != p.id }.take(6).map { st.presetItem(it, viewer) },
    )
}

private fun getReviews(req: Req): MockResponse {
    val st = req.state
    val preset = st.preset(req.qInt("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
    val page = maxOf(1, req.qInt("page") ?: 1)
    val limit = maxOf(1, req.qInt("limit") ?: 10)
    return ok(
        "reviews" to newestFirst(st.reviewsOf(preset.id)).drop((page - 1) * limit).take(limit).map { reviewItem(req, it) },
        "error" to null,
    )
}

private fun submitReview(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val preset = st.preset(req.int("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
    val purchase = st.purchaseOf(user.id, preset.id)
        ?.takeIf { p -> req.int("transaction_id").let { it == null || it == 0 || it == p.id } }
        ?: return fail(403, "Anda hanya dapat mengulas preset yang sudah Anda beli")
    val rating = req.dbl("rating") ?: 0.0
    val comment = req.str("comment")?.trim().orEmpty()
    if (rating < 1 || rating > 5) return json(mapOf("success" to false, "message" to "Rating harus antara 1 dan 5", "error" to "Rating harus antara 1 dan 5"))
    if (comment.isEmpty()) return json(mapOf("success" to false, "message" to "Komentar wajib diisi", "error" to "Komentar wajib diisi"))
    if (st.reviews.any { it.userId == user.id && it.presetId == preset.id }) {
        return json(mapOf("success" to false, "message" to "Anda sudah mengulas preset ini", "error" to "Anda sudah mengulas preset ini"))
    }
    val now = st.now()
    val review = ReviewRow(
        id = st.nextId(st.reviews.map { it.id }),
        userId = user.id,
        presetId = preset.id,
        transactionId = purchase.id,
        rating = rating,
        comment = comment,
        media = (req.strList("media_urls") + req.strList("media")).toMutableList(),
        createdAt = now,
        updatedAt = now,
    )
    st.reviews += review
    st.notifyComment(review)
    return ok("message" to "Ulasan berhasil dikirim", "error" to null, "review_id" to review.id)
}

private fun reviewDetail(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val r = st.reviews.firstOrNull { it.id == req.qInt("review_id") } ?: return fail(404, "Ulasan tidak ditemukan")
    val author = st.account(r.userId)
    val mine = r.userId == user.id
    return ok(
        "message" to null,
        "review" to mapOf(
            "id" to r.id,
            "rating" to r.rating,
            "comment" to r.comment,
            "created_at" to r.createdAt,
            "user_info" to mapOf(
                "reviewer_id" to r.userId,
                "user_name" to (author?.username ?: ""),
                "user_email" to (author?.email ?: ""),
                "user_avatar" to req.url(author?.profilePic),
                "is_current_user" to mine,
            ),
            "preset_info" to mapOf("preset_title" to (st.preset(r.presetId)?.title ?: "")),
            "media_urls" to r.media.map { req.url(it) },
            "permissions" to mapOf("can_edit" to mine, "can_delete" to mine),
        ),
    )
}

private fun editReview(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val r = st.reviews.firstOrNull { it.id == req.int("review_id") } ?: return fail(404, "Ulasan tidak ditemukan")
    if (r.userId != user.id) return fail(403, "Anda hanya dapat mengubah ulasan Anda sendiri")
    val rating = req.dbl("rating") ?: r.rating
    val comment = req.str("comment")?.trim() ?: r.comment
    if (rating < 1 || rating > 5) return json(mapOf("success" to false, "message" to "Rating harus antara 1 dan 5", "error" to "Rating harus antara 1 dan 5"))
    if (comment.isEmpty() || comment.length > 500) {
        return json(mapOf("success" to false, "message" to "Komentar wajib diisi, paling banyak 500 karakter", "error" to "Komentar wajib diisi, paling banyak 500 karakter"))
    }
    r.rating = rating
    r.comment = comment
    r.media.removeAll { req.url(it) in req.strList("deleted_media_urls") }
    r.media.addAll(req.strList("media_urls"))
    r.updatedAt = st.now()
    return ok("message" to "Ulasan berhasil diperbarui", "error" to null)
}

private fun deleteReview(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val id = req.qInt("review_id") ?: req.int("review_id")
    val r = st.reviews.firstOrNull { it.id == id } ?: return fail(404, "Ulasan tidak ditemukan")
    if (r.userId != user.id) return fail(403, "Anda hanya dapat menghapus ulasan Anda sendiri")
    st.reviews.remove(r)
    return ok("message" to "Ulasan berhasil dihapus", "error" to null, "deleted_id" to r.id)
}

/** Stores each uploaded file (parts "media" or "media[]") and answers its URL. */
private fun uploadMedia(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val files = req.parts.filter { it.fileName != null && (it.name == "media" || it.name == "media[]") }
    if (files.isEmpty()) return fail(400, "Tidak ada file yang diunggah")
    val urls = files.map { part ->
        val ext = part.fileName!!.substringAfterLast('.', "jpg").lowercase()
        val path = "uploads/reviews/media_${user.id}_${st.files.size + 1}.$ext"
        st.storeFile(path, part.contentType?.takeUnless { it.endsWith("*") } ?: "image/$ext", part.bytes)
        req.url(path)
    }
    return ok("message" to "${urls.size} file berhasil diunggah", "url" to urls.first(), "full_url" to urls.first(), "urls" to urls)
}

private fun wishlist(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    if (req.method == "GET") {
        val page = maxOf(1, req.qInt("page") ?: 1)
        val limit = maxOf(1, req.qInt("limit") ?: 20)
        val rows = st.wishlist.filter { it.userId == user.id }.sortedByDescending { it.createdAt }
        return ok(
            "presets" to rows.drop((page - 1) * limit).take(limit).mapNotNull { st.preset(it.presetId) }.map { st.presetItem(it, user) },
            "pagination" to mapOf("current_page" to page, "total_pages" to maxOf(1, (rows.size + limit - 1) / limit)),
            "count" to rows.size,
            "error" to null,
        )
    }
    val preset = st.preset(req.int("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
    return when (req.method) {
        "POST" -> setWishlist(st, user, preset, true)
        "DELETE" -> setWishlist(st, user, preset, false)
        else -> fail(405, "Metode tidak didukung")
    }
}

private fun toggleWishlist(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val preset = st.preset(req.int("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
    return setWishlist(st, user, preset, !st.inWishlist(user.id, preset.id))
}

private fun setWishlist(st: State, user: Account, preset: PresetRow, add: Boolean): MockResponse {
    if (add && !st.inWishlist(user.id, preset.id)) st.wishlist += WishRow(user.id, preset.id, st.now())
    if (!add) st.wishlist.removeAll { it.userId == user.id && it.presetId == preset.id }
    return ok(
        "message" to if (add) "Ditambahkan ke wishlist" else "Dihapus dari wishlist",
        "error" to null,
        "in_wishlist" to add,
    )
}

/** Download info for a bought (or own) preset; the file itself is served from its stored path. */
private fun download(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val preset = req.qInt("id")?.let { st.preset(it) }
        ?: req.qInt("transaction_id")?.let { t -> st.purchases.firstOrNull { it.id == t && it.buyerId == user.id } }?.let { st.preset(it.presetId) }
        ?: return fail(404, "Preset tidak ditemukan")
    if (preset.userId != user.id && st.purchaseOf(user.id, preset.id) == null) {
        return fail(403, "Anda belum membeli preset ini")
    }
    val key = "${user.id}:${preset.id}"
    if (key !in st.downloads) {
        st.downloads[key] = st.now()
        preset.downloadCount++
    }
    val file = st.files[preset.file]
    val size = file?.bytes?.size?.toLong() ?: 0L
    return ok(
        "error" to null,
        "preset" to mapOf(
            "id" to preset.id,
            "title" to preset.title,
            "fileName" to preset.file.substringAfterLast('/'),
            "fileSize" to size,
            "fileSizeFormatted" to if (size < 1024) "$size B" else "%.1f KB".format(java.util.Locale.US, size / 1024.0),
            "downloadUrl" to req.url(preset.file),
            "sellerName" to (st.account(preset.userId)?.username ?: ""),
            "fileHash" to file?.let { st.sha256(it.bytes) },
            "presetHash" to st.sha256("${preset.id}:${preset.slug}".toByteArray()),
            "presetType" to preset.file.substringAfterLast('.', "xmp"),
            "fileExists" to (file != null),
            "filePath" to preset.file,
        ),
        "downloadCount" to preset.downloadCount,
        "downloadDate" to st.downloads[key],
    )
}
