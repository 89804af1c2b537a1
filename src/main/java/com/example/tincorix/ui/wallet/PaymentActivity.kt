/*
 * Shows a pending top-up payment that arrives in the launching intent, then loads its payment page
 * in an embedded web view. It displays the reference, amount, method, expiry, an optional virtual
 * account number and an optional QR image. onCreate must read the payment data before any setup
 * step runs, because nearly every method reads it; if the data is absent the screen closes at
 * once. Payment status is fetched from the API on start, on the check button, and on resume after
 * a cooldown; a paid status forwards to the success screen. The QR image can be downloaded on a
 * background coroutine and written into the shared image store once the storage permission check
 * passes.
 */
package com.example.tincorix.ui.wallet

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityPaymentBinding
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.PaymentStatusData
import com.example.tincorix.network.PaymentStatusResponse
import com.example.tincorix.network.TopUpResponse
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.net.URL
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPaymentBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Set once in onCreate and read by nearly every method; if the intent extra is missing the
     * activity finishes before this is assigned, so onResume tests isInitialized before using it.
     */
    private lateinit var paymentData: TopUpResponse.Data
    private lateinit var permissionBottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Stamped at the start of every checkPaymentStatus call, including calls that stop early for a
     * missing token, and compared against the clock in onResume.
     */
    private var lastStatusCheckTime: Long = 0
    /**
     * Milliseconds. Example: onCreate checks at time t and onResume runs at t+300, which is within
     * 5000, so no second request is sent; coming back after six seconds triggers a fresh check.
     */
    private val STATUS_CHECK_COOLDOWN = 5000

    companion object {
        /**
         * The same key reads TopUpResponse.Data here and passes PaymentStatusData on to
         * PaymentSuccessActivity.
         */
        const val EXTRA_PAYMENT_DATA = "extra_payment_data"
        const val TAG = "PaymentActivity"
    }

    // Launcher untuk request permission
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.all { it.value }
        // Every requested permission must be granted; a single denial shows the toast and skips
        // the download. Kotlin's all returns true on an empty map, so an empty result also counts
        // as granted.
        if (allGranted) {
            Log.d(TAG, "All permissions granted")
            downloadQrCodeToGallery()
        } else {
            Log.d(TAG, "Some permissions denied: $permissions")
            showToast("Izin penyimpanan dibutuhkan untuk menyimpan QR code")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Get payment data from intent
        paymentData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed overload; older versions fall back to the deprecated
            // untyped call below.
            intent.getParcelableExtra(EXTRA_PAYMENT_DATA, TopUpResponse.Data::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_PAYMENT_DATA)
        } ?: run {
            // A missing or null extra lands here; the return leaves onCreate, so none of the setup
            // steps or the status check run against the unassigned paymentData.
            showToast("Data pembayaran tidak valid")
            finish()
            return
        }

        // The bottom sheet behavior is built before the listeners that show and hide it. The
        // status check runs last, and its timestamp keeps the onResume call that follows from
        // sending a duplicate request.
        setupPermissionBottomSheet()
        setupUI()
        setupListeners()
        loadPaymentPage()
        checkPaymentStatus()
    }

    private fun setupPermissionBottomSheet() {
        // BottomSheetBehavior.from requires this view to be a direct child of a CoordinatorLayout
        // and throws otherwise.
        val bottomSheet = findViewById<View>(R.id.bottom_sheet_permission)
        permissionBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
            // The sheet starts hidden. The callback below keeps the dim overlay in step with it:
            // hidden makes the overlay gone, expanded makes it visible, and other states such as
            // dragging or settling leave it unchanged.
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            binding.overlay.visibility = View.GONE
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            binding.overlay.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Not used
                }
            })
        }
    }

    private fun showPermissionBottomSheet() {
        // The overlay is shown directly because the callback fires only when the state actually
        // changes.
        binding.overlay.visibility = View.VISIBLE
        permissionBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hidePermissionBottomSheet() {
        // The overlay is hidden by the state callback once the sheet reaches STATE_HIDDEN.
        permissionBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun setupUI() {
        binding.tvReference.text = getString(R.string.reference_code, paymentData.reference)
        binding.tvAmount.text = getString(R.string.amount, formatCurrency(paymentData.amount))
        binding.tvPaymentMethod.text = getString(R.string.payment_method, getPaymentMethodName(paymentData.paymentMethod))
        binding.tvExpiry.text = getString(R.string.expiry_time, paymentData.expiredTime)

        // Handle Virtual Account number display
        val paymentCode = paymentData.paymentCode
        // The number row and its copy button appear only when the method counts as a virtual
        // account and a code exists; both views are toggled together so the button never shows
        // without a number.
        if (isVirtualAccountPayment(paymentData.paymentMethod) && !paymentCode.isNullOrEmpty()) {
            binding.layoutVaNumber.visibility = View.VISIBLE
            binding.tvVaNumber.text = formatVirtualAccountNumber(paymentCode)
            binding.btnCopyVa.visibility = View.VISIBLE
        } else {
            binding.layoutVaNumber.visibility = View.GONE
            binding.btnCopyVa.visibility = View.GONE
        }

        // The download button follows the QR URL, but downloadQrCodeToGallery checks the URL again
        // because the permission callback can also reach it.
        if (!paymentData.qrUrl.isNullOrEmpty()) {
            binding.ivQrCode.visibility = View.VISIBLE
            binding.layoutQr.visibility = View.VISIBLE
            binding.btnDownloadQr.visibility = View.VISIBLE // Tampilkan tombol download
            Glide.with(this)
                .load(paymentData.qrUrl)
                .into(binding.ivQrCode)
        } else {
            binding.ivQrCode.visibility = View.GONE
            binding.layoutQr.visibility = View.GONE
            binding.btnDownloadQr.visibility = View.GONE // Sembunyikan tombol download
        }
    }

    private fun setupListeners() {
        binding.btnCopyReference.setOnClickListener {
            copyReferenceToClipboard()
        }

        binding.btnCopyVa.setOnClickListener {
            copyVaNumberToClipboard()
        }

        binding.btnOpenBrowser.setOnClickListener {
            openInBrowser()
        }

        // Back closes without setting a result, so the caller receives the default
        // RESULT_CANCELED; only btnFinish reports RESULT_OK.
        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnCheckStatus.setOnClickListener {
            checkPaymentStatus()
        }

        binding.btnFinish.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        binding.btnDownloadQr.setOnClickListener {
            checkStoragePermission()
        }

        binding.btnGrantPermission.setOnClickListener {
            // The result arrives asynchronously in requestPermissionLauncher, which starts the
            // download when every permission is granted.
            requestStoragePermission()
            hidePermissionBottomSheet()
        }

        binding.btnLaterPermission.setOnClickListener {
            hidePermissionBottomSheet()
            showToast("Anda dapat memberikan izin nanti melalui pengaturan")
        }

        // Tapping the dim overlay outside the sheet dismisses it, just like the later button.
        binding.overlay.setOnClickListener {
            hidePermissionBottomSheet()
        }
    }

    // Method helper untuk mengecek apakah payment method adalah Virtual Account
    private fun isVirtualAccountPayment(paymentMethod: String?): Boolean {
        // The suffix test alone already accepts each explicit name listed after it, since each of
        // those ends in VA; in effect any code ending in VA, in any letter case, counts.
        return paymentMethod != null && (
                paymentMethod.endsWith("VA", ignoreCase = true) ||
                        paymentMethod.equals("BCAVA", ignoreCase = true) ||
                        paymentMethod.equals("BRIVA", ignoreCase = true) ||
                        paymentMethod.equals("BNIVA", ignoreCase = true) ||
                        paymentMethod.equals("MANDIRIVA", ignoreCase = true) ||
                        paymentMethod.equals("PERMATAVA", ignoreCase = true) ||
                        paymentMethod.equals("MUAMALATVA", ignoreCase = true) ||
                        paymentMethod.equals("CIMBVA", ignoreCase = true) ||
                        paymentMethod.equals("BSIVA", ignoreCase = true) ||
                        paymentMethod.equals("OCBCVA", ignoreCase = true) ||
                        paymentMethod.equals("DANAMONVA", ignoreCase = true) ||
                        paymentMethod.equals("OTHERBANKVA", ignoreCase = true)

                )
    }

    // Method untuk format nomor Virtual Account dengan spasi
    private fun formatVirtualAccountNumber(vaNumber: String): String {
        // Format: 8806 1234 5678 90
        return if (vaNumber.length > 4) {
            // Example: "88061234567890" becomes "8806 1234 5678 90", "12345" becomes "1234 5", and
            // a code of four characters or fewer is returned unchanged.
            vaNumber.chunked(4).joinToString(" ")
        } else {
            vaNumber
        }
    }

    // Method untuk copy nomor Virtual Account
    private fun copyVaNumberToClipboard() {
        // The raw code without the display spaces is copied; a null or empty code does nothing and
        // shows no message.
        val paymentCode = paymentData.paymentCode
        if (!paymentCode.isNullOrEmpty()) {
            try {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Virtual Account", paymentCode)
                clipboard.setPrimaryClip(clip)
                showToast("Nomor VA disalin")
            } catch (e: Exception) {
                showToast("Gagal menyalin nomor VA")
            }
        }
    }

    private fun checkStoragePermission() {
        Log.d(TAG, "Checking storage permissions")

        val requiredPermissions = getRequiredStoragePermissions()
        // Every permission for this API level must already be granted before the download starts
        // directly.
        val hasAllPermissions = requiredPermissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }

        Log.d(TAG, "Required permissions: ${requiredPermissions.joinToString()}")
        Log.d(TAG, "Has all permissions: $hasAllPermissions")

        if (!hasAllPermissions) {
            Log.d(TAG, "Permissions missing, showing rationale or requesting")

            // Check if we should show rationale
            val shouldShowRationale = requiredPermissions.any {
                shouldShowRequestPermissionRationale(it)
            }

            if (shouldShowRationale) {
                Log.d(TAG, "Showing permission bottom sheet")
                showPermissionBottomSheet()
            } else {
                Log.d(TAG, "Requesting permissions directly")
                requestStoragePermission()
            }
        } else {
            Log.d(TAG, "All permissions granted, downloading QR")
            downloadQrCodeToGallery()
        }
    }

    private fun getRequiredStoragePermissions(): Array<String> {
        return when {
            // Each branch returns the permission set for its API range; checkStoragePermission and
            // requestStoragePermission share it, so the check and the request always cover the
            // same list.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // Android 13+ (API 33+) - Gunakan READ_MEDIA_IMAGES
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // Android 10-12 (API 29-32) - Hanya READ_EXTERNAL_STORAGE
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                // Di bawah API 29 - Gunakan permission lama
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    private fun requestStoragePermission() {
        val permissions = getRequiredStoragePermissions()
        Log.d(TAG, "Requesting permissions: ${permissions.joinToString()}")
        requestPermissionLauncher.launch(permissions)
    }

    private fun downloadQrCodeToGallery() {
        // Guards the path from the permission callback, which can run without the button check.
        if (paymentData.qrUrl.isNullOrEmpty()) {
            showToast("QR Code tidak tersedia")
            return
        }

        // The spinner and disabled button block repeated taps while a download runs; the success,
        // decode-failure and exception paths below each restore both.
        binding.progressBar.visibility = View.VISIBLE
        binding.btnDownloadQr.isEnabled = false

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A blocking network read on the IO dispatcher; use closes the stream, and
                // decodeStream yields null when the bytes are not an image, which leads to the
                // load-failure toast.
                val bitmap = URL(paymentData.qrUrl).openStream().use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                }

                if (bitmap != null) {
                    // Also runs on the IO thread and returns the inserted Uri, or null on failure.
                    val success = saveImageToGallery(bitmap)
                    // View changes and toasts must run on the main thread, so the result is handed
                    // back with withContext.
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        binding.btnDownloadQr.isEnabled = true

                        if (success != null) {
                            showToast("QR Code berhasil disimpan ke gallery", Toast.LENGTH_LONG)
                            scanMediaFile(success)
                        } else {
                            showToast("Gagal menyimpan QR code")
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        binding.btnDownloadQr.isEnabled = true
                        showToast("Gagal memuat QR code")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the URL, the connection or decoding ends here, and its
                // message is shown to the user.
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    binding.btnDownloadQr.isEnabled = true
                    showToast("Error: ${e.message}")
                    Log.e(TAG, "Error downloading QR: ${e.message}")
                }
            }
        }
    }

    // Fungsi untuk menyimpan gambar ke gallery
    private fun saveImageToGallery(bitmap: Bitmap): Uri? {
        return try {
            val contentValues = ContentValues().apply {
                // The reference plus the current millisecond time gives each saved file a distinct
                // name across repeated downloads.
                put(MediaStore.Images.Media.DISPLAY_NAME, "QRCode_${paymentData.reference}_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

                // API 29 and later place the file through RELATIVE_PATH under Pictures/Tincorix;
                // older versions set an absolute file path in the DATA column instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Tincorix/")
                } else {
                    @Suppress("DEPRECATION")
                    put(MediaStore.Images.Media.DATA,
                        "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/Tincorix/QRCode_${paymentData.reference}_${System.currentTimeMillis()}.jpg")
                }
            }

            // insert returns null when the row cannot be created; the let block is then skipped
            // and the function returns null.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            uri?.let {
                contentResolver.openOutputStream(uri).use { outputStream ->
                    if (outputStream != null) {
                        // JPEG at quality 100; the Uri is returned after this block whether or not
                        // a stream was opened.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    }
                }
                uri
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error saving image: ${e.message}")
            null
        }
    }

    // Fungsi untuk scan media file agar muncul di gallery
    fun scanMediaFile(uri: Uri) {
        try {
            // Asks the media scanner to index the saved item; failures are only logged.
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = uri
            sendBroadcast(mediaScanIntent)
        } catch (e: Exception) {
            Log.e(TAG, "Error scanning media file: ${e.message}")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPaymentPage() {
        binding.webView.apply {
            // The payment page gets JavaScript and DOM storage; pinch zoom stays on while the
            // on-screen zoom buttons are hidden.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            webViewClient = WebViewClient()
            loadUrl(paymentData.paymentUrl)
        }

        // This client replaces the plain one set above. Its onPageFinished hides the progress bar
        // that the status check and the QR download also use.
        binding.webView.webViewClient = object : android.webkit.WebViewClient() {
            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun checkPaymentStatus() {
        // The time is recorded before anything else, so the cooldown counts from the attempt even
        // when it ends early.
        lastStatusCheckTime = System.currentTimeMillis()

        try {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnCheckStatus.isEnabled = false
        } catch (e: Exception) {
            Log.e(TAG, "Error updating UI: ${e.message}")
        }

        val authToken = sharedPreferencesManager.getAuthToken()
        // Without a token no request is made; the spinner and button are restored and the user is
        // asked to log in.
        if (authToken.isNullOrEmpty()) {
            try {
                binding.progressBar.visibility = View.GONE
                binding.btnCheckStatus.isEnabled = true
                showToast("Silakan login terlebih dahulu")
            } catch (e: Exception) {
                Log.e(TAG, "Error showing toast: ${e.message}")
            }
            return
        }

        val headerAuth = "Bearer $authToken"
        val apiService = ApiClient.apiService

        // Retrofit runs the request asynchronously and on Android delivers these callbacks on the
        // main thread, so the views can be touched directly.
        apiService.checkPaymentStatus(headerAuth, paymentData.reference).enqueue(object : Callback<PaymentStatusResponse> {
            override fun onResponse(call: Call<PaymentStatusResponse>, response: Response<PaymentStatusResponse>) {
                try {
                    binding.progressBar.visibility = View.GONE
                    binding.btnCheckStatus.isEnabled = true

                    // The status is handled only when the HTTP call succeeds and the body flags
                    // success; a success with no data, or any other response, is only logged.
                    if (response.isSuccessful && response.body()?.success == true) {
                        response.body()?.data?.let { statusData ->
                            handlePaymentStatus(statusData)
                        } ?: run {
                            Log.w(TAG, "Data status tidak valid")
                        }
                    } else {
                        val errorBody = response.errorBody()?.string() ?: "Unknown error"
                        Log.e(TAG, "Status check failed: $errorBody")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error in onResponse: ${e.message}")
                }
            }

            // A network failure restores the button and spinner and is logged; the user sees no
            // message.
            override fun onFailure(call: Call<PaymentStatusResponse>, t: Throwable) {
                try {
                    binding.progressBar.visibility = View.GONE
                    binding.btnCheckStatus.isEnabled = true
                    Log.e(TAG, "Network error: ${t.message}")
                } catch (e: Exception) {
                    Log.e(TAG, "Error in onFailure: ${e.message}")
                }
            }
        })
    }

    private fun handlePaymentStatus(statusData: PaymentStatusData) {
        Log.d(TAG, "Payment status received: ${statusData.status}")
        Log.d(TAG, "Normalized status: ${statusData.status.uppercase()}")

        // Normalisasi status untuk handling case sensitivity
        val normalizedStatus = statusData.status.uppercase().trim()

        when (normalizedStatus) {
            "PAID", "COMPLETED", "COMPLETE" -> {
                Log.d(TAG, "Redirecting to success activity")
                redirectToSuccessActivity(statusData)
                return
            }
            "PENDING" -> {
                // Reloading the existing web view refreshes the page so it can show the current
                // state of the payment.
                try {
                    // Gunakan existing webview, hanya reload
                    binding.webView.reload()
                } catch (e: Exception) {
                    Log.e(TAG, "Error reloading webview: ${e.message}")
                }
            }
            "EXPIRED" -> {
                try {
                    showToast("Pembayaran kadaluarsa. Silakan buat transaksi baru.", Toast.LENGTH_LONG)
                } catch (e: Exception) {
                    Log.e(TAG, "Error showing expired toast: ${e.message}")
                }
            }
            "FAILED" -> {
                try {
                    showToast("Pembayaran gagal. Silakan coba lagi.", Toast.LENGTH_LONG)
                } catch (e: Exception) {
                    Log.e(TAG, "Error showing failed toast: ${e.message}")
                }
            }
            else -> {
                // Unrecognized statuses change nothing on screen.
                Log.w(TAG, "Unknown payment status: ${statusData.status}")
            }
        }
    }

    // Fungsi helper untuk redirect ke success activity
    private fun redirectToSuccessActivity(statusData: PaymentStatusData) {
        val intent = Intent(this, PaymentSuccessActivity::class.java).apply {
            // The status data, not the original top-up data, travels under the shared key.
            putExtra(PaymentActivity.EXTRA_PAYMENT_DATA, statusData as Parcelable)
        }
        startActivity(intent)
        // Finishing removes this screen from the back stack, so back from the success screen does
        // not return to a paid payment.
        finish()
    }

    private fun copyReferenceToClipboard() {
        try {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Reference", paymentData.reference)
            clipboard.setPrimaryClip(clip)
            showToast("Kode referensi disalin")
        } catch (e: Exception) {
            showToast("Gagal menyalin kode")
        }
    }

    private fun openInBrowser() {
        try {
            // If no app can open the URL, startActivity throws and the catch shows a toast.
            val url = Uri.parse(paymentData.paymentUrl)
            val intent = Intent(Intent.ACTION_VIEW, url)
            startActivity(intent)
        } catch (e: Exception) {
            showToast("Tidak dapat membuka browser")
        }
    }

    private fun formatCurrency(amount: Double): String {
        return try {
            // Indonesian grouping uses a dot for thousands, so 150000.0 becomes "150.000" and
            // 1500.5 becomes "1.500,5".
            NumberFormat.getNumberInstance(Locale("id", "ID")).format(amount)
        } catch (e: Exception) {
            amount.toString()
        }
    }

    private fun getPaymentMethodName(methodCode: String): String {
        // Matching is exact and case-sensitive, unlike isVirtualAccountPayment; an unknown code or
        // one in other letter case, such as "bcava", is shown as given.
        return when (methodCode) {
            "BCAVA" -> "BCA Virtual Account"
            "BNIVA" -> "BNI Virtual Account"
            "BRIVA" -> "BRI Virtual Account"
            "MANDIRIVA" -> "Mandiri Virtual Account"
            "PERMATAVA" -> "Permata Virtual Account"
            "ALFAMART" -> "Alfamart"
            "ALFAMIDI" -> "Alfamidi"
            "INDOMARET" -> "Indomaret"
            "QRIS" -> "QRIS"
            "OVO" -> "OVO"
            "DANA" -> "DANA"
            "LINKAJA" -> "LinkAja"
            "SHOPEEPAY" -> "ShopeePay"
            "GOPAY" -> "GoPay"
            "BSIVA" -> "BSI Virtual Account"
            "OCBCVA" -> "OCBC Virtual Account"
            "DANAMONVA" -> "Danamon Virtual Account"
            "OTHERBANKVA" -> "Other Bank Virtual Account"
            "CIMBVA" -> "CIMB Virtual Account"
            "MUAMALATVA" -> "Muamalat Virtual Account"
            else -> methodCode
        }
    }

    /**
     * Exceptions from the toast are caught and logged, so callers running from callbacks do not
     * need their own guard.
     */
    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        try {
            Toast.makeText(this, message, duration).show()
        } catch (e: Exception) {
            Log.e(TAG, "Cannot show toast: ${e.message}")
        }
    }

    override fun onBackPressed() {
        // Back first walks the web view's history; only at its first page does the confirmation
        // appear, and "Ya" hands back to the default handling that closes the screen.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            AlertDialog.Builder(this)
                .setTitle("Konfirmasi")
                .setMessage("Apakah Anda yakin ingin keluar dari halaman pembayaran?")
                .setPositiveButton("Ya") { _, _ ->
                    super.onBackPressed()
                }
                .setNegativeButton("Tidak", null)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized test keeps this from throwing when paymentData was never assigned. A
        // return within five seconds of the last check sends no request.
        if (::paymentData.isInitialized && System.currentTimeMillis() - lastStatusCheckTime > STATUS_CHECK_COOLDOWN) {
            checkPaymentStatus()
        }
    }

    override fun onDestroy() {
        try {
            // Loading stops, the client that hides the progress bar is swapped for a plain one,
            // and only then is the web view destroyed, before super.onDestroy.
            binding.webView.apply {
                stopLoading()
                webViewClient = WebViewClient()
                destroy()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error destroying webview: ${e.message}")
        }
        super.onDestroy()
    }
}
