/*
 * Binds a list of store followers to rows that show a name, an optional profile picture, a follow
 * date and a follow/unfollow button. The ListAdapter diffs new lists with FollowerDiffCallback.
 * updateItem replaces one follower by submitting a modified copy of the current list. The host
 * passes in whether this is its own store and the viewer's id, and these decide if a row shows a
 * follow button. When the button is tapped, onFollowClick gets the follower and its adapter
 * position. The host can then call setLoadingState at that position to show a spinner, and
 * updateItem to store the changed follower. Rows slide in the first time each new, higher position
 * is bound.
 */
package com.example.tincorix.ui.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemFollowerBinding
import com.example.tincorix.model.StoreDetailFollower

class FollowersAdapter(
    private val isOwnStore: Boolean,
    private var currentUserId: Int,
    private val onFollowClick: (StoreDetailFollower, Int) -> Unit,
    private val onFollowerClick: (StoreDetailFollower) -> Unit
) : ListAdapter<StoreDetailFollower, FollowersAdapter.FollowerViewHolder>(FollowerDiffCallback()) {

    /**
     * Maps adapter positions to an in-flight flag. Only true entries are stored. Because entries
     * are keyed by position rather than by follower, they stay with the position if the list is
     * reordered.
     */
    private val loadingStates = mutableMapOf<Int, Boolean>()
    /**
     * Holds the highest position animated so far. It only grows, so scrolling back up never
     * animates rows again.
     */
    private var lastPosition = -1

    fun updateCurrentUserId(newUserId: Int) {
        currentUserId = newUserId
        // Every row is rebound, because button visibility depends on the viewer's id.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerViewHolder {
        val binding = ItemFollowerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FollowerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FollowerViewHolder, position: Int) {
        val follower = getItem(position)
        holder.bind(follower)
    }

    override fun onViewDetachedFromWindow(holder: FollowerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops an unfinished slide-in or fade animation on a row leaving the screen, so it does
        // not carry over when the view is reused.
        holder.itemView.clearAnimation()
    }

    inner class FollowerViewHolder(private val binding: ItemFollowerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(follower: StoreDetailFollower) {
            binding.followerName.text = follower.username

            if (!follower.store_profile_pic.isNullOrEmpty()) {
                Glide.with(binding.root.context)
                    .load(follower.store_profile_pic)
                    .placeholder(R.drawable.ic_profile)
                    .error(R.drawable.ic_profile)
                    .circleCrop()
                    .into(binding.followerImage)
            } else {
                // Cancels any pending Glide load into this reused ImageView, so an earlier row's
                // picture cannot arrive after the placeholder is set.
                Glide.with(binding.root.context).clear(binding.followerImage)
                binding.followerImage.setImageResource(R.drawable.ic_profile)
            }

            follower.followedAt?.let { date ->
                binding.followDate.text = "Mengikuti sejak ${formatFollowDate(date)}"
                binding.followDate.visibility = View.VISIBLE
            } ?: run {
                binding.followDate.visibility = View.GONE
            }

            setupFollowButton(follower)

            val isLoading = loadingStates[absoluteAdapterPosition] ?: false
            binding.followButton.isEnabled = !isLoading && shouldShowFollowButton(follower)
            // This overrides the label set by setupFollowButton. While loading, the text is
            // blanked so only the progress bar shows.
            binding.followButton.text = if (isLoading) "" else getFollowButtonText(follower)
            binding.followProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE

            binding.root.setOnClickListener {
                binding.root.startAnimation(
                    AnimationUtils.loadAnimation(binding.root.context, R.anim.fade_in)
                )
                onFollowerClick(follower)
            }

            binding.followButton.setOnClickListener {
                // Visibility is checked again at click time, since the viewer id may have changed
                // after this row was bound.
                if (shouldShowFollowButton(follower)) {
                    onFollowClick(follower, absoluteAdapterPosition)
                }
            }

            setAnimation(binding.root, absoluteAdapterPosition)
        }

        private fun setAnimation(viewToAnimate: View, position: Int) {
            // With lastPosition at 4, binding position 5 animates and sets it to 5. Binding
            // position 3 afterwards does nothing.
            if (position > lastPosition) {
                val animation = AnimationUtils.loadAnimation(
                    viewToAnimate.context,
                    R.anim.slide_in_up
                )
                viewToAnimate.startAnimation(animation)
                lastPosition = position
            }
        }

        private fun setupFollowButton(follower: StoreDetailFollower) {
            if (shouldShowFollowButton(follower)) {
                binding.followButton.visibility = View.VISIBLE

                if (follower.isFollowing) {
                    binding.followButton.text = "Mengikuti"
                    binding.followButton.setBackgroundColor(
                        ContextCompat.getColor(binding.root.context, R.color.purple_500)
                    )
                    binding.followButton.setTextColor(
                        ContextCompat.getColor(binding.root.context, R.color.white)
                    )
                    // A followed row has a filled purple button with no outline. The unfollowed
                    // style below uses a white fill with a purple stroke.
                    binding.followButton.strokeWidth = 0
                } else {
                    binding.followButton.text = "Ikuti"
                    binding.followButton.setBackgroundColor(
                        ContextCompat.getColor(binding.root.context, R.color.white)
                    )
                    binding.followButton.setTextColor(
                        ContextCompat.getColor(binding.root.context, R.color.purple_500)
                    )
                    binding.followButton.strokeColor = ContextCompat.getColorStateList(
                        binding.root.context,
                        R.color.purple_500
                    )
                    binding.followButton.strokeWidth = binding.root.context.resources
                        .getDimensionPixelSize(R.dimen.button_stroke_width)
                }
            } else {
                binding.followButton.visibility = View.GONE
            }
        }

        private fun shouldShowFollowButton(follower: StoreDetailFollower): Boolean {
            // Hidden on one's own store, when currentUserId is 0 or negative (treated as no valid
            // viewer), and on the viewer's own row. For example, currentUserId 7 hides the button
            // only for the follower with id 7.
            return !isOwnStore && currentUserId > 0 && follower.id != currentUserId
        }

        private fun getFollowButtonText(follower: StoreDetailFollower): String {
            return if (follower.isFollowing) "Mengikuti" else "Ikuti"
        }

        private fun formatFollowDate(dateString: String): String {
            return try {
                // Keeps the first 10 characters. A string shorter than that makes substring throw,
                // and the catch then returns it unchanged.
                dateString.substring(0, 10)
            } catch (e: Exception) {
                dateString
            }
        }
    }

    /**
     * Clearing removes the entry rather than storing false. notifyItemChanged rebinds just that
     * row, so its button and spinner update.
     */
    fun setLoadingState(position: Int, isLoading: Boolean) {
        if (isLoading) {
            loadingStates[position] = true
        } else {
            loadingStates.remove(position)
        }
        notifyItemChanged(position)
    }

    fun updateItem(position: Int, follower: StoreDetailFollower) {
        val currentList = currentList.toMutableList()
        // A position outside the current list is ignored. Otherwise the copy is submitted, and
        // DiffUtil rebinds only the rows that changed.
        if (position in 0 until currentList.size) {
            currentList[position] = follower
            submitList(currentList)
        }
    }
}
