/*
 * Lets a signed-in user edit an existing review's rating, comment and attached images. The caller
 * passes the review ID, rating, comment, media URLs and a title as intent extras. onCreate builds
 * two horizontal galleries, reads the extras and fills the form. Deleting a shown image moves its
 * URL from currentMediaUrls to deletedMediaUrls, while picked images collect in newMediaUris, and
 * the picker keeps the two lists within MAX_MEDIA_COUNT. Saving validates the form, uploads any
 * new images, then sends one update request with the uploaded URLs and the deleted URLs; on
 * success the activity returns RESULT_OK and finishes.
 */
package com.example.tincorix.ui.review

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityEditReviewBinding
import com.example.tincorix.model.UpdateReviewRequest
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BaseResponse
import com.example.tincorix.utils.FileUtils
import com.example.tincorix.utils.SharedPreferencesManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditReviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditReviewBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Local images picked in this session and not yet uploaded; their order matches
     * newMediaAdapter positions, so removeNewMedia can drop an image by index.
     */
    private var newMediaUris = mutableListOf<Uri>()
    /**
     * URLs of server images the user removed; every update request sends this list, and
     * hasUnsavedChanges counts it as a change.
     */
    private var deletedMediaUrls = mutableListOf<String>()
    private var reviewId: Int = 0
    /**
     * Values loaded from the intent; hasUnsavedChanges compares the form against them, so they are
     * not changed while the user edits.
     */
    private var currentRating: Double = 0.0
    private var currentComment: String = ""
    /**
     * Server images still kept; it shrinks as images are deleted and, together with newMediaUris,
     * sets how many slots remain.
     */
    private var currentMediaUrls = mutableListOf<String>()

    private lateinit var existingMediaAdapter: ReviewMediaGalleryAdapter
    private lateinit var newMediaAdapter: NewMediaAdapter

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires; GetMultipleContents returns a list of content URIs for the
     * chosen files.
     */
    private val pickImageLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        if (uris != null) {
            // An empty selection still arrives here and simply adds nothing.
            handleImageSelection(uris)
        }
    }

    companion object {
        private const val TAG = "EditReviewActivity"
        /**
         * Caps kept plus new images together; for example, 3 kept and 2 new images reach the cap.
         */
        private const val MAX_MEDIA_COUNT = 5
        /**
         * Compared in bytes in handleImageSelection: 5 * 1024 * 1024 = 5,242,880 bytes.
         */
        private const val MAX_FILE_SIZE_MB = 5

        const val EXTRA_REVIEW_ID = "review_id"
        const val EXTRA_RATING = "rating"
        const val EXTRA_COMMENT = "comment"
        const val EXTRA_MEDIA_URLS = "media_urls"
        const val EXTRA_PRESET_TITLE = "preset_title"
        /**
         * Request code for startActivityForResult; the caller gets RESULT_OK only after the server
         * confirms the update.
         */
        const val REQUEST_EDIT_REVIEW = 1001

        /**
         * Packs all extras into the intent and starts this activity for a result; mediaUrls goes
         * in as a String array, which getIntentData reads back with getStringArrayExtra.
         */
        fun startActivity(
            activity: Activity,
            reviewId: Int,
            rating: Double,
            comment: String,
            mediaUrls: Array<String>,
            presetTitle: String
        ) {
            val intent = Intent(activity, EditReviewActivity::class.java).apply {
                putExtra(EXTRA_REVIEW_ID, reviewId)
                putExtra(EXTRA_RATING, rating)
                putExtra(EXTRA_COMMENT, comment)
                putExtra(EXTRA_MEDIA_URLS, mediaUrls)
                putExtra(EXTRA_PRESET_TITLE, presetTitle)
            }
            activity.startActivityForResult(intent, REQUEST_EDIT_REVIEW)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The toolbar arrow goes through the same unsaved-changes check as the back button.
        binding.toolbar.setNavigationOnClickListener {
            if (hasUnsavedChanges()) {
                showUnsavedChangesDialog()
            } else {
                finish()
            }
        }

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Adapters must exist before getIntentData and setupUI run, because setupUI pushes the
        // loaded URLs into existingMediaAdapter.
        setupAdapters()
        getIntentData()
        setupUI()
    }

    private fun setupAdapters() {
        // Adapter untuk media yang sudah ada
        existingMediaAdapter = ReviewMediaGalleryAdapter(
            mutableListOf(),
            object : ReviewMediaGalleryAdapter.MediaGalleryListener {
                override fun onMediaClick(position: Int, mediaUrl: String) {
                   showMediaPreview(mediaUrl)
                }

                override fun onMediaLongClick(position: Int, mediaUrl: String) {
                    // A long press asks for confirmation before deleting; the adapter is always
                    // refreshed from currentMediaUrls, so its position indexes that list.
                    showDeleteMediaConfirmation(position, mediaUrl)
                }
            },
            isEditable = true
        )

        // Adapter untuk media baru
        newMediaAdapter = NewMediaAdapter(
            mutableListOf(),
            object : NewMediaAdapter.NewMediaListener {
                override fun onMediaClick(position: Int, mediaUri: Uri) {
                    showMediaPreview(mediaUri.toString())
                }

                override fun onMediaRemove(position: Int, mediaUri: Uri) {
                    // Removal goes by position, which matches newMediaUris because the adapter is
                    // always refreshed from that list.
                    removeNewMedia(position)
                }
            }
        )

        // Setup RecyclerViews
        binding.rvExistingMedia.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvExistingMedia.adapter = existingMediaAdapter

        binding.rvNewMedia.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvNewMedia.adapter = newMediaAdapter
    }

    private fun getIntentData() {
        // 0 marks a missing ID: an absent extra yields 0, and the check below closes the screen.
        reviewId = intent.getIntExtra(EXTRA_REVIEW_ID, 0)
        currentRating = intent.getDoubleExtra(EXTRA_RATING, 0.0)
        currentComment = intent.getStringExtra(EXTRA_COMMENT) ?: ""
        currentMediaUrls = (intent.getStringArrayExtra(EXTRA_MEDIA_URLS) ?: emptyArray()).toMutableList()
        val presetTitle = intent.getStringExtra(EXTRA_PRESET_TITLE) ?: ""

        binding.tvPresetTitle.text = presetTitle

        if (reviewId == 0) {
            Toast.makeText(this, "Data review tidak valid", Toast.LENGTH_SHORT).show()
            // finish() only schedules the close, so the log line here and setupUI still run
            // afterwards.
            finish()
        }

        Log.d(TAG, "Edit review ID: $reviewId, Rating: $currentRating, Comment: $currentComment, Media count: ${currentMediaUrls.size}")
    }

    private fun setupUI() {
        // Set initial values
        binding.ratingBar.rating = currentRating.toFloat()
        // At first the label shows the stored Double, for example "4.0"; after the bar moves, the
        // listener shows only the integer part, so 3.5 becomes "3".
        binding.tvRatingValue.text = currentRating.toString()
        binding.etComment.setText(currentComment)

        // Setup rating change listener
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            binding.tvRatingValue.text = rating.toInt().toString()
        }

        // Setup add media button
        binding.layoutAddMedia.findViewById<View>(R.id.cardAddImage).setOnClickListener {
            openImagePicker()
        }

        // Setup save button
        binding.btnSave.setOnClickListener {
            updateReview()
        }

        // Show existing media if available
        if (currentMediaUrls.isNotEmpty()) {
            // The existing-media section is shown only when the review already has images.
            binding.layoutExistingMedia.visibility = View.VISIBLE
            existingMediaAdapter.updateMedia(currentMediaUrls)
        } else {
            binding.layoutExistingMedia.visibility = View.GONE
        }

        updateNewMediaUI()
    }

    private fun openImagePicker() {
        // Deleted media are already removed from currentMediaUrls
        if (currentMediaUrls.size + newMediaUris.size >= MAX_MEDIA_COUNT) {
            Toast.makeText(this, "Maksimal $MAX_MEDIA_COUNT gambar diperbolehkan", Toast.LENGTH_SHORT).show()
            return
        }
        pickImageLauncher.launch("image/*")
    }

    private fun handleImageSelection(uris: List<Uri>) {
        // With 2 kept and 1 new image, 2 slots remain; picking 4 images shows the toast, and only
        // the first 2 go on to the size check.
        val remainingSlots = MAX_MEDIA_COUNT - (currentMediaUrls.size + newMediaUris.size)

        if (uris.size > remainingSlots) {
            Toast.makeText(this, "Hanya dapat menambah $remainingSlots gambar lagi", Toast.LENGTH_SHORT).show()
        }

        // The slot limit is applied before the size filter, so an oversized file uses up a slot.
        // For example, with 2 slots and picks A (too large), B and C, only B is added.
        val validUris = uris.take(remainingSlots).filter { uri ->
            val fileSize = FileUtils.getFileSize(this, uri)
            if (fileSize > MAX_FILE_SIZE_MB * 1024 * 1024) {
                Toast.makeText(this, "File ${FileUtils.getFileName(this, uri)} terlalu besar (maksimal ${MAX_FILE_SIZE_MB}MB)", Toast.LENGTH_SHORT).show()
                false
            } else {
                true
            }
        }

        newMediaUris.addAll(validUris)
        // The adapter gets the whole list again, not just the new additions.
        newMediaAdapter.updateMedia(newMediaUris)
        updateNewMediaUI()

        Log.d(TAG, "Added ${validUris.size} new images. Total new images: ${newMediaUris.size}")
    }

    private fun removeNewMedia(position: Int) {
        // The index guard ignores positions that no longer exist in the list.
        if (position in newMediaUris.indices) {
            newMediaUris.removeAt(position)
            newMediaAdapter.updateMedia(newMediaUris)
            updateNewMediaUI()
        }
    }

    private fun showDeleteMediaConfirmation(position: Int, mediaUrl: String) {
        AlertDialog.Builder(this)
            .setTitle("Hapus Media")
            .setMessage("Apakah Anda yakin ingin menghapus media ini?")
            .setPositiveButton("Hapus") { _, _ ->
                deleteExistingMedia(position, mediaUrl)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun deleteExistingMedia(position: Int, mediaUrl: String) {
        if (position in currentMediaUrls.indices) {
            // The URL is taken from currentMediaUrls at this position; the mediaUrl argument is
            // not used.
            val deletedUrl = currentMediaUrls[position]
            currentMediaUrls.removeAt(position)
            deletedMediaUrls.add(deletedUrl)
            existingMediaAdapter.updateMedia(currentMediaUrls)

            if (currentMediaUrls.isEmpty()) {
                // Once every kept image is deleted, the section is hidden; nothing on this screen
                // shows it again.
                binding.layoutExistingMedia.visibility = View.GONE
            }

            Toast.makeText(this, "Media berhasil dihapus", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateNewMediaUI() {
        // The add area always stays visible; the cap is enforced when the picker is opened.
        binding.layoutAddMedia.visibility = View.VISIBLE
        if (newMediaUris.isNotEmpty()) {
            binding.rvNewMedia.visibility = View.VISIBLE
        } else {
            binding.rvNewMedia.visibility = View.GONE
        }
    }

    private fun showMediaPreview(mediaUrl: String) {
        Toast.makeText(this, "Preview: ${mediaUrl.substringAfterLast("/")}", Toast.LENGTH_SHORT).show()
    }

    /**
     * Rating is compared as a Double and the comment after trimming, so added trailing spaces
     * alone do not count as a change; any pick or deletion does.
     */
    private fun hasUnsavedChanges(): Boolean {
        val newRating = binding.ratingBar.rating.toDouble()
        val newComment = binding.etComment.text.toString().trim()
        return newRating != currentRating ||
                newComment != currentComment ||
                newMediaUris.isNotEmpty() ||
                deletedMediaUrls.isNotEmpty()
    }

    private fun showUnsavedChangesDialog() {
        AlertDialog.Builder(this)
            .setTitle("Perubahan Belum Disimpan")
            .setMessage("Anda memiliki perubahan yang belum disimpan. Apakah Anda yakin ingin keluar?")
            .setPositiveButton("Keluar") { _, _ ->
                finish()
            }
            .setNegativeButton("Tetap Edit", null)
            .show()
    }

    /**
     * The checks run in order (rating, empty comment, length, token); the first failure shows a
     * toast and returns with the button still enabled.
     */
    private fun updateReview() {
        val newRating = binding.ratingBar.rating.toDouble()
        val newComment = binding.etComment.text.toString().trim()

        // Validation
        if (newRating == 0.0) {
            Toast.makeText(this, "Harap berikan rating", Toast.LENGTH_SHORT).show()
            return
        }

        if (newComment.isEmpty()) {
            Toast.makeText(this, "Harap tulis komentar", Toast.LENGTH_SHORT).show()
            return
        }

        // The 500-character limit applies to the trimmed text.
        if (newComment.length > 500) {
            Toast.makeText(this, "Komentar terlalu panjang (maksimal 500 karakter)", Toast.LENGTH_SHORT).show()
            return
        }

        val authToken = sharedPreferencesManager.getAuthToken()
        if (authToken == null) {
            Toast.makeText(this, "Silakan login kembali", Toast.LENGTH_SHORT).show()
            // Without a stored token, the editor closes instead of sending anything.
            finish()
            return
        }

        // Show progress
        binding.progressBar.visibility = View.VISIBLE
        // Disabling the button blocks a second save while calls are running; each failure callback
        // and the update response turn it back on.
        binding.btnSave.isEnabled = false

        // The update request carries URLs rather than files, so new images must be uploaded first
        // and their returned URLs passed on.
        if (newMediaUris.isNotEmpty()) {
            uploadNewMedia(authToken, newRating, newComment)
        } else {
            updateReviewData(authToken, newRating, newComment, emptyList())
        }
    }

    private fun uploadNewMedia(authToken: String, newRating: Double, newComment: String) {
        val mediaParts = mutableListOf<MultipartBody.Part>()

        // URIs that FileUtils cannot turn into an existing file are skipped without a message.
        for (uri in newMediaUris) {
            val file = FileUtils.getFileFromUri(this, uri)
            if (file != null && file.exists()) {
                val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                // Each image becomes its own part under the form field "media[]", named after the
                // file.
                val part = MultipartBody.Part.createFormData("media[]", file.name, requestFile)
                mediaParts.add(part)
            }
        }

        // If no file could be read, the update is sent with no new URLs, so the comment, rating
        // and deletions are still saved.
        if (mediaParts.isEmpty()) {
            updateReviewData(authToken, newRating, newComment, emptyList())
            return
        }

        val uploadCall = ApiClient.apiService.uploadMedia("Bearer $authToken", mediaParts)
        uploadCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Success needs an HTTP 2xx code and success == true; a missing urls list becomes
                // an empty list.
                if (response.isSuccessful && response.body()?.success == true) {
                    val uploadedUrls = response.body()?.urls.orEmpty()
                    updateReviewData(authToken, newRating, newComment, uploadedUrls)
                } else {
                    // A failed upload stops the whole save: no update is sent, and the user can
                    // tap save again.
                    binding.progressBar.visibility = View.GONE
                    binding.btnSave.isEnabled = true
                    Toast.makeText(this@EditReviewActivity, "Gagal upload media", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                binding.btnSave.isEnabled = true
                Toast.makeText(this@EditReviewActivity, "Error upload media: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Sends the full deletedMediaUrls list together with whatever new URLs are passed in; when
     * there are no new images, that list is empty.
     */
    private fun updateReviewData(authToken: String, newRating: Double, newComment: String, newMediaUrls: List<String>) {
        val request = UpdateReviewRequest(
            reviewId,
            newRating,
            newComment,
            newMediaUrls,
            deletedMediaUrls
        )

        Log.d(TAG, "Updating review: $request")

        val call = ApiClient.apiService.updateReview("Bearer $authToken", request)

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // The progress UI is reset first, whatever the outcome.
                binding.progressBar.visibility = View.GONE
                binding.btnSave.isEnabled = true

                Log.d(TAG, "Update response code: ${response.code()}")

                if (response.isSuccessful) {
                    val responseBody = response.body()
                    // Even with an HTTP 2xx code, the body's success flag decides whether the edit
                    // counts as saved.
                    if (responseBody?.success == true) {
                        Toast.makeText(this@EditReviewActivity, "Review berhasil diperbarui", Toast.LENGTH_SHORT).show()
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        // The shown message falls back from message to error to a fixed text.
                        val errorMessage = responseBody?.message ?: responseBody?.error ?: "Gagal memperbarui review"
                        Toast.makeText(this@EditReviewActivity, errorMessage, Toast.LENGTH_SHORT).show()
                        Log.e(TAG, "Update failed: $errorMessage")
                    }
                } else {
                    // The error body is read once here, as text, for logging only; the toast shows
                    // just the status code.
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "Gagal memperbarui review: $errorBody")
                    Toast.makeText(this@EditReviewActivity, "Gagal memperbarui review: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                binding.btnSave.isEnabled = true
                Log.e(TAG, "Error memperbarui review: ${t.message}", t)
                Toast.makeText(this@EditReviewActivity, "Terjadi kesalahan jaringan: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onBackPressed() {
        // The hardware back button runs the same check as the toolbar arrow.
        if (hasUnsavedChanges()) {
            showUnsavedChangesDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        if (hasUnsavedChanges()) {
            showUnsavedChangesDialog()
            // Returns false while the dialog is showing, and true only after finish() has been
            // called.
            return false
        }
        finish()
        return true
    }
}
