/*
 * Collects a star rating, a comment and up to five images for one preset bought in one
 * transaction, then posts them as a review. onCreate will not open without both the preset and a
 * non-zero transaction id. It fills the header and wires the picker and the horizontal media list
 * to the shared mediaUris list. Submitting checks the rating, the comment and the token, then
 * uploadMedia sends the images one at a time, each next upload starting only from the previous
 * callback, and hands the collected URLs to sendReview. A successful review ends the activity with
 * RESULT_OK, and every failure path turns the submit button back on through setLoading.
 */
package com.example.tincorix.ui.review

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityReviewBinding
import com.example.tincorix.model.Preset
import com.example.tincorix.model.ReviewRequest
import com.example.tincorix.model.ReviewResponse
import com.example.tincorix.model.UploadResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.FileUtils
import com.example.tincorix.utils.SharedPreferencesManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReviewActivity : AppCompatActivity() {

    companion object {
        /**
         * Callers put the Parcelable Preset under EXTRA_PRESET and the Int id under
         * EXTRA_TRANSACTION_ID, and onCreate reads both with these keys.
         */
        const val EXTRA_PRESET = "extra_preset"
        const val EXTRA_TRANSACTION_ID = "transaction_id"
        /**
         * Caps the list both at the add button and inside addMedia, and is shown as the
         * denominator of the counter.
         */
        private const val MAX_MEDIA_COUNT = 5
        /**
         * Per-file limit in megabytes, checked once when an image is picked and not again before
         * upload.
         */
        private const val MAX_FILE_SIZE_MB = 5
    }

    private lateinit var binding: ActivityReviewBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var mediaAdapter: NewMediaAdapter
    private lateinit var preset: Preset
    /**
     * Stays 0 only if the extra is missing, which onCreate treats as invalid and closes the
     * screen.
     */
    private var transactionId = 0
    /**
     * Holds the picked images in order: addMedia appends, the remove callback deletes by index,
     * and uploadMedia walks it by index. Every change is followed by updateMediaUI to keep the
     * adapter and the counter in step.
     */
    private val mediaUris = mutableListOf<Uri>()

    /**
     * The callback receives every image chosen in one pick, or an empty list if the picker is
     * cancelled, in which case addMedia only refreshes the UI.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        addMedia(uris)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPreferencesManager = SharedPreferencesManager(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Tulis Review"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        val extraPreset = intent.getParcelableExtra<Preset>(EXTRA_PRESET)
        transactionId = intent.getIntExtra(EXTRA_TRANSACTION_ID, 0)
        // Both extras are required, so a missing preset or a transaction id of 0 shows a toast and
        // finishes before any view is filled.
        if (extraPreset == null || transactionId == 0) {
            Toast.makeText(this, "Data review tidak valid", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        preset = extraPreset

        binding.tvPresetTitle.text = preset.title
        binding.reviewInfoText.text = preset.storeName
        // Glide shows the placeholder until the image loads; the preset picture is cropped to fill
        // and the store picture to a circle.
        Glide.with(this).load(preset.imageUrl).placeholder(R.drawable.ic_image_placeholder).centerCrop().into(binding.ivPreset)
        Glide.with(this).load(preset.storeProfilePic).placeholder(R.drawable.ic_profile_placeholder).circleCrop().into(binding.ivStore)

        mediaAdapter = NewMediaAdapter(mediaUris, object : NewMediaAdapter.NewMediaListener {
            override fun onMediaRemove(position: Int, mediaUri: Uri) {
                // The index comes from the adapter, and checking it against the current list
                // ignores a tap whose position no longer exists.
                if (position in mediaUris.indices) {
                    mediaUris.removeAt(position)
                    updateMediaUI()
                }
            }

            override fun onMediaClick(position: Int, mediaUri: Uri) {}
        })
        binding.rvMedia.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMedia.adapter = mediaAdapter

        binding.btnAddMedia.setOnClickListener {
            // The picker is not opened once the list is full, but addMedia still trims, since one
            // pick can return more images than there are slots left.
            if (mediaUris.size >= MAX_MEDIA_COUNT) {
                Toast.makeText(this, "Maksimal $MAX_MEDIA_COUNT gambar diperbolehkan", Toast.LENGTH_SHORT).show()
            } else {
                pickImageLauncher.launch("image/*")
            }
        }
        binding.btnSubmit.setOnClickListener { submitReview() }
        updateMediaUI()
    }

    private fun addMedia(uris: List<Uri>) {
        // take runs before the size filter, so slots are counted on the picked images and not on
        // the accepted ones. With 3 already added and 4 picked, only the first 2 are considered,
        // and if one of them is too large the list ends at 4. filterTo appends the accepted URIs
        // straight into mediaUris in pick order.
        uris.take(MAX_MEDIA_COUNT - mediaUris.size).filterTo(mediaUris) { uri ->
            val fits = FileUtils.getFileSize(this, uri) <= MAX_FILE_SIZE_MB * 1024 * 1024
            if (!fits) {
                Toast.makeText(this, "File ${FileUtils.getFileName(this, uri)} terlalu besar (maksimal ${MAX_FILE_SIZE_MB}MB)", Toast.LENGTH_SHORT).show()
            }
            fits
        }
        updateMediaUI()
    }

    private fun updateMediaUI() {
        mediaAdapter.updateMedia(mediaUris)
        binding.rvMedia.visibility = if (mediaUris.isEmpty()) View.GONE else View.VISIBLE
        binding.tvMediaCounter.text = "${mediaUris.size}/$MAX_MEDIA_COUNT"
    }

    private fun submitReview() {
        // The RatingBar reports 0 until the user picks a star, so 0.0 means no rating was given.
        val rating = binding.ratingBar.rating.toDouble()
        // Trimmed, so a comment made only of spaces counts as empty.
        val comment = binding.etComment.text.toString().trim()
        if (rating == 0.0) {
            Toast.makeText(this, "Harap berikan rating", Toast.LENGTH_SHORT).show()
            return
        }
        if (comment.isEmpty()) {
            Toast.makeText(this, "Harap tulis komentar", Toast.LENGTH_SHORT).show()
            return
        }
        val token = sharedPreferencesManager.getAuthToken()
        // Without a stored token the review cannot be sent, so the screen closes instead of
        // waiting.
        if (token == null) {
            Toast.makeText(this, "Silakan login kembali", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Disabling the submit button here keeps a second tap from starting another upload chain
        // while this one runs.
        setLoading(true)
        // The chain starts at index 0 with an empty URL list, and with no images it calls
        // sendReview at once with that empty list. The same header string is used for every upload
        // and for the review.
        uploadMedia("Bearer $token", 0, mutableListOf()) { urls -> sendReview("Bearer $token", rating, comment, urls) }
    }

    // Gambar diunggah satu per satu; URL hasilnya dikirim bersama review
    private fun uploadMedia(authHeader: String, index: Int, urls: MutableList<String>, onDone: (List<String>) -> Unit) {
        // Reached after the last image, so the URLs arrive in the order of mediaUris, minus any
        // skipped ones.
        if (index == mediaUris.size) {
            onDone(urls)
            return
        }
        val file = FileUtils.getFileFromUri(this, mediaUris[index])
        // An image that cannot be turned into a file is skipped without a message, and the chain
        // moves on.
        if (file == null) {
            uploadMedia(authHeader, index + 1, urls, onDone)
            return
        }
        val part = MultipartBody.Part.createFormData("media", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
        // Retrofit delivers these callbacks on the main thread, so the next upload is started from
        // there, and only after this one answers.
        ApiClient.apiService.uploadMedia(authHeader, part).enqueue(object : Callback<UploadResponse> {
            override fun onResponse(call: Call<UploadResponse>, response: Response<UploadResponse>) {
                val url = response.body()?.url
                // An upload counts only if the HTTP call succeeded, the body says success and it
                // carries a URL; anything else stops the chain.
                if (response.isSuccessful && response.body()?.success == true && url != null) {
                    urls.add(url)
                    uploadMedia(authHeader, index + 1, urls, onDone)
                } else {
                    // Stopping here means no review is sent. The button comes back, and a new
                    // submit starts again from the first image.
                    setLoading(false)
                    Toast.makeText(this@ReviewActivity, "Gagal upload media", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<UploadResponse>, t: Throwable) {
                setLoading(false)
                Toast.makeText(this@ReviewActivity, "Error upload media: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun sendReview(authHeader: String, rating: Double, comment: String, mediaUrls: List<String>) {
        // The review is tied to both the transaction id and the preset id read in onCreate.
        val request = ReviewRequest(transactionId, preset.id, rating, comment, mediaUrls)
        ApiClient.apiService.submitReview(authHeader, request).enqueue(object : Callback<ReviewResponse> {
            override fun onResponse(call: Call<ReviewResponse>, response: Response<ReviewResponse>) {
                setLoading(false)
                val body = response.body()
                // A 2xx status and success true in the body are both needed, and RESULT_OK tells
                // the caller that a review was posted.
                if (response.isSuccessful && body?.success == true) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // The server's message is preferred, and otherwise the HTTP code is shown,
                    // e.g. Gagal mengirim review (500).
                    Toast.makeText(this@ReviewActivity, body?.message ?: "Gagal mengirim review (${response.code()})", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ReviewResponse>, t: Throwable) {
                setLoading(false)
                Toast.makeText(this@ReviewActivity, "Terjadi kesalahan jaringan: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Used by the whole submit flow, so visible progress always goes with a disabled submit
     * button.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnSubmit.isEnabled = !loading
    }
}
