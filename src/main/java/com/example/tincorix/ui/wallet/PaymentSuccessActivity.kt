/*
 * Shows a confirmation screen after a payment or deposit and fills its text views from Intent
 * extras. onCreate inflates the layout and then takes one of two paths. The deposit path reads
 * loose extras; when the amount or reference is missing, it pulls them out of the message or title
 * text with regexes. The regular path uses a parcelable PaymentStatusData or, failing that, only a
 * reference string. Every path that fills the screen also makes the four detail views visible. The
 * share button later reads back the text already shown in tvAmount and tvReference, so sharing
 * depends on the screen having been filled first.
 */
package com.example.tincorix.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.MainActivity
import com.example.tincorix.databinding.ActivityPaymentSuccessBinding
import com.example.tincorix.network.PaymentStatusData
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaymentSuccessActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other method runs; a method that touched it earlier would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityPaymentSuccessBinding
    private val TAG = "PaymentSuccessActivity"

    companion object {
        /**
         * Intent keys: the first two feed handleRegularPayment and the rest feed the deposit path.
         * EXTRA_FROM_NOTIFICATION is read again when sharing.
         */
        const val EXTRA_PAYMENT_DATA = "extra_payment_data"
        const val EXTRA_REFERENCE = "extra_reference"
        const val EXTRA_NOTIFICATION_TYPE = "notification_type"
        const val EXTRA_FROM_NOTIFICATION = "from_notification"
        const val EXTRA_TRANSACTION_REFERENCE = "transaction_reference"
        const val EXTRA_AMOUNT = "amount"
        const val EXTRA_TITLE = "title"
        const val EXTRA_MESSAGE = "message"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.d(TAG, "🎯 PaymentSuccessActivity created")
        Log.d(TAG, "📦 Intent extras: ${intent.extras?.keySet()}")

        // Cek apakah ini dari notifikasi deposit
        val fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
        val notificationType = intent.getStringExtra(EXTRA_NOTIFICATION_TYPE)

        Log.d(TAG, "🔍 From notification: $fromNotification, Type: $notificationType")

        when {
            // Both conditions must hold: from_notification true and a type of exactly "deposit".
            // Any other mix, such as a notification with a different type, falls through to the
            // regular payment path.
            fromNotification && notificationType == "deposit" -> {
                handleDepositNotification()
            }
            else -> {
                handleRegularPayment()
            }
        }

        // Runs after either path, even when handleRegularPayment has already called finish().
        setupListeners()
    }

    private fun handleDepositNotification() {
        Log.d(TAG, "💰 Handling deposit notification")

        // Any exception while reading extras shows the placeholder deposit screen instead of
        // closing the activity.
        try {
            // Coba ambil semua data yang mungkin
            val transactionRef = intent.getStringExtra(EXTRA_TRANSACTION_REFERENCE)

            // -1.0 menandakan amount tidak dikirim
            var amount = intent.getDoubleExtra(EXTRA_AMOUNT, -1.0)
            val title = intent.getStringExtra(EXTRA_TITLE)
            val message = intent.getStringExtra(EXTRA_MESSAGE)

            Log.d(TAG, "📊 Deposit data received:")
            Log.d(TAG, "  - Transaction Ref: $transactionRef")
            Log.d(TAG, "  - Amount: $amount")
            Log.d(TAG, "  - Title: $title")
            Log.d(TAG, "  - Message: $message")

            // Debug: Tampilkan semua extras
            intent.extras?.keySet()?.forEach { key ->
                val value = intent.extras?.get(key)
                Log.d(TAG, "  - Extra [$key]: $value (${value?.javaClass?.simpleName})")
            }

            // amount stays -1.0 when the extra is absent; setupUIForDeposit treats that value as a
            // signal to parse the message.
            setupUIForDeposit(transactionRef, amount, title, message)

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error handling deposit notification: ${e.message}", e)
            showDefaultDepositUI()
        }
    }

    private fun handleRegularPayment() {
        Log.d(TAG, "💳 Handling regular payment")

        val paymentData: PaymentStatusData? = intent.getParcelableExtra(EXTRA_PAYMENT_DATA)
        val reference: String? = intent.getStringExtra(EXTRA_REFERENCE)

        when {
            // Parcelable data wins when both it and a reference are present.
            paymentData != null -> {
                setupUI(paymentData)
            }
            reference != null -> {
                fetchPaymentStatus(reference)
            }
            else -> {
                // With neither extra present, the activity shows a toast and closes.
                Log.e(TAG, "❌ No valid payment data or reference")
                Toast.makeText(this, "Data tidak valid", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun setupUIForDeposit(
        transactionRef: String?,
        amount: Double,
        title: String?,
        message: String?
    ) {
        try {
            Log.d(TAG, "🔄 Setting up UI for deposit - Amount: $amount")

            // Gunakan nilai amount yang valid
            val validAmount = when {
                // A positive amount is used as sent. The -1.0 sentinel means the amount was not
                // sent, so the message is parsed. Zero or any other negative value becomes 0.0.
                // Example: no amount extra and the message "Masuk Rp 50.000" give 50000.0.
                amount > 0 -> amount
                amount == -1.0 -> {
                    // Coba extract amount dari message
                    extractAmountFromMessage(message) ?: 0.0
                }
                else -> 0.0
            }

            Log.d(TAG, "💰 Valid amount: $validAmount")

            // A zero amount gets a second chance from the title; if that also yields nothing, the
            // screen shows "Rp 0".
            val formattedAmount = if (validAmount > 0) {
                formatCurrency(validAmount)
            } else {
                // Coba ekstrak dari title
                val extractedAmount = extractAmountFromTitle(title)
                if (extractedAmount > 0) {
                    formatCurrency(extractedAmount)
                } else {
                    "Rp 0"
                }
            }

            Log.d(TAG, "💰 Formatted amount: $formattedAmount")

            binding.apply {
                tvSuccessTitle.text = title ?: "Deposit Berhasil!"
                tvAmount.text = formattedAmount
                tvAmount.visibility = android.view.View.VISIBLE

                // Tampilkan reference
                if (!transactionRef.isNullOrEmpty()) {
                    tvReference.text = "Kode Referensi: $transactionRef"
                    tvReference.visibility = android.view.View.VISIBLE
                } else {
                    // Coba extract dari message
                    val refFromMessage = extractReferenceFromMessage(message)
                    if (!refFromMessage.isNullOrEmpty()) {
                        tvReference.text = "Kode Referensi: $refFromMessage"
                        tvReference.visibility = android.view.View.VISIBLE
                    } else {
                        tvReference.text = "Kode Referensi: -"
                        tvReference.visibility = android.view.View.VISIBLE
                    }
                }

                // Tampilkan metode
                tvPaymentMethod.text = "Metode: Deposit"
                tvPaymentMethod.visibility = android.view.View.VISIBLE

                // Tampilkan waktu
                tvDateTime.text = "Waktu: ${getCurrentDateTime()}"
                tvDateTime.visibility = android.view.View.VISIBLE
            }

            Log.d(TAG, "✅ UI setup for deposit completed")

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error setting up UI for deposit: ${e.message}", e)
            showDefaultDepositUI()
        }
    }

    /**
     * Returns null when there is no usable number, and setupUIForDeposit maps that null to 0.0.
     */
    private fun extractAmountFromMessage(message: String?): Double? {
        if (message.isNullOrEmpty()) return null

        try {
            // Coba pola: "Rp 50.000", "Rp50000", "IDR 50000", dll
            val patterns = listOf(
                "Rp\\s*([0-9.,]+)",
                "IDR\\s*([0-9.,]+)",
                "([0-9.,]+)\\s*rupiah",
                "amount[:\\s]*([0-9.,]+)",
                "jumlah[:\\s]*([0-9.,]+)"
            )

            // Patterns are tried in list order and the first one that matches decides the result.
            // If its captured text does not parse, the method returns null without trying the
            // later patterns.
            for (pattern in patterns) {
                // IGNORE_CASE lets "rp", "idr" or "RUPIAH" match as well.
                val regex = Regex(pattern, RegexOption.IGNORE_CASE)
                val match = regex.find(message)
                if (match != null) {
                    val amountStr = match.groupValues[1].replace(",", "").replace(".", "")
                    return amountStr.toDoubleOrNull()
                }
            }

            // Coba ekstrak angka saja
            val numberRegex = "([0-9.,]{3,})".toRegex()
            val numberMatch = numberRegex.find(message)
            if (numberMatch != null) {
                val amountStr = numberMatch.groupValues[1].replace(",", "").replace(".", "")
                return amountStr.toDoubleOrNull()
            }

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error extracting amount from message: ${e.message}")
        }

        return null
    }

    /**
     * Returns 0.0 instead of null so the caller can test with > 0. It takes the first run of
     * digits, dots or commas in the title. Example: "Deposit Rp 50.000 berhasil" gives 50000.0,
     * and a lone "." gives 0.0.
     */
    private fun extractAmountFromTitle(title: String?): Double {
        if (title.isNullOrEmpty()) return 0.0

        return try {
            // Extract angka dari title seperti "Deposit Rp 50.000 berhasil"
            val regex = "([0-9.,]+)".toRegex()
            val match = regex.find(title)
            if (match != null) {
                val amountStr = match.groupValues[1].replace(",", "").replace(".", "")
                amountStr.toDoubleOrNull() ?: 0.0
            } else {
                0.0
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error extracting amount from title: ${e.message}")
            0.0
        }
    }

    /**
     * Patterns are checked in order and the first capture is returned unchanged. \b after "ref"
     * stops the first pattern from matching inside "reference". Because of IGNORE_CASE, the last
     * pattern accepts any run of eight or more letters or digits in either case.
     */
    private fun extractReferenceFromMessage(message: String?): String? {
        if (message.isNullOrEmpty()) return null

        try {
            // Coba pola: "Ref: TXN123", "Reference: 123", "Kode: ABC", dll
            val patterns = listOf(
                "ref\\b[:\\s]*([A-Za-z0-9-]+)",
                "reference[:\\s]*([A-Za-z0-9-]+)",
                "kode[:\\s]*([A-Za-z0-9-]+)",
                "([A-Z0-9]{8,})"
            )

            for (pattern in patterns) {
                val regex = Regex(pattern, RegexOption.IGNORE_CASE)
                val match = regex.find(message)
                if (match != null) {
                    return match.groupValues[1]
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error extracting reference from message: ${e.message}")
        }

        return null
    }

    /**
     * Shared fallback for both catch blocks in the deposit path. It writes fixed placeholder text
     * and tells the user that the deposit data was incomplete.
     */
    private fun showDefaultDepositUI() {
        Log.d(TAG, "🔄 Showing default deposit UI")

        binding.apply {
            tvSuccessTitle.text = "Deposit Berhasil!"
            tvAmount.text = "Rp 0"
            tvReference.text = "Kode Referensi: -"
            tvPaymentMethod.text = "Metode: Deposit"
            tvDateTime.text = "Waktu: ${getCurrentDateTime()}"

            tvAmount.visibility = android.view.View.VISIBLE
            tvReference.visibility = android.view.View.VISIBLE
            tvPaymentMethod.visibility = android.view.View.VISIBLE
            tvDateTime.visibility = android.view.View.VISIBLE
        }

        Toast.makeText(this, "Data deposit tidak lengkap", Toast.LENGTH_LONG).show()
    }

    private fun setupUI(paymentData: PaymentStatusData) {
        Log.d(TAG, "🔄 Setting up UI with payment data")

        // The id-ID locale groups thousands with dots, so 50000 is shown as "50.000".
        val formatter = NumberFormat.getNumberInstance(Locale("id", "ID"))
        val formattedAmount = formatter.format(paymentData.amount)

        binding.apply {
            tvSuccessTitle.text = "Pembayaran Berhasil!"
            tvAmount.text = "Rp $formattedAmount"
            tvReference.text = "Kode Referensi: ${paymentData.reference}"
            tvPaymentMethod.text = "Metode: ${getPaymentMethodName(paymentData.paymentMethod)}"
            // updatedAt is shown as received, while the deposit and reference-only screens show
            // the device clock.
            tvDateTime.text = "Waktu: ${paymentData.updatedAt}"

            tvAmount.visibility = android.view.View.VISIBLE
            tvReference.visibility = android.view.View.VISIBLE
            tvPaymentMethod.visibility = android.view.View.VISIBLE
            tvDateTime.visibility = android.view.View.VISIBLE
        }
    }

    /**
     * Fills the screen from the reference string alone, with the device clock as the time and "-"
     * as the method. tvAmount is made visible, but its text is not set here.
     */
    private fun fetchPaymentStatus(reference: String) {
        Log.d(TAG, "🔍 Fetching payment status for reference: $reference")

        binding.apply {
            tvSuccessTitle.text = "Pembayaran Berhasil!"
            tvReference.text = "Kode Referensi: $reference"
            tvDateTime.text = "Waktu: ${getCurrentDateTime()}"
            tvPaymentMethod.text = "Metode: -"

            tvAmount.visibility = android.view.View.VISIBLE
            tvReference.visibility = android.view.View.VISIBLE
            tvPaymentMethod.visibility = android.view.View.VISIBLE
            tvDateTime.visibility = android.view.View.VISIBLE
        }
    }

    private fun getCurrentDateTime(): String {
        // Uses the device locale and the moment the screen is shown, not a transaction time.
        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }

    private fun formatCurrency(amount: Double): String {
        return try {
            val formatter = NumberFormat.getNumberInstance(Locale("id", "ID"))
            // Drops fractions by rounding, so 50000.6 is shown as "Rp 50.001".
            formatter.maximumFractionDigits = 0
            "Rp ${formatter.format(amount)}"
        } catch (e: Exception) {
            "Rp ${amount.toInt()}"
        }
    }

    private fun setupListeners() {
        binding.btnBackToHome.setOnClickListener {
            handleBackToHome()
        }

        binding.btnViewHistory.setOnClickListener {
            Toast.makeText(this, "Fitur riwayat transaksi akan segera hadir", Toast.LENGTH_SHORT).show()
        }

        binding.btnShare.setOnClickListener {
            sharePaymentSuccess()
        }
    }

    private fun handleBackToHome() {
        Log.d(TAG, "🏠 Going back to home")

        try {
            // Clear stack dan kembali ke Main
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP removes activities above an existing MainActivity in the task. finish()
            // then removes this screen in any case.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()

        } catch (e: Exception) {
            // If the launch throws, the activity still closes so the user is never stuck here.
            Log.e(TAG, "❌ Error going back to home: ${e.message}")
            // Cara darurat: finish saja
            finish()
        }
    }

    private fun sharePaymentSuccess() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"

                // Inside this apply block, intent still resolves to the activity's launch Intent.
                // The choice between deposit and payment wording uses only the flag, not the
                // notification type that onCreate also checks.
                val fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
                val shareMessage = if (fromNotification) {
                    // Strips the label added by the setup methods to get back the bare reference,
                    // which may be "-".
                    val reference = binding.tvReference.text.toString().replace("Kode Referensi: ", "")
                    "Deposit saya di Tincorix berhasil! 🎉\nReference: $reference\nAmount: ${binding.tvAmount.text}\nTerima kasih telah menggunakan Tincorix!"
                } else {
                    val reference = binding.tvReference.text.toString().replace("Kode Referensi: ", "")
                    "Pembayaran saya di Tincorix berhasil! 🎉\nReference: $reference\nAmount: ${binding.tvAmount.text}\nTerima kasih telah menggunakan Tincorix!"
                }

                // The subject uses payment wording for deposits too; only the body text differs.
                putExtra(Intent.EXTRA_SUBJECT, "Pembayaran Berhasil - Tincorix")
                putExtra(Intent.EXTRA_TEXT, shareMessage)
            }
            startActivity(Intent.createChooser(shareIntent, "Bagikan keberhasilan pembayaran"))

        } catch (e: Exception) {
            Toast.makeText(this, "Gagal membagikan", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "❌ Error sharing: ${e.message}")
        }
    }

    /**
     * Maps known channel codes to display names; any unknown code is shown unchanged.
     */
    private fun getPaymentMethodName(methodCode: String): String {
        return when (methodCode) {
            "BRIVA" -> "BRI Virtual Account"
            "BNIVA" -> "BNI Virtual Account"
            "BCAVA" -> "BCA Virtual Account"
            "MANDIRIVA" -> "Mandiri Virtual Account"
            "DANA" -> "DANA"
            "OVO" -> "OVO"
            "SHOPEEPAY" -> "ShopeePay"
            "QRIS" -> "QRIS"
            "ALFAMART" -> "Alfamart"
            "INDOMARET" -> "Indomaret"
            else -> methodCode
        }
    }

    /**
     * Back goes to MainActivity through handleBackToHome instead of the default pop, and super is
     * not called.
     */
    override fun onBackPressed() {
        Log.d(TAG, "⬅️ Back pressed")
        handleBackToHome()
    }
}
