// Stands in for the backend's database and upload folder: the in-memory state of the stand-in, seeded
// from stubs/seed.json, with the sessions, devices and stored files it keeps while it runs.
package com.example.tincorix.stub

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream
import java.io.Reader
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** A user; every user is also a store (its store id is its user id). */
class Account(
    var id: Int = 0,
    var username: String = "",
    var email: String = "",
    var password: String = "",
    var pin: String = "",
    var balance: Double = 0.0,
    @SerializedName("profile_pic") var profilePic: String? = null,
    var description: String? = null,
    @SerializedName("store_website") var storeWebsite: String? = null,
    @SerializedName("store_social_media") var storeSocialMedia: Map<String, String>? = null,
    @SerializedName("join_date") var joinDate: String = "",
)

class CategoryRow(var name: String = "", var slug: String = "")

class PresetRow(
    var id: Int = 0,
    @SerializedName("user_id") var userId: Int = 0,
    var title: String = "",
    var slug: String = "",
    var description: String? = null,
    var price: Double = 0.0,
    var category: String = "",
    @SerializedName("camera_type") var cameraType: String = "",
    @SerializedName("compatible_with") var compatibleWith: String = "",
    @SerializedName("before_image") var beforeImage: String? = null,
    @SerializedName("after_image") var afterImage: String? = null,
    /** Stored path of the preset file (.xmp). */
    var file: String = "",
    @SerializedName("is_verified") var isVerified: Boolean = false,
    @SerializedName("allow_file_edit") var allowFileEdit: Boolean = true,
    @SerializedName("download_count") var downloadCount: Int = 0,
    @SerializedName("created_at") var createdAt: String = "",
    @SerializedName("updated_at") var updatedAt: String = "",
)

class ReviewRow(
    var id: Int = 0,
    @SerializedName("user_id") var userId: Int = 0,
    @SerializedName("preset_id") var presetId: Int = 0,
    @SerializedName("transaction_id") var transactionId: Int = 0,
    var rating: Double = 0.0,
    var comment: String = "",
    /** Stored paths or absolute URLs of the review's images. */
    var media: MutableList<String> = mutableListOf(),
    @SerializedName("created_at") var createdAt: String = "",
    @SerializedName("updated_at") var updatedAt: String = "",
)

/** A purchase (transaction) of one preset by one buyer; paid is false while a gateway payment is unpaid. */
class PurchaseRow(
    var id: Int = 0,
    @SerializedName("buyer_id") var buyerId: Int = 0,
    @SerializedName("preset_id") var presetId: Int = 0,
    var reference: String = "",
    var price: Double = 0.0,
    @SerializedName("original_price") var originalPrice: Double = 0.0,
    @SerializedName("voucher_code") var voucherCode: String? = null,
    var discount: Double = 0.0,
    @SerializedName("payment_method") var paymentMethod: String = "wallet",
    @SerializedName("payment_code") var paymentCode: String? = null,
    /** pending, completed, disputed or cancelled */
    var status: String = "pending",
    /** pending, released, disputed or cancelled */
    @SerializedName("escrow_status") var escrowStatus: String = "pending",
    var paid: Boolean = true,
    @SerializedName("created_at") var createdAt: String = "",
    @SerializedName("updated_at") var updatedAt: String = "",
    @SerializedName("completed_at") var completedAt: String? = null,
    @SerializedName("review_deadline") var reviewDeadline: String? = null,
)

/** A buyer's complaint about a pending purchase, with the stored path of its optional proof image. */
class DisputeRow(
    var id: Int = 0,
    @SerializedName("transaction_id") var transactionId: Int = 0,
    @SerializedName("buyer_id") var buyerId: Int = 0,
    var reason: String = "",
    var details: String = "",
    @SerializedName("proof_path") var proofPath: String? = null,
    var status: String = "open",
    @SerializedName("created_at") var createdAt: String = "",
)

class VoucherRow(
    var id: Int = 0,
    var code: String = "",
    @SerializedName("discount_type") var discountType: String = "percent",
    @SerializedName("discount_amount") var discountAmount: Double = 0.0,
    @SerializedName("max_discount") var maxDiscount: Double? = null,
    @SerializedName("min_purchase") var minPurchase: Double = 0.0,
    var description: String? = null,
    /** once_per_user, multi_use_cancelable or once_global */
    @SerializedName("usage_type") var usageType: String = "once_global",
    @SerializedName("expires_at") var expiresAt: String = "",
    /** The owner of a personal voucher; null for everyone. */
    @SerializedName("user_id") var userId: Int? = null,
    /** Users who have used it, with the time. */
    @SerializedName("used_by") var usedBy: MutableMap<String, String> = mutableMapOf(),
)

/** A banner: a platform banner (user_id null, on the home tab) or a seller's store banner. */
class BannerRow(
    var id: Int = 0,
    @SerializedName("user_id") var userId: Int? = null,
    var title: String = "",
    var description: String? = null,
    @SerializedName("image_path") var imagePath: String = "",
    @SerializedName("link_url") var linkUrl: String? = null,
    @SerializedName("is_active") var isActive: Boolean = true,
    @SerializedName("display_order") var displayOrder: Int = 0,
    @SerializedName("start_date") var startDate: String? = null,
    @SerializedName("end_date") var endDate: String? = null,
    @SerializedName("click_count") var clickCount: Int = 0,
    @SerializedName("created_at") var createdAt: String = "",
)

class NotificationRow(
    var id: Int = 0,
    @SerializedName("user_id") var userId: Int = 0,
    var type: String = "system",
    var title: String = "",
    var message: String = "",
    @SerializedName("is_read") var isRead: Boolean = false,
    @SerializedName("created_at") var createdAt: String = "",
    @SerializedName("preset_id") var presetId: Int? = null,
    @SerializedName("related_id") var relatedId: Int? = null,
    @SerializedName("sender_id") var senderId: Int? = null,
    @SerializedName("comment_id") var commentId: Int? = null,
    var amount: Double? = null,
    var reference: String? = null,
    var image: String? = null,
    var link: String? = null,
)

class FollowRow(
    @SerializedName("follower_id") var followerId: Int = 0,
    @SerializedName("store_id") var storeId: Int = 0,
    @SerializedName("created_at") var createdAt: String = "",
)

class LikeRow(@SerializedName("user_id") var userId: Int = 0, @SerializedName("preset_id") var presetId: Int = 0)

class WishRow(
    @SerializedName("user_id") var userId: Int = 0,
    @SerializedName("preset_id") var presetId: Int = 0,
    @SerializedName("created_at") var createdAt: String = "",
)

/** One line of a user's wallet history (top-up, purchase, sale, refund, withdrawal). */
class WalletRow(
    var id: Int = 0,
    @SerializedName("user_id") var userId: Int = 0,
    var type: String = "",
    var amount: Double = 0.0,
    var description: String = "",
    var status: String = "success",
    var reference: String? = null,
    @SerializedName("created_at") var createdAt: String = "",
    /** The gateway channel of a top-up (BCAVA, QRIS, ...). */
    @SerializedName("payment_method") var paymentMethod: String? = null,
    @SerializedName("payment_code") var paymentCode: String? = null,
)

/** A chat message; mediaPath is the stored path of an image or video under uploads/chat_media/. */
class ChatRow(
    var id: Int = 0,
    @SerializedName("sender_id") var senderId: Int = 0,
    @SerializedName("receiver_id") var receiverId: Int = 0,
    var message: String = "",
    @SerializedName("message_type") var messageType: String = "text",
    @SerializedName("media_path") var mediaPath: String? = null,
    @SerializedName("product_id") var productId: Int? = null,
    @SerializedName("sent_at") var sentAt: String = "",
    @SerializedName("is_read") var isRead: Boolean = false,
    @SerializedName("temp_id") var tempId: String? = null,
)

class Session(val token: String, val userId: Int, val deviceId: String)

/** A device a user has logged in from; times are epoch milliseconds. */
class Device(
    val userId: Int,
    val deviceId: String,
    var deviceName: String,
    val createdAt: Long,
    var lastLogin: Long,
    var active: Boolean = true,
    var deviceType: String = "android",
    var fcmToken: String? = null,
    var appVersion: String? = null,
)

class StoredFile(val contentType: String, val bytes: ByteArray)

class State(
    var accounts: MutableList<Account> = mutableListOf(),
    var categories: MutableList<CategoryRow> = mutableListOf(),
    @SerializedName("camera_types") var cameraTypes: MutableList<String> = mutableListOf(),
    var presets: MutableList<PresetRow> = mutableListOf(),
    var reviews: MutableList<ReviewRow> = mutableListOf(),
    var purchases: MutableList<PurchaseRow> = mutableListOf(),
    var vouchers: MutableList<VoucherRow> = mutableListOf(),
    var banners: MutableList<BannerRow> = mutableListOf(),
    var notifications: MutableList<NotificationRow> = mutableListOf(),
    var follows: MutableList<FollowRow> = mutableListOf(),
    var likes: MutableList<LikeRow> = mutableListOf(),
    var wishlist: MutableList<WishRow> = mutableListOf(),
    var wallet: MutableList<WalletRow> = mutableListOf(),
    @SerializedName("chat_messages") var chatMessages: MutableList<ChatRow> = mutableListOf(),
    var disputes: MutableList<DisputeRow> = mutableListOf(),
) {
    /** Sessions by token; a revoked token is removed. */
    @Transient val sessions: MutableMap<String, Session> = mutableMapOf()
    @Transient val devices: MutableList<Device> = mutableListOf()
    /** Stored files by path (no leading slash), served under the base URL. */
    @Transient val files: MutableMap<String, StoredFile> = mutableMapOf()
    /** Downloads: "userId:presetId" to the first download time. */
    @Transient val downloads: MutableMap<String, String> = mutableMapOf()
    /** Open sockets of /websocket_chat/ by user id. */
    @Transient val sockets: MutableMap<Int, MutableList<okhttp3.WebSocket>> = mutableMapOf()

    companion object {
        // Unlike the database and upload folder it stands in for, this state lives only in memory:
        // the seed is read once, every seeded image path that does not start with "http" gets a
        // generated PNG instead of an uploaded image, each preset file gets a generated XMP text,
        // and all changes and stored files are gone when the process ends.
        fun load(reader: Reader): State = Gson().fromJson(reader, State::class.java).apply {
            presets.forEach { p ->
                listOfNotNull(p.beforeImage, p.afterImage).forEach { storeImage(it) }
                files[p.file] = StoredFile("application/octet-stream", xmpFile(p.title).toByteArray())
            }
            accounts.mapNotNull { it.profilePic }.forEach { storeImage(it) }
            banners.forEach { storeImage(it.imagePath) }
            reviews.flatMap { it.media }.forEach { storeImage(it) }
            chatMessages.mapNotNull { it.mediaPath }.forEach { storeImage(it) }
        }

        private fun xmpFile(title: String) = """<x:xmpmeta xmlns:x="adobe:ns:meta/">
 <rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#">
  <rdf:Description xmlns:crs="http://ns.adobe.com/camera-raw-settings/1.0/" crs:PresetType="Normal" crs:Name="$title" crs:Exposure2012="+0.30" crs:Contrast2012="+12" crs:Temperature="5600" crs:Saturation="+8"/>
 </rdf:RDF>
</x:xmpmeta>
"""
    }

    /** Absolute base URL of the running server, ending in '/'. */
    var baseUrl: String = ""

    fun url(path: String?): String? = when {
        path.isNullOrEmpty() -> null
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> baseUrl + path.removePrefix("/")
    }

    fun account(id: Int?): Account? = accounts.firstOrNull { it.id == id }
    fun preset(id: Int?): PresetRow? = presets.firstOrNull { it.id == id }

    fun nextId(ids: List<Int>): Int = (ids.maxOrNull() ?: 0) + 1

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    // ---- auth: one token per user and device ----

    fun login(account: Account, deviceId: String, deviceName: String): String {
        sessions.values.removeIf { it.userId == account.id && it.deviceId == deviceId }
        val time = Date().time
        val device = devices.firstOrNull { it.userId == account.id && it.deviceId == deviceId }
            ?: Device(account.id, deviceId, deviceName, time, time).also { devices += it }
        device.deviceName = deviceName
        device.lastLogin = time
        device.active = true
        val token = ByteArray(20).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
        sessions[token] = Session(token, account.id, deviceId)
        return token
    }

    /** Revokes the tokens of one device of the user and drops its FCM token; false if the user has no such device. */
    fun logoutDevice(userId: Int, deviceId: String): Boolean {
        val device = devices.firstOrNull { it.userId == userId && it.deviceId == deviceId && it.active } ?: return false
        sessions.values.removeIf { it.userId == userId && it.deviceId == deviceId }
        device.active = false
        device.fcmToken = null
        return true
    }

    fun logoutAll(userId: Int): Int {
        val active = devices.filter { it.userId == userId && it.active }
        active.forEach { logoutDevice(userId, it.deviceId) }
        sessions.values.removeIf { it.userId == userId }
        return active.size
    }

    // ---- shared reads ----

    fun reviewsOf(presetId: Int): List<ReviewRow> = reviews.filter { it.presetId == presetId }
    fun rating(presetId: Int): Double = reviewsOf(presetId).map { it.rating }.average().takeUnless { it.isNaN() } ?: 0.0
    fun likeCount(presetId: Int): Int = likes.count { it.presetId == presetId }
    fun isLiked(userId: Int?, presetId: Int): Boolean = likes.any { it.userId == userId && it.presetId == presetId }
    fun inWishlist(userId: Int?, presetId: Int): Boolean = wishlist.any { it.userId == userId && it.presetId == presetId }
    fun presetsOf(storeId: Int): List<PresetRow> = presets.filter { it.userId == storeId }
    fun followerCount(storeId: Int): Int = follows.count { it.storeId == storeId }

    fun storeRating(storeId: Int): Double =
        presetsOf(storeId).flatMap { reviewsOf(it.id) }.map { it.rating }.average().takeUnless { it.isNaN() } ?: 0.0

    /** A paid, not cancelled purchase of the preset by the user. */
    fun purchaseOf(userId: Int?, presetId: Int): PurchaseRow? =
        purchases.lastOrNull { it.buyerId == userId && it.presetId == presetId && it.paid && it.status != "cancelled" }

    /** A preset as the app's model.Preset reads it (lists, grids, search, wishlist, categories). */
    fun presetItem(p: PresetRow, viewer: Account?): Map<String, Any?> {
        val store = account(p.userId)
        return mapOf(
            "id" to p.id,
            "title" to p.title,
            "slug" to p.slug,
            "description" to p.description,
            "price" to p.price,
            "original_image_path" to url(p.beforeImage),
            "before_image_path" to url(p.beforeImage),
            "after_image_path" to url(p.afterImage),
            "xmp_file_path" to null,
            "user_id" to p.userId,
            "is_approved" to true,
            "created_at" to p.createdAt,
            "updated_at" to p.updatedAt,
            "username" to store?.username,
            "average_rating" to rating(p.id),
            "download_count" to p.downloadCount,
            "camera_type" to p.cameraType,
            "category" to p.category,
            "store_profile_pic" to url(store?.profilePic),
            "is_verified" to p.isVerified,
            "image_url" to url(p.afterImage),
            "thumbnail_url" to url(p.afterImage),
            "media_url" to null,
            "likes_count" to likeCount(p.id),
            "is_liked" to isLiked(viewer?.id, p.id),
            "store_name" to store?.username,
            "user_rating" to rating(p.id),
        )
    }

    fun rupiah(amount: Double): String = "Rp " + "%,d".format(Locale.US, Math.round(amount)).replace(',', '.')

    // ---- stored files ----

    fun storeFile(path: String, contentType: String, bytes: ByteArray) {
        files[path.removePrefix("/")] = StoredFile(contentType, bytes)
    }

    fun sha256(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /** A seeded image: a small PNG whose colour comes from its path, grey for "before" images. */
    private fun storeImage(path: String) {
        if (path.startsWith("http")) return
        val hash = path.substringBefore("_before").hashCode()
        var (r, g, b) = listOf(hash shr 16, hash shr 8, hash).map { 70 + (it and 0xff) * 185 / 255 }
        if (path.contains("before")) {
            val grey = (r * 30 + g * 59 + b * 11) / 100
            r = grey; g = grey; b = grey
        }
        val w = 160
        val h = 120
        val raw = ByteArrayOutputStream()
        for (y in 0 until h) {
            raw.write(0)
            val shade = 0.55 + 0.45 * y / h
            repeat(w) { raw.write((r * shade).toInt()); raw.write((g * shade).toInt()); raw.write((b * shade).toInt()) }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            val typed = type.toByteArray() + data
            out.write(int32(data.size))
            out.write(typed)
            out.write(int32(CRC32().apply { update(typed) }.value.toInt()))
        }
        chunk("IHDR", int32(w) + int32(h) + byteArrayOf(8, 2, 0, 0, 0))
        chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(raw.toByteArray()) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        storeFile(path, "image/png", out.toByteArray())
    }

    private fun int32(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())
}
