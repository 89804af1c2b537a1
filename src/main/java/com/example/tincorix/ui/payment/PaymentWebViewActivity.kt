/*
 * Builds the payment screen from a CheckoutData parcel. setupUI fills cards that appear only when
 * their data exists, and setupListeners wires the copy, QR download, browser and status buttons.
 * startCountdown runs a timer toward expired_time, and loadPaymentPage shows payment_url in a
 * WebView. Everything after the parcel read depends on paymentData, so onCreate finishes early
 * when the extra is missing. One progress bar is shared by page loads and status checks, and
 * onDestroy cancels the timer and destroys the WebView.
 */
package com.example.tincorix.ui.payment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityPaymentWebviewBinding
import com.example.tincorix.model.CheckoutData
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.TransactionData
import com.example.tincorix.network.TransactionStatusResponse
import com.example.tincorix.utils.SharedPreferencesManager
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pays a preset checkout through the gateway: shows the reference, the countdown to expiry, the VA
 * number or QR code, the instructions and the gateway page, and checks the transaction status.
 * A paid status opens PaymentSuccessActivityPreset and returns RESULT_OK to checkout.
 */
class PaymentWebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPaymentWebviewBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Set once in onCreate. When the extra is absent, the activity finishes before any use.
     */
    private lateinit var paymentData: CheckoutData
    /**
     * Stays -1 when the caller sent no preset id, and is passed on unchanged to the success
     * screen.
     */
    private var presetId: Int = -1
    /**
     * Null when there is no expiry or it has already passed.
     */
    private var countdownTimer: CountdownTickTimer? = null

    companion object {
        const val EXTRA_PAYMENT_DATA = "extra_payment_data"
        const val EXTRA_PRESET_ID = "extra_preset_id"
        const val TAG = "PaymentWebViewActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Uses the typed getter from API 33 upward and the deprecated one below it.
        paymentData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_PAYMENT_DATA, CheckoutData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_PAYMENT_DATA)
        } ?: run {
            showToast("Data pembayaran tidak valid")
            finish()
            return
        }
        presetId = intent.getIntExtra(EXTRA_PRESET_ID, -1)

        binding.toolbar.setNavigationOnClickListener { finish() }
        setupUI()
        setupListeners()
        startCountdown()
        loadPaymentPage()
    }

    private fun setupUI() {
        binding.tvReference.text = getString(R.string.reference_code, paymentData.reference)
        binding.tvAmount.text = getString(R.string.amount, formatCurrency(paymentData.amount))
        binding.tvPaymentMethod.text = getString(R.string.payment_method, getPaymentMethodName(paymentData.payment_method))

        val expiredTime = paymentData.expired_time
        if (expiredTime != null) {
            // expired_time is in epoch seconds, so it is multiplied by 1000 for Date, then shown
            // with Indonesian month names.
            val expiryDate = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")).format(Date(expiredTime * 1000))
            binding.tvExpiryTime.text = getString(R.string.expiry_time, expiryDate)
        } else {
            binding.tvExpiryTime.visibility = View.GONE
        }

        val paymentCode = paymentData.payment_code
        if (!paymentCode.isNullOrEmpty()) {
            binding.cardVaNumber.visibility = View.VISIBLE
            // Groups of four: "88061234567890" shows as "8806 1234 5678 90"; the copy keeps the raw code.
            binding.tvVaNumber.text = paymentCode.chunked(4).joinToString(" ")
            val details = paymentData.payment_details
            // The bank name prefers payment_details, then falls back to the readable method name.
            binding.tvBankName.text = details?.bankName ?: getPaymentMethodName(paymentData.payment_method)
            binding.tvBankChannel.text = paymentData.payment_method
            val logo = getBankLogo(paymentData.payment_method)
            // A remote logo is loaded when given and falls back to the bundled drawable on error;
            // without a remote logo, the drawable is used directly.
            if (details?.bankLogo.isNullOrEmpty()) {
                binding.ivBankLogo.setImageResource(logo)
            } else {
                Glide.with(this).load(details?.bankLogo).error(logo).into(binding.ivBankLogo)
            }
        } else {
            binding.cardVaNumber.visibility = View.GONE
        }

        // The QR card shows only for payments that carry a qr_url.
        if (!paymentData.qr_url.isNullOrEmpty()) {
            binding.cardQr.visibility = View.VISIBLE
            Glide.with(this).load(paymentData.qr_url).into(binding.ivQrCode)
        } else {
            binding.cardQr.visibility = View.GONE
        }

        // Null instructions count as empty and hide the card.
        val instructions = paymentData.payment_instructions.orEmpty()
        if (instructions.isNotEmpty()) {
            binding.cardInstructions.visibility = View.VISIBLE
            val instructionsAdapter = PaymentInstructionsAdapter()
            binding.recyclerViewInstructions.layoutManager = LinearLayoutManager(this)
            binding.recyclerViewInstructions.adapter = instructionsAdapter
            instructionsAdapter.submitList(instructions)
        } else {
            binding.cardInstructions.visibility = View.GONE
        }

        val details = paymentData.payment_details
        if (details != null) {
            binding.cardPaymentDetails.visibility = View.VISIBLE
            // Missing detail fields show a dash, and channel falls back to the method code.
            binding.tvCustomerName.text = details.customerName ?: "-"
            binding.tvMerchantCode.text = details.merchantCode ?: "-"
            binding.tvChannel.text = details.channel ?: paymentData.payment_method
        } else {
            binding.cardPaymentDetails.visibility = View.GONE
        }
    }

    private fun setupListeners() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnCopyReference.setOnClickListener {
            copyToClipboard("Reference", paymentData.reference, "Kode referensi disalin")
        }
        binding.btnCopyVa.setOnClickListener {
            // An absent code copies an empty string.
            copyToClipboard("Virtual Account", paymentData.payment_code.orEmpty(), "Nomor VA disalin")
        }
        binding.btnDownloadQr.setOnClickListener {
            val qrUrl = paymentData.qr_url
            if (qrUrl.isNullOrEmpty()) {
                showToast("QR Code tidak tersedia")
            } else {
                // Runs the save on the IO dispatcher so the work stays off the main thread.
                lifecycleScope.launch(Dispatchers.IO) { saveQrCodeFromUrl(qrUrl) }
            }
        }
        binding.btnOpenBrowser.setOnClickListener {
            // Any failure to start the view intent, such as no app being able to handle it, ends
            // in a toast instead of a crash.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(paymentData.payment_url)))
            } catch (e: Exception) {
                showToast("Tidak dapat membuka browser")
            }
        }
        binding.btnCheckStatus.setOnClickListener { checkTransactionStatus() }
        binding.btnFinish.setOnClickListener { finish() }
    }

    private fun startCountdown() {
        val expiredTime = paymentData.expired_time
        // With no expiry, the countdown row is hidden and no timer starts.
        if (expiredTime == null) {
            binding.layoutCountdown.visibility = View.GONE
            return
        }
        // Remaining time in ms. A value of zero or less marks the payment expired at once, with no
        // timer.
        val timeLeftMillis = expiredTime * 1000 - System.currentTimeMillis()
        if (timeLeftMillis <= 0) {
            handleExpiredPayment()
            return
        }
        // Kept so onDestroy can cancel it.
        countdownTimer = CountdownTickTimer(timeLeftMillis, this).also { it.start() }
    }

    /**
     * Formats as HH:MM:SS with uncapped hours: 3725000 ms gives 3725 s and 01:02:05, while
     * 90000000 ms gives 25:00:00.
     */
    fun updateCountdownUI(millisUntilFinished: Long) {
        val totalSeconds = millisUntilFinished / 1000
        binding.tvCountdown.text = String.format(
            Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60
        )
    }

    /**
     * Only marks the label and shows a toast; the screen stays open and status checks still work.
     */
    fun handleExpiredPayment() {
        binding.tvCountdown.text = "Kedaluwarsa"
        showToast("Pembayaran kadaluarsa. Silakan buat transaksi baru.")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPaymentPage() {
        val paymentUrl = paymentData.payment_url
        // No URL hides both the embedded page and the open-in-browser button.
        if (paymentUrl.isNullOrEmpty()) {
            binding.cardWebView.visibility = View.GONE
            binding.btnOpenBrowser.visibility = View.GONE
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        // JavaScript and DOM storage are turned on for the gateway page.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This is the same spinner the status check uses, so a page finishing during a
                // check also hides it.
                binding.progressBar.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(paymentUrl)
    }

    private fun checkTransactionStatus() {
        val authToken = sharedPreferencesManager.getAuthToken()
        // Without a token, no request is made.
        if (authToken.isNullOrEmpty()) {
            showToast("Silakan login terlebih dahulu")
            return
        }

        binding.progressBar.visibility = View.VISIBLE
        // Disabled until either callback re-enables it, so the button cannot start a second
        // request while one is in flight.
        binding.btnCheckStatus.isEnabled = false

        ApiClient.apiService.checkTransactionStatus("Bearer $authToken", paymentData.reference)
            .enqueue(object : Callback<TransactionStatusResponse> {
                override fun onResponse(call: Call<TransactionStatusResponse>, response: Response<TransactionStatusResponse>) {
                    binding.progressBar.visibility = View.GONE
                    binding.btnCheckStatus.isEnabled = true

                    val transaction = response.body()?.data
                    // Requires HTTP success, success true and non-null data; anything else gets a
                    // generic failure toast.
                    if (response.isSuccessful && response.body()?.success == true && transaction != null) {
                        handleTransactionStatus(transaction)
                    } else {
                        showToast("Gagal memeriksa status pembayaran")
                    }
                }

                override fun onFailure(call: Call<TransactionStatusResponse>, t: Throwable) {
                    binding.progressBar.visibility = View.GONE
                    binding.btnCheckStatus.isEnabled = true
                    Log.e(TAG, "Network error: ${t.message}")
                    showToast("Gagal terhubung ke server")
                }
            })
    }

    private fun handleTransactionStatus(transaction: TransactionData) {
        // Status is compared case-insensitively. A null status falls to the else branch.
        when (transaction.status?.lowercase()) {
            "paid", "success", "completed" -> {
                // Paid states open the success screen with the checkout, the transaction, the
                // preset id and the reference. It then sets RESULT_OK for the caller and closes
                // this screen.
                val intent = Intent(this, PaymentSuccessActivityPreset::class.java).apply {
                    putExtra(PaymentSuccessActivityPreset.EXTRA_PAYMENT_DATA, paymentData)
                    putExtra(PaymentSuccessActivityPreset.EXTRA_TRANSACTION_DATA, transaction)
                    putExtra(PaymentSuccessActivityPreset.EXTRA_PRESET_ID, presetId)
                    putExtra(PaymentSuccessActivityPreset.EXTRA_ORDER_ID, paymentData.reference)
                }
                startActivity(intent)
                setResult(RESULT_OK)
                finish()
            }
            "expired" -> showToast("Pembayaran kadaluarsa. Silakan buat transaksi baru.")
            "failed" -> showToast("Pembayaran gagal. Silakan coba lagi.")
            else -> {
                // Any other status, including unknown ones, reports not-yet-paid and reloads the
                // gateway page.
                showToast("Pembayaran belum diterima")
                binding.webView.reload()
            }
        }
    }

    fun saveBitmapToGallery(bitmap: Bitmap?) {
        if (bitmap == null) {
            showToast("Gagal memuat QR code")
            return
        }
        // The reference plus current millis keeps repeated saves from sharing a file name.
        val fileName = "QRCode_${paymentData.reference}_${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // From Android 10 the file goes under Pictures/Tincorix via RELATIVE_PATH. Older
            // versions set an absolute path in DATA instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Tincorix/")
            } else {
                @Suppress("DEPRECATION")
                put(MediaStore.Images.Media.DATA,
                    "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/Tincorix/$fileName")
            }
        }
        try {
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: throw IllegalStateException("MediaStore insert failed")
            contentResolver.openOutputStream(uri).use { outputStream ->
                if (outputStream != null) {
                    // Written as JPEG at quality 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }
            }
            showToast("QR Code berhasil disimpan ke gallery")
        } catch (e: Exception) {
            Log.e(TAG, "Error saving image: ${e.message}")
            showToast("Gagal menyimpan QR code")
        }
    }

    private fun copyToClipboard(label: String, text: String, message: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        showToast(message)
    }

    private fun formatCurrency(amount: Double): String {
        // Uses Indonesian grouping, so 150000.0 shows as 150.000.
        return NumberFormat.getNumberInstance(Locale("id", "ID")).format(amount)
    }

    private fun getPaymentMethodName(methodCode: String): String {
        // Case-insensitive, and unknown codes are shown as given: bcava becomes BCA Virtual
        // Account, while XYZ stays XYZ.
        return when (methodCode.uppercase()) {
            "BCAVA" -> "BCA Virtual Account"
            "BNIVA" -> "BNI Virtual Account"
            "BRIVA" -> "BRI Virtual Account"
            "MANDIRIVA" -> "Mandiri Virtual Account"
            "QRIS" -> "QRIS"
            "OVO" -> "OVO"
            "DANA" -> "DANA"
            "SHOPEEPAY" -> "ShopeePay"
            "ALFAMART" -> "Alfamart"
            "INDOMARET" -> "Indomaret"
            else -> methodCode
        }
    }

    private fun getBankLogo(methodCode: String): Int {
        // Only the four bank VA codes have their own logos; every other method gets the generic
        // bank icon.
        return when (methodCode.uppercase()) {
            "BCAVA" -> R.drawable.ic_bank_bca
            "BNIVA" -> R.drawable.ic_bank_bni
            "BRIVA" -> R.drawable.ic_bank_bri
            "MANDIRIVA" -> R.drawable.ic_bank_mandiri
            else -> R.drawable.ic_bank
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        // Back first walks the WebView history. Only at its start does a confirmation dialog offer
        // to leave.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            AlertDialog.Builder(this)
                .setTitle("Konfirmasi")
                .setMessage("Apakah Anda yakin ingin keluar dari halaman pembayaran?")
                .setPositiveButton("Ya") { _, _ -> super.onBackPressed() }
                .setNegativeButton("Tidak", null)
                .show()
        }
    }

    override fun onDestroy() {
        countdownTimer?.cancel()
        // Guards teardown in case onCreate never reached the binding inflation.
        if (::binding.isInitialized) {
            binding.webView.destroy()
        }
        super.onDestroy()
    }
}
