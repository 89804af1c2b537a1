/*
 * Shows one review fetched from the server by its id and lets a permitted user edit or delete it.
 * onCreate reads the id from the launch intent, wires the media gallery and action buttons, then
 * calls loadReviewDetail with the stored auth token. A successful response is kept in
 * currentReview and drawn by displayReview; failures go to showError, whose retry button repeats
 * the load. Edit, delete and long-press actions read permissions from currentReview, so they do
 * nothing until a load has succeeded. Deletion tries deleteReview first and falls back to a POST
 * request, and both paths end in handleDeleteResponse.
 */
package com.example.tincorix.ui.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityReviewDetailBinding
import com.example.tincorix.model.DeleteReviewRequest
import com.example.tincorix.model.ReviewDetail
import com.example.tincorix.model.ReviewDetailResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BaseResponse
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReviewDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReviewDetailBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var mediaGalleryAdapter: ReviewMediaGalleryAdapter

    /**
     * Zero means no review; onCreate treats it as a missing id because zero is also the
     * getIntExtra default.
     */
    private var reviewId: Int = 0
    /**
     * Null until a load succeeds and replaced on every successful reload; the click handlers take
     * their permissions from this value.
     */
    private var currentReview: ReviewDetail? = null

    companion object {
        private const val TAG = "ReviewDetailActivity"
        private const val EXTRA_REVIEW_ID = "review_id"
        /**
         * Matched in onActivityResult, where a RESULT_OK result under this code triggers a reload.
         */
        const val REQUEST_EDIT_REVIEW = 1001

        /**
         * Uses plain startActivity, so the caller gets no result back. Passing an id of 0 makes
         * the new screen finish at once.
         */
        fun startActivity(context: Context, reviewId: Int) {
            val intent = Intent(context, ReviewDetailActivity::class.java).apply {
                putExtra(EXTRA_REVIEW_ID, reviewId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReviewDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The navigation icon goes through onBackPressed, the same path onSupportNavigateUp takes.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Get review ID from intent
        reviewId = intent.getIntExtra(EXTRA_REVIEW_ID, 0)

        // A missing extra and an explicit 0 both land here; the return skips all setup, so no
        // request is sent.
        if (reviewId == 0) {
            Toast.makeText(this, "Review tidak ditemukan", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Listeners and the adapter are set up before the load, so they exist when displayReview
        // runs; the adapter starts empty and is filled later through updateMedia.
        setupMediaGallery()
        setupActionButtons()

        Log.d(TAG, "Memuat detail review ID: $reviewId")
        loadReviewDetail()
    }

    private fun setupMediaGallery() {
        mediaGalleryAdapter = ReviewMediaGalleryAdapter(
            emptyList(),
            object : ReviewMediaGalleryAdapter.MediaGalleryListener {
                override fun onMediaClick(position: Int, mediaUrl: String) {
                    openMediaViewer(position, mediaUrl)
                }

                // A long press does something only when the loaded review grants canEdit;
                // otherwise it is ignored with no message.
                override fun onMediaLongClick(position: Int, mediaUrl: String) {
                    // Show delete confirmation for single media
                    if (currentReview?.permissions?.canEdit == true) {
                        showDeleteMediaConfirmation(position, mediaUrl)
                    }
                }
            }
        )

        binding.rvReviewMedia.apply {
            layoutManager = LinearLayoutManager(this@ReviewDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mediaGalleryAdapter
        }
    }

    private fun setupActionButtons() {
        binding.btnEditReview.setOnClickListener {
            // Before a load succeeds currentReview is null and the click does nothing.
            // displayReview already hides buttons without permission, and this check repeats that
            // guard.
            currentReview?.let { review ->
                if (review.permissions?.canEdit == true) {
                    openEditReview(review)
                } else {
                    Toast.makeText(this, "Anda tidak memiliki izin untuk mengedit review ini", Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.btnDeleteReview.setOnClickListener {
            currentReview?.let { review ->
                if (review.permissions?.canDelete == true) {
                    showDeleteConfirmation(review)
                } else {
                    Toast.makeText(this, "Anda tidak memiliki izin untuk menghapus review ini", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun openEditReview(review: ReviewDetail) {
        // A null comment becomes an empty string and null media becomes an empty array, so the
        // editor always gets non-null values.
        EditReviewActivity.startActivity(
            activity = this,
            reviewId = review.id,
            rating = review.rating,
            comment = review.comment ?: "",
            mediaUrls = review.mediaUrls?.toTypedArray() ?: emptyArray(),
            presetTitle = review.presetInfo.presetTitle
        )
    }

    private fun showDeleteConfirmation(review: ReviewDetail) {
        // The positive button starts the network delete; the negative button has no listener and
        // only dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("Hapus Review")
            .setMessage("Apakah Anda yakin ingin menghapus review ini? Tindakan ini tidak dapat dibatalkan.")
            .setPositiveButton("Hapus") { _, _ ->
                deleteReview(review.id)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun showDeleteMediaConfirmation(position: Int, mediaUrl: String) {
        AlertDialog.Builder(this)
            .setTitle("Hapus Media")
            .setMessage("Apakah Anda yakin ingin menghapus media ini dari review?")
            .setPositiveButton("Hapus") { _, _ ->
                deleteMediaFromReview(position, mediaUrl)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Nothing is removed here: it shows a notice and, if a review is loaded, opens the editor for
     * the whole review.
     */
    private fun deleteMediaFromReview(position: Int, mediaUrl: String) {
        // Deleting a single media item is not supported yet
        Toast.makeText(this, "Fitur hapus media spesifik akan segera tersedia", Toast.LENGTH_SHORT).show()

        // Open the review editor instead
        currentReview?.let { review ->
            openEditReview(review)
        }
    }

    private fun deleteReview(reviewId: Int) {
        // If there is no token, the screen closes without setting a result.
        val token = sharedPreferencesManager.authToken

        if (token == null) {
            Toast.makeText(this, "Silakan login kembali", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The progress bar stays visible through the POST fallback. It is hidden only in
        // handleDeleteResponse or in the POST failure callback.
        binding.progressBar.visibility = View.VISIBLE

        Log.d(TAG, "Deleting review ID: $reviewId")

        // First try the delete endpoint
        val call = ApiClient.getApiService().deleteReview("Bearer $token", reviewId)

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Only a 2xx answer reaches handleDeleteResponse directly. Any other status, such
                // as a 404, or a transport failure sends a second request through the POST
                // endpoint.
                if (response.isSuccessful) {
                    handleDeleteResponse(response.body())
                } else {
                    // Fall back to the POST endpoint
                    deleteReviewWithPostMethod(reviewId)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // Fall back to the POST endpoint
                deleteReviewWithPostMethod(reviewId)
            }
        })
    }

    private fun deleteReviewWithPostMethod(reviewId: Int) {
        // The token is read and checked again, with the same finish-on-missing behaviour as the
        // first attempt.
        val token = sharedPreferencesManager.authToken

        if (token == null) {
            Toast.makeText(this, "Silakan login kembali", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val request = DeleteReviewRequest(reviewId)
        val call = ApiClient.getApiService().deleteReviewPost("Bearer $token", request)

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // This runs for every HTTP status. On a non-2xx reply body() is null, which
                // handleDeleteResponse reports as the generic failure.
                handleDeleteResponse(response.body())
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // A network failure leaves the screen open with the review still shown, so the
                // user can try deleting again.
                binding.progressBar.visibility = View.GONE
                Log.e(TAG, "Error menghapus review (POST): ${t.message}", t)
                Toast.makeText(this@ReviewDetailActivity, "Terjadi kesalahan jaringan: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun handleDeleteResponse(responseBody: BaseResponse?) {
        binding.progressBar.visibility = View.GONE

        // A null body and a body with success false or null are both treated as failure.
        if (responseBody?.success == true) {
            Toast.makeText(this@ReviewDetailActivity, "Review berhasil dihapus", Toast.LENGTH_SHORT).show()

            // Set result to indicate deletion, then finish activity
            setResult(RESULT_OK)
            finish()
        } else {
            // The server's message wins over its error field, which wins over the fixed text. For
            // example, a null message with error "x" shows "x".
            val errorMessage = responseBody?.message ?: responseBody?.error ?: "Gagal menghapus review"
            Toast.makeText(this@ReviewDetailActivity, errorMessage, Toast.LENGTH_SHORT).show()
            Log.e(TAG, "Delete failed: $errorMessage")
        }
    }

    private fun openMediaViewer(position: Int, mediaUrl: String) {
        // Media viewer is not implemented; only the file name is shown
        Toast.makeText(this, "Membuka media: ${mediaUrl.substringAfterLast("/")}", Toast.LENGTH_SHORT).show()
    }

    private fun loadReviewDetail() {
        val token = sharedPreferencesManager.authToken

        // Retrying from the error screen also comes through here, so a token lost since onCreate
        // closes the screen.
        if (token == null) {
            Toast.makeText(this, "Silakan login kembali", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Show loading
        binding.progressBar.visibility = View.VISIBLE
        // Content and error are both hidden while loading, so a retry shows only the spinner.
        binding.contentLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE

        Log.d(TAG, "Loading review detail for ID: $reviewId")

        val call = ApiClient.getApiService().getReviewDetail("Bearer $token", reviewId)

        call.enqueue(object : Callback<ReviewDetailResponse> {
            override fun onResponse(
                call: Call<ReviewDetailResponse>,
                response: Response<ReviewDetailResponse>
            ) {
                binding.progressBar.visibility = View.GONE

                Log.d(TAG, "Response code: ${response.code()}")

                if (response.isSuccessful) {
                    val responseBody = response.body()

                    // Both the success flag and a non-null review are needed. A successful body
                    // with no review falls to the error path, using the server's message or the
                    // default.
                    if (responseBody?.success == true && responseBody.review != null) {
                        currentReview = responseBody.review
                        displayReview(responseBody.review)
                        binding.contentLayout.visibility = View.VISIBLE
                    } else {
                        val errorMessage = responseBody?.message ?: "Review tidak ditemukan"
                        Log.e(TAG, "Failed to load review: $errorMessage")
                        showError(errorMessage)
                    }
                } else {
                    Log.e(TAG, "Gagal memuat detail review: ${response.errorBody()?.string()}")
                    showError("Gagal memuat detail review: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<ReviewDetailResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                Log.e(TAG, "Error: ${t.message}", t)
                showError("Terjadi kesalahan jaringan: ${t.message}")
            }
        })
    }

    private fun displayReview(review: ReviewDetail) {
        // Any exception thrown while binding the fields is logged and turned into the error
        // message instead of crashing.
        try {
            // Review content
            binding.tvReviewContent.text = review.comment ?: "Tidak ada komentar"
            // The integer rating is converted to the float that RatingBar takes, so a rating of 4
            // becomes 4.0 stars.
            binding.ratingBar.rating = review.rating.toFloat()
            binding.tvReviewDate.text = formatDate(review.createdAt)

            // User info
            binding.tvReviewerName.text = review.userInfo.userName
            binding.tvPresetTitle.text = review.presetInfo.presetTitle

            // User avatar
            if (!review.userInfo.userAvatar.isNullOrEmpty()) {
                Glide.with(this)
                    .load(review.userInfo.userAvatar)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .error(R.drawable.ic_profile_placeholder)
                    .circleCrop()
                    .into(binding.ivUserAvatar)
            } else {
                binding.ivUserAvatar.setImageResource(R.drawable.ic_profile_placeholder)
            }

            // Action buttons visibility
            val canEdit = review.permissions?.canEdit == true
            val canDelete = review.permissions?.canDelete == true

            // The layout shows when either permission is granted, and each button is then hidden
            // on its own. With canEdit true and canDelete false, only the edit button appears.
            if (canEdit || canDelete) {
                binding.actionButtonsLayout.visibility = View.VISIBLE
                binding.btnEditReview.visibility = if (canEdit) View.VISIBLE else View.GONE
                binding.btnDeleteReview.visibility = if (canDelete) View.VISIBLE else View.GONE
            } else {
                binding.actionButtonsLayout.visibility = View.GONE
            }

            // Media handling
            val mediaUrls = review.mediaUrls ?: emptyList()
            if (mediaUrls.isNotEmpty()) {
                if (mediaUrls.size == 1) {
                    // Single image - show in ImageView
                    binding.ivReviewImage.visibility = View.VISIBLE
                    binding.mediaGalleryLayout.visibility = View.GONE

                    Glide.with(this)
                        .load(mediaUrls[0])
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .centerCrop()
                        .into(binding.ivReviewImage)

                    // The listener is set again on every render, so after a reload it points at
                    // the new first URL.
                    binding.ivReviewImage.setOnClickListener {
                        openMediaViewer(0, mediaUrls[0])
                    }
                } else {
                    // Multiple images - use RecyclerView
                    binding.ivReviewImage.visibility = View.GONE
                    binding.mediaGalleryLayout.visibility = View.VISIBLE
                    // The adapter is updated only here. With one or no URL it keeps its previous
                    // list, but its layout is hidden.
                    mediaGalleryAdapter.updateMedia(mediaUrls)
                }
            } else {
                binding.ivReviewImage.visibility = View.GONE
                binding.mediaGalleryLayout.visibility = View.GONE
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error displaying review: ${e.message}", e)
            showError("Error menampilkan data review")
        }
    }

    /**
     * Keeps only the text before the first space, so "day time" becomes "day". Input without a
     * space is returned unchanged, and the catch also falls back to the raw input.
     */
    private fun formatDate(dateString: String): String {
        return try {
            // Extract date part from datetime format
            if (dateString.contains(" ")) {
                dateString.split(" ")[0]
            } else {
                dateString
            }
        } catch (e: Exception) {
            dateString
        }
    }

    /**
     * The retry listener is set again on each error, and every tap starts a full new load.
     */
    private fun showError(message: String) {
        binding.errorLayout.visibility = View.VISIBLE
        binding.tvErrorMessage.text = message
        binding.contentLayout.visibility = View.GONE

        binding.btnRetry.setOnClickListener {
            loadReviewDetail()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only REQUEST_EDIT_REVIEW is handled; other request codes are passed to super and
        // otherwise ignored.
        when (requestCode) {
            REQUEST_EDIT_REVIEW -> {
                if (resultCode == RESULT_OK) {
                    // Review was edited, reload the data
                    loadReviewDetail()
                    Toast.makeText(this, "Review berhasil diperbarui", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Returning true marks the up navigation as handled after the back action.
        return true
    }
}
