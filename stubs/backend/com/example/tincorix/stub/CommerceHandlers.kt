// Stands in for the backend's buying and wallet scripts: vouchers.php (the caller's and the global
// vouchers by tab), verifyPin.php, checkout.php (wallet purchases into escrow, gateway purchases left
// unpaid), check_transaction.php, check_payment_status.php, get_recent_transactions.php,
// get_transaction_history.php, topup.php and verify_pin_and_withdraw.php; and for the payment
// gateway, an outside service: its payment page (pay.php) and QR images (qr.php). The gateway
// stand-in never reports a payment, so gateway purchases and top-ups stay pending.
package com.example.tincorix.stub

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.math.ceil

internal val commerceHandlers: Map<String, Handler> = mapOf(
    "vouchers.php" to ::vouchers,
    "verifyPin.php" to ::verifyPin,
    "checkout.php" to ::checkout,
    "check_transaction.php" to ::checkTransaction,
    "check_payment_status.php" to ::checkPaymentStatus,
    "get_recent_transactions.php" to ::transactions,
    "get_transaction_history.php" to ::transactions,
    "topup.php" to ::topUp,
    "verify_pin_and_withdraw.php" to ::withdraw,
    "pay.php" to ::payPage,
    "qr.php" to ::qrImage,
)

private const val WITHDRAWAL_FEE = 2500.0
private const val MERCHANT_CODE = "T0001"

/** A refusal the app shows from the body: HTTP 200 with success false. */
private fun refuse(text: String): MockResponse = fail(200, text)

// ---- vouchers ----

private val tabUsage = mapOf("personal" to "once_per_user", "global" to "once_global", "multi" to "multi_use_cancelable")

/** Once-only vouchers are used up by the caller's first paid purchase with them; multi-use ones never are. */
private fun VoucherRow.usedAt(userId: Int): String? =
    if (usageType == "multi_use_cancelable") null else usedBy[userId.toString()]

private fun expired(v: VoucherRow, now: String): Boolean = v.expiresAt < now

private fun vouchers(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val usage = tabUsage[req.q("type")]
    return ok(
        "vouchers" to req.state.vouchers
            .filter { (it.userId == null || it.userId == user.id) && (usage == null || it.usageType == usage) }
            .map {
                mapOf(
                    "id" to it.id,
                    "code" to it.code,
                    "discount_type" to it.discountType,
                    "discount_amount" to it.discountAmount,
                    "max_discount" to it.maxDiscount,
                    "min_purchase" to it.minPurchase,
                    "description" to it.description,
                    "usage_type" to it.usageType,
                    "expires_at" to it.expiresAt,
                    "is_used" to (it.usedAt(user.id) != null),
                    "used_at" to it.usedAt(user.id),
                )
            },
        "error" to null,
    )
}

/** The discount of a voucher on a price: percent capped by max_discount (none when 0), fixed, or 0 for shipping. */
private fun discountOf(v: VoucherRow, price: Double): Double = when (v.discountType) {
    "percent" -> (price * v.discountAmount / 100).let { d -> v.maxDiscount?.takeIf { it > 0 }?.let { minOf(d, it) } ?: d }
    "fixed" -> v.discountAmount
    else -> 0.0
}.coerceAtMost(price)

// ---- PIN ----

/** Null when the PIN in the request is the user's; else the answer the app reads (400 format, 401 wrong). */
private fun pinRefusal(req: Req, user: Account): MockResponse? {
    val pin = req.str("pin").orEmpty()
    return when {
        !pin.matches(Regex("\\d{6}")) -> fail(400, "Format PIN tidak valid")
        pin != user.pin -> fail(401, "PIN salah")
        else -> null
    }
}

private fun verifyPin(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    pinRefusal(req, user)?.let { return it }
    return ok("message" to "PIN valid", "error" to null)
}

// ---- the gateway ----

private class Channel(val kind: String, val name: String, val bank: String? = null)

private val channels = mapOf(
    "BCAVA" to Channel("va", "BCA Virtual Account", "BCA"),
    "MANDIRIVA" to Channel("va", "Mandiri Virtual Account", "Mandiri"),
    "BNIVA" to Channel("va", "BNI Virtual Account", "BNI"),
    "BRIVA" to Channel("va", "BRI Virtual Account", "BRI"),
    "PERMATAVA" to Channel("va", "Permata Virtual Account", "Permata"),
    "MUAMALATVA" to Channel("va", "Muamalat Virtual Account", "Muamalat"),
    "CIMBVA" to Channel("va", "CIMB Virtual Account", "CIMB Niaga"),
    "BSIVA" to Channel("va", "BSI Virtual Account", "BSI"),
    "OCBCVA" to Channel("va", "OCBC Virtual Account", "OCBC NISP"),
    "DANAMONVA" to Channel("va", "Danamon Virtual Account", "Danamon"),
    "OTHERBANKVA" to Channel("va", "Other Bank Virtual Account", "Bank Lainnya"),
    "QRIS" to Channel("qris", "QRIS"),
    "DANA" to Channel("ewallet", "DANA"),
    "OVO" to Channel("ewallet", "OVO"),
    "SHOPEEPAY" to Channel("ewallet", "ShopeePay"),
    "LINKAJA" to Channel("ewallet", "LinkAja"),
    "GOPAY" to Channel("ewallet", "GoPay"),
    "ALFAMART" to Channel("cstore", "Alfamart"),
    "INDOMARET" to Channel("cstore", "Indomaret"),
    "ALFAMIDI" to Channel("cstore", "Alfamidi"),
)

/** The number a VA or store channel is paid to: "8808", the user, 1 for a purchase or 2 for a top-up, the row. */
private fun paymentCode(channel: Channel, userId: Int, kind: Int, id: Int): String? = when (channel.kind) {
    "va" -> "8808%04d%d%05d".format(userId, kind, id)
    "cstore" -> "TCX%04d%d%05d".format(userId, kind, id)
    else -> null
}

private fun instructions(channel: Channel, code: String?, amount: String): List<Map<String, Any>> = when (channel.kind) {
    "va" -> listOf(
        mapOf("title" to "ATM ${channel.bank}", "steps" to listOf(
            "Masukkan kartu ATM dan PIN Anda", "Pilih menu Transfer lalu Virtual Account",
            "Masukkan nomor Virtual Account $code", "Periksa tagihan sebesar $amount lalu konfirmasi")),
        mapOf("title" to "Mobile Banking ${channel.bank}", "steps" to listOf(
            "Buka aplikasi mobile banking dan login", "Pilih menu Virtual Account",
            "Masukkan nomor Virtual Account $code", "Periksa tagihan sebesar $amount lalu masukkan PIN")),
    )
    "cstore" -> listOf(
        mapOf("title" to "Gerai ${channel.name}", "steps" to listOf(
            "Datang ke kasir ${channel.name}", "Sebutkan pembayaran untuk Tincorix",
            "Berikan kode bayar $code", "Bayar sebesar $amount dan simpan struknya")),
    )
    "qris" -> listOf(
        mapOf("title" to "QRIS", "steps" to listOf(
            "Buka aplikasi e-wallet atau mobile banking", "Pindai QR Code di halaman ini",
            "Periksa tagihan sebesar $amount", "Konfirmasi pembayaran")),
    )
    else -> listOf(
        mapOf("title" to channel.name, "steps" to listOf(
            "Tekan Buka di Browser", "Masuk ke aplikasi ${channel.name}", "Konfirmasi pembayaran sebesar $amount")),
    )
}

private fun stamp(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())

/** Gateway payments expire after 24 hours. */
private fun expirySeconds(): Long = System.currentTimeMillis() / 1000 + 24 * 3600

private fun payUrl(req: Req, reference: String) = req.url("pay.php?reference=$reference")
private fun qrUrl(req: Req, channel: Channel, reference: String) =
    if (channel.kind == "qris") req.url("qr.php?reference=$reference") else null

// ---- checkout ----

/** The gateway channel of a checkout method and its brand in payment_details. */
private fun checkoutChannel(method: String, details: JsonObject?): String? {
    fun brand(key: String) = details?.get(key)?.takeUnless { it.isJsonNull }?.asString?.uppercase()
    return when (method) {
        "bank_transfer" -> brand("bank_brand")?.let { it + "VA" }
        "ewallet" -> brand("ewallet_brand")
        "cstore" -> brand("cstore_brand")
        "qris" -> "QRIS"
        else -> null
    }?.takeIf { it in channels }
}

private fun checkout(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val preset = st.preset(req.int("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
    if (preset.userId == user.id) return refuse("Anda tidak dapat membeli preset milik sendiri")
    if (st.purchaseOf(user.id, preset.id) != null) return refuse("Anda sudah membeli preset ini")

    val now = st.now()
    val voucher = req.str("voucher_code")?.takeIf { it.isNotBlank() }?.let { code ->
        val v = st.vouchers.firstOrNull { it.code.equals(code, true) && (it.userId == null || it.userId == user.id) }
        when {
            v == null -> return refuse("Voucher tidak ditemukan")
            expired(v, now) -> return refuse("Voucher sudah kadaluarsa")
            v.usedAt(user.id) != null -> return refuse("Voucher sudah digunakan")
            preset.price < v.minPurchase -> return refuse("Minimal pembelian untuk voucher ini adalah ${st.rupiah(v.minPurchase)}")
        }
        v
    }
    val discount = voucher?.let { discountOf(it, preset.price) } ?: 0.0
    val price = preset.price - discount

    val method = req.str("payment_method") ?: "wallet"
    val channelCode = if (method == "wallet") null else checkoutChannel(method, req.body.get("payment_details")?.takeIf { it.isJsonObject }?.asJsonObject)
        ?: return refuse("Metode pembayaran tidak valid")
    if (method == "wallet" && user.balance < price) return refuse("Saldo tidak mencukupi")

    val id = st.nextId(st.purchases.map { it.id })
    val channel = channelCode?.let { channels.getValue(it) }
    val row = PurchaseRow(
        id = id, buyerId = user.id, presetId = preset.id, reference = "INV-preset_${preset.id}-${stamp()}",
        price = price, originalPrice = preset.price, voucherCode = voucher?.code, discount = discount,
        paymentMethod = channelCode ?: "wallet", paymentCode = channel?.let { paymentCode(it, user.id, 1, id) },
        paid = channel == null, createdAt = now, updatedAt = now,
        reviewDeadline = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L)),
    )
    st.purchases += row

    if (channel == null) {
        user.balance -= price
        voucher?.usedBy?.set(user.id.toString(), now)
        st.wallet += WalletRow(
            id = st.nextId(st.wallet.map { it.id }), userId = user.id, type = "purchase", amount = -price,
            description = "Pembelian ${preset.title}", reference = row.reference, createdAt = now,
        )
        st.notifyPurchase(row)
        return ok(
            "message" to "Pembelian berhasil",
            "data" to mapOf(
                "reference" to row.reference, "amount" to price, "payment_method" to "wallet",
                "status" to row.status, "escrow_status" to row.escrowStatus,
            ),
        )
    }
    return ok(
        "message" to "Silakan selesaikan pembayaran",
        "data" to mapOf(
            "reference" to row.reference,
            "payment_url" to payUrl(req, row.reference),
            "qr_url" to qrUrl(req, channel, row.reference),
            "amount" to price,
            "expired_time" to expirySeconds(),
            "payment_method" to channelCode,
            "status" to "pending",
            "escrow_status" to row.escrowStatus,
            "payment_code" to row.paymentCode,
            "payment_details" to mapOf(
                "customer_name" to user.username, "merchant_code" to MERCHANT_CODE, "channel" to channelCode,
                "bank_name" to channel.bank, "bank_logo" to null,
            ),
            "payment_instructions" to instructions(channel, row.paymentCode, st.rupiah(price)),
        ),
    )
}

// ---- payment status ----

private fun checkTransaction(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val p = req.state.purchases.lastOrNull { it.reference == req.q("reference") && it.buyerId == user.id }
        ?: return fail(404, "Transaksi tidak ditemukan")
    return ok("data" to mapOf("reference" to p.reference, "amount" to p.price, "status" to if (p.paid) "paid" else "pending"))
}

private fun checkPaymentStatus(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val reference = req.q("reference")
    val topUp = st.wallet.lastOrNull { it.reference == reference && it.userId == user.id && it.type == "topup" }
    val data = topUp?.let {
        mapOf(
            "status" to when (it.status) { "success" -> "PAID"; "failed" -> "FAILED"; else -> "PENDING" },
            "amount" to it.amount, "reference" to it.reference, "payment_method" to (it.paymentMethod ?: ""),
            "updated_at" to it.createdAt,
        )
    } ?: st.purchases.lastOrNull { it.reference == reference && it.buyerId == user.id }?.let {
        mapOf(
            "status" to if (it.paid) "PAID" else "PENDING", "amount" to it.price, "reference" to it.reference,
            "payment_method" to it.paymentMethod, "updated_at" to it.updatedAt,
        )
    } ?: return fail(404, "Transaksi tidak ditemukan")
    return ok("data" to data, "error" to null)
}

// ---- wallet ----

/** The user's wallet history, newest first, paged (get_recent_transactions.php and get_transaction_history.php). */
private fun transactions(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val page = maxOf(1, req.qInt("page") ?: 1)
    val limit = maxOf(1, req.qInt("limit") ?: 20)
    val mine = req.state.wallet.filter { it.userId == user.id }
        .sortedWith(compareByDescending<WalletRow> { it.createdAt }.thenByDescending { it.id })
    return ok(
        "transactions" to mine.drop((page - 1) * limit).take(limit).map {
            mapOf(
                "id" to it.id, "description" to it.description, "type" to it.type, "amount" to it.amount,
                "created_at" to it.createdAt, "status" to it.status, "reference" to it.reference,
            )
        },
        "pagination" to mapOf(
            "current_page" to page, "total_pages" to maxOf(1, ceil(mine.size / limit.toDouble()).toInt()), "total" to mine.size,
        ),
        "error" to null,
    )
}

private fun topUp(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val amount = req.dbl("amount") ?: 0.0
    if (amount < 10000) return refuse("Minimal top up Rp 10.000")
    val code = req.str("payment_method")?.uppercase()
    val channel = channels[code] ?: return refuse("Metode pembayaran tidak valid")
    val id = st.nextId(st.wallet.map { it.id })
    val now = st.now()
    val row = WalletRow(
        id = id, userId = user.id, type = "topup", amount = amount, description = "Top up saldo via ${channel.name}",
        status = "pending", reference = "TOPUP-${stamp()}-$id", createdAt = now, paymentMethod = code,
        paymentCode = paymentCode(channel, user.id, 2, id),
    )
    st.wallet += row
    return ok(
        "data" to mapOf(
            "reference" to row.reference,
            "amount" to amount,
            "payment_method" to code,
            "expired_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(expirySeconds() * 1000)),
            "payment_code" to row.paymentCode,
            "qr_url" to qrUrl(req, channel, row.reference!!),
            "payment_url" to payUrl(req, row.reference!!),
        ),
        "error" to null,
    )
}

private fun withdraw(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    pinRefusal(req, user)?.let { return it }
    val amount = req.dbl("amount") ?: 0.0
    val bank = req.str("bank_name").orEmpty()
    val name = req.str("account_name").orEmpty()
    val number = req.str("account_number").orEmpty()
    if (amount < 50000) return refuse("Minimum penarikan Rp 50.000")
    if (bank.isBlank() || name.isBlank() || number.isBlank()) return refuse("Data rekening tidak lengkap")
    val total = amount + WITHDRAWAL_FEE
    if (total > user.balance) {
        return refuse("Saldo tidak mencukupi. Dibutuhkan ${st.rupiah(total)} termasuk biaya penarikan ${st.rupiah(WITHDRAWAL_FEE)}")
    }
    user.balance -= total
    val reference = "WD-${stamp()}"
    st.wallet += WalletRow(
        id = st.nextId(st.wallet.map { it.id }), userId = user.id, type = "withdrawal", amount = -total,
        description = "Penarikan ke $bank $number a.n. $name", status = "pending", reference = reference, createdAt = st.now(),
    )
    st.notifyWithdrawal(user.id, amount, bank, reference)
    return ok("message" to "Penarikan saldo sebesar ${st.rupiah(amount)} sedang diproses", "new_balance" to user.balance, "error" to null)
}

// ---- the gateway's own pages ----

/** The gateway's payment page for a purchase or top-up reference. */
private fun payPage(req: Req): MockResponse {
    val st = req.state
    val reference = req.q("reference")
    val purchase = st.purchases.lastOrNull { it.reference == reference }
    val topUp = st.wallet.lastOrNull { it.reference == reference && it.type == "topup" }
    if (purchase == null && topUp == null) return fail(404, "Transaksi tidak ditemukan")
    val amount = purchase?.price ?: topUp!!.amount
    val channel = purchase?.paymentMethod ?: topUp?.paymentMethod
    val code = purchase?.paymentCode ?: topUp?.paymentCode
    val paid = purchase?.paid ?: (topUp?.status == "success")
    val html = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>Pembayaran $reference</title></head><body>
<h2>${channel?.let { channels[it]?.name } ?: channel}</h2><p>Referensi: $reference</p><p>Jumlah: ${st.rupiah(amount)}</p>
${if (code != null) "<p>Kode bayar: $code</p>" else ""}<p>Status: ${if (paid) "Lunas" else "Menunggu pembayaran"}</p>
</body></html>"""
    return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
}

/** A QR-like PNG for a reference: a 25x25 grid whose modules come from the reference's hash. */
private fun qrImage(req: Req): MockResponse {
    val reference = req.q("reference") ?: return fail(404, "Transaksi tidak ditemukan")
    val cells = 25
    val scale = 8
    val image = BufferedImage(cells * scale, cells * scale, BufferedImage.TYPE_INT_RGB)
    val random = java.util.Random(reference.hashCode().toLong())
    // The modules here are random, with no finder patterns and no encoded data, so a camera or
    // payment app cannot scan this image, unlike a real QRIS code, which a scanner reads as a
    // payment to make.
    for (y in 0 until cells) for (x in 0 until cells) {
        val dark = random.nextBoolean()
        for (dy in 0 until scale) for (dx in 0 until scale) {
            image.setRGB(x * scale + dx, y * scale + dy, if (dark) 0x000000 else 0xFFFFFF)
        }
    }
    val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
}
