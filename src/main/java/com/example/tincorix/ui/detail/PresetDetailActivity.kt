/*
 * Shows one preset's detail screen: it loads the preset by id or slug from the API, fills in
 * images, text, reviews and related presets, and runs the wishlist, buy/download, chat and store
 * actions from the loaded data. onCreate reads the intent extras, wires the views, then calls
 * loadPresetDetail, whose callback passes the response to updateUI. updateUI stores the id, price,
 * ownership, purchase and wishlist flags in fields that the click handlers read later, so before
 * the first response those fields still hold their defaults. A successful checkout result triggers
 * a reload and opens the download screen. Notification extras can scroll to the reviews and
 * briefly highlight one of them.
 */
package com.example.tincorix.ui.detail

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityPresetDetailBinding
import com.example.tincorix.model.PresetDetailResponse
import com.example.tincorix.model.Review
import com.example.tincorix.model.ToggleWishlistResponse
import com.example.tincorix.model.WishlistRequest
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.adapter.PresetAdapter
import com.example.tincorix.ui.adapter.ReviewAdapter
import com.example.tincorix.ui.chat.ChatActivity
import com.example.tincorix.ui.checkout.CheckoutActivity
import com.example.tincorix.ui.download.DownloadActivity
import com.example.tincorix.ui.store.StoreDetailActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PresetDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPresetDetailBinding
    private lateinit var reviewAdapter: ReviewAdapter
    private lateinit var presetAdapter: PresetAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Null means the screen was opened without an id. updateUI later replaces it with the server's
     * id, so wishlist, checkout and download use the loaded value.
     */
    private var presetId: Int? = null
    /**
     * Used for loading only when presetId is null, because loadPresetDetail prefers the id.
     */
    private var presetSlug: String? = null
    private var isInWishlist: Boolean = false
    private var hasPurchased: Boolean = false
    private var isOwner: Boolean = false
    private var presetTitle: String = ""
    private var presetPrice: Double = 0.0
    private var presetImage: String? = null
    /**
     * storeUsername, storeId, sellerId and sellerProfilePic are all set in updateUI. storeId and
     * sellerId both come from preset.userId.
     */
    private var storeUsername: String? = null
    private var storeId: Int? = null
    private var sellerId: Int? = null
    private var sellerProfilePic: String? = null
    /**
     * allReviews keeps the full list for the view-all sheet, while displayedReviews holds at most
     * MAX_INITIAL_REVIEWS items shown inline.
     */
    private var allReviews: List<Review> = emptyList()
    private var displayedReviews: List<Review> = emptyList()
    /**
     * Cap on inline reviews. With 5 reviews, 3 are shown and the view-all button appears; with 3
     * or fewer, all are shown and the button is hidden.
     */
    private val MAX_INITIAL_REVIEWS = 3

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val checkoutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Reloads so that hasPurchased and the buttons reflect the purchase. The reload is
            // asynchronous, so the download screen below opens with the field values from before
            // the response returns.
            loadPresetDetail()
            Toast.makeText(this, getString(R.string.purchase_successful), Toast.LENGTH_SHORT).show()
            // The download screen needs an id; it is known once the detail has loaded.
            if (presetId != null) {
                openDownloadActivity()
            }
        }
    }

    companion object {
        /**
         * Intent keys; openCheckout and openDownloadActivity write the same preset id key as a
         * string literal.
         */
        const val EXTRA_PRESET_ID = "extra_preset_id"
        const val EXTRA_PRESET_SLUG = "extra_preset_slug"
        const val CHECKOUT_REQUEST_CODE = 1001
        private const val TAG = "PresetDetailActivity"

        // Konstanta untuk deep linking dari notifikasi
        const val EXTRA_FROM_NOTIFICATION = "from_notification"
        /**
         * These notification extras are read in onCreate. The scroll and highlight run only when
         * the type is comment or reply and the open-comments flag is true.
         */
        const val EXTRA_NOTIFICATION_TYPE = "notification_type"
        const val EXTRA_OPEN_COMMENTS_SECTION = "open_comments_section"
        const val EXTRA_SCROLL_TO_COMMENTS = "scroll_to_comments"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val EXTRA_COMMENT_ID = "comment_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPresetDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // -1 is the absence sentinel, so an extra whose value is -1 is treated the same as no id.
        val presetIdExtra = intent.getIntExtra(EXTRA_PRESET_ID, -1)
        presetId = if (presetIdExtra != -1) presetIdExtra else null
        presetSlug = intent.getStringExtra(EXTRA_PRESET_SLUG)

        // Handle notification data
        val fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
        val notificationType = intent.getStringExtra(EXTRA_NOTIFICATION_TYPE)
        val openCommentsSection = intent.getBooleanExtra(EXTRA_OPEN_COMMENTS_SECTION, false)
        val scrollToComments = intent.getBooleanExtra(EXTRA_SCROLL_TO_COMMENTS, false)
        val commentIdExtra = intent.getIntExtra(EXTRA_COMMENT_ID, -1)
        // Uses the same -1 sentinel as the preset id; a null commentId skips the highlight step.
        val commentId = if (commentIdExtra != -1) commentIdExtra else null

        Log.d(TAG, "Notification data - From: $fromNotification, Type: $notificationType, OpenComments: $openCommentsSection, Scroll: $scrollToComments, CommentId: $commentId")

        // should_refresh is a plain string key, not one of the companion constants.
        val shouldRefresh = intent.getBooleanExtra("should_refresh", false)
        if (shouldRefresh) {
            // The request is asynchronous, so its response is handled after onCreate returns. By
            // then the adapters set up below exist. When this flag is set, two detail requests are
            // sent in total.
            loadPresetDetail()
        }

        // At least one identifier is needed to build the request. With neither, the screen shows a
        // toast and closes before any view setup.
        if (presetId == null && presetSlug == null) {
            showError("Invalid preset data")
            finish()
            return
        }

        Log.d(TAG, "Loading preset detail - ID: $presetId, Slug: $presetSlug")

        // Order matters: setupViews creates the adapters and listeners that updateUI and the
        // response callbacks use, so it must run before loadPresetDetail.
        setupViews()
        setupBackButton()
        loadPresetDetail()

        // Handle scroll ke komentar jika dari notifikasi
        if (fromNotification && (notificationType == "comment" || notificationType == "reply") && openCommentsSection) {
            // The 500 ms delay gives the detail request time to arrive. If it has not arrived, the
            // review list is still empty and the highlight finds nothing.
            binding.root.postDelayed({
                handleNotificationCommentIntent(scrollToComments, commentId)
            }, 500)
        }
    }

    /**
     * Handle intent dari notifikasi komentar
     */
    private fun handleNotificationCommentIntent(scrollToComments: Boolean, commentId: Int?) {
        Log.d(TAG, "\ud83c\udfaf Handling notification comment intent - Scroll: $scrollToComments, CommentId: $commentId")

        // Scrolling and highlighting run independently. An exception in either is logged, and the
        // toast after them is skipped.
        try {
            if (scrollToComments) {
                scrollToCommentsSection()
            }

            // Highlight komentar spesifik jika commentId tersedia
            commentId?.let { id ->
                highlightComment(id)
            }

            // Tampilkan notifikasi bahwa user membuka dari notifikasi
            Toast.makeText(this, "Membuka bagian komentar", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Log.e(TAG, "\u274c Error handling notification comment intent: ${e.message}", e)
        }
    }

    /**
     * Scroll ke bagian komentar
     */
    private fun scrollToCommentsSection() {
        try {
            // Tunggu sampai layout selesai dirender
            binding.root.post {
                // Looks up the ScrollView by id at run time. If the layout has no view with that
                // id, the scroll is skipped and only the fallback log runs.
                val scrollView = binding.root.findViewById<ScrollView>(R.id.scrollView)
                val reviewsRecyclerView = binding.reviewsRecyclerView

                scrollView?.let { scroll ->
                    // Cari posisi Y dari reviews section
                    val reviewsPosition = getViewPositionY(reviewsRecyclerView)
                    // The target offset is measured relative to binding.root and passed straight
                    // to smoothScrollTo as the scroll Y.
                    scroll.smoothScrollTo(0, reviewsPosition)
                    Log.d(TAG, "\u2705 Scrolled to reviews section at position: $reviewsPosition")
                } ?: run {
                    Log.d(TAG, "\ud83d\udccb Fallback: scrolled to bottom")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u274c Error scrolling to comments section: ${e.message}")
        }
    }

    /**
     * Dapatkan posisi Y dari view
     */
    private fun getViewPositionY(view: View): Int {
        // Walks up the parent chain adding each view's top and stops at binding.root. For a list
        // at top 40 inside a container at top 600 that sits directly under the root, the result is
        // 640.
        var y = 0
        var currentView: View? = view

        // The root's own top is never added. If the root is never reached, the loop ends when a
        // parent is not a View.
        while (currentView != null) {
            // Jika sudah sampai ke root view, break
            if (currentView == binding.root) break

            y += currentView.top
            currentView = currentView.parent as? View
        }

        return y
    }

    /**
     * Highlight komentar spesifik
     */
    private fun highlightComment(commentId: Int) {
        try {
            val recyclerView = binding.reviewsRecyclerView
            // Does nothing when the reviews list has no ReviewAdapter attached.
            val adapter = recyclerView.adapter as? ReviewAdapter

            adapter?.let { reviewAdapter ->
                // Cari index komentar dengan ID tertentu
                val currentList = getReviewListFromAdapter(reviewAdapter)
                // The adapter holds only the inline reviews, so a comment beyond the first
                // MAX_INITIAL_REVIEWS is logged as not found.
                val commentIndex = currentList.indexOfFirst { it.id == commentId }

                if (commentIndex != -1) {
                    // Scroll ke komentar tersebut
                    recyclerView.smoothScrollToPosition(commentIndex)

                    // Beri highlight temporary
                    recyclerView.postDelayed({
                        // Waits 300 ms for the scroll. If the row is still off screen or not yet
                        // bound, findViewHolderForAdapterPosition returns null and no highlight is
                        // drawn.
                        val viewHolder = recyclerView.findViewHolderForAdapterPosition(commentIndex)
                        viewHolder?.itemView?.let { itemView ->
                            // Beri highlight
                            itemView.setBackgroundColor(
                                ContextCompat.getColor(this, R.color.highlight_bg)
                            )

                            // Kembalikan ke transparan setelah 2 detik
                            itemView.postDelayed({
                                // Resets the row to transparent after 2000 ms. This also replaces
                                // any background the row had before the highlight.
                                itemView.setBackgroundColor(
                                    ContextCompat.getColor(this, android.R.color.transparent)
                                )
                            }, 2000)
                        }
                    }, 300) // Tunggu scroll selesai

                    Log.d(TAG, "\u2705 Highlighted comment with ID: $commentId at position: $commentIndex")
                } else {
                    Log.w(TAG, "\u26a0\ufe0f Comment with ID $commentId not found in current list")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u274c Error highlighting comment: ${e.message}")
        }
    }

    /**
     * Helper: Dapatkan review list dari adapter
     */
    private fun getReviewListFromAdapter(reviewAdapter: ReviewAdapter): List<Review> {
        return try {
            // Gunakan reflection untuk mengakses currentList
            val field = reviewAdapter.javaClass.getDeclaredField("currentList")
            field.isAccessible = true
            // The cast cannot check element types at run time. A value that is not a List becomes
            // an empty list.
            field.get(reviewAdapter) as? List<Review> ?: emptyList()
        } catch (e: Exception) {
            Log.e(TAG, "\u274c Error getting review list from adapter: ${e.message}")
            emptyList()
        }
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            // Goes through onBackPressed so the toolbar back button also gets the fade transition.
            onBackPressed()
        }
        // Setup background untuk back button
        binding.backButton.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_white)
    }

    private fun setupViews() {
        // Setup ReviewAdapter dengan callback untuk Media Viewer
        reviewAdapter = ReviewAdapter()

        // Must run after the adapter is created above, because it assigns onMediaClickListener on
        // reviewAdapter.
        setupReviewAdapterMediaListener()

        binding.reviewsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@PresetDetailActivity)
            adapter = reviewAdapter
            setHasFixedSize(true)
        }

        // Setup PresetAdapter
        presetAdapter = PresetAdapter(layoutType = PresetAdapter.LAYOUT_GRID) { preset ->
            openPresetDetail(preset.id, preset.slug)
        }

        binding.relatedPresetsRecyclerView.apply {
            // Two-column grid. Tapping a related preset opens a new instance of this activity
            // through openPresetDetail.
            layoutManager = GridLayoutManager(this@PresetDetailActivity, 2)
            adapter = presetAdapter
            setHasFixedSize(true)
        }

        binding.chatButton.setOnClickListener {
            openChatWithSeller()
        }

        // Setup Wishlist button
        binding.wishlistButton.setOnClickListener {
            toggleWishlist()
        }

        // Initial handler, which includes a login check. After each load, updateButtons replaces
        // it with a listener that opens download or checkout directly.
        binding.buyButton.setOnClickListener {
            handleBuyOrDownload()
        }

        // Setup View All Reviews Button
        setupViewAllReviewsButton()

        // SETUP AUTHOR CLICK LISTENERS
        setupAuthorClickListeners()

        // SETUP COMPARISON SLIDER
        setupComparisonSlider()
    }

    private fun openChatWithSeller() {
        // Only a null token is rejected here.
        val authToken = sharedPreferencesManager.getAuthToken()
        if (authToken == null) {
            showError(getString(R.string.please_login_to_chat))
            return
        }

        // sellerId stays null until a detail response has been applied.
        if (sellerId == null) {
            showError("Informasi penjual tidak tersedia")
            return
        }

        val currentUser = sharedPreferencesManager.getUser()
        // With no stored user, the id defaults to 0. That value can never match a seller that
        // isValidContact accepts, because it requires a positive id.
        val currentUserId = currentUser?.id ?: 0
        if (sellerId != null && currentUserId == sellerId) {
            Toast.makeText(this, "Anda tidak dapat mengirim pesan ke diri sendiri", Toast.LENGTH_SHORT).show()
            return
        }

        // Pastikan kita passing data yang valid
        try {
            Log.d(TAG, "\ud83d\udd04 Opening chat with seller - SellerID: $sellerId, Username: $storeUsername, ProfilePic: $sellerProfilePic, ProductID: $presetId")

            // The !! cannot fail here: null was rejected above and nothing in between changes
            // sellerId.
            if (isValidContact(sellerId!!, storeUsername)) {
                ChatActivity.startActivity(
                    this,
                    sellerId!!,
                    storeUsername,
                    sellerProfilePic,  // Avatar seller
                    presetId           // Product ID
                )
                Log.d(TAG, "\u2705 ChatActivity started successfully")
            } else {
                Log.e(TAG, "\u274c CRITICAL: Invalid contact when opening chat - ID: $sellerId, Username: $storeUsername")
                Toast.makeText(this, "Error: Data penjual tidak valid", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u274c Failed to open chat: ${e.message}", e)
            Toast.makeText(this, "Gagal membuka chat: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Helper method untuk validate kontak
     */
    private fun isValidContact(contactId: Int, contactUsername: String?): Boolean {
        // Rejects ids of 0 or below and a null or empty username. For example, (12, null) and (0,
        // "name") both return false.
        return contactId > 0 && !contactUsername.isNullOrEmpty()
    }

    private fun setupViewAllReviewsButton() {
        binding.viewAllReviewsButton.setOnClickListener {
            showAllReviewsBottomSheet()
        }
    }

    private fun showAllReviewsBottomSheet() {
        // Copies the full list into an ArrayList, so the sheet receives every review, not just the
        // inline ones.
        val bottomSheet = AllReviewsBottomSheetFragment.newInstance(
            ArrayList(allReviews),
            presetTitle
        )
        bottomSheet.show(supportFragmentManager, bottomSheet.tag)
    }

    /**
     * Setup callback untuk media click dari ReviewAdapter
     */
    private fun setupReviewAdapterMediaListener() {
        // The adapter calls this with the tapped URL, its index, the review's full media list and
        // the review id.
        reviewAdapter.onMediaClickListener = { mediaUrl, position, allMediaUrls, reviewId ->
            Log.d(TAG, "\ud83c\udfaf Media clicked in ReviewAdapter")
            Log.d(TAG, "   - URL: $mediaUrl")
            Log.d(TAG, "   - Position: $position")
            Log.d(TAG, "   - Total media: ${allMediaUrls.size}")
            Log.d(TAG, "   - Review ID: $reviewId")

            try {
                // Jika ada multiple media URLs, buka viewer dengan list
                if (allMediaUrls.isNotEmpty()) {
                    MediaViewerActivity.startActivity(this, allMediaUrls, position, reviewId)
                    Log.d(TAG, "\u2705 MediaViewerActivity started with ${allMediaUrls.size} media items at position $position")
                } else {
                    // FALLBACK: Buka single media viewer dengan review ID
                    Log.w(TAG, "\u26a0\ufe0f No media URLs found, using single media fallback")
                    // Reached when the review's media list is empty. The viewer then gets a
                    // one-item list holding the tapped URL at index 0, so it always receives at
                    // least one item.
                    val singleMediaList = listOf(mediaUrl)
                    MediaViewerActivity.startActivity(this, singleMediaList, 0, reviewId)
                    Log.d(TAG, "\u26a0\ufe0f Fallback: MediaViewerActivity started with single media")
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u274c Failed to start MediaViewerActivity: ${e.message}")
                e.printStackTrace()
                Toast.makeText(this, "Gagal membuka media", Toast.LENGTH_SHORT).show()
            }
        }
        Log.d(TAG, "\ud83c\udfaf ReviewAdapter media listener setup completed")
    }

    /**
     * SETUP AUTHOR CLICK LISTENERS
     */
    private fun setupAuthorClickListeners() {
        // Make author image clickable
        binding.authorImage.setOnClickListener {
            openStoreDetail()
        }

        // Make author name clickable
        binding.authorName.setOnClickListener {
            openStoreDetail()
        }

        // Make the entire author info container clickable
        val authorInfoContainer = binding.authorImage.parent as? View
        authorInfoContainer?.setOnClickListener {
            openStoreDetail()
        }
    }

    /**
     * Open store detail page
     */
    private fun openStoreDetail() {
        // Username is preferred; storeId is used only when no username came back. Both are null
        // before the first load.
        if (storeUsername != null) {
            StoreDetailActivity.startActivity(this, username = storeUsername)
        } else if (storeId != null) {
            StoreDetailActivity.startActivity(this, storeId = storeId)
        } else {
            Toast.makeText(this, "Informasi toko tidak tersedia", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * SETUP COMPARISON SLIDER
     */
    private fun setupComparisonSlider() {
        // Posted so that the listener and the first update run after layout, when the image widths
        // used by updateComparisonSlider are known. updateUI calls this again, which replaces the
        // listener.
        binding.afterImage.post {
            binding.comparisonSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    updateComparisonSlider(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })

            // Applies the slider's current progress immediately, so the handle and the clip match
            // before the user touches the slider.
            val initialProgress = binding.comparisonSlider.progress
            updateComparisonSlider(initialProgress)
        }
    }

    /**
     * UPDATE COMPARISON SLIDER
     */
    private fun updateComparisonSlider(progress: Int) {
        // Progress is treated as a percentage out of 100.
        val progressPercent = progress / 100.0f

        val beforeWidth = binding.beforeImage.width
        // With a width of 1000, progress 40 and a 40 px handle, handleX is 400 and the handle's x
        // is 380, which centres the handle on the split.
        val handleX = beforeWidth * progressPercent

        // UPDATE HANDLE POSITION, berpusat pada titik slider
        binding.sliderHandle.x = handleX - (binding.sliderHandle.width / 2)

        // Clip the after image to show both images side by side
        val afterWidth = binding.afterImage.width
        val clipWidth = (afterWidth * progressPercent).toInt()
        // Only the left clipWidth pixels of the after image are drawn, so the before image shows
        // to the right of the split. With width 1000 and progress 40, the clip is Rect(0, 0, 400,
        // height).
        binding.afterImage.clipBounds = Rect(0, 0, clipWidth, binding.afterImage.height)

        // Redraw the clipped after image
        binding.afterImage.invalidate()
    }

    private fun loadPresetDetail() {
        // Hides the content while the request is in flight; every callback branch makes it visible
        // again.
        showLoading(true)

        val authToken = sharedPreferencesManager.getAuthToken()
        // A null or empty token sends the request without an Authorization header; otherwise the
        // Bearer form is used.
        val authorization = if (authToken.isNullOrEmpty()) null else "Bearer $authToken"

        // Four cases: with or without auth, and the id if known or else the slug. The unused
        // identifier is passed as null.
        val call = if (authorization != null) {
            if (presetId != null) {
                ApiClient.apiService.getPresetDetailWithAuth(presetId, null, authorization)
            } else {
                ApiClient.apiService.getPresetDetailWithAuth(null, presetSlug, authorization)
            }
        } else {
            if (presetId != null) {
                ApiClient.apiService.getPresetDetail(presetId, null)
            } else {
                ApiClient.apiService.getPresetDetail(null, presetSlug)
            }
        }

        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // Android's main thread, so the views can be updated directly.
        call.enqueue(object : Callback<PresetDetailResponse> {
            override fun onResponse(call: Call<PresetDetailResponse>, response: Response<PresetDetailResponse>) {
                showLoading(false)

                Log.d(TAG, "Response code: ${response.code()}")
                if (response.isSuccessful) {
                    val presetDetailResponse = response.body()
                    // A 2xx response can still carry success = false. That case shows the body's
                    // error, or the text null when there is no body.
                    if (presetDetailResponse != null && presetDetailResponse.success) {
                        updateUI(presetDetailResponse)
                        binding.content.visibility = View.VISIBLE
                    } else {
                        showError("Failed to load preset details: ${presetDetailResponse?.error}")
                        binding.content.visibility = View.VISIBLE
                    }
                } else {
                    // On HTTP errors and network failures, the fields keep their previous values
                    // and only a toast is shown.
                    showError("Server error: ${response.code()} - ${response.message()}")
                    binding.content.visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<PresetDetailResponse>, t: Throwable) {
                showLoading(false)
                showError("Network error: ${t.message}")
                Log.e(TAG, "Network error", t)
                binding.content.visibility = View.VISIBLE
            }
        })
    }

    private fun updateUI(response: PresetDetailResponse) {
        val preset = response.preset
        // The assignments below overwrite the id from the intent with the server's id. This is how
        // a screen opened by slug gets an id for wishlist, checkout and download.
        Log.d(TAG, "Updating UI with preset: ${preset.title}")

        // Save preset data for purchase
        presetId = preset.id
        presetPrice = preset.price
        presetTitle = preset.title
        presetImage = preset.afterImagePath
        // updateButtons sets these three flags again below, with the same response values.
        hasPurchased = response.hasPurchased
        isOwner = response.isOwner
        isInWishlist = response.inWishlist

        // SAVE STORE CONTACT INFO FOR CHAT
        storeUsername = preset.username
        storeId = preset.userId

        // The chat partner is the preset's userId, the same value stored as storeId.
        sellerId = preset.userId
        sellerProfilePic = preset.storeProfilePic

        // Load main images
        try {
            Glide.with(this)
                .load(preset.beforeImagePath)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(binding.beforeImage)

            Glide.with(this)
                .load(preset.afterImagePath)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(binding.afterImage)
        } catch (e: Exception) {
            Log.e(TAG, "Error loading images: ${e.message}")
        }

        // TEXT DATA BINDING
        binding.categoryChip.text = preset.category ?: "Unknown"
        binding.cameraTypeChip.text = preset.cameraType ?: "Universal"
        binding.titleText.text = preset.title
        binding.authorName.text = "@${preset.username ?: "unknown"}"

        // Display rating average
        binding.ratingText.text = "${response.averageRating} (${response.totalReviews})"

        // Display price dalam Rupiah
        try {
            // Formats with grouping and no decimals in the default locale, then turns commas into
            // dots. For example, 150000.0 becomes 150,000 and then Rp 150.000. In a locale that
            // already groups with dots, the replace changes nothing.
            val formattedPrice = String.format("%,.0f", preset.price)
            binding.priceText.text = "Rp ${formattedPrice.replace(",", ".")}"
        } catch (e: Exception) {
            // If formatting throws, the raw Double is shown, for example Rp 150000.0.
            binding.priceText.text = "Rp ${preset.price}"
        }

        binding.downloadCount.text = preset.downloadCount.toString()
        binding.updatedAt.text = formatDate(preset.updatedAt)
        binding.descriptionText.text = preset.description ?: "No description available"

        // Load author profile image
        try {
            // Both a null URL and an exception from Glide fall back to the profile placeholder.
            preset.storeProfilePic?.let { profilePicUrl ->
                Glide.with(this)
                    .load(profilePicUrl)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .error(R.drawable.ic_profile_placeholder)
                    .into(binding.authorImage)
            } ?: run {
                binding.authorImage.setImageResource(R.drawable.ic_profile_placeholder)
            }
        } catch (e: Exception) {
            binding.authorImage.setImageResource(R.drawable.ic_profile_placeholder)
        }

        // UPDATE CHAT BUTTON VISIBILITY BERDASARKAN OWNERSHIP
        updateChatButton()

        // UPDATE BUTTONS AND STATUS
        updateButtons(response.isOwner, response.hasPurchased, response.inWishlist)

        // HANDLE REVIEWS
        handleReviews(response.reviews)

        // UPDATE RELATED PRESETS
        if (response.relatedPresets.isNotEmpty()) {
            // Non-empty lists go to the adapter; an empty list shows the empty state instead.
            presetAdapter.submitList(response.relatedPresets)
            binding.relatedPresetsRecyclerView.visibility = View.VISIBLE
            binding.relatedEmptyState.visibility = View.GONE
        } else {
            binding.relatedPresetsRecyclerView.visibility = View.GONE
            binding.relatedEmptyState.visibility = View.VISIBLE
        }

        // Re-setup slider after the images are assigned
        binding.afterImage.post {
            // Runs the slider setup again after a layout pass, so the clip is recomputed against
            // the current image sizes.
            setupComparisonSlider()
        }
    }

    /**
     * UPDATE CHAT BUTTON VISIBILITY
     * Chat button hanya tampil jika user BUKAN owner
     */
    private fun updateChatButton() {
        // Reads isOwner, which updateUI has just set. Owners see no chat button.
        if (isOwner) {
            binding.chatButton.visibility = View.GONE
            Log.d(TAG, "\ud83d\udd15 Chat button hidden - user is owner")
        } else {
            binding.chatButton.visibility = View.VISIBLE

            // The label is a child TextView of the chat button container, looked up by id on each
            // call.
            val chatButtonText = binding.chatButton.findViewById<TextView>(R.id.chatButtonText)
            if (hasPurchased) {
                chatButtonText.text = "Chat Seller"
                Log.d(TAG, "\ud83d\udcac Chat button: Chat Seller (already purchased)")
            } else {
                chatButtonText.text = "Chat Seller"
                Log.d(TAG, "\ud83d\udcac Chat button: Chat Seller")
            }
        }
    }

    private fun handleReviews(reviews: List<Review>) {
        allReviews = reviews

        if (reviews.isNotEmpty()) {
            displayedReviews = if (reviews.size > MAX_INITIAL_REVIEWS) {
                reviews.take(MAX_INITIAL_REVIEWS)
            } else {
                reviews
            }

            // Replaces whatever the adapter held before, so a reload after checkout refreshes the
            // inline list.
            reviewAdapter.submitList(displayedReviews)
            binding.reviewsRecyclerView.visibility = View.VISIBLE
            binding.reviewsEmptyState.visibility = View.GONE

            if (reviews.size > MAX_INITIAL_REVIEWS) {
                binding.viewAllReviewsButton.visibility = View.VISIBLE
            } else {
                binding.viewAllReviewsButton.visibility = View.GONE
            }

            Log.d(TAG, "\ud83c\udfaf Reviews: ${reviews.size} total, ${displayedReviews.size} displayed")
        } else {
            binding.reviewsRecyclerView.visibility = View.GONE
            binding.reviewsEmptyState.visibility = View.VISIBLE
            binding.viewAllReviewsButton.visibility = View.GONE
        }
    }

    private fun updateButtons(isOwner: Boolean, hasPurchased: Boolean, inWishlist: Boolean) {
        // Stores the flags so that handleBuyOrDownload, toggleWishlist and the wishlist loading
        // state read the same state shown on screen.
        this.isOwner = isOwner
        this.hasPurchased = hasPurchased
        this.isInWishlist = inWishlist

        // Owners see only the owner badge; the wishlist and buy buttons are hidden.
        if (isOwner) {
            binding.wishlistButton.visibility = View.GONE
            binding.buyButton.visibility = View.GONE
            binding.ownerBadge.visibility = View.VISIBLE
        } else {
            binding.wishlistButton.visibility = View.VISIBLE
            binding.buyButton.visibility = View.VISIBLE
            binding.ownerBadge.visibility = View.GONE

            updateWishlistButton(inWishlist)

            if (hasPurchased) {
                updateBuyButtonToDownload()
                // Replaces the listener from setupViews. After a load, the button goes straight to
                // download or checkout without the login check in handleBuyOrDownload.
                binding.buyButton.setOnClickListener {
                    openDownloadActivity()
                }
            } else {
                updateBuyButtonToBuy()
                binding.buyButton.setOnClickListener {
                    openCheckout()
                }
            }
        }
    }

    private fun updateWishlistButton(inWishlist: Boolean) {
        if (inWishlist) {
            // The saved state uses a filled primary background with a white label and icon. The
            // unsaved state uses an outlined style in the primary colour.
            updateWishlistButtonText(getString(R.string.saved))
            binding.wishlistButton.setBackgroundResource(R.drawable.bg_primary_button)
            updateWishlistButtonTextColor(android.R.color.white)
            updateWishlistIcon(R.drawable.ic_bookmark_filled)
            updateWishlistIconTint(android.R.color.white)
        } else {
            updateWishlistButtonText(getString(R.string.save))
            binding.wishlistButton.setBackgroundResource(R.drawable.bg_outlined_button)
            updateWishlistButtonTextColor(R.color.primary)
            updateWishlistIcon(R.drawable.ic_bookmark_outline)
            updateWishlistIconTint(R.color.primary)
        }
    }

    private fun updateBuyButtonToDownload() {
        updateBuyButtonText(getString(R.string.download))
        updateBuyButtonIcon(R.drawable.ic_download)
        updateBuyButtonIconTint(android.R.color.white)
        binding.buyButton.setBackgroundResource(R.drawable.bg_primary_button)
    }

    private fun updateBuyButtonToBuy() {
        updateBuyButtonText(getString(R.string.buy_now))
        updateBuyButtonIcon(R.drawable.ic_shopping_cart)
        updateBuyButtonIconTint(android.R.color.white)
        binding.buyButton.setBackgroundResource(R.drawable.bg_primary_button)
    }

    private fun updateWishlistIcon(iconResId: Int) {
        // Each of these helpers finds its child view by id inside the button container on every
        // call rather than keeping a reference.
        val wishlistIcon = binding.wishlistButton.findViewById<ImageView>(R.id.wishlistIcon)
        wishlistIcon.setImageResource(iconResId)
    }

    private fun updateWishlistIconTint(colorResId: Int) {
        val wishlistIcon = binding.wishlistButton.findViewById<ImageView>(R.id.wishlistIcon)
        wishlistIcon.setColorFilter(ContextCompat.getColor(this, colorResId))
    }

    private fun updateBuyButtonIcon(iconResId: Int) {
        val buyButtonIcon = binding.buyButton.findViewById<ImageView>(R.id.buyButtonIcon)
        buyButtonIcon.setImageResource(iconResId)
    }

    private fun updateBuyButtonIconTint(colorResId: Int) {
        val buyButtonIcon = binding.buyButton.findViewById<ImageView>(R.id.buyButtonIcon)
        buyButtonIcon.setColorFilter(ContextCompat.getColor(this, colorResId))
    }

    private fun updateWishlistButtonText(text: String) {
        val wishlistText = binding.wishlistButton.findViewById<TextView>(R.id.wishlistButtonText)
        wishlistText.text = text
    }

    private fun updateWishlistButtonTextColor(colorResId: Int) {
        val wishlistText = binding.wishlistButton.findViewById<TextView>(R.id.wishlistButtonText)
        wishlistText.setTextColor(ContextCompat.getColor(this, colorResId))
    }

    private fun updateBuyButtonText(text: String) {
        val buyButtonText = binding.buyButton.findViewById<TextView>(R.id.buyButtonText)
        buyButtonText.text = text
    }

    private fun handleBuyOrDownload() {
        val authToken = sharedPreferencesManager.getAuthToken()
        // Runs only until a successful load replaces this listener; a null token shows a login
        // prompt.
        if (authToken == null) {
            showError(getString(R.string.please_login_to_continue))
            return
        }

        if (hasPurchased) {
            openDownloadActivity()
        } else {
            openCheckout()
        }
    }

    private fun openCheckout() {
        val intent = Intent(this, CheckoutActivity::class.java).apply {
            // The key matches the value of EXTRA_PRESET_ID.
            putExtra("extra_preset_id", presetId ?: 0)
            // Checkout receives the title, price and image stored by updateUI. Before a load,
            // these are an empty string, 0.0 and null, and the id falls back to 0.
            putExtra("extra_preset_title", presetTitle)
            putExtra("extra_preset_price", presetPrice)
            putExtra("extra_preset_image", presetImage)
        }
        // Launched through checkoutLauncher so that RESULT_OK triggers the reload and the download
        // flow.
        checkoutLauncher.launch(intent)
    }

    private fun openDownloadActivity() {
        val intent = Intent(this, DownloadActivity::class.java).apply {
            // Sends the same extras as checkout; a null id is sent as 0.
            putExtra("extra_preset_id", presetId ?: 0)
            putExtra("extra_preset_title", presetTitle)
            putExtra("extra_preset_price", presetPrice)
            putExtra("extra_preset_image", presetImage)
        }
        startActivity(intent)
        // Applies a fade in place of the default activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun toggleWishlist() {
        val authToken = sharedPreferencesManager.getAuthToken()
        if (authToken == null) {
            showError(getString(R.string.please_login_to_save_wishlist))
            return
        }

        // A screen opened by slug alone has no id until the detail has loaded.
        if (presetId == null) {
            showError(getString(R.string.invalid_preset))
            return
        }

        val authorization = "Bearer $authToken"
        // The !! is covered by the null check above.
        val request = WishlistRequest(presetId!!)

        // Disables the button while the request runs, so repeated taps cannot send overlapping
        // toggles.
        showWishlistLoading(true)

        val call = ApiClient.apiService.toggleWishlist(authorization, request)
        call.enqueue(object : Callback<ToggleWishlistResponse> {
            override fun onResponse(
                call: Call<ToggleWishlistResponse>,
                response: Response<ToggleWishlistResponse>
            ) {
                // Re-enables the button and restores its label from the old isInWishlist. The
                // success branch then redraws the button with the new state.
                showWishlistLoading(false)

                if (response.isSuccessful) {
                    response.body()?.let { wishlistResponse ->
                        if (wishlistResponse.success) {
                            // Uses the server's value when present. When inWishlist is null, the
                            // local flag is flipped, so false becomes true.
                            isInWishlist = wishlistResponse.inWishlist ?: !isInWishlist
                            updateWishlistButton(isInWishlist)

                            val message = if (isInWishlist) {
                                getString(R.string.added_to_wishlist)
                            } else {
                                getString(R.string.removed_from_wishlist)
                            }
                            Toast.makeText(this@PresetDetailActivity, message, Toast.LENGTH_SHORT).show()
                        } else {
                            val errorMessage = wishlistResponse.error ?: getString(R.string.failed_to_update_wishlist)
                            showError(errorMessage)
                        }
                    } ?: run {
                        showError(getString(R.string.failed_to_update_wishlist))
                    }
                } else {
                    showError(getString(R.string.failed_to_update_wishlist))
                }
            }

            override fun onFailure(call: Call<ToggleWishlistResponse>, t: Throwable) {
                // A network failure leaves isInWishlist unchanged, so the restored label shows the
                // previous state.
                showWishlistLoading(false)
                showError(getString(R.string.network_error))
                Log.e(TAG, "Wishlist update failed", t)
            }
        })
    }

    private fun showWishlistLoading(show: Boolean) {
        val wishlistIcon = binding.wishlistButton.findViewById<ImageView>(R.id.wishlistIcon)
        val wishlistText = binding.wishlistButton.findViewById<TextView>(R.id.wishlistButtonText)

        // Hides the icon with INVISIBLE, which keeps its space, so the button does not change
        // width while the loading label is shown.
        if (show) {
            wishlistIcon.visibility = View.INVISIBLE
            wishlistText.text = getString(R.string.loading)
            binding.wishlistButton.isEnabled = false
        } else {
            wishlistIcon.visibility = View.VISIBLE
            wishlistText.text = if (isInWishlist) getString(R.string.saved) else getString(R.string.save)
            binding.wishlistButton.isEnabled = true
        }
    }

    private fun openPresetDetail(presetId: Int, slug: String?) {
        // Starts a fresh instance on top of this one for the related preset, passing both id and
        // slug; onCreate uses the id first.
        val intent = Intent(this, PresetDetailActivity::class.java).apply {
            putExtra(EXTRA_PRESET_ID, presetId)
            putExtra(EXTRA_PRESET_SLUG, slug)
        }
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun showLoading(show: Boolean) {
        // The progress bar and the content are always shown as opposites.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.content.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps the first 10 characters, the length of a YYYY-MM-DD prefix. For a shorter string,
     * substring throws and the string is returned unchanged.
     */
    private fun formatDate(dateString: String): String {
        return try {
            dateString.substring(0, 10)
        } catch (e: Exception) {
            dateString
        }
    }

    override fun onBackPressed() {
        // Applies the fade after the default back handling has finished this activity.
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
