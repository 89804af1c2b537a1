/*
 * Shows every review for one item in a bottom sheet dialog. newInstance packs the review list and
 * a title into the fragment arguments, and onCreate copies them into reviews and presetTitle.
 * onViewCreated then restyles the sheet, binds the views, attaches a ReviewAdapter and fills it
 * through updateUI, in that order because updateUI needs the adapter and views to exist. Tapping a
 * review's media opens MediaViewerActivity with the URL list, start position and review ID as
 * extras, while profile taps are only logged.
 */
package com.example.tincorix.ui.detail

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.model.Review
import com.example.tincorix.ui.adapter.ReviewAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

class AllReviewsBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var reviewAdapter: ReviewAdapter
    private lateinit var titleText: TextView
    private lateinit var emptyState: TextView
    /**
     * Filled once from the arguments in onCreate and handed to the adapter as is; its size drives
     * both the title count and the choice between the list and the empty state.
     */
    private val reviews = mutableListOf<Review>()
    private var presetTitle = ""

    companion object {
        private const val TAG = "AllReviewsBottomSheet"
        private const val ARG_REVIEWS = "reviews"
        private const val ARG_PRESET_TITLE = "preset_title"

        /**
         * Review must be Parcelable for the list to go into the Bundle, and the new ArrayList
         * means later changes to the caller's list do not reach the arguments.
         */
        fun newInstance(reviews: List<Review>, presetTitle: String): AllReviewsBottomSheetFragment {
            return AllReviewsBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // Convert to ArrayList untuk Parcelable
                    putParcelableArrayList(ARG_REVIEWS, ArrayList(reviews))
                    putString(ARG_PRESET_TITLE, presetTitle)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here because the style must be set before the dialog is created; it applies the
        // app's bottom sheet theme.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

        arguments?.let { bundle ->
            val reviewsList = bundle.getParcelableArrayList<Review>(ARG_REVIEWS)
            if (reviewsList != null) {
                // Clearing first makes the list hold exactly the argument contents; when the
                // argument is missing, the list keeps what it held, which is empty for a new
                // instance.
                reviews.clear()
                reviews.addAll(reviewsList)
            }
            presetTitle = bundle.getString(ARG_PRESET_TITLE, "")
        }

        Log.d(TAG, "\ud83d\udcca AllReviewsBottomSheet created with ${reviews.size} reviews")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_all_reviews_simple, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Remove default white background
        removeDefaultBackground()

        setupViews(view)
        setupRecyclerView()
        updateUI()
    }

    /**
     * Gives the sheet a white MaterialShapeDrawable with rounded top corners and elevation from
     * dimensions, then makes the window transparent so only that shape shows. Any exception is
     * logged and the sheet keeps its default look.
     */
    private fun removeDefaultBackground() {
        try {
            dialog?.let { dialog ->
                val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

                bottomSheet?.apply {
                    // Set background transparent
                    setBackgroundColor(Color.TRANSPARENT)
                    background = null

                    val shapeAppearanceModel = ShapeAppearanceModel.Builder()
                        .setTopLeftCornerSize(this@AllReviewsBottomSheetFragment.resources.getDimension(R.dimen.bottom_sheet_corner_radius))
                        .setTopRightCornerSize(this@AllReviewsBottomSheetFragment.resources.getDimension(R.dimen.bottom_sheet_corner_radius))
                        .build()

                    val materialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
                        fillColor = ColorStateList.valueOf(Color.WHITE)
                        elevation = this@AllReviewsBottomSheetFragment.resources.getDimension(R.dimen.bottom_sheet_elevation)
                    }

                    background = materialShapeDrawable
                    // Clips the sheet's children to the shape's outline so content does not draw
                    // over the rounded corners.
                    clipToOutline = true
                }
            }

            // Set window background transparent
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

            Log.d(TAG, "\u2705 Removed default bottom sheet background")

        } catch (e: Exception) {
            Log.e(TAG, "\u274c Error removing default background: ${e.message}")
        }
    }

    private fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.reviewsRecyclerView)
        titleText = view.findViewById(R.id.titleText)
        emptyState = view.findViewById(R.id.emptyState)
        view.findViewById<View>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        reviewAdapter = ReviewAdapter()
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = reviewAdapter
            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip relayout of itself.
            setHasFixedSize(true)
        }

        // Setup ReviewAdapter dengan media click listener
        setupReviewAdapterMediaListener()

        // Profile taps are only logged; nothing navigates from this sheet.
        reviewAdapter.onProfileClickListener = { userId ->
            Log.d(TAG, "\ud83d\udc64 Profile clicked for user: $userId")
        }
    }

    private fun setupReviewAdapterMediaListener() {
        // The listener receives the tapped URL, its index, a list of media URLs and the review ID,
        // and all four feed the viewer intent.
        reviewAdapter.onMediaClickListener = { mediaUrl, clickedPosition, allMediaUrls, reviewId ->
            Log.d(TAG, "\ud83c\udfaf Media clicked in AllReviewsBottomSheet")
            Log.d(TAG, "   - URL: $mediaUrl")
            Log.d(TAG, "   - Position: $clickedPosition")
            Log.d(TAG, "   - Total media: ${allMediaUrls.size}")
            Log.d(TAG, "   - Review ID: $reviewId")

            try {
                // With a list, the viewer opens at the tapped index, so a tap on the third of
                // three items starts at position 2; with an empty list, the tapped URL alone is
                // wrapped in a one-item list starting at 0.
                if (allMediaUrls.isNotEmpty()) {
                    // Langsung pass allMediaUrls ke MediaViewerActivity
                    val intent = Intent(requireContext(), MediaViewerActivity::class.java).apply {
                        putStringArrayListExtra("extra_media_urls", ArrayList(allMediaUrls))
                        putExtra("extra_initial_position", clickedPosition)
                        putExtra("extra_review_id", reviewId)
                    }
                    startActivity(intent)
                    requireActivity().overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )

                    Log.d(TAG, "\u2705 MediaViewerActivity started from bottom sheet with ${allMediaUrls.size} media items at position $clickedPosition")
                } else {
                    // Fallback: gunakan single media URL
                    Log.w(TAG, "\u26a0\ufe0f No media URLs found in bottom sheet, using single media fallback")
                    val singleMediaList = listOf(mediaUrl)
                    val intent = Intent(requireContext(), MediaViewerActivity::class.java).apply {
                        putStringArrayListExtra("extra_media_urls", ArrayList(singleMediaList))
                        putExtra("extra_initial_position", 0)
                        putExtra("extra_review_id", reviewId)
                    }
                    startActivity(intent)
                    requireActivity().overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )

                    Log.d(TAG, "\u26a0\ufe0f Fallback: MediaViewerActivity started from bottom sheet with single media")
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u274c Failed to start MediaViewerActivity from bottom sheet: ${e.message}")
                e.printStackTrace()
                // Fallback: tampilkan toast
                Toast.makeText(requireContext(), "Gagal membuka media", Toast.LENGTH_SHORT).show()
            }
        }

        Log.d(TAG, "\ud83c\udfaf ReviewAdapter media listener setup completed in AllReviewsBottomSheet")
    }

    private fun updateUI() {
        // For example, presetTitle Latte with three reviews gives All Reviews for Latte (3).
        titleText.text = "All Reviews for $presetTitle (${reviews.size})"

        if (reviews.isNotEmpty()) {
            reviewAdapter.submitList(reviews)
            recyclerView.visibility = View.VISIBLE
            emptyState.visibility = View.GONE
            Log.d(TAG, "\u2705 Displaying ${reviews.size} reviews in bottom sheet")
        } else {
            // With no reviews the adapter is never given a list, and the empty state takes the
            // RecyclerView's place.
            recyclerView.visibility = View.GONE
            emptyState.visibility = View.VISIBLE
            Log.d(TAG, "\u274c No reviews to display in bottom sheet")
        }
    }
}
