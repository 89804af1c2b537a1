/*
 * Collects a complaint about one purchase and sends it to the server as a multipart request. The
 * purchase comes in through the intent, either as one Serializable extra written by the
 * companion's startActivity or rebuilt from separate primitive extras, and without either the
 * screen closes. The user picks a reason from a spinner, writes details and may attach one image,
 * whose Uri stays in proofUri until submission copies it into a temp file in the cache directory.
 * Submitting validates the form, shows the loading state and enqueues the call, and the callback
 * restores the UI, deletes the temp file and on success finishes with RESULT_OK.
 */
package com.example.tincorix.ui.purchases

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityDisputeBinding
import com.example.tincorix.model.DisputeResponse
import com.example.tincorix.model.Purchase
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.custom.ElasticNestedScrollView
import com.example.tincorix.utils.SharedPreferencesManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.Serializable

/**
 * Besides the views, the form state is the loaded purchase and the picked proof Uri, and both are
 * read when the dispute is submitted.
 */
class DisputeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDisputeBinding
    /**
     * Created in setupView, and submitDisputeToServer reads the auth token from it.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Null until loadPurchaseData succeeds; if it stays null the activity finishes, and
     * submitDispute still guards against null before sending.
     */
    private var selectedPurchase: Purchase? = null
    /**
     * Set only by the picker result and cleared by removeProofFile; a non-null value makes
     * submission try to attach an image part.
     */
    private var proofUri: Uri? = null
    /**
     * Assigned in setupElasticScroll, which onCreate calls last; triggerElasticFeedback,
     * showLoading and handleDisputeSuccess all use it.
     */
    private lateinit var elasticScrollView: ElasticNestedScrollView

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the Activity Result API requires; a cancelled pick or a result without a data Uri leaves
     * any earlier proof in place.
     */
    private val proofPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            uri?.let {
                // Only the Uri is stored, and its content is read again at submit time, so it must
                // still be readable then.
                proofUri = it
                displaySelectedProof(it)
                // Trigger elastic feedback ketika file dipilih
                triggerElasticFeedback()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDisputeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.d(TAG, "DisputeActivity created")

        // If loading fails, loadPurchaseData calls finish, but onCreate still goes on to set up
        // scrolling on the finishing activity.
        setupView()
        setupClickListeners()
        loadPurchaseData()
        setupElasticScroll()
    }

    /**
     * The up arrow enabled here is handled by onSupportNavigateUp.
     */
    private fun setupView() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Ajukan Komplain"

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Index 0 is a prompt, not a reason; submitDispute rejects it by both its text and its
        // position, so renaming it means changing that check too.
        val reasons = arrayOf(
            "Pilih alasan komplain",
            "Produk tidak sesuai deskripsi",
            "Kualitas preset buruk",
            "File corrupt/tidak bisa dibuka",
            "Tidak menerima file yang dibeli",
            "Masalah teknis lainnya"
        )

        val adapter = ArrayAdapter(this, R.layout.spinner_item, reasons)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerReason.adapter = adapter
    }

    private fun setupElasticScroll() {
        elasticScrollView = binding.scrollView

        // Konfigurasi elastic effect
        elasticScrollView.setElasticStrength(0.7f)
        elasticScrollView.setReboundDuration(500)

        // Listener untuk effect saat scroll
        elasticScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            handleScrollEffects(scrollY, oldScrollY)
        })
    }

    /**
     * Receives the new and previous vertical offsets; scrolling from 120 to 90 gives a delta of
     * -30, whose magnitude is 30.
     */
    private fun handleScrollEffects(scrollY: Int, oldScrollY: Int) {
        // Selisih scroll hanya dihitung, belum ada efek yang diterapkan
        val scrollDelta = scrollY - oldScrollY
        Math.abs(scrollDelta)
    }

    /**
     * Nudges the scroll view 10 pixels down and then 10 pixels back, and posting defers the first
     * step until the current click or result callback has returned.
     */
    private fun triggerElasticFeedback() {
        // Trigger efek elastic ringan saat interaksi
        elasticScrollView.post {
            elasticScrollView.smoothScrollBy(0, 10)
            // The 100 ms delay is counted from when the downward step runs, not from the user's
            // action.
            elasticScrollView.postDelayed({
                elasticScrollView.smoothScrollBy(0, -10)
            }, 100)
        }
    }

    private fun setupClickListeners() {
        // Feedback fires right away while the picker opens, and again from the result callback
        // when a file comes back.
        binding.btnSelectProof.setOnClickListener {
            selectProofFile()
            triggerElasticFeedback()
        }

        binding.btnRemoveProof.setOnClickListener {
            removeProofFile()
            triggerElasticFeedback()
        }

        // No feedback here; submitDispute adds it itself whenever validation fails.
        binding.btnSubmitDispute.setOnClickListener {
            submitDispute()
        }

        // Efek klik pada spinner
        binding.spinnerReason.setOnTouchListener { _, _ ->
            triggerElasticFeedback()
            false
        }
    }

    /**
     * Fills selectedPurchase from the intent and shows it, or finishes the activity with a toast
     * when neither the Serializable extra nor a usable transaction_id is present.
     */
    private fun loadPurchaseData() {
        Log.d(TAG, "Loading purchase data from intent...")

        try {
            // Ambil sebagai Serializable, seperti yang dikirim startActivity
            selectedPurchase = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_PURCHASE, Purchase::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_PURCHASE) as? Purchase
            }

            // If the serializable extra is absent, the purchase is rebuilt from individual primitive
            // extras.
            if (selectedPurchase == null) {
                Log.e(TAG, "Purchase data is NULL using Serializable")

                // Coba debug semua extras untuk melihat masalahnya
                val extras = intent.extras
                if (extras != null) {
                    Log.d(TAG, "Intent extras keys: ${extras.keySet()}")
                    for (key in extras.keySet()) {
                        // Each extra is read generically only to log its value and runtime type.
                        val value = extras.get(key)
                        Log.d(TAG, "Extra $key: $value (type: ${value?.javaClass?.simpleName})")
                    }

                    // Coba buat Purchase object dari individual data
                    val transactionId = extras.getInt("transaction_id", 0)
                    val presetTitle = extras.getString("preset_title") ?: "Unknown Product"
                    val storeName = extras.getString("store_name") ?: "Unknown Store"
                    val presetImage = extras.getString("preset_image")

                    if (transactionId > 0) {
                        // id is fixed at 0 because no extra carries it; missing strings fall back
                        // to empty text, pending or the labels above, numbers to 0 and booleans to
                        // false, and reviewId stays null unless its key exists. For example
                        // transaction_id 57 with no preset_title gives a purchase titled Unknown
                        // Product.
                        selectedPurchase = Purchase(
                            id = 0,
                            transactionId = transactionId,
                            presetId = extras.getInt("preset_id", 0),
                            presetTitle = presetTitle,
                            presetSlug = extras.getString("preset_slug") ?: "",
                            presetImage = presetImage,
                            storeName = storeName,
                            storeProfilePic = extras.getString("store_profile_pic"),
                            transactionDate = extras.getString("transaction_date") ?: "",
                            originalPrice = extras.getDouble("original_price", 0.0),
                            formattedOriginalPrice = extras.getString("formatted_original_price") ?: "",
                            price = extras.getDouble("price", 0.0),
                            formattedPrice = extras.getString("formatted_price") ?: "",
                            status = extras.getString("status") ?: "pending",
                            escrowStatus = extras.getString("escrow_status"),
                            reviewDeadline = extras.getString("review_deadline"),
                            hasReview = extras.getBoolean("has_review", false),
                            reviewId = if (extras.containsKey("review_id")) extras.getInt("review_id") else null,
                            downloadUrl = extras.getString("download_url"),
                            hasDiscount = extras.getBoolean("has_discount", false),
                            formattedDiscount = extras.getString("formatted_discount"),
                            discountPercentage = extras.getDouble("discount_percentage", 0.0)
                        )
                        Log.d(TAG, "Created purchase from individual data: $presetTitle")
                    }
                } else {
                    Log.e(TAG, "No extras found in intent")
                }
            } else {
                Log.d(TAG, "Successfully loaded purchase via Serializable: ${selectedPurchase?.presetTitle}")
            }

            // Both loading paths meet here, so a purchase from either source is displayed the same
            // way.
            selectedPurchase?.let {
                displayPurchaseData()
            } ?: run {
                Log.e(TAG, "Still cannot load purchase data after all attempts")
                Toast.makeText(this, "Data pembelian tidak valid", Toast.LENGTH_SHORT).show()
                finish()
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error loading purchase data: ${e.message}", e)
            Toast.makeText(this, "Error loading data: ${e.message}", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Text views fall back to Unknown labels when a field is null; a null image URL sets the
     * placeholder directly instead of asking Glide.
     */
    private fun displayPurchaseData() {
        selectedPurchase?.let { purchase ->
            Log.d(TAG, "Displaying purchase data: ${purchase.presetTitle}, Transaction: ${purchase.transactionId}")

            binding.tvProductTitle.text = purchase.presetTitle ?: "Unknown Product"
            binding.tvStoreName.text = purchase.storeName ?: "Unknown Store"
            // Transaction 57 is shown as ID Transaksi: #57.
            binding.tvTransactionId.text = "ID Transaksi: #${purchase.transactionId}"
            binding.tvPurchaseDate.text = purchase.transactionDate ?: "Unknown Date"

            // Load product image
            purchase.presetImage?.let { imageUrl ->
                Log.d(TAG, "Loading product image: $imageUrl")
                // The same placeholder is shown while loading and when the load fails, and Glide
                // ties the request to this activity's lifecycle.
                Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .into(binding.ivProductImage)
            } ?: run {
                Log.d(TAG, "No product image available")
                binding.ivProductImage.setImageResource(R.drawable.ic_image_placeholder)
            }
        }
    }

    /**
     * The image MIME type limits the picker, and CATEGORY_OPENABLE asks for a Uri that
     * contentResolver can open as a stream, which submitDisputeToServer needs.
     */
    private fun selectProofFile() {
        Log.d(TAG, "Selecting proof file")
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        proofPickerLauncher.launch(intent)
    }

    /**
     * Resets the proof area to its no-file state; the hidden preview keeps its last image until
     * the next selection replaces it.
     */
    private fun removeProofFile() {
        Log.d(TAG, "Removing proof file")
        proofUri = null
        binding.ivProofPreview.visibility = View.GONE
        binding.btnRemoveProof.visibility = View.GONE
        binding.tvProofFileName.text = "Belum ada file yang dipilih"
    }

    /**
     * The name label falls back to Bukti terpilih when no display name can be read.
     */
    private fun displaySelectedProof(uri: Uri) {
        try {
            binding.ivProofPreview.visibility = View.VISIBLE
            binding.btnRemoveProof.visibility = View.VISIBLE

            Glide.with(this)
                .load(uri)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(binding.ivProofPreview)

            val fileName = getFileNameFromUri(uri)
            binding.tvProofFileName.text = fileName ?: "Bukti terpilih"
            Log.d(TAG, "Proof file selected: $fileName")
        } catch (e: Exception) {
            Log.e(TAG, "Error displaying proof: ${e.message}")
            Toast.makeText(this, "Gagal menampilkan bukti", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads DISPLAY_NAME from the first row; the result stays null when the cursor is null or
     * empty, and a missing column throws inside the try and is only logged. use closes the cursor
     * on every path.
     */
    private fun getFileNameFromUri(uri: Uri): String? {
        var fileName: String? = null
        try {
            val cursor = contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    fileName = it.getString(nameIndex)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting file name from URI: ${e.message}")
        }
        return fileName
    }

    /**
     * Checks run in order, reason, empty details, then short details; each failure shows a toast,
     * points the user at the field and returns without sending.
     */
    private fun submitDispute() {
        Log.d(TAG, "Submitting dispute...")

        // selectedItem is null only when the adapter is empty, and that case becomes an empty
        // string that the next check rejects.
        val reason = binding.spinnerReason.selectedItem?.toString() ?: ""
        val details = binding.etDetails.text.toString().trim()

        // Validation
        if (reason.isEmpty() || reason == "Pilih alasan komplain" || binding.spinnerReason.selectedItemPosition == 0) {
            Toast.makeText(this, "Pilih alasan komplain", Toast.LENGTH_SHORT).show()
            binding.spinnerReason.performClick()
            triggerElasticFeedback()
            return
        }

        if (details.isEmpty()) {
            Toast.makeText(this, "Isi detail komplain", Toast.LENGTH_SHORT).show()
            binding.etDetails.error = "Detail komplain harus diisi"
            binding.etDetails.requestFocus()
            triggerElasticFeedback()
            return
        }

        // Length is measured after trimming, so Rusak with five characters fails while ten
        // characters pass.
        if (details.length < 10) {
            Toast.makeText(this, "Detail komplain minimal 10 karakter", Toast.LENGTH_SHORT).show()
            binding.etDetails.error = "Detail komplain terlalu singkat"
            binding.etDetails.requestFocus()
            triggerElasticFeedback()
            return
        }

        // The loading state is turned on here, and submitDisputeToServer turns it off on each of
        // its exits: missing token, response and failure.
        selectedPurchase?.let { purchase ->
            Log.d(TAG, "Proceeding with dispute for transaction: ${purchase.transactionId}")
            showLoading(true)
            submitDisputeToServer(purchase.transactionId, reason, details)
        } ?: run {
            Log.e(TAG, "Cannot submit dispute - purchase data is null")
            Toast.makeText(this, "Data pembelian tidak valid", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds text parts for the three fields plus an optional image part, sends them with a Bearer
     * token and handles the result asynchronously.
     */
    private fun submitDisputeToServer(transactionId: Int, reason: String, details: String) {
        val authToken = sharedPreferencesManager.getAuthToken()

        // Without a token nothing is sent, and the loading state is undone so the button comes
        // back.
        if (authToken == null) {
            Log.e(TAG, "Auth token is null")
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            showLoading(false)
            return
        }

        Log.d(TAG, "Creating multipart request for transaction: $transactionId")

        // Create request bodies
        val transactionIdRequestBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            transactionId.toString()
        )
        val reasonRequestBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            reason
        )
        val detailsRequestBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            details
        )

        // Process proof file if exists
        var proofPart: MultipartBody.Part? = null
        var proofFile: File? = null

        // The picked content is copied into a cache file because the request body is built from a
        // File; a failure here only shows a toast, and the dispute is still sent without proof.
        proofUri?.let { uri ->
            try {
                Log.d(TAG, "Processing proof file...")
                val inputStream = contentResolver.openInputStream(uri)
                val tempFile = createFileFromInputStream(inputStream)

                if (tempFile != null) {
                    val requestFile = RequestBody.create(
                        "image/*".toMediaTypeOrNull(),
                        tempFile
                    )
                    // The form field name proof is the key the server sees for the attachment.
                    proofPart = MultipartBody.Part.createFormData("proof", tempFile.name, requestFile)
                    // Kept outside the let block so both callbacks can delete the temp file after
                    // the request ends.
                    proofFile = tempFile
                    Log.d(TAG, "Proof file created: ${tempFile.name}, size: ${tempFile.length()} bytes")
                } else {
                    Log.e(TAG, "Failed to create proof file")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error creating proof file: ${e.message}", e)
                Toast.makeText(this, "Gagal memproses bukti gambar", Toast.LENGTH_SHORT).show()
            }
        }

        Log.d(TAG, "Submitting dispute - Transaction: $transactionId, Reason: $reason, Has Proof: ${proofPart != null}")

        // Make API call
        val call = ApiClient.getApiService().submitDisputeWithProof(
            "Bearer $authToken",
            transactionIdRequestBody,
            reasonRequestBody,
            detailsRequestBody,
            proofPart
        )

        // Retrofit on Android delivers these callbacks on the main thread, which is why they
        // update views and show toasts directly.
        call.enqueue(object : Callback<DisputeResponse> {
            override fun onResponse(call: Call<DisputeResponse>, response: Response<DisputeResponse>) {
                showLoading(false)
                // The temp file is deleted whatever the outcome, and onFailure does the same.
                proofFile?.delete()

                Log.d(TAG, "Dispute response received - Code: ${response.code()}, Success: ${response.isSuccessful}")

                // Three outcomes follow: a body with success true finishes the screen, a body with
                // success false shows the server message, and a missing body shows a generic
                // server error.
                if (response.isSuccessful) {
                    response.body()?.let { disputeResponse ->
                        if (disputeResponse.success) {
                            Log.d(TAG, "Dispute submitted successfully: ${disputeResponse.message}")
                            handleDisputeSuccess(disputeResponse)
                        } else {
                            Log.e(TAG, "Dispute submission failed: ${disputeResponse.message}")
                            Toast.makeText(this@DisputeActivity, disputeResponse.message, Toast.LENGTH_LONG).show()
                            triggerElasticFeedback()
                        }
                    } ?: run {
                        Log.e(TAG, "Response body is null")
                        Toast.makeText(this@DisputeActivity, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show()
                        triggerElasticFeedback()
                    }
                } else {
                    // The error body is read as a string only for the log; the user sees just the
                    // HTTP code, for example Gagal mengajukan komplain: 422.
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "Failed to submit dispute. Code: ${response.code()}, Error: $errorBody")
                    Toast.makeText(this@DisputeActivity, "Gagal mengajukan komplain: ${response.code()}", Toast.LENGTH_LONG).show()
                    triggerElasticFeedback()
                }
            }

            override fun onFailure(call: Call<DisputeResponse>, t: Throwable) {
                showLoading(false)
                proofFile?.delete()
                Log.e(TAG, "Network error: ${t.message}", t)
                Toast.makeText(this@DisputeActivity, "Error koneksi: ${t.message}", Toast.LENGTH_LONG).show()
                triggerElasticFeedback()
            }
        })
    }

    /**
     * Returns null for a null stream or any copy error, so the caller sends the dispute without
     * proof.
     */
    private fun createFileFromInputStream(inputStream: InputStream?): File? {
        if (inputStream == null) return null

        return try {
            // createTempFile adds its own unique part to the timestamped prefix, so two files made
            // in the same millisecond still get different names.
            val tempFile = File.createTempFile("dispute_proof_${System.currentTimeMillis()}", ".jpg", cacheDir)
            FileOutputStream(tempFile).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
            // The input stream is closed in finally, so a failed copy releases it too. The output
            // stream is closed by use.
            Log.d(TAG, "Temp file created: ${tempFile.absolutePath}")
            tempFile
        } catch (e: Exception) {
            Log.e(TAG, "Error creating temp file: ${e.message}", e)
            null
        } finally {
            inputStream.close()
        }
    }

    /**
     * setResult runs before finish so that a caller which launched this screen for a result
     * receives RESULT_OK.
     */
    private fun handleDisputeSuccess(response: DisputeResponse) {
        Log.d(TAG, "Dispute success: ${response.message}, ID: ${response.disputeId}")

        // Smooth scroll to top sebelum kembali
        elasticScrollView.post {
            elasticScrollView.smoothScrollTo(0, 0)
        }

        Toast.makeText(this, response.message, Toast.LENGTH_LONG).show()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The submit button is both hidden and disabled while a request is pending, so it can't be
     * tapped twice, and showLoading(false) restores both.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            binding.btnSubmitDispute.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            binding.btnSubmitDispute.isEnabled = false
            // Disable scroll saat loading
            elasticScrollView.isEnabled = false
        } else {
            binding.btnSubmitDispute.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            binding.btnSubmitDispute.isEnabled = true
            // Enable scroll kembali
            elasticScrollView.isEnabled = true
        }
    }

    /**
     * The toolbar up arrow returns RESULT_CANCELED.
     */
    override fun onSupportNavigateUp(): Boolean {
        Log.d(TAG, "Back button pressed")
        setResult(RESULT_CANCELED)
        finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "DisputeActivity destroyed")
    }

    companion object {
        const val EXTRA_PURCHASE = "extra_purchase"
        private const val TAG = "DisputeActivity"

        /**
         * Launches with plain startActivity, so the RESULT_OK or RESULT_CANCELED set by this
         * screen reaches a caller only if it starts the intent for a result itself.
         */
        fun startActivity(context: AppCompatActivity, purchase: Purchase) {
            Log.d(TAG, "Starting DisputeActivity with purchase: ${purchase.presetTitle}, transactionId: ${purchase.transactionId}")
            val intent = Intent(context, DisputeActivity::class.java).apply {
                // The cast selects the Serializable overload of putExtra, and loadPurchaseData
                // reads the value back under the same EXTRA_PURCHASE key.
                putExtra(EXTRA_PURCHASE, purchase as Serializable)
            }
            context.startActivity(intent)
        }
    }
}
