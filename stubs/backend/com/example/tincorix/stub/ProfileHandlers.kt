// Stands in for the backend's profile, account and store-page scripts: check_email_editable.php,
// update_profile.php (JSON and multipart), account_settings.php (GET the account; POST verify or
// change the password), store_detail.php and follow_store.php.
package com.example.tincorix.stub

import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse

internal val profileHandlers: Map<String, Handler> = mapOf(
    "check_email_editable.php" to ::checkEmailEditable,
    "update_profile.php" to ::updateProfile,
    "account_settings.php" to ::accountSettings,
    "store_detail.php" to ::storeDetail,
    "follow_store.php" to ::followStore,
)

private val usernamePattern = Regex("^[a-zA-Z0-9_-]{3,20}$")
private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val imageTypes = mapOf("image/jpeg" to "jpg", "image/jpg" to "jpg", "image/png" to "png", "image/webp" to "webp", "image/gif" to "gif")

/** The email is tied to the invoices of an account's purchases and sales; once there are any it stays. */
private fun emailEditable(st: State, user: Account): Boolean =
    st.purchases.none { it.buyerId == user.id || st.preset(it.presetId)?.userId == user.id }

private fun checkEmailEditable(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val editable = emailEditable(req.state, user)
    return ok(
        "editable" to editable,
        "message" to if (editable) "Email dapat diubah" else "Email tidak dapat diubah karena akun sudah memiliki transaksi",
    )
}

/** The social network a link belongs to, as the key of the store's social-media map. */
private fun platformOf(url: String): String {
    val host = url.substringAfter("://").substringBefore('/').lowercase()
    return listOf("instagram", "tiktok", "youtube", "facebook", "twitter").firstOrNull { host.contains(it) } ?: "website"
}

private fun updateFailed(message: String): MockResponse = json(mapOf("success" to false, "message" to message, "user" to null))

private fun updateProfile(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val username = req.str("username")?.trim().orEmpty()
    val email = req.str("email")?.trim().orEmpty()
    if (!usernamePattern.matches(username)) return updateFailed("Username harus 3-20 karakter: huruf, angka, _ atau -")
    if (st.accounts.any { it.id != user.id && it.username.equals(username, ignoreCase = true) }) {
        return updateFailed("Username sudah digunakan")
    }
    if (!email.equals(user.email, ignoreCase = true)) {
        if (!emailEditable(st, user)) return updateFailed("Email tidak dapat diubah")
        if (!emailPattern.matches(email)) return updateFailed("Format email tidak valid")
        if (st.accounts.any { it.id != user.id && it.email.equals(email, ignoreCase = true) }) {
            return updateFailed("Email sudah digunakan")
        }
    }
    val description = req.str("description")
    if ((description?.length ?: 0) > 500) return updateFailed("Deskripsi maksimal 500 karakter")

    val picture = req.parts.firstOrNull { it.name == "profile_pic" && it.fileName != null }
    if (picture != null) {
        val ext = imageTypes[picture.contentType?.lowercase()] ?: return fail(415, "Format gambar tidak didukung")
        if (picture.bytes.size > 2 * 1024 * 1024) return fail(413, "Ukuran gambar maksimal 2MB")
        val path = "uploads/profiles/${user.id}_${System.currentTimeMillis()}.$ext"
        st.storeFile(path, picture.contentType!!, picture.bytes)
        user.profilePic = path
    }

    user.username = username
    user.email = email
    description?.let { user.description = it.trim() }
    req.str("store_website")?.let { user.storeWebsite = it.trim().ifEmpty { null } }
    req.str("store_social_media")?.trim()?.takeIf { it.isNotEmpty() }?.let { link ->
        user.storeSocialMedia = (user.storeSocialMedia ?: emptyMap()) + (platformOf(link) to link)
    }

    return json(
        mapOf(
            "success" to true,
            "message" to "Profil berhasil diperbarui",
            "user" to mapOf(
                "id" to user.id,
                "username" to user.username,
                "email" to user.email,
                "profile_pic" to req.url(user.profilePic),
                "description" to user.description,
                "store_website" to user.storeWebsite,
                "store_social_media" to user.storeSocialMedia?.let { Gson().toJson(it) },
                "balance" to user.balance,
                "formatted_balance" to st.rupiah(user.balance),
            ),
        )
    )
}

private fun accountSettings(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    if (req.method == "GET") {
        return ok("email" to user.email, "join_date" to user.joinDate, "error" to null)
    }
    val current = req.str("current_password").orEmpty()
    return when (req.str("action")) {
        "verify_current_password" ->
            if (current == user.password) ok("message" to "Password sesuai", "error" to null)
            else json(mapOf("success" to false, "message" to null, "error" to "Password saat ini salah"))
        "change_password" -> {
            val newPassword = req.str("new_password").orEmpty()
            when {
                current != user.password -> json(mapOf("success" to false, "message" to null, "error" to "Password saat ini salah"))
                newPassword.isEmpty() -> json(mapOf("success" to false, "message" to null, "error" to "Password baru wajib diisi"))
                else -> {
                    user.password = newPassword
                    ok("message" to "Password berhasil diubah", "error" to null)
                }
            }
        }
        else -> fail(400, "Aksi tidak dikenal")
    }
}

private fun storeDetail(req: Req): MockResponse {
    val st = req.state
    val username = req.q("username")
    val store = req.qInt("store_id")?.let { st.account(it) }
        ?: username?.let { name -> st.accounts.firstOrNull { it.username.equals(name, ignoreCase = true) } }
        ?: return fail(404, "Store not found")
    val viewer = req.user
    val presets = st.presetsOf(store.id).sortedByDescending { it.createdAt }
    val topDownloads = presets.maxOfOrNull { it.downloadCount }
    val followers = st.follows.filter { it.storeId == store.id }.sortedByDescending { it.createdAt }
    return ok(
        "message" to null,
        "error" to null,
        "data" to mapOf(
            "id" to store.id,
            "username" to store.username,
            "store_profile_pic" to req.url(store.profilePic),
            "description" to store.description,
            "website" to store.storeWebsite,
            "social_media" to store.storeSocialMedia,
            "stats" to mapOf(
                "total_presets" to presets.size,
                "total_followers" to followers.size,
                "store_rating" to st.storeRating(store.id),
                "rated_presets" to presets.count { st.reviewsOf(it.id).isNotEmpty() },
                "join_date" to store.joinDate,
                "join_date_formatted" to joinDate(store.joinDate),
            ),
            "presets" to presets.map { p ->
                mapOf(
                    "id" to p.id,
                    "title" to p.title,
                    "slug" to p.slug,
                    "description" to p.description,
                    "price" to p.price,
                    "before_image_path" to req.url(p.beforeImage),
                    "after_image_path" to req.url(p.afterImage),
                    "download_count" to p.downloadCount,
                    "average_rating" to st.rating(p.id),
                    "is_verified" to p.isVerified,
                    "featured" to (p.downloadCount == topDownloads),
                    "camera_type" to p.cameraType,
                    "category" to p.category,
                    "compatible_with" to p.compatibleWith,
                    "created_at" to p.createdAt,
                    "review_count" to st.reviewsOf(p.id).size,
                    "store_username" to store.username,
                    "store_profile_pic" to req.url(store.profilePic),
                )
            },
            "is_following" to isFollowing(st, viewer?.id, store.id),
            "followers" to followers.mapNotNull { f ->
                val follower = st.account(f.followerId) ?: return@mapNotNull null
                mapOf(
                    "id" to follower.id,
                    "username" to follower.username,
                    "store_profile_pic" to req.url(follower.profilePic),
                    "followed_at" to f.createdAt,
                    "is_following" to isFollowing(st, viewer?.id, follower.id),
                )
            },
        ),
    )
}

private fun isFollowing(st: State, userId: Int?, storeId: Int): Boolean =
    st.follows.any { it.followerId == userId && it.storeId == storeId }

private fun followStore(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    if (req.method == "GET") {
        val storeId = req.qInt("store_id") ?: return fail(400, "store_id wajib diisi")
        return ok("is_following" to isFollowing(st, user.id, storeId), "message" to null, "error" to null)
    }
    val store = st.account(req.int("store_id")) ?: return fail(404, "Toko tidak ditemukan")
    if (store.id == user.id) return fail(400, "Tidak dapat mengikuti toko sendiri")
    val following = isFollowing(st, user.id, store.id)
    return when (req.str("action")) {
        "follow" -> {
            if (!following) {
                st.follows += FollowRow(followerId = user.id, storeId = store.id, createdAt = st.now())
                st.notifyFollow(user.id, store.id)
            }
            ok("is_following" to true, "message" to "Berhasil mengikuti ${store.username}", "error" to null,
                "total_followers" to st.followerCount(store.id))
        }
        "unfollow" -> {
            st.follows.removeAll { it.followerId == user.id && it.storeId == store.id }
            ok("is_following" to false, "message" to "Berhenti mengikuti ${store.username}", "error" to null,
                "total_followers" to st.followerCount(store.id))
        }
        else -> fail(400, "Aksi tidak dikenal")
    }
}
