/*
 * Shows store recommendations in a horizontal list, loaded from the API one client-side page of
 * ten at a time. Each request fetches the full store list, using the authenticated call when a
 * token is stored, and then slices out the requested page. A request goes through loadStoresPage,
 * performStoreRequest, a delayed handler post, and then handleStoresResponse or handleLoadError.
 * The isLoading flag keeps requests from overlapping, and currentPage and totalPages track
 * progress. Later pages are requested through the callback given to the adapter, and the bar view
 * is only touched while _binding is set.
 */
package com.example.tincorix.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.databinding.FragmentStoreHorizontalBinding
import com.example.tincorix.model.StoreRecommendation
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoreHorizontalFragment : Fragment() {

    private var _binding: FragmentStoreHorizontalBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why the response
     * callback checks _binding rather than this getter.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated, before initializeAdapter reads it, because requireContext needs
     * the fragment to be attached.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var storeAdapter: StoreHorizontalAdapter

    // Pagination variables
    private var currentPage = 1
    /**
     * Holds the page count from the last successful response, so loadMoreStores cannot request a
     * later page until one page has arrived.
     */
    private var totalPages = 1
    /**
     * Set before a request starts and cleared only inside the delayed runnable, so a second
     * request stays blocked for at least LOADING_DELAY.
     */
    private val isLoading = AtomicBoolean(false)
    /**
     * Bound to the main looper, so the delayed UI updates run on the UI thread; onDestroyView
     * clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "StoreHorizontalFragment"
        private const val LOADING_DELAY = 1500L
        private const val ITEMS_PER_PAGE = 10
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStoreHorizontalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPreferencesManager = SharedPreferencesManager(requireContext())

        initializeAdapter()
        setupRecyclerView()
        loadInitialData()
    }

    private fun initializeAdapter() {
        // The first lambda handles item taps, and the second is the adapter's hook for requesting
        // the next page.
        storeAdapter = StoreHorizontalAdapter(
            { store ->
                onStoreSelected(store)
            },
            {
                loadMoreStores()
            }
        )

        storeAdapter.setUserAuthInfo(sharedPreferencesManager)
    }

    private fun setupRecyclerView() {
        binding.storesRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = storeAdapter

            // Scroll listener for pagination
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    if (dx > 0) { // Scrolling horizontally
                        // Only reports in the log when the end is near; actual page loads come
                        // through the adapter's load-more callback.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                        // Logs once the last visible item is within 2 items of the end
                        val shouldLoadMore = (!isLoading.get() &&
                                (lastVisibleItem + 2) >= totalItemCount)

                        if (shouldLoadMore) {
                            Log.d(TAG, "📜 Scroll trigger - LastVisible: $lastVisibleItem, Total: $totalItemCount")
                        }
                    }
                }
            })
        }
    }

    private fun loadInitialData() {
        Log.d(TAG, "🎯 Loading initial stores - Page: 1")
        // Resets the paging state before the first request, so a recreated view starts again from
        // page one.
        resetPaginationState()
        loadStoresPage(1, isInitialLoad = true)
    }

    private fun loadMoreStores() {
        // With 23 stores, totalPages is 3, so a request is blocked once page 3 has loaded and
        // currentPage equals 3.
        if (!isLoading.get() && currentPage < totalPages) {
            val nextPage = currentPage + 1
            Log.d(TAG, "📥 Loading more stores - Page: $nextPage")
            loadStoresPage(nextPage)
        } else {
            Log.d(TAG, "⏸️ Load more blocked - Loading: ${isLoading.get()}, Page: $currentPage/$totalPages")
        }
    }

    private fun loadStoresPage(page: Int, isInitialLoad: Boolean = false) {
        // This second check also covers the initial load, which skips loadMoreStores.
        if (isLoading.get()) {
            Log.d(TAG, "⚠️ Already loading page: $page")
            return
        }

        isLoading.set(true)

        // Initial load uses the main progress bar, load more uses the adapter footer
        if (isInitialLoad) {
            showMainLoading(true)
        } else {
            storeAdapter.setLoading(true)
            Log.d(TAG, "🔔 Menampilkan loading footer horizontal")
        }

        val startTime = System.currentTimeMillis()

        performStoreRequest(page) { success, stores, totalPages ->
            // The view may be gone by the time the response arrives; nothing to update then.
            if (_binding == null) return@performStoreRequest
            // The elapsed time covers the whole network round trip. For example, a 400 ms response
            // leaves 1100 ms of delay, and a 2000 ms response leaves 0.
            val responseTime = System.currentTimeMillis() - startTime
            // Keep the loading indicator visible for at least LOADING_DELAY
            val remainingDelay = maxOf(0L, LOADING_DELAY - responseTime)

            Log.d(TAG, "⏰ Page $page response - Success: $success, Stores: ${stores?.size ?: 0}, " +
                    "ResponseTime: ${responseTime}ms, RemainingDelay: ${remainingDelay}ms")

            handler.postDelayed({
                // The flag is cleared before the result is handled, so a load-more request from
                // the adapter during handling is not rejected.
                isLoading.set(false)

                if (isInitialLoad) {
                    showMainLoading(false)
                } else {
                    storeAdapter.setLoading(false)
                    Log.d(TAG, "🔕 Menyembunyikan loading footer horizontal")
                }

                if (success && stores != null) {
                    handleStoresResponse(page, stores, totalPages, isInitialLoad)
                } else {
                    handleLoadError(page, isInitialLoad)
                }
            }, remainingDelay)
        }
    }

    private fun performStoreRequest(
        page: Int,
        onComplete: (Success: Boolean, Stores: List<StoreRecommendation>?, TotalPages: Int) -> Unit
    ) {
        val authToken = sharedPreferencesManager.getAuthToken()
        val deviceId = sharedPreferencesManager.getDeviceId()

        // The endpoint returns all stores without pagination
        val call = if (authToken != null) {
            // The device id goes only with the authenticated variant; the anonymous call gets no
            // parameters.
            ApiClient.apiService.getStoreRecommendationsWithAuth("Bearer $authToken", deviceId)
        } else {
            ApiClient.apiService.getStoreRecommendations()
        }

        call.enqueue(object : Callback<List<StoreRecommendation>> {
            override fun onResponse(call: Call<List<StoreRecommendation>>, response: Response<List<StoreRecommendation>>) {
                if (response.isSuccessful) {
                    // A successful response with an empty body counts as an empty list, so the
                    // first page shows the empty state instead of an error.
                    val allStores = response.body() ?: emptyList()

                    // Pagination is done on the client
                    val pageStores = getPagedStores(allStores, page)
                    // The result is rounded up: 23 stores give ceil(2.3) = 3 pages, and 0 stores
                    // give 0 pages.
                    val calculatedTotalPages = ceil(allStores.size.toDouble() / ITEMS_PER_PAGE).toInt()

                    onComplete(true, pageStores, calculatedTotalPages)
                } else {
                    val errorMessage = "API Error - Code: ${response.code()}"
                    Log.e(TAG, "❌ $errorMessage")
                    // The 1 passed here is not used, since handleLoadError leaves currentPage and
                    // totalPages unchanged.
                    onComplete(false, null, 1)
                }
            }

            override fun onFailure(call: Call<List<StoreRecommendation>>, t: Throwable) {
                Log.e(TAG, "❌ Network Error: ${t.message}")
                onComplete(false, null, 1)
            }
        })
    }

    private fun getPagedStores(allStores: List<StoreRecommendation>, page: Int): List<StoreRecommendation> {
        // Pages start at 1. Page 3 of 23 stores gives startIndex 20 and endIndex min(30, 23) = 23,
        // so three items.
        val startIndex = (page - 1) * ITEMS_PER_PAGE
        val endIndex = minOf(startIndex + ITEMS_PER_PAGE, allStores.size)

        // A page past the end, such as page 4 of 23 stores (startIndex 30), gives an empty list
        // instead of an index error.
        return if (startIndex < allStores.size) {
            allStores.subList(startIndex, endIndex)
        } else {
            emptyList()
        }
    }

    private fun handleStoresResponse(page: Int, stores: List<StoreRecommendation>, totalPages: Int, isInitialLoad: Boolean) {
        // currentPage moves only on success, so after a failure the next loadMoreStores asks for
        // the same page again.
        currentPage = page
        this.totalPages = totalPages

        // With totalPages 0 from an empty list, page 1 still counts as the last page.
        val isLastPage = page >= totalPages

        Log.d(TAG, "📊 Stores Response - Page: $page/$totalPages, Items: ${stores.size}, LastPage: $isLastPage")

        if (stores.isNotEmpty()) {
            if (isInitialLoad) {
                // The first page uses updateStores and later pages use appendStores, so a reload
                // starts the list over instead of adding to it.
                storeAdapter.updateStores(stores, isLastPage)
                showContent()
                Log.d(TAG, "🎯 First page loaded: ${stores.size} stores")
            } else {
                storeAdapter.appendStores(stores, isLastPage)
                Log.d(TAG, "📥 Appended ${stores.size} stores")
            }
        } else {
            if (isInitialLoad) {
                showEmptyState()
                Log.d(TAG, "📭 No stores available")
            } else {
                Log.d(TAG, "🏁 No more stores to load")
            }
        }

        updateUIState()
    }

    private fun handleLoadError(page: Int, isInitialLoad: Boolean) {
        Log.e(TAG, "❌ Failed to load page: $page")

        // The footer has already been hidden in the delayed runnable before this runs.
        if (!isInitialLoad) {
            storeAdapter.setLoading(false)
        }

        if (isInitialLoad) {
            // A failed first load shows the same empty state as a successful empty response.
            showEmptyState()
        }
    }

    // Helper methods for pagination reset
    private fun resetPaginationState() {
        currentPage = 1
        totalPages = 1
        // This runs before the first request, while nothing is pending yet, so clearing the flag
        // does not cut off a request in flight.
        isLoading.set(false)
    }

    private fun showMainLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Also hides the progress bar, in case the initial spinner is still showing.
     */
    private fun showContent() {
        binding.storesRecyclerView.visibility = View.VISIBLE
        binding.emptyState.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun showEmptyState() {
        binding.storesRecyclerView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.emptyState.visibility = View.VISIBLE
    }

    private fun updateUIState() {
    }

    private fun onStoreSelected(store: StoreRecommendation) {
        Log.d(TAG, "🏪 Store selected: ${store.username}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending delayed runnable, so it cannot reach the binding after it is set to
        // null on the next line.
        handler.removeCallbacksAndMessages(null)
        _binding = null
        Log.d(TAG, "🧹 StoreHorizontalFragment destroyed")
    }
}
