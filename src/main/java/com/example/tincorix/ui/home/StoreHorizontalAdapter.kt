/*
 * Shows store recommendations in a RecyclerView, with a loading footer after the last store while
 * more pages may follow. Callers set the login state with setUserAuthInfo before loading stores,
 * so that replacing or appending a page drops the logged-in user's own store.
 * updateStoresWithPagination replaces the whole list, while appendStores adds a page and notifies
 * only the changed range. Binding any row near the end calls onLoadMore unless loading is flagged
 * or the last page was reached. The caller must therefore call setLoading(true) before fetching
 * and setLoading(false) afterwards.
 */
package com.example.tincorix.ui.home

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.model.StoreRecommendation
import com.example.tincorix.utils.SharedPreferencesManager
import java.util.concurrent.atomic.AtomicBoolean

class StoreHorizontalAdapter(
    private val onStoreClick: (StoreRecommendation) -> Unit,
    private val onLoadMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val stores = mutableListOf<StoreRecommendation>()
    /**
     * Decides whether the footer row exists; getItemCount, getItemViewType and checkLoadMore all
     * read it.
     */
    private var isLastPage = false
    /**
     * While true, checkLoadMore does not call onLoadMore, so binding rows during a fetch does not
     * request the same page again.
     */
    private val isLoading = AtomicBoolean(false)

    private var isUserAuthenticated = false
    /**
     * Zero means no user, and both filters then keep every store.
     */
    private var currentUserId = 0

    companion object {
        private const val TYPE_STORE_ITEM = 0
        private const val TYPE_LOADING_FOOTER = 1
        /**
         * With 10 stores, binding position 7 or later triggers load more, since 7 >= 10 - 3.
         */
        private const val SCROLL_THRESHOLD = 3
        private const val TAG = "StoreHorizontalAdapter"
    }

    /**
     * Update stores with pagination support - filters out user's own store
     */
    fun updateStoresWithPagination(newStores: List<StoreRecommendation>, isLastPage: Boolean = false) {
        // Filter out user's own store if authenticated
        val filteredStores = if (isUserAuthenticated && currentUserId > 0) {
            // A store is treated as the user's own when its id equals the logged-in user's id.
            newStores.filter { store ->
                val isOwnStore = store.id == currentUserId
                if (isOwnStore) {
                    Log.d(TAG, "🔍 Filtering out own store: ${store.username}")
                }
                !isOwnStore
            }
        } else {
            newStores
        }

        stores.clear()
        stores.addAll(filteredStores)
        this.isLastPage = isLastPage

        // A full refresh is used because both the stores and the presence of the footer may
        // change.
        notifyDataSetChanged()
        Log.d(TAG, "📊 Stores updated: ${filteredStores.size} items, LastPage: $isLastPage")
    }

    /**
     * Append stores for pagination - filters out user's own store
     */
    fun appendStores(newStores: List<StoreRecommendation>, isLastPage: Boolean = false) {
        // Filter out user's own store if authenticated
        val filteredStores = if (isUserAuthenticated && currentUserId > 0) {
            newStores.filter { it.id != currentUserId }
        } else {
            newStores
        }

        // The old size is also the footer's position, so new stores go in before the footer. With
        // 10 stores and the footer at 10, appending 5 inserts positions 10 to 14 and moves the
        // footer to 15.
        val startPosition = stores.size
        val hadFooter = !this.isLastPage
        stores.addAll(filteredStores)
        this.isLastPage = isLastPage

        // If filtering removed every new store, the count is zero and nothing is inserted.
        notifyItemRangeInserted(startPosition, filteredStores.size)
        // On the last page the footer, now after the new stores, is gone.
        if (hadFooter && isLastPage) notifyItemRemoved(stores.size)
        Log.d(TAG, "📥 Stores appended: ${filteredStores.size} items, Total: ${stores.size}, LastPage: $isLastPage")
    }

    /**
     * Replaces the stores; same as [updateStoresWithPagination]
     */
    fun updateStores(newStores: List<StoreRecommendation>, isLastPage: Boolean = false) {
        updateStoresWithPagination(newStores, isLastPage)
    }

    /**
     * Set loading state
     */
    fun setLoading(loading: Boolean) {
        // Only a real change of state notifies, so repeated calls with the same value do nothing.
        // The footer stays while more pages may follow, so only it is rebound.
        if (isLoading.get() != loading) {
            isLoading.set(loading)
            // The footer sits at position stores.size, so only that row is rebound.
            if (!isLastPage) notifyItemChanged(stores.size)
            Log.d(TAG, "🔄 Loading state: $loading")
        }
    }

    /**
     * Set user authentication info for filtering
     */
    fun setUserAuthInfo(sharedPrefManager: SharedPreferencesManager) {
        this.isUserAuthenticated = sharedPrefManager.isLoggedIn()
        // A missing user gives 0, which turns filtering off. The new state applies only to later
        // updates, not to stores already shown.
        this.currentUserId = sharedPrefManager.getUser()?.id ?: 0
        Log.d(TAG, "🔐 Auth Info - LoggedIn: $isUserAuthenticated, UserID: $currentUserId")
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 stores and more pages, position 5 is the footer; on the last page there is no
        // position 5.
        return if (position == stores.size && !isLastPage) {
            TYPE_LOADING_FOOTER
        } else {
            TYPE_STORE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_STORE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_store_recommendation, parent, false)
                StoreViewHolder(view)
            }
            TYPE_LOADING_FOOTER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading_footer_horizontal, parent, false)
                LoadingFooterViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StoreViewHolder -> {
                // The guard keeps a store holder from reading past the list.
                if (position < stores.size) {
                    holder.bind(stores[position])
                }
            }
            is LoadingFooterViewHolder -> {
                holder.bind()
            }
        }

        // Trigger load more when approaching end
        checkLoadMore(position)
    }

    private fun checkLoadMore(position: Int) {
        // With an empty list, any bound position is at least -3, so binding the footer alone
        // requests the next page.
        if (!isLoading.get() && !isLastPage && position >= stores.size - SCROLL_THRESHOLD) {
            Log.d(TAG, "🚀 Triggering load more at position: $position")
            onLoadMore()
        }
    }

    /**
     * One extra row holds the footer until the last page arrives.
     */
    override fun getItemCount(): Int = stores.size + if (isLastPage) 0 else 1

    /**
     * Inner so that the click handler can read the adapter's login state.
     */
    inner class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val storeImage: ImageView = itemView.findViewById(R.id.storeImage)
        private val storeName: TextView = itemView.findViewById(R.id.storeName)

        fun bind(store: StoreRecommendation) {
            // Resolve the profile picture URL
            val profilePicUrl = store.resolveProfilePicture()

            // Load image with Glide
            if (!profilePicUrl.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(profilePicUrl)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .error(R.drawable.ic_profile_placeholder)
                    .circleCrop()
                    .into(storeImage)
            } else {
                // Clearing cancels any Glide load still pending for a recycled holder, so an
                // earlier store's picture cannot replace the placeholder.
                Glide.with(itemView.context).clear(storeImage)
                storeImage.setImageResource(R.drawable.ic_profile_placeholder)
            }

            storeName.text = store.username

            // Check if this store belongs to current user
            val isOwnStore = isUserAuthenticated && store.id == currentUserId

            // isOwnStore is fixed at bind time, so a click on the user's own store does nothing
            // until the row is rebound.
            itemView.setOnClickListener {
                if (isOwnStore) {
                    Log.w(TAG, "🚫 Blocked click on own store: ${store.username}")
                    return@setOnClickListener
                }
                onStoreClick(store)
            }
        }
    }

    class LoadingFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        fun bind() {
            // The footer has no data to show; binding only keeps the progress bar spinning.
            progressBar.isIndeterminate = true
        }
    }
}
