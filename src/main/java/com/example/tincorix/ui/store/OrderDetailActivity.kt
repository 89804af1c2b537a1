/*
 * Shows the full detail of one store order: the order id comes from the launching intent as an int
 * or numeric string, login state and token come from SharedPreferencesManager, and
 * fetchOrderDetail loads the order over Retrofit with a Bearer header. A successful body goes to
 * displayOrderDetail, which fills each section and passes the escrow card to updateEscrowInfo and
 * a set of small status-to-text, colour and drawable mappers. Failures go through handleHttpError
 * or showError, which swap the content for an error panel whose retry button reruns the fetch.
 * Setup order matters, since the fetch reads orderId and authToken, which are set by the steps
 * before it.
 */
package com.example.tincorix.ui.store

import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityOrderDetailBinding
import com.example.tincorix.model.StoreOrder
import com.example.tincorix.model.StoreOrderResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderDetailActivity : AppCompatActivity() {

    /**
     * Created in onCreate before any helper runs; every view access below depends on it.
     */
    private lateinit var binding: ActivityOrderDetailBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Zero means no usable id was found; an intent carrying a real id of 0 is treated the same as
     * a missing one.
     */
    private var orderId: Int = 0
    /**
     * Filled only by checkAuthentication, so a retry before that step would send a header built
     * from null.
     */
    private var authToken: String? = null
    /**
     * Holds the last order that loaded successfully; it is only written, after a non-null order
     * arrives in the response.
     */
    private var currentOrder: StoreOrder? = null

    companion object {
        private const val TAG = "OrderDetailActivity"
        /**
         * Public so callers can put the id under this key, as either an Int or a numeric String
         * extra.
         */
        const val EXTRA_ORDER_ID = "extra_order_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupToolbar()
        // Must run before checkAuthentication, which skips the fetch while orderId is still 0.
        getIntentData()
        checkAuthentication()
        // The retry button lives in the error panel, so it reruns the same request with the
        // current orderId and authToken.
        binding.retryButton.setOnClickListener {
            fetchOrderDetail()
        }
    }

    private fun setupToolbar() {
        binding.toolbar.title = "Detail Pesanan"
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun getIntentData() {
        // getIntExtra falls back to 0 both when the key is missing and when the extra under it was
        // stored with another type, such as a String.
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)

        if (orderId == 0) {
            // Order ID bisa juga dikirim sebagai string
            val orderIdString = intent.getStringExtra(EXTRA_ORDER_ID)
            if (!orderIdString.isNullOrEmpty()) {
                try {
                    // Input like "42" becomes 42; non-numeric text throws and is ignored, leaving
                    // orderId at 0 for the check below.
                    orderId = orderIdString.toInt()
                } catch (e: NumberFormatException) {
                }
            }
        }

        if (orderId == 0) {
            // Only shows the error panel; onCreate still goes on to checkAuthentication, which
            // stops before fetching because orderId is 0.
            showError("Data pesanan tidak valid")
            return
        }

        // Log untuk debugging
        Log.d(TAG, "Order ID yang diterima: $orderId")
    }

    private fun checkAuthentication() {
        // A logged-out user is sent away before the stored token is even read.
        if (!sharedPreferencesManager.isLoggedIn()) {
            showLoginPrompt()
            return
        }

        authToken = sharedPreferencesManager.getAuthToken()
        // Being flagged as logged in is not enough: an empty or missing token also closes the
        // screen.
        if (authToken.isNullOrEmpty()) {
            showLoginPrompt()
            return
        }

        if (orderId == 0) return

        fetchOrderDetail()
    }

    private fun showLoginPrompt() {
        Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
        // Closes the screen right away, so the short toast is the only feedback the user gets.
        finish()
    }

    private fun fetchOrderDetail() {
        // Loading hides both the content and the error panel, so a retry starts from a clean
        // spinner-only state.
        showLoading(true)
        hideError()

        Log.d(TAG, "Memanggil API dengan orderId: $orderId")

        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, which is why they can touch views directly.
        ApiClient.getApiService().getOrderDetail(
            "Bearer $authToken",
            orderId
        ).enqueue(object : Callback<StoreOrderResponse> {
            override fun onResponse(call: Call<StoreOrderResponse>, response: Response<StoreOrderResponse>) {
                // The response can arrive after the user has left the screen; returning early
                // avoids updating views of a destroyed activity.
                if (isDestroyed) return
                showLoading(false)

                Log.d(TAG, "Response code: ${response.code()}")

                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    Log.d(TAG, "API Response success: ${apiResponse?.success}")

                    // An HTTP 2xx is not enough: the body's success flag must be true, and a
                    // missing body counts as failure and falls to the generic message.
                    if (apiResponse?.success == true) {
                        val order = apiResponse.data
                        if (order != null) {
                            currentOrder = order
                            displayOrderDetail(order)
                            Log.d(TAG, "Order berhasil dimuat: ${order.title}")
                        } else {
                            showError("Data pesanan tidak ditemukan")
                        }
                    } else {
                        // The server's error text is shown when present, otherwise the default
                        // Indonesian message.
                        val errorMessage = apiResponse?.error ?: "Gagal memuat detail pesanan"
                        Log.e(TAG, "API Error: $errorMessage")
                        showError(errorMessage)
                    }
                } else {
                    handleHttpError(response.code())
                }
            }

            override fun onFailure(call: Call<StoreOrderResponse>, t: Throwable) {
                // Covers transport failures such as no connection or timeouts, where there is no
                // HTTP code to map.
                showLoading(false)
                Log.e(TAG, "Network failure: ${t.message}", t)
                showError("Koneksi gagal: ${t.message}\nTap untuk coba lagi")
            }
        })
    }

    private fun handleHttpError(errorCode: Int) {
        // Maps the common codes to user-facing messages; any other code, such as 502, shows the
        // generic text with the number appended.
        val errorMessage = when (errorCode) {
            400 -> "Data pesanan tidak valid"
            401 -> {
                handleTokenExpired()
                // This return leaves handleHttpError entirely, so a 401 is neither logged nor
                // shown in the error panel; the session-expired flow handles it instead.
                return
            }
            403 -> "Anda tidak memiliki akses ke pesanan ini"
            404 -> "Pesanan tidak ditemukan"
            500 -> "Server error, silakan coba lagi"
            else -> "Gagal memuat detail pesanan (Error $errorCode)"
        }

        Log.e(TAG, "HTTP Error $errorCode: $errorMessage")
        showError(errorMessage)
    }

    private fun handleTokenExpired() {
        // Token expired: logout this device, then close the screen
        sharedPreferencesManager.logoutCurrentDevice {
            Toast.makeText(this, "Sesi telah berakhir, silakan login kembali", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun displayOrderDetail(order: StoreOrder) {
        // Order Status
        binding.orderStatusText.text = getOrderStatusText(order.status, order.escrowStatus)
        binding.orderStatusText.setBackgroundResource(getStatusBackground(order.status, order.escrowStatus))
        binding.orderStatusText.setTextColor(getStatusTextColor(order.status, order.escrowStatus))

        // Order ID & Reference
        binding.orderIdText.text = "#${order.id}"
        // Optional reference fields fall back to a visible placeholder instead of an empty text.
        binding.orderReferenceText.text = order.orderReference ?: "Tidak tersedia"
        binding.orderDisplayIdText.text = order.orderIdDisplay ?: "Tidak tersedia"

        // Product Info
        binding.productTitleText.text = order.title
        binding.productDescriptionText.text = order.description ?: "Tidak ada deskripsi"

        // Gambar produk
        order.afterImagePath?.let { imageUrl ->
            Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(binding.productImage)
        }

        // Harga
        val displayPrice = order.displayPrice
        // The headline price is displayPrice, which may differ from the effectiveBasePrice used
        // for the discount badge below.
        binding.productPriceText.text = formatCurrency(displayPrice)

        // Info harga khusus
        if (order.hasSpecialPrice()) {
            // A special price with no original price is treated as 0.0, which makes
            // calculateDiscountPercentage return 0.
            val originalPrice = order.originalPrice ?: 0.0
            binding.originalPriceText.text = "Harga normal: ${formatCurrency(originalPrice)}"
            // OR-ing the flag keeps the existing paint flags and adds the strike-through, so the
            // normal price appears crossed out.
            binding.originalPriceText.paintFlags = binding.originalPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Diskon persentase
            val discountPercent = calculateDiscountPercentage(order.effectiveBasePrice, originalPrice)
            binding.discountBadge.text = "Diskon ${discountPercent}%"

            // The whole price-info block is hidden when there is no special price, so its texts
            // may still hold stale values while GONE.
            binding.priceInfoLayout.visibility = View.VISIBLE
            binding.priceSourceText.text = "Sumber harga: ${order.priceSourceInfo}"
            binding.priceSourceText.visibility = View.VISIBLE
        } else {
            binding.priceInfoLayout.visibility = View.GONE
            binding.priceSourceText.visibility = View.GONE
        }

        // Buyer Info
        binding.buyerNameText.text = order.username
        binding.buyerIdText.text = "ID: ${order.userId}"
        binding.buyerEmailText.text = order.userEmail ?: "Tidak tersedia"

        // Seller Info
        binding.sellerNameText.text = order.sellerUsername
        binding.sellerEmailText.text = order.sellerEmail
        order.storeProfilePic?.let { profileUrl ->
            Glide.with(this)
                .load(profileUrl)
                .placeholder(R.drawable.ic_profile_placeholder)
                .error(R.drawable.ic_profile_placeholder)
                .into(binding.sellerProfileImage)
        }

        // Dates
        binding.orderDateText.text = formatDate(order.createdAt)
        binding.updatedDateText.text = formatDate(order.updatedAt)
        // formatDate returns null only for a null or empty value, so only this field gets a
        // fallback; empty created or updated dates leave their views blank.
        binding.completedDateText.text = formatDate(order.completedAt) ?: "Belum selesai"

        // Payment & Escrow
        binding.paymentMethodText.text = order.paymentMethod ?: "Tidak tersedia"
        binding.escrowStatusText.text = getEscrowStatusText(order.escrowStatus)
        binding.escrowStatusText.setTextColor(getEscrowStatusColor(order.escrowStatus))

        // Preset & Reviews
        binding.presetIdText.text = order.presetId.toString()
        binding.buyerReviewedText.text = if (order.buyerReviewed) "✅ Sudah direview" else "❌ Belum direview"
        binding.sellerReviewedText.text = if (order.sellerReviewed) "✅ Sudah direview" else "❌ Belum direview"

        // Escrow Info
        updateEscrowInfo(order)

        // Tampilkan konten
        binding.contentLayout.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.VISIBLE
    }

    /**
     * Gives the whole-number percentage off the original, truncated: base 75000 and original
     * 100000 give 25; base 66666 gives 33.334, shown as 33.
     */
    private fun calculateDiscountPercentage(basePrice2: Double, originalPrice: Double): Int {
        // Returns 0 when either price is not positive or the original is not above the base, so
        // the badge never shows a negative or inflated discount.
        return if (basePrice2 > 0 && originalPrice > 0 && originalPrice > basePrice2) {
            ((originalPrice - basePrice2) / originalPrice * 100).toInt()
        } else {
            0
        }
    }

    private fun updateEscrowInfo(order: StoreOrder) {
        // Escrow Info Text
        val escrowInfo = when (order.escrowStatus) {
            "released" -> "Dana sudah dilepas\nDilepas oleh ${if (order.releasedBy == order.userId) "sistem otomatis" else "penjual"}"
            "disputed" -> "Status Dispute\n${order.cancellationReason ?: "Alasan dispute tidak tersedia"}"
            "cancelled" -> "Pesanan dibatalkan\n${order.cancellationReason ?: "Alasan pembatalan tidak tersedia"}"
            else -> {
                // The else branch covers "pending" and any unrecognised status, so an unknown
                // value is shown as waiting for release.
                if (order.reviewDeadline != null) {
                    "Menunggu release\nDeadline: ${formatReviewDeadline(order.reviewDeadline!!)}"
                } else {
                    "Menunggu release\nMenunggu konfirmasi sistem"
                }
            }
        }
        binding.escrowInfoText.text = escrowInfo

        // Icon berdasarkan status escrow
        val (iconRes, iconColor) = when (order.escrowStatus) {
            "released" -> Pair(R.drawable.ic_check_circle, R.color.green)
            "disputed" -> Pair(R.drawable.ic_warning, R.color.orange)
            "cancelled" -> Pair(R.drawable.ic_cancel, R.color.red)
            else -> Pair(R.drawable.ic_schedule, R.color.blue)
        }

        // setCompoundDrawables does not size the drawable itself, so bounds are set to the
        // intrinsic size first; without them the icon would not appear.
        val icon = ContextCompat.getDrawable(this, iconRes)
        icon?.setTint(ContextCompat.getColor(this, iconColor))
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        binding.escrowInfoText.setCompoundDrawables(icon, null, null, null)
        // Roughly 8dp of space between icon and text, converted for the device density.
        binding.escrowInfoText.compoundDrawablePadding = dpToPx(8)

        // Deadline info untuk pending
        if (order.escrowStatus == "pending" && order.reviewDeadline != null) {
            binding.reviewDeadlineText.text = "Deadline review: ${formatReviewDeadline(order.reviewDeadline!!)}"
            binding.reviewDeadlineText.visibility = View.VISIBLE

            val clockIcon = ContextCompat.getDrawable(this, R.drawable.ic_schedule)
            clockIcon?.setTint(ContextCompat.getColor(this, R.color.blue))
            clockIcon?.setBounds(0, 0, clockIcon.intrinsicWidth, clockIcon.intrinsicHeight)
            binding.reviewDeadlineText.setCompoundDrawables(clockIcon, null, null, null)
            binding.reviewDeadlineText.compoundDrawablePadding = dpToPx(8)
        } else {
            binding.reviewDeadlineText.visibility = View.GONE
        }

        // Alasan pembatalan/dispute
        if (order.escrowStatus == "disputed" || order.escrowStatus == "cancelled") {
            binding.cancellationReasonText.text = "Alasan: ${order.cancellationReason ?: "Tidak tersedia"}"
            binding.cancellationReasonText.visibility = View.VISIBLE

            val infoIcon = ContextCompat.getDrawable(this, R.drawable.ic_info)
            infoIcon?.setTint(ContextCompat.getColor(this, R.color.red))
            infoIcon?.setBounds(0, 0, infoIcon.intrinsicWidth, infoIcon.intrinsicHeight)
            binding.cancellationReasonText.setCompoundDrawables(infoIcon, null, null, null)
            binding.cancellationReasonText.compoundDrawablePadding = dpToPx(8)
        } else {
            binding.cancellationReasonText.visibility = View.GONE
        }

        // Background color berdasarkan status escrow
        val cardColor = when (order.escrowStatus) {
            "released" -> R.color.green_light
            "disputed" -> R.color.orange_light
            "cancelled" -> R.color.red_light
            else -> R.color.blue_light
        }
        // Card colours follow the same four-way split as the icons, with blue as the default for
        // pending and unknown statuses.
        binding.escrowCard.setCardBackgroundColor(ContextCompat.getColor(this, cardColor))
    }

    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Truncates instead of rounding: 8dp at density 2.75 gives 22px, and at 1.5 gives 12px.
        return (dp * density).toInt()
    }

    private fun getOrderStatusText(status: String, escrowStatus: String): String {
        // Branch order matters: completed with released wins, then disputed or cancelled override
        // any status, and completed with another escrow value reads as waiting for release.
        return when {
            status == "completed" && escrowStatus == "released" -> "✅ Selesai"
            escrowStatus == "disputed" -> "⚠️ Dispute"
            escrowStatus == "cancelled" -> "❌ Dibatalkan"
            status == "completed" -> "⏳ Menunggu Release"
            else -> "⏳ Pending"
        }
    }

    private fun getStatusBackground(status: String, escrowStatus: String): Int {
        return when {
            // There is no separate branch for completed but unreleased orders, so they get the
            // pending background even though their text differs.
            status == "completed" && escrowStatus == "released" -> R.drawable.bg_status_completed
            escrowStatus == "disputed" -> R.drawable.bg_badge_featured
            escrowStatus == "cancelled" -> R.drawable.bg_tab_inactive
            else -> R.drawable.bg_status_pending
        }
    }

    private fun getStatusTextColor(status: String, escrowStatus: String): Int {
        return when {
            status == "completed" && escrowStatus == "released" -> ContextCompat.getColor(this, R.color.green)
            escrowStatus == "disputed" -> ContextCompat.getColor(this, R.color.orange)
            escrowStatus == "cancelled" -> ContextCompat.getColor(this, R.color.red)
            else -> ContextCompat.getColor(this, R.color.blue)
        }
    }

    private fun getEscrowStatusText(escrowStatus: String): String {
        // An unknown escrow value is shown as "Pending", matching the default used in
        // updateEscrowInfo.
        return when (escrowStatus) {
            "released" -> "Released"
            "pending" -> "Pending"
            "disputed" -> "Disputed"
            "cancelled" -> "Cancelled"
            else -> "Pending"
        }
    }

    private fun getEscrowStatusColor(escrowStatus: String): Int {
        return when (escrowStatus) {
            "released" -> ContextCompat.getColor(this, R.color.green)
            "pending" -> ContextCompat.getColor(this, R.color.blue)
            "disputed" -> ContextCompat.getColor(this, R.color.orange)
            "cancelled" -> ContextCompat.getColor(this, R.color.red)
            else -> ContextCompat.getColor(this, R.color.blue)
        }
    }

    private fun formatDate(dateString: String?): String? {
        // Null or empty input gives null, so callers can pick their own fallback text.
        if (dateString.isNullOrEmpty()) return null
        // New formatters are built on every call; unparseable input falls back to the original
        // string instead of failing.
        return try {
            val inputFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            val outputFormat = java.text.SimpleDateFormat("dd MMM yyyy HH:mm", java.util.Locale.getDefault())
            val date = inputFormat.parse(dateString)
            outputFormat.format(date ?: java.util.Date())
        } catch (e: Exception) {
            dateString
        }
    }

    /**
     * Same parsing as formatDate, but the input is non-null, so the result is always some text.
     */
    private fun formatReviewDeadline(deadline: String): String {
        return try {
            val inputFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            val outputFormat = java.text.SimpleDateFormat("dd MMM yyyy HH:mm", java.util.Locale.getDefault())
            val date = inputFormat.parse(deadline)
            outputFormat.format(date ?: java.util.Date())
        } catch (e: Exception) {
            deadline
        }
    }

    private fun formatCurrency(amount: Double): String {
        // The format groups thousands and drops decimals; where the default locale groups with
        // commas, 1234567.0 becomes "1,234,567" and then "Rp 1.234.567".
        val formatted = String.format("%,.0f", amount)
        return "Rp " + formatted.replace(',', '.')
    }

    private fun showLoading(show: Boolean) {
        // Hiding the spinner does not restore content; the caller then shows either the order or
        // the error panel.
        binding.loadingProgress.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.nestedScrollView.visibility = View.GONE
            binding.errorLayout.visibility = View.GONE
        }
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorLayout.visibility = View.VISIBLE
        // Hides the content too, so a failed retry never leaves an older order visible under the
        // error message.
        binding.contentLayout.visibility = View.GONE
        binding.nestedScrollView.visibility = View.GONE
    }

    private fun hideError() {
        // Only the error panel is hidden; content visibility is left for displayOrderDetail to
        // restore.
        binding.errorLayout.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back to the foreground, so a logout made elsewhere
        // closes this screen too.
        if (!sharedPreferencesManager.isLoggedIn()) {
            showLoginPrompt()
        }
    }
}
