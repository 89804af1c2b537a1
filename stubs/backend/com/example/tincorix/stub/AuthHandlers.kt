// Stands in for the backend's account, session, device and FCM-registration scripts: login.php,
// login_google.php, getProfile.php, update_fcm_token.php, remove_fcm_token.php, logout_device.php,
// logout_all_devices.php and get_user_devices.php.
package com.example.tincorix.stub

import okhttp3.mockwebserver.MockResponse
import java.text.SimpleDateFormat
import java.util.Locale

internal val authHandlers: Map<String, Handler> = mapOf(
    "login.php" to ::login,
    "login_google.php" to ::loginGoogle,
    "getProfile.php" to ::getProfile,
    "update_fcm_token.php" to ::updateFcmToken,
    "remove_fcm_token.php" to ::removeFcmToken,
    "logout_device.php" to ::logoutDevice,
    "logout_all_devices.php" to ::logoutAllDevices,
    "get_user_devices.php" to ::getUserDevices,
)

private fun login(req: Req): MockResponse {
    val email = req.str("email")?.trim().orEmpty()
    val password = req.str("password").orEmpty()
    val deviceId = req.str("device_id").orEmpty()
    if (email.isEmpty() || password.isEmpty() || deviceId.isEmpty()) {
        return json(mapOf("success" to false, "user" to null, "error" to "Email, password dan perangkat wajib diisi", "message" to null))
    }
    val account = req.state.accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }
    if (account == null || account.password != password) {
        return json(mapOf("success" to false, "user" to null, "error" to "Email atau password salah", "message" to null))
    }
    val known = req.state.devices.any { it.userId == account.id && it.deviceId == deviceId }
    val token = req.state.login(account, deviceId, req.str("device_name") ?: "Android")
    return json(
        mapOf(
            "success" to true,
            "user" to mapOf(
                "id" to account.id,
                "username" to account.username,
                "email" to account.email,
                "profile_pic" to req.url(account.profilePic),
                "auth_token" to token,
                "balance" to account.balance,
            ),
            "error" to null,
            "message" to if (known) "Login berhasil" else "Login berhasil, device_registered",
        )
    )
}

// The ID token would have to be checked with Google, which this backend cannot reach.
private fun loginGoogle(req: Req): MockResponse =
    json(
        mapOf(
            "success" to false,
            "user" to null,
            "error" to "Login Google gagal: server tidak dapat menghubungi Google untuk memverifikasi token",
            "message" to null,
        ),
        502,
    )

private fun getProfile(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val bought = st.purchases.filter { it.buyerId == user.id }
    return json(
        mapOf(
            "success" to true,
            "user" to mapOf(
                "id" to user.id,
                "username" to user.username,
                "email" to user.email,
                "join_date" to joinDate(user.joinDate),
                "stats" to mapOf(
                    "preset_count" to st.presetsOf(user.id).size,
                    "total_downloads" to st.presetsOf(user.id).sumOf { it.downloadCount },
                    "follower_count" to st.followerCount(user.id),
                ),
                "counts" to mapOf(
                    "transactions" to mapOf(
                        "pending" to bought.count { it.status == "pending" },
                        "disputed" to bought.count { it.status == "disputed" },
                        "completed" to bought.count { it.status == "completed" },
                        "cancelled" to bought.count { it.status == "cancelled" },
                    ),
                    "vouchers" to st.vouchers.count {
                        (it.userId == null || it.userId == user.id) && !it.usedBy.containsKey(user.id.toString()) && it.expiresAt > st.now()
                    },
                    "wishlist" to st.wishlist.count { it.userId == user.id },
                    "my_presets" to st.presetsOf(user.id).size,
                ),
                "formatted_balance" to st.rupiah(user.balance),
                "profile_pic" to req.url(user.profilePic),
                "balance" to user.balance,
            ),
            "error" to null,
        )
    )
}

private val months = listOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")

/** "2024-01-15 10:00:00" as "15 Januari 2024". */
internal fun joinDate(date: String): String? = runCatching {
    val d = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.take(10))!!
    val parts = SimpleDateFormat("d M yyyy", Locale.US).format(d).split(" ")
    "${parts[0]} ${months[parts[1].toInt() - 1]} ${parts[2]}"
}.getOrNull()

private fun updateFcmToken(req: Req): MockResponse {
    val session = req.session ?: return unauthorized()
    val fcmToken = req.str("fcm_token") ?: req.str("token")
    if (fcmToken.isNullOrEmpty()) return fail(400, "FCM token wajib diisi")
    val deviceId = req.str("device_id") ?: req.header("X-Device-ID") ?: session.deviceId
    val device = req.state.devices.firstOrNull { it.userId == session.userId && it.deviceId == deviceId && it.active }
        ?: return fail(404, "Perangkat tidak ditemukan")
    device.fcmToken = fcmToken
    device.deviceType = req.str("device_type") ?: req.str("platform") ?: device.deviceType
    req.str("device_name")?.let { device.deviceName = it }
    device.appVersion = req.str("app_version") ?: device.appVersion
    val registered = req.state.devices.count { it.userId == session.userId && it.active && it.fcmToken != null }
    return ok(
        "message" to "FCM token tersimpan",
        "error" to null,
        "active_tokens" to registered,
        "statistics" to mapOf("unique_devices" to registered),
    )
}

private fun removeFcmToken(req: Req): MockResponse {
    val session = req.session ?: return unauthorized()
    val deviceId = req.str("device_id") ?: session.deviceId
    val device = req.state.devices.firstOrNull { it.userId == session.userId && it.deviceId == deviceId }
        ?: return fail(404, "Perangkat tidak ditemukan")
    device.fcmToken = null
    return ok("message" to "FCM token dihapus", "error" to null)
}

private fun logoutDevice(req: Req): MockResponse {
    val session = req.session ?: return unauthorized()
    val deviceId = req.str("device_id") ?: session.deviceId
    if (!req.state.logoutDevice(session.userId, deviceId)) return fail(404, "Perangkat tidak ditemukan")
    return ok("message" to "Perangkat berhasil logout", "error" to null, "device_id" to deviceId, "logout_status" to 0)
}

private fun logoutAllDevices(req: Req): MockResponse {
    val session = req.session ?: return unauthorized()
    val count = req.state.logoutAll(session.userId)
    return ok("message" to "$count perangkat berhasil logout", "error" to null)
}

private fun getUserDevices(req: Req): MockResponse {
    val session = req.session ?: return unauthorized()
    val devices = req.state.devices.filter { it.userId == session.userId && it.active }.sortedByDescending { it.lastLogin }
    return ok(
        "devices" to devices.map {
            mapOf(
                "device_id" to it.deviceId,
                "device_name" to it.deviceName,
                "device_type" to it.deviceType,
                "last_login" to it.lastLogin,
                "created_at" to it.createdAt,
                "is_active" to it.active,
                "is_current" to (it.deviceId == session.deviceId),
            )
        },
        "error" to null,
    )
}
