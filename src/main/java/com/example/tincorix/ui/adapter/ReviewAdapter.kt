/*
 * Shows a list of reviews in a RecyclerView, one row per review, with a profile picture, username,
 * rating, comment, date and a horizontal strip of attached media. Each row holder owns its own
 * ReviewMediaAdapter, fills it on every bind, and relays that adapter's media clicks to this
 * adapter's onMediaClickListener. Taps on the picture or the username look up the row's current
 * review and pass its userId to onProfileClickListener. List updates go through submitList, and
 * ReviewDiffCallback decides which rows changed.
 */
package com.example.tincorix.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.model.Review

class ReviewAdapter : ListAdapter<Review, ReviewAdapter.ReviewViewHolder>(ReviewDiffCallback()) {

    private val TAG = "ReviewAdapter"

    // (mediaUrl, position, allMediaUrls, reviewId)
    var onMediaClickListener: ((String, Int, List<String>, Int) -> Unit)? = null
    /**
     * Gets the userId of the review whose profile picture or username was tapped. It is read when
     * the tap happens, so setting it after rows exist still works.
     */
    var onProfileClickListener: ((Int) -> Unit)? = null

    /**
     * Inner so that click handlers can call the outer getItem and read the outer listeners.
     */
    inner class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up as nullable, and every later use is null-safe, so a layout
         * without one of these ids shows less instead of crashing.
         */
        private val profileImage: ImageView? = itemView.findViewById(R.id.profileImage)
        private val usernameText: TextView? = itemView.findViewById(R.id.usernameText)
        private val ratingBar: RatingBar? = itemView.findViewById(R.id.ratingBar)
        private val ratingText: TextView? = itemView.findViewById(R.id.ratingText)
        private val commentText: TextView? = itemView.findViewById(R.id.commentText)
        private val dateText: TextView? = itemView.findViewById(R.id.dateText)
        private val mediaRecyclerView: RecyclerView? = itemView.findViewById(R.id.mediaRecyclerView)
        private val mediaContainer: View? = itemView.findViewById(R.id.mediaContainer)
        private val mediaSectionTitle: TextView? = itemView.findViewById(R.id.mediaSectionTitle)

        /**
         * One media adapter per holder, kept for the holder's lifetime and refilled on each bind
         * as the holder is recycled between reviews.
         */
        private val mediaAdapter = ReviewMediaAdapter()
        private val adapterTAG = "ReviewViewHolder"

        init {
            Log.d(adapterTAG, "🎬 ReviewViewHolder initialized")
            logViewInitialization()

            // Horizontal media list
            mediaRecyclerView?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                // Fixed size tells RecyclerView that changes to the adapter's contents don't
                // change this list's own size, so it can skip a full relayout.
                recyclerView.adapter = mediaAdapter

                // Add performance optimizations
                recyclerView.setHasFixedSize(true)

                Log.d(adapterTAG, "✅ Media RecyclerView setup completed")
            } ?: Log.e(adapterTAG, "❌ Media RecyclerView not found in layout!")

            // Forward media clicks to this adapter's listener
            mediaAdapter.onMediaClickListener = { mediaUrl, position, allMediaUrls, reviewId ->
                Log.d(adapterTAG, "🎯 Media clicked in ReviewMediaAdapter - URL: $mediaUrl, Position: $position, Total media: ${allMediaUrls.size}, Review ID: $reviewId")
                onMediaClickListener?.invoke(mediaUrl, position, allMediaUrls, reviewId)
            }

            // Profile image click listener
            profileImage?.setOnClickListener {
                // The position is looked up at tap time, not captured at bind, because the holder
                // may be showing a different review by then. NO_POSITION, for example during a
                // removal animation, makes the tap do nothing.
                val review = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }
                review?.let {
                    Log.d(adapterTAG, "👤 Profile clicked for user: ${it.userId}")
                    onProfileClickListener?.invoke(it.userId)
                }
            }

            // Username click listener
            usernameText?.setOnClickListener {
                val review = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) }
                review?.let {
                    Log.d(adapterTAG, "👤 Username clicked for user: ${it.userId}")
                    onProfileClickListener?.invoke(it.userId)
                }
            }
        }

        private fun logViewInitialization() {
            Log.d(adapterTAG, "🔍 View initialization check:")
            Log.d(adapterTAG, "   - profileImage: ${profileImage != null}")
            Log.d(adapterTAG, "   - usernameText: ${usernameText != null}")
            Log.d(adapterTAG, "   - ratingBar: ${ratingBar != null}")
            Log.d(adapterTAG, "   - ratingText: ${ratingText != null}")
            Log.d(adapterTAG, "   - commentText: ${commentText != null}")
            Log.d(adapterTAG, "   - dateText: ${dateText != null}")
            Log.d(adapterTAG, "   - mediaRecyclerView: ${mediaRecyclerView != null}")
            Log.d(adapterTAG, "   - mediaContainer: ${mediaContainer != null}")
            Log.d(adapterTAG, "   - mediaSectionTitle: ${mediaSectionTitle != null}")
        }

        /**
         * Called from onBindViewHolder for each position. Every view is set or reset here because
         * a recycled holder still shows the previous review.
         */
        fun bind(review: Review) {
            Log.d(adapterTAG, "🔄 Binding review: ${review.id} by ${review.username}")

            // Load profile image with Glide
            val profilePicUrl = review.fixedProfilePicUrl
            // The else branch clears any pending Glide request, so a slow load started for an
            // earlier review can't land in this row after it is rebound.
            if (profilePicUrl != null) {
                Log.d(adapterTAG, "🖼️ Loading profile image: $profilePicUrl")
                profileImage?.let { imageView ->
                    Glide.with(itemView.context)
                        .load(profilePicUrl)
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .error(R.drawable.ic_profile_placeholder)
                        .circleCrop()
                        .into(imageView)
                }
            } else {
                Log.d(adapterTAG, "❌ No profile pic available, using placeholder")
                profileImage?.let { Glide.with(itemView.context).clear(it) }
                profileImage?.setImageResource(R.drawable.ic_profile_placeholder)
            }

            // Update text views
            usernameText?.text = "@${review.username}"
            ratingBar?.rating = review.rating
            // String.format uses the default locale, so 4.5 shows as "4.5" or, in locales with a
            // decimal comma, "4,5".
            ratingText?.text = String.format("%.1f", review.rating)
            commentText?.text = review.comment
            dateText?.text = review.getFormattedDate()

            // Media handling
            val mediaUrls = review.getMediaUrls()
            Log.d(adapterTAG, "📊 Review ${review.id} media analysis:")
            Log.d(adapterTAG, "   - Has Media field: ${review.hasMedia}")
            Log.d(adapterTAG, "   - Media array size: ${review.media?.size ?: 0}")
            Log.d(adapterTAG, "   - Extracted URLs: ${mediaUrls.size}")
            Log.d(adapterTAG, "   - URLs: $mediaUrls")

            // The smart cast on mediaContainer and mediaRecyclerView works because they are
            // private vals, so the block can use them without safe calls.
            if (mediaUrls.isNotEmpty() && mediaContainer != null && mediaRecyclerView != null) {
                Log.d(adapterTAG, "✅ Showing media container with ${mediaUrls.size} items")
                mediaContainer.visibility = View.VISIBLE
                mediaSectionTitle?.visibility = View.VISIBLE

                Log.d(adapterTAG, "👀 Before submit - MediaContainer visibility: ${mediaContainer.visibility}")

                // Set review ID and submit list
                mediaAdapter.reviewId = review.id
                // submitList diffs against whatever list the holder last showed, which may belong
                // to a different review after recycling.
                mediaAdapter.submitList(mediaUrls)

                Log.d(adapterTAG, "👀 After submit - MediaAdapter item count: ${mediaAdapter.itemCount}")

                // Force layout update
                mediaRecyclerView.post {
                    Log.d(adapterTAG, "🔄 Forcing layout update")
                    mediaRecyclerView.requestLayout()
                    mediaRecyclerView.invalidate()

                    Log.d(adapterTAG, "📏 Final state:")
                    Log.d(adapterTAG, "   - MediaContainer visibility: ${mediaContainer.visibility}")
                    Log.d(adapterTAG, "   - MediaRecyclerView visibility: ${mediaRecyclerView.visibility}")
                    Log.d(adapterTAG, "   - MediaRecyclerView measured: ${mediaRecyclerView.measuredWidth}x${mediaRecyclerView.measuredHeight}")
                    Log.d(adapterTAG, "   - MediaAdapter items: ${mediaRecyclerView.adapter?.itemCount}")
                }
            } else {
                Log.d(adapterTAG, "❌ Hiding media container - no media URLs found or container null")
                // Hiding is needed on each bind without media; otherwise a recycled holder keeps
                // VISIBLE from an earlier review that had media.
                mediaContainer?.visibility = View.GONE
                mediaSectionTitle?.visibility = View.GONE
            }

            Log.d(adapterTAG, "✅ Review binding completed for: ${review.username}")
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is passed only so
     * the layout params of item_review apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review, parent, false)
        Log.d(TAG, "🆕 Creating ReviewViewHolder")
        return ReviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val review = getItem(position)
        Log.d(TAG, "🎯 Binding review at position $position: ${review.id} by ${review.username}")
        holder.bind(review)
    }

    class ReviewDiffCallback : DiffUtil.ItemCallback<Review>() {
        /**
         * Rows are matched by id, so a review whose other fields change is updated in place, not
         * removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Review, newItem: Review): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Review, newItem: Review): Boolean {
            // Uses Review's equals, so any difference it detects rebinds the row through bind.
            return oldItem == newItem
        }
    }
}
