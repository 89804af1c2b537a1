/*
 * Shows a payment receipt screen and then sends the user on to a preset detail screen. onCreate
 * reads a CheckoutData parcel from the intent, or builds a fallback one, plus an optional
 * TransactionData parcel and a preset id. It fills every view through setupUI and wires the
 * buttons through setupListeners. The preset id comes from the intent or, failing that, is parsed
 * from the payment reference. Every navigation path goes through navigateToPresetDetail, which
 * falls back to the home screen while the id is still -1. paymentData and presetId must be set
 * before setupUI and the listeners run.
 */
package com.example.tincorix.ui.payment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.databinding.ActivityPaymentSuccessPresetBinding
import com.example.tincorix.model.CheckoutData
import com.example.tincorix.network.TransactionData
import com.example.tincorix.ui.detail.PresetDetailActivity
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaymentSuccessActivityPreset : AppCompatActivity() {

    private lateinit var binding: ActivityPaymentSuccessPresetBinding
    /**
     * Assigned exactly once in onCreate, before setupUI reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentData: CheckoutData
    private var transactionData: TransactionData? = null
    /**
     * -1 is the sentinel for "no preset known" and is checked before any navigation.
     */
    private var presetId: Int = -1

    companion object {
        const val EXTRA_PAYMENT_DATA = "extra_payment_data"
        const val EXTRA_TRANSACTION_DATA = "extra_transaction_data"
        /**
         * The same key is reused when starting PresetDetailActivity, so both screens share it.
         */
        const val EXTRA_PRESET_ID = "extra_preset_id"
        const val EXTRA_ORDER_ID = "extra_order_id"
        const val TAG = "PaymentSuccessActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentSuccessPresetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Debug: Log semua extras yang diterima
        val extras = intent.extras
        // Logs only the key names; with no extras at all this prints "null".
        Log.d(TAG, "Intent extras: ${extras?.keySet()}")

        // Menerima data dari Intent dengan format Intent object
        paymentData = if (intent.hasExtra(EXTRA_PAYMENT_DATA)) {
            // API 33 and above use the typed getParcelableExtra overload; older versions need the
            // deprecated untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_PAYMENT_DATA, CheckoutData::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(EXTRA_PAYMENT_DATA)!!
            }
        } else {
            // Fallback data jika tidak ada
            CheckoutData(
                reference = "REF${System.currentTimeMillis()}",
                payment_url = "",
                payment_code = null,
                amount = 250000.0,
                expired_time = System.currentTimeMillis() / 1000 + 3600,
                payment_method = "QRIS",
                status = "completed",
                qr_url = "completed",
                payment_instructions = null
            )
        }

        // Stays null when the extra is absent, and setupUI then falls back to paymentData for the
        // amount and status.
        transactionData = if (intent.hasExtra(EXTRA_TRANSACTION_DATA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_TRANSACTION_DATA, TransactionData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(EXTRA_TRANSACTION_DATA)
            }
        } else {
            null
        }

        // Get preset ID
        presetId = intent.getIntExtra(EXTRA_PRESET_ID, -1)
        Log.d(TAG, "Preset ID from intent: $presetId")

        // Debug info
        Log.d(TAG, "Payment data: $paymentData")
        Log.d(TAG, "Transaction data: $transactionData")

        // Validasi preset ID
        if (presetId == -1) {
            // Runs only when the intent carried no id or carried -1. The fallback CheckoutData's
            // reference is "REF" plus a timestamp, which holds no "preset_", so the id remains -1
            // in that case.
            presetId = extractPresetIdFromReference(paymentData.reference)
            Log.d(TAG, "Extracted presetId from reference: $presetId")
        }

        setupUI()
        setupListeners()
    }

    /**
     * Takes the digits after the first "preset_", so "INV-preset_42-x" gives 42. No match gives
     * -1, and a digit run too large for Int makes toInt throw, which the catch also turns into -1.
     */
    private fun extractPresetIdFromReference(reference: String): Int {
        return try {
            // Ambil angka setelah "preset_" di reference
            val pattern = Regex("preset_(\\d+)")
            val matchResult = pattern.find(reference)
            matchResult?.groupValues?.get(1)?.toInt() ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    private fun setupUI() {
        // Setup order ID - ambil dari intent atau generate
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID) ?: "ORD-${System.currentTimeMillis()}"
        // Without the extra, the shown id is "ORD-" plus the current milliseconds, so it changes
        // on every launch.
        binding.tvOrderId.text = orderId

        // Setup payment method
        binding.tvPaymentMethod.text = getPaymentMethodName(paymentData.payment_method)

        // Setup amount paid
        val amount = transactionData?.amount ?: paymentData.amount
        // Prefers the transaction amount; with transactionData null, the amount comes from
        // paymentData, e.g. 250000.0 in the fallback.
        binding.tvAmountPaid.text = formatCurrency(amount)

        // Setup payment date/time
        binding.tvPaymentDate.text = getCurrentDateTime()

        // Setup reference number
        binding.tvReferenceNumber.text = paymentData.reference

        // Setup success message
        val successMessage = when {
            // The virtual-account branch is tested first, so any method it accepts gets the
            // bank-transfer message even before the QRIS check.
            isVirtualAccountPayment(paymentData.payment_method) ->
                "Pembayaran melalui Virtual Account berhasil diproses. Dana akan masuk dalam waktu 1x24 jam."
            paymentData.payment_method.equals("QRIS", ignoreCase = true) ->
                "Pembayaran QRIS berhasil. Terima kasih telah melakukan transaksi."
            else ->
                "Pembayaran Anda berhasil diproses. Terima kasih telah bertransaksi."
        }
        binding.tvSuccessMessage.text = successMessage

        // Setup status
        val status = transactionData?.status ?: paymentData.status
        // Matching ignores case, so "PAID" shows "Berhasil". Any unlisted status is shown as
        // received, and a null status shows "Unknown".
        binding.tvStatus.text = when (status?.lowercase()) {
            "success", "paid", "completed" -> "Berhasil"
            "pending" -> "Menunggu"
            "failed", "expired" -> "Gagal"
            else -> status ?: "Unknown"
        }
    }

    private fun setupListeners() {
        // The back, home and view-preset buttons all share one navigation path; only the
        // view-order button differs.
        binding.btnBack.setOnClickListener {
            navigateToPresetDetail()
        }

        binding.btnBackToHome.setOnClickListener {
            navigateToPresetDetail()
        }

        binding.btnViewOrder.setOnClickListener {
            viewOrderDetails()
        }

        binding.btnViewPreset.setOnClickListener {
            navigateToPresetDetail()
        }
    }

    private fun navigateToPresetDetail() {
        Log.d(TAG, "Navigating to PresetDetailActivity with presetId: $presetId")

        // Pastikan presetId valid sebelum navigasi
        if (presetId != -1) {
            val intent = Intent(this, PresetDetailActivity::class.java).apply {
                putExtra(EXTRA_PRESET_ID, presetId)
                // NEW_TASK together with CLEAR_TASK discards the whole back stack, so the detail
                // screen becomes the task's only activity and back cannot return to the payment
                // screens.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // Extra flag read under this literal key by the detail screen.
                putExtra("should_refresh", true)
            }
            startActivity(intent)
            finish()
        } else {
            Log.e(TAG, "Invalid presetId: $presetId, navigating to home")
            Toast.makeText(this, "Preset ID tidak valid, kembali ke beranda", Toast.LENGTH_SHORT).show()
            // With no usable id, the user gets a toast and is sent to the home screen instead.
            navigateToHome()
        }
    }

    private fun navigateToHome() {
        try {
            // The main activity is looked up by its class name at runtime. If that name does not
            // resolve, the catch just finishes this screen.
            val mainIntent = Intent(this, Class.forName("com.example.tincorix.ui.main.MainActivity")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(mainIntent)
            finish()
        } catch (e: ClassNotFoundException) {
            finish()
        }
    }

    private fun viewOrderDetails() {
        // Placeholder action that only shows a toast; no screen is opened.
        Toast.makeText(this, "Fitur lihat detail pesanan akan segera tersedia", Toast.LENGTH_SHORT).show()
    }

    private fun formatCurrency(amount: Double): String {
        return try {
            val localeID = Locale("id", "ID")
            // Uses the Indonesian locale, so the output carries the rupiah symbol and dot grouping
            // for thousands. The catch builds the same style by hand from a plain number format.
            val formatRupiah = NumberFormat.getCurrencyInstance(localeID)
            formatRupiah.format(amount)
        } catch (e: Exception) {
            "Rp ${NumberFormat.getNumberInstance(Locale("id", "ID")).format(amount)}"
        }
    }

    private fun getCurrentDateTime(): String {
        // Stamps the time the screen is shown, in the device's default locale, not the time held
        // in the payment data.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date())
    }

    private fun getPaymentMethodName(methodCode: String): String {
        // Lookup is on the upper-cased code, so "qris" maps to "QRIS". An unknown code is returned
        // exactly as passed in, with its original case.
        return when (methodCode.uppercase()) {
            "QRIS" -> "QRIS"
            "BCAVA" -> "BCA Virtual Account"
            "BNIVA" -> "BNI Virtual Account"
            "BRIVA" -> "BRI Virtual Account"
            "MANDIRIVA" -> "Mandiri Virtual Account"
            "PERMATAVA" -> "Permata Virtual Account"
            "MUAMALATVA" -> "Muamalat Virtual Account"
            "CIMBVA" -> "CIMB Virtual Account"
            "BSIVA" -> "BSI Virtual Account"
            "OCBCVA" -> "OCBC Virtual Account"
            "DANAMONVA" -> "Danamon Virtual Account"
            "OTHERBANKVA" -> "Other Bank Virtual Account"
            "GOPAY" -> "GoPay"
            "OVO" -> "OVO"
            "DANA" -> "DANA"
            "SHOPEEPAY" -> "ShopeePay"
            "LINKAJA" -> "LinkAja"
            "INDOMARET" -> "Indomaret"
            "ALFAMART" -> "Alfamart"
            "ALFAMIDI" -> "Alfamidi"
            else -> methodCode
        }
    }

    private fun isVirtualAccountPayment(paymentMethod: String?): Boolean {
        // A null method gives false. Any method containing "va" in any case gives true, so the
        // contains check alone decides the result.
        return paymentMethod?.let { method ->
            method.contains("VA", ignoreCase = true) ||
                    method.equals("BCAVA", ignoreCase = true) ||
                    method.equals("BRIVA", ignoreCase = true) ||
                    method.equals("BNIVA", ignoreCase = true) ||
                    method.equals("MANDIRIVA", ignoreCase = true) ||
                    method.equals("PERMATAVA", ignoreCase = true) ||
                    method.equals("MUAMALATVA", ignoreCase = true) ||
                    method.equals("CIMBVA", ignoreCase = true) ||
                    method.equals("BSIVA", ignoreCase = true) ||
                    method.equals("OCBCVA", ignoreCase = true) ||
                    method.equals("DANAMONVA", ignoreCase = true) ||
                    method.equals("OTHERBANKVA", ignoreCase = true)
        } ?: false
    }

    /**
     * System back takes the same route as the on-screen buttons instead of returning to the
     * previous screen.
     */
    override fun onBackPressed() {
        navigateToPresetDetail()
    }
}
