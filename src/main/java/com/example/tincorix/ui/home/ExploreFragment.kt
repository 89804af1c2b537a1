/*
 * Shows one scrolling explore list that joins recommended stores with paged preset
 * recommendations, and handles taps, likes and wishlist toggles on them. onViewCreated builds the
 * adapters, attaches the RecyclerView, and starts the store load and the first preset page
 * together. Further pages come from the scroll listener or from the adapter's onLoadMore; both go
 * through loadMorePresets and loadPresetsPage, which share currentPage, totalPages, isLastPage and
 * isLoading. Each request picks an endpoint by whether a token is stored and whether the API
 * interface declares a paginated method. List-only replies are reshaped into the paginated
 * response type, so later handling is the same for both.
 */
package com.example.tincorix.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.databinding.FragmentExploreBinding
import com.example.tincorix.model.LikeRequest
import com.example.tincorix.model.LikeResponse
import com.example.tincorix.model.PresetPaginationInfo
import com.example.tincorix.model.PresetRecommendation
import com.example.tincorix.model.PresetRecommendationResponse
import com.example.tincorix.model.StoreAuthInfo
import com.example.tincorix.model.StorePaginationInfo
import com.example.tincorix.model.StorePaginationResponse
import com.example.tincorix.model.StoreRecommendation
import com.example.tincorix.model.ToggleWishlistResponse
import com.example.tincorix.model.WishlistRequest
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.search.PresetRecommendationAdapter
import com.example.tincorix.ui.store.StoreDetailActivity
import com.example.tincorix.utils.SharedPreferencesManager
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Owns the preset list behind mainAdapter. Pagination, like and wishlist code all change
 * presetRecommendations in place, then pass it back to the adapter with updatePresets.
 */
class ExploreFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, where it is nulled again. The delayed
     * preset callback checks it before it touches any view.
     */
    private var _binding: FragmentExploreBinding? = null
    /**
     * Non-null accessor over _binding. It throws once onDestroyView has run, so code that can run
     * late must check _binding first.
     */
    private val binding get() = _binding!!

    private lateinit var storeRecommendationAdapter: StoreHorizontalAdapter
    private lateinit var presetRecommendationAdapter: PresetRecommendationAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * The only adapter bound to the RecyclerView. It receives both backing lists and every click
     * callback, and is driven through updateStores, updatePresets, setLoading and setEndOfContent.
     */
    private lateinit var mainAdapter: ExploreSingleAdapter

    /**
     * Stores currently shown. Each successful store load replaces all of them, and updateUIState
     * reads this list to choose between content and the empty state.
     */
    private val storeRecommendations = mutableListOf<StoreRecommendation>()
    /**
     * Presets from all loaded pages, in page order. resetPaginationState and a page-1 reply clear
     * it, later pages append to it, and like and wishlist replies patch single entries.
     */
    private val presetRecommendations = mutableListOf<PresetRecommendation>()

    /**
     * Page number taken from the last applied server reply; the next request asks for currentPage
     * + 1.
     */
    private var currentPage = 1
    /**
     * Page count from the last reply. loadMorePresets marks the end instead of requesting a page
     * above it.
     */
    private var totalPages = 1
    /**
     * Allows one preset page request at a time. It is set before the request and cleared only
     * inside the delayed main-thread callback, so it stays true through the minimum loading delay.
     */
    private val isLoading = AtomicBoolean(false)
    /**
     * Becomes true when a reply reports no next page or a later page comes back empty. Once true,
     * it stops both the scroll listener and loadMorePresets.
     */
    private var isLastPage = false

    /**
     * Main-thread handler that delivers preset results after a delay; onDestroyView drops its
     * pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "ExploreFragment"
        // Page size sent to the paginated preset endpoints, and also used to slice list-only
        // replies locally.
        private const val ITEMS_PER_PAGE = 5
        private const val STORE_ITEMS_PER_PAGE = 10
        // How close to the last row the last visible row must be before the next page is
        // requested.
        private const val SCROLL_THRESHOLD = 5
        private const val INITIAL_PAGE = 1
        // Minimum time in milliseconds between starting a preset request and applying its result,
        // so the spinner or footer stays visible at least that long.
        private const val LOADING_DELAY = 2200L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentExploreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created first because the adapters and every request read the auth token, device ID or
        // stored user from it.
        sharedPreferencesManager = SharedPreferencesManager(requireContext())

        // Order matters: the adapters must exist before setupRecyclerView attaches mainAdapter,
        // and loadInitialData calls resetPaginationState, which uses mainAdapter.
        initializeAdapters()
        setupRecyclerView()
        loadInitialData()
    }

    private fun initializeAdapters() {
        // Store taps go to onStoreSelected; the second constructor callback is an empty lambda, so
        // that action does nothing here.
        storeRecommendationAdapter = StoreHorizontalAdapter({ storeRecommendation ->
            onStoreSelected(storeRecommendation)
        }, {})
        storeRecommendationAdapter.setUserAuthInfo(sharedPreferencesManager)

        presetRecommendationAdapter = PresetRecommendationAdapter(
            onPresetClick = { preset -> onPresetSelected(preset) },
            onStoreClick = { preset -> onStoreFromPresetSelected(preset) }
        )
        // Set callback untuk like & wishlist
        presetRecommendationAdapter.setOnLikeClickListener { preset -> onPresetLikeClicked(preset) }
        presetRecommendationAdapter.setOnWishlistClickListener { preset -> onPresetWishlistClicked(preset) }

        // The adapter can also request more pages through onLoadMore. Both paths go through
        // loadMorePresets, so the isLoading and isLastPage guards apply to each.
        mainAdapter = ExploreSingleAdapter(
            stores = storeRecommendations,
            presets = presetRecommendations,
            onStoreClick = { store -> onStoreSelected(store) },
            onPresetClick = { preset -> onPresetSelected(preset) },
            onStoreFromPresetClick = { preset -> onStoreFromPresetSelected(preset) },
            onLikeClick = { preset -> onPresetLikeClicked(preset) },
            onWishlistClick = { preset -> onPresetWishlistClicked(preset) },
            sharedPreferencesManager = sharedPreferencesManager,
            onLoadMore = { loadMorePresets() }
        )
    }

    private fun setupRecyclerView() {
        binding.mainRecyclerView.apply {
            // The default vertical LinearLayoutManager; the scroll listener casts back to this
            // type, so replacing it with another layout manager class would make that cast fail.
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mainAdapter

            // Requests the next page when the user scrolls downward near the end of the list.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Skips upward scrolls and the dy = 0 call RecyclerView makes after layout
                    // passes, so only real downward movement can start a load.
                    if (dy <= 0) return

                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Counts every row mainAdapter reports, not only presets.
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    // Example: with 20 rows and row 15 last visible, 15 + 5 >= 20, so a load
                    // starts; at row 14 it does not. findLastVisibleItemPosition gives -1 when
                    // nothing is visible, which passes only when there are 4 rows or fewer.
                    val shouldLoadMore = !isLoading.get() &&
                            !isLastPage &&
                            (lastVisibleItem + SCROLL_THRESHOLD >= totalItemCount)

                    Log.d(TAG, "📜 Scroll Check - Total: $totalItemCount, LastVisible: $lastVisibleItem, ShouldLoad: $shouldLoadMore")

                    if (shouldLoadMore) {
                        Log.d(TAG, "🚀 TRIGGERING LOAD MORE - Page: ${currentPage + 1}")
                        // loadMorePresets checks isLoading and isLastPage again and adds the
                        // totalPages bound.
                        loadMorePresets()
                    }
                }
            })
        }
    }

    /**
     * Resets paging first so the flags and the preset list start clean. It then starts the store
     * request and the page-1 preset request without waiting for either one.
     */
    private fun loadInitialData() {
        Log.d(TAG, "🎯 Loading initial data - Page: $INITIAL_PAGE")
        resetPaginationState()
        loadStoreRecommendations()
        loadPresetsPage(INITIAL_PAGE, isInitialLoad = true)
    }

    /**
     * On success the store list is replaced with the stores in the reply. On failure the adapter
     * gets an empty list, while storeRecommendations keeps its previous contents, so updateUIState
     * still counts them.
     */
    private fun loadStoreRecommendations() {
        Log.d(TAG, "🏪 Loading store recommendations...")

        val authToken = sharedPreferencesManager.getAuthToken()
        val deviceId = sharedPreferencesManager.getDeviceId()

        makeStoreApiCall { success, response ->
            if (success && response != null) {
                val stores = response.stores
                Log.d(TAG, "✅ Store recommendations loaded: ${stores.size} stores")

                // storeRecommendations is updated as well as the adapter because updateUIState
                // decides visibility from it.
                storeRecommendations.clear()
                storeRecommendations.addAll(stores)
                mainAdapter.updateStores(stores)

                stores.take(2).forEachIndexed { index, store ->
                    Log.d(TAG, "   ${index + 1}. ${store.username} (ID: ${store.id})")
                }
            } else {
                Log.e(TAG, "❌ Failed to load store recommendations")
                mainAdapter.updateStores(emptyList())
            }
        }
    }
    /**
     * Tries store endpoints in this order. With a token: auth plus pagination if declared,
     * otherwise auth only if declared, otherwise the public list. Without a token: pagination if
     * declared, otherwise the public list. Each path calls onComplete once, either with true and a
     * response or with false and null.
     */
    private fun makeStoreApiCall(onComplete: (Boolean, StorePaginationResponse?) -> Unit) {
        val authToken = sharedPreferencesManager.getAuthToken()
        val deviceId = sharedPreferencesManager.getDeviceId()

        Log.d(TAG, "🔐 Store Auth Status - Token: ${if (authToken != null) "YES" else "NO"}, DeviceID: ${deviceId ?: "NO"}")

        try {
            when {
                authToken != null -> {
                    // Standard HTTP bearer authorization value; the preset, like and wishlist
                    // calls build the same format.
                    val authHeader = "Bearer $authToken"
                    if (hasStoreRecommendationsWithAuthAndPaginationMethod()) {
                        Log.d(TAG, "🎯 Using store API WITH auth + pagination")
                        // Fixed at page 1 with 10 stores; this fragment requests no further store
                        // pages.
                        ApiClient.apiService.getStoreRecommendationsWithAuthAndPagination(authHeader, deviceId, 1, 10).enqueue(object : Callback<StorePaginationResponse> {
                            override fun onResponse(call: Call<StorePaginationResponse>, response: Response<StorePaginationResponse>) {
                                if (response.isSuccessful) {
                                    // On a successful reply with an empty body, body() is null;
                                    // loadStoreRecommendations then takes the failure branch.
                                    onComplete(true, response.body())
                                } else {
                                    Log.e(TAG, "❌ Store API Error - Code: ${response.code()}, Message: ${response.message()}")
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<StorePaginationResponse>, t: Throwable) {
                                Log.e(TAG, "❌ Store Network Error: ${t.message}")
                                onComplete(false, null)
                            }
                        })
                    } else if (hasStoreRecommendationsWithAuthMethod()) {
                        Log.d(TAG, "🔄 Using store API WITH auth (no pagination)")
                        ApiClient.apiService.getStoreRecommendationsWithAuth(authHeader, deviceId).enqueue(object : Callback<List<StoreRecommendation>> {
                            override fun onResponse(call: Call<List<StoreRecommendation>>, response: Response<List<StoreRecommendation>>) {
                                if (response.isSuccessful) {
                                    val stores = response.body() ?: emptyList()
                                    // Wraps the plain list in a one-page StorePaginationResponse,
                                    // so the caller handles both endpoint shapes the same way.
                                    val mockResponse = createMockStorePaginationResponse(stores)
                                    onComplete(true, mockResponse)
                                } else {
                                    Log.e(TAG, "❌ Store List API Error - Code: ${response.code()}")
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<List<StoreRecommendation>>, t: Throwable) {
                                Log.e(TAG, "❌ Store List Network Error: ${t.message}")
                                onComplete(false, null)
                            }
                        })
                    } else {
                        Log.d(TAG, "🔄 Using store API WITHOUT auth (fallback)")
                        ApiClient.apiService.getStoreRecommendations().enqueue(object : Callback<List<StoreRecommendation>> {
                            override fun onResponse(call: Call<List<StoreRecommendation>>, response: Response<List<StoreRecommendation>>) {
                                if (response.isSuccessful) {
                                    val stores = response.body() ?: emptyList()
                                    val mockResponse = createMockStorePaginationResponse(stores)
                                    onComplete(true, mockResponse)
                                } else {
                                    Log.e(TAG, "❌ Store List API Error - Code: ${response.code()}")
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<List<StoreRecommendation>>, t: Throwable) {
                                Log.e(TAG, "❌ Store List Network Error: ${t.message}")
                                onComplete(false, null)
                            }
                        })
                    }
                }
                else -> {
                    if (hasStoreRecommendationsWithPaginationMethod()) {
                        Log.d(TAG, "🎯 Using store API WITH pagination (no auth)")
                        ApiClient.apiService.getStoreRecommendationsWithPagination(1, 10).enqueue(object : Callback<StorePaginationResponse> {
                            override fun onResponse(call: Call<StorePaginationResponse>, response: Response<StorePaginationResponse>) {
                                if (response.isSuccessful) {
                                    onComplete(true, response.body())
                                } else {
                                    Log.e(TAG, "❌ Store API Error - Code: ${response.code()}, Message: ${response.message()}")
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<StorePaginationResponse>, t: Throwable) {
                                Log.e(TAG, "❌ Store Network Error: ${t.message}")
                                onComplete(false, null)
                            }
                        })
                    } else {
                        Log.d(TAG, "🔄 Using store API WITHOUT pagination (fallback)")
                        ApiClient.apiService.getStoreRecommendations().enqueue(object : Callback<List<StoreRecommendation>> {
                            override fun onResponse(call: Call<List<StoreRecommendation>>, response: Response<List<StoreRecommendation>>) {
                                if (response.isSuccessful) {
                                    val stores = response.body() ?: emptyList()
                                    val mockResponse = createMockStorePaginationResponse(stores)
                                    onComplete(true, mockResponse)
                                } else {
                                    Log.e(TAG, "❌ Store List API Error - Code: ${response.code()}")
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<List<StoreRecommendation>>, t: Throwable) {
                                Log.e(TAG, "❌ Store List Network Error: ${t.message}")
                                onComplete(false, null)
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
            // Catches anything thrown while choosing, building or enqueuing the call and reports
            // it as a failure. Errors during the request itself arrive through onFailure instead.
            Log.e(TAG, "💥 Exception during store API call: ${e.message}")
            onComplete(false, null)
        }
    }

    /**
     * Builds a paginated store response from a plain list and fills the auth part from local
     * preferences. hasToken and isLoggedIn both take isLoggedIn(), and userId falls back to 0 when
     * no user is stored.
     */
    private fun createMockStorePaginationResponse(stores: List<StoreRecommendation>): StorePaginationResponse {
        val pagination = StorePaginationInfo(1, 10, stores.size, 1, false, false)

        // Mock auth info dari SharedPreferences
        val auth = StoreAuthInfo(
            hasToken = sharedPreferencesManager.isLoggedIn(),
            userId = sharedPreferencesManager.getUser()?.id ?: 0,
            isLoggedIn = sharedPreferencesManager.isLoggedIn()
        )

        return StorePaginationResponse(
            stores = stores,
            pagination = pagination,
            auth = auth
        )
    }

    /**
     * Returns paging to its starting point: page 1, one known page, no request in flight, not at
     * the end, and no presets. The adapter's loading footer and end marker are cleared to match.
     */
    private fun resetPaginationState() {
        currentPage = INITIAL_PAGE
        totalPages = 1
        isLoading.set(false)
        isLastPage = false
        presetRecommendations.clear()
        mainAdapter.setLoading(false)
        mainAdapter.setEndOfContent(false)
    }

    /**
     * Public entry point for the next page, also used by mainAdapter's onLoadMore. Example:
     * currentPage 3 and totalPages 3 give nextPage 4 > 3, so the end is marked and no request is
     * made; with totalPages 4, page 4 is loaded.
     */
    fun loadMorePresets() {
        if (!isLoading.get() && !isLastPage) {
            val nextPage = currentPage + 1

            if (nextPage > totalPages) {
                isLastPage = true
                mainAdapter.setEndOfContent(true)
                Log.d(TAG, "🏁 Last page reached: $currentPage/$totalPages")
                return
            }

            Log.d(TAG, "📥 Loading more presets - Page: $nextPage")
            loadPresetsPage(nextPage, isInitialLoad = false)
        } else {
            Log.d(TAG, "⏸️ Load more blocked - Loading: ${isLoading.get()}, LastPage: $isLastPage, CurrentPage: $currentPage")
        }
    }

    /**
     * Loads one preset page. It shows the full-screen spinner for the initial load or the adapter
     * footer otherwise, and applies the result no sooner than LOADING_DELAY after the start.
     */
    private fun loadPresetsPage(page: Int, isInitialLoad: Boolean = false) {
        // Drops the call while another page is in flight; the requested page is not queued for
        // later.
        if (isLoading.get()) {
            Log.d(TAG, "⚠️ Already loading page: $page")
            return
        }

        // Set before the request is built, so any trigger that arrives in the meantime is
        // rejected.
        isLoading.set(true)

        // hideEmptyState covers a reload that follows an earlier empty or failed initial load.
        if (isInitialLoad) {
            showMainLoading(true)
            hideEmptyState()
        } else {
            // The footer is turned off again in the delayed callback, and handleLoadError turns it
            // off once more on errors.
            mainAdapter.setLoading(true)
            Log.d(TAG, "🔔 Menampilkan loading footer")
        }

        val startTime = System.currentTimeMillis()

        makePresetApiCall(page) { success, response ->
            val responseTime = System.currentTimeMillis() - startTime
            // Example: a reply after 800 ms waits another 1400 ms; a reply after 3000 ms gives
            // max(0, -800) = 0 and is applied at once.
            val remainingDelay = kotlin.math.max(0, LOADING_DELAY - responseTime)

            Log.d(TAG, "⏰ Page $page response - Success: $success, ResponseTime: ${responseTime}ms, RemainingDelay: ${remainingDelay}ms")

            // Posting to the main looper puts the result on the UI thread after the remaining
            // delay. The Runnable also runs on failure, so isLoading is cleared whenever the view
            // still exists.
            handler.postDelayed({
                // If the view was destroyed during the delay, nothing runs: binding,
                // showMainLoading and the Toast calls in handleLoadError all need it. isLoading
                // then stays true until resetPaginationState runs again.
                if (_binding == null) return@postDelayed
                isLoading.set(false)

                if (isInitialLoad) {
                    showMainLoading(false)
                } else {
                    mainAdapter.setLoading(false)
                    Log.d(TAG, "🔕 Menyembunyikan loading footer")
                }

                // A successful HTTP reply with a null body is handled as an error.
                if (success && response != null) {
                    handlePresetResponse(page, response, isInitialLoad)
                } else {
                    handleLoadError(page, isInitialLoad)
                }
            }, remainingDelay)
        }
    }

    /**
     * Picks endpoints the same way as makeStoreApiCall, but sends the requested page and
     * ITEMS_PER_PAGE. There is no auth-only paginated fallback: with a token, the choice is auth
     * plus pagination or the full auth list sliced locally.
     */
    private fun makePresetApiCall(page: Int, onComplete: (Boolean, PresetRecommendationResponse?) -> Unit) {
        val authToken = sharedPreferencesManager.getAuthToken()
        val deviceId = sharedPreferencesManager.getDeviceId()

        Log.d(TAG, "🔐 Preset Auth Status - Token: ${if (authToken != null) "YES" else "NO"}, DeviceID: ${deviceId ?: "NO"}")

        try {
            when {
                authToken != null -> {
                    val authHeader = "Bearer $authToken"
                    if (hasPresetRecommendationsWithAuthAndPaginationMethod()) {
                        Log.d(TAG, "🎯 Using preset API WITH auth + pagination")
                        ApiClient.apiService.getPresetRecommendationsWithAuthAndPagination(authHeader, deviceId, page, ITEMS_PER_PAGE).enqueue(object : Callback<PresetRecommendationResponse> {
                            override fun onResponse(call: Call<PresetRecommendationResponse>, response: Response<PresetRecommendationResponse>) {
                                if (response.isSuccessful) {
                                    onComplete(true, response.body())
                                } else {
                                    Log.e(TAG, "❌ Preset API Error - Code: ${response.code()}, Message: ${response.message()}")
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<PresetRecommendationResponse>, t: Throwable) {
                                Log.e(TAG, "❌ Preset Network Error: ${t.message}")
                                onComplete(false, null)
                            }
                        })
                    } else {
                        Log.d(TAG, "🔄 Using preset API WITHOUT pagination (auth fallback)")
                        ApiClient.apiService.getPresetRecommendationsWithAuth(authHeader, deviceId).enqueue(object : Callback<List<PresetRecommendation>> {
                            override fun onResponse(call: Call<List<PresetRecommendation>>, response: Response<List<PresetRecommendation>>) {
                                if (response.isSuccessful) {
                                    val allPresets = response.body() ?: emptyList()
                                    // Each page fetches the full list again and slices it here, so
                                    // page 2 sends the same request as page 1.
                                    val mockResponse = createMockPaginationResponse(allPresets, page)
                                    onComplete(true, mockResponse)
                                } else {
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<List<PresetRecommendation>>, t: Throwable) {
                                onComplete(false, null)
                            }
                        })
                    }
                }
                else -> {
                    if (hasPresetRecommendationsWithPaginationMethod()) {
                        Log.d(TAG, "🎯 Using preset API WITH pagination (no auth)")
                        ApiClient.apiService.getPresetRecommendationsWithPagination(page, ITEMS_PER_PAGE).enqueue(object : Callback<PresetRecommendationResponse> {
                            override fun onResponse(call: Call<PresetRecommendationResponse>, response: Response<PresetRecommendationResponse>) {
                                if (response.isSuccessful) {
                                    onComplete(true, response.body())
                                } else {
                                    Log.e(TAG, "❌ Preset API Error - Code: ${response.code()}, Message: ${response.message()}")
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<PresetRecommendationResponse>, t: Throwable) {
                                Log.e(TAG, "❌ Preset Network Error: ${t.message}")
                                onComplete(false, null)
                            }
                        })
                    } else {
                        Log.d(TAG, "🔄 Using preset API WITHOUT pagination (fallback)")
                        ApiClient.apiService.getPresetRecommendations().enqueue(object : Callback<List<PresetRecommendation>> {
                            override fun onResponse(call: Call<List<PresetRecommendation>>, response: Response<List<PresetRecommendation>>) {
                                if (response.isSuccessful) {
                                    val allPresets = response.body() ?: emptyList()
                                    val mockResponse = createMockPaginationResponse(allPresets, page)
                                    onComplete(true, mockResponse)
                                } else {
                                    onComplete(false, null)
                                }
                            }
                            override fun onFailure(call: Call<List<PresetRecommendation>>, t: Throwable) {
                                onComplete(false, null)
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "💥 Exception during preset API call: ${e.message}")
            onComplete(false, null)
        }
    }

    /**
     * Cuts a full preset list down to the requested page and computes the page counts a paginated
     * endpoint would report.
     */
    private fun createMockPaginationResponse(allPresets: List<PresetRecommendation>, page: Int): PresetRecommendationResponse {
        // Example: with 12 presets and page 3, startIndex is 10 and endIndex is min(15, 12) = 12,
        // so 2 presets are returned.
        val startIndex = (page - 1) * ITEMS_PER_PAGE
        val endIndex = kotlin.math.min(startIndex + ITEMS_PER_PAGE, allPresets.size)
        // Past the end, for example page 4 of those 12 (startIndex 15), an empty page is returned
        // instead of letting subList throw.
        val pagedPresets = if (startIndex < allPresets.size) allPresets.subList(startIndex, endIndex) else emptyList()

        // ceil(12 / 5) = 3. An empty list gives 0 pages, so page 1 then reports hasNextPage false.
        val totalPages = kotlin.math.ceil(allPresets.size.toDouble() / ITEMS_PER_PAGE).toInt()
        val hasNextPage = page < totalPages

        Log.d(TAG, "🔄 Mock Pagination - Page: $page/$totalPages, Items: ${pagedPresets.size}, HasNext: $hasNextPage")

        return PresetRecommendationResponse(
            presets = pagedPresets,
            pagination = PresetPaginationInfo(
                currentPage = page,
                itemsPerPage = ITEMS_PER_PAGE,
                totalPresets = allPresets.size,
                totalPages = totalPages,
                hasNextPage = hasNextPage,
                hasPreviousPage = page > 1
            )
        )
    }

    /**
     * Applies one preset page. The reply's pagination overwrites the local paging state; page 1
     * replaces the list and later pages append to it. End of content is flagged when there is no
     * next page or a later page comes back empty.
     */
    private fun handlePresetResponse(page: Int, response: PresetRecommendationResponse, isInitialLoad: Boolean) {
        val presets = response.presets
        val pagination = response.pagination

        // Uses the page number from the server, not the requested one; the next load asks for this
        // number plus one.
        currentPage = pagination.currentPage
        totalPages = pagination.totalPages
        // isLastPage follows hasNextPage directly; loadMorePresets is the only place totalPages is
        // checked.
        isLastPage = !pagination.hasNextPage

        Log.d(TAG, "📊 Response Handled - Page: $currentPage/$totalPages, Items: ${presets.size}, Total: ${pagination.totalPresets}, HasNext: ${pagination.hasNextPage}, IsLastPage: $isLastPage")

        if (presets.isNotEmpty()) {
            // Decided by the requested page, not by isInitialLoad, so a page-1 reply always
            // replaces the list.
            if (page == 1) {
                presetRecommendations.clear()
                presetRecommendations.addAll(presets)
                mainAdapter.updatePresets(presetRecommendations)
                showContent()
                Log.d(TAG, "🎯 First page loaded: ${presets.size} presets")
            } else {
                presetRecommendations.addAll(presets)
                mainAdapter.updatePresets(presetRecommendations)
                Log.d(TAG, "📥 Appended ${presets.size} presets, total: ${presetRecommendations.size}")
            }

            if (isLastPage) {
                mainAdapter.setEndOfContent(true)
                Log.d(TAG, "🏁 End of content reached - Total presets: ${presetRecommendations.size}")
            }
        } else {
            // An empty first page shows the empty state. updateUIState below switches back to
            // content if any stores were loaded.
            if (page == 1) {
                showEmptyState()
                Log.d(TAG, "📭 No presets available")
            } else {
                // Set here too, because an empty later page means there is nothing more, even if
                // the pagination said a next page exists.
                isLastPage = true
                mainAdapter.setEndOfContent(true)
                Log.d(TAG, "🏁 No more presets to load")
            }
        }

        // Has the final say on visibility: content when stores or presets exist, otherwise the
        // empty state.
        updateUIState()
    }

    /**
     * Leaves the list and paging state unchanged, so after a failed later page, scrolling again
     * requests the same page. Only the initial load falls back to the empty state.
     */
    private fun handleLoadError(page: Int, isInitialLoad: Boolean) {
        Log.e(TAG, "❌ Failed to load page: $page")
        if (!isInitialLoad) {
            mainAdapter.setLoading(false)
        }

        // An initial failure shows the empty state even if stores have loaded, because
        // updateUIState is not called on this path.
        if (isInitialLoad) {
            showEmptyState()
            Toast.makeText(requireContext(), "Gagal memuat data", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "Gagal memuat lebih banyak data", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateUIState() {
        val hasStores = storeRecommendations.isNotEmpty()
        val hasPresets = presetRecommendations.isNotEmpty()

        if (!hasStores && !hasPresets) {
            showEmptyState()
        } else {
            showContent()
        }
    }

    /**
     * Changes only the spinner; showContent and showEmptyState hide it as well.
     */
    private fun showMainLoading(show: Boolean) {
        binding.progressBar.isVisible = show
    }

    private fun showContent() {
        binding.mainRecyclerView.visibility = View.VISIBLE
        binding.emptyState.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun showEmptyState() {
        binding.mainRecyclerView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.emptyState.visibility = View.VISIBLE
    }

    /**
     * Leaves the list and the spinner as they are, unlike showContent and showEmptyState.
     */
    private fun hideEmptyState() {
        binding.emptyState.visibility = View.GONE
    }

    // Helper methods
    private fun hasPresetRecommendationsWithPaginationMethod(): Boolean {
        // Looks on the API service's runtime class for a public method with this name and two
        // primitive int parameters. A missing method returns false, which selects the list-only
        // fallback. These checks run again on every request.
        return try {
            ApiClient.apiService.javaClass.getMethod("getPresetRecommendationsWithPagination", Int::class.java, Int::class.java)
            true
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    private fun hasPresetRecommendationsWithAuthAndPaginationMethod(): Boolean {
        return try {
            // Parameter types must match exactly: two String and two primitive int. If any of them
            // were declared as nullable Int, they would compile to Integer, the lookup would fail
            // and the fallback would be used.
            ApiClient.apiService.javaClass.getMethod("getPresetRecommendationsWithAuthAndPagination", String::class.java, String::class.java, Int::class.java, Int::class.java)
            true
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    private fun hasStoreRecommendationsWithAuthMethod(): Boolean {
        return try {
            ApiClient.apiService.javaClass.getMethod("getStoreRecommendationsWithAuth", String::class.java, String::class.java)
            true
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    private fun hasStoreRecommendationsWithAuthAndPaginationMethod(): Boolean {
        return try {
            ApiClient.apiService.javaClass.getMethod("getStoreRecommendationsWithAuthAndPagination", String::class.java, String::class.java, Int::class.java, Int::class.java)
            true
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    private fun hasStoreRecommendationsWithPaginationMethod(): Boolean {
        return try {
            ApiClient.apiService.javaClass.getMethod("getStoreRecommendationsWithPagination", Int::class.java, Int::class.java)
            true
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    // Click listeners
    private fun onStoreSelected(store: StoreRecommendation) {
        // Blocks a store whose id equals the stored user's id. With no stored user, every store
        // opens.
        Log.d(TAG, "🏪 Store selected: ${store.username} (ID: ${store.id})")

        val currentUser = sharedPreferencesManager.getUser()
        if (currentUser != null && currentUser.id == store.id) {
            Log.w(TAG, "🚫 BLOCKED: User tried to open their own store!")
            Toast.makeText(requireContext(), "Ini adalah store Anda sendiri", Toast.LENGTH_SHORT).show()
            return
        }

        // The detail screen receives both the store id and the username under these extra keys.
        val intent = Intent(requireContext(), StoreDetailActivity::class.java).apply {
            putExtra("extra_store_id", store.id)
            putExtra("extra_username", store.username)
        }
        startActivity(intent)
    }

    private fun onPresetSelected(preset: PresetRecommendation) {
        Log.d(TAG, "🎨 Preset selected: ${preset.title} (ID: ${preset.id})")
        val intent = Intent(requireContext(), PresetDetailActivity::class.java).apply {
            putExtra("extra_preset_id", preset.id)
            putExtra("extra_preset_slug", preset.slug)
        }
        startActivity(intent)
    }

    private fun onStoreFromPresetSelected(preset: PresetRecommendation) {
        Log.d(TAG, "🏪 Store from preset selected: ${preset.username}")

        val currentUser = sharedPreferencesManager.getUser()
        // Compares by username rather than id. With no stored user the left side is null, so the
        // check fails for any non-null preset username.
        val isOwnStore = currentUser?.username == preset.username

        if (isOwnStore) {
            Log.w(TAG, "🚫 BLOCKED: User tried to open their own store via preset!")
            Toast.makeText(requireContext(), "Ini adalah store Anda sendiri", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(requireContext(), StoreDetailActivity::class.java).apply {
            // Only the username is passed, unlike onStoreSelected, which also sends
            // extra_store_id.
            putExtra("extra_username", preset.username)
        }
        startActivity(intent)
    }

    // Like & Wishlist handlers
    private fun onPresetLikeClicked(preset: PresetRecommendation) {
        // Sends like or unlike based on the preset's current local state, then updates the stored
        // entry from the reply.
        Log.d(TAG, "❤️ Like clicked - Preset: ${preset.title} (ID: ${preset.id})")

        val authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(requireContext(), "Silakan login untuk like preset", Toast.LENGTH_SHORT).show()
            return
        }

        // The action comes from the preset instance the adapter passed in, so a row that has not
        // been refreshed sends its old state.
        val action = if (preset.isLiked) "unlike" else "like"
        val authHeader = "Bearer $authToken"
        val deviceId = sharedPreferencesManager.getDeviceId()
        val likeRequest = LikeRequest(preset.id, action)

        // When a device ID is stored, the endpoint variant that also sends it is used.
        val call = if (deviceId != null) {
            ApiClient.apiService.toggleLikeWithDevice(authHeader, deviceId, likeRequest)
        } else {
            ApiClient.apiService.toggleLike(authHeader, likeRequest)
        }

        call.enqueue(object : Callback<LikeResponse> {
            override fun onResponse(call: Call<LikeResponse>, response: Response<LikeResponse>) {
                // The reply can arrive after the fragment is detached. requireContext would throw
                // then, so the callback returns early.
                if (!isAdded) return
                if (response.isSuccessful) {
                    val likeResponse = response.body()
                    if (likeResponse?.success == true) {
                        // If the reply leaves these fields out, the liked state is flipped from
                        // the old value and the old count is kept.
                        val newLikedState = likeResponse.isLiked ?: !preset.isLiked
                        val newLikeCount = likeResponse.likeCount ?: preset.likeCount

                        // Found by id because the list may have been reloaded or extended since
                        // the click; a preset no longer in the list is not updated.
                        val index = presetRecommendations.indexOfFirst { it.id == preset.id }
                        if (index != -1) {
                            // Built from the clicked preset, not from the current list entry, so
                            // any other field that changed in the list since the click is
                            // overwritten by the clicked copy.
                            presetRecommendations[index] = preset.copy(
                                isLiked = newLikedState,
                                likeCount = newLikeCount
                            )
                            mainAdapter.updatePresets(presetRecommendations)
                        }

                        val message = if (newLikedState) "Berhasil like preset" else "Berhasil unlike preset"
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        Log.d(TAG, "✅ Like action successful: $action")
                    } else {
                        Toast.makeText(requireContext(), "Gagal memproses like", Toast.LENGTH_SHORT).show()
                        Log.e(TAG, "❌ Like action failed: ${likeResponse?.message}")
                    }
                } else {
                    Toast.makeText(requireContext(), "Terjadi kesalahan sistem", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "❌ HTTP error in like: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<LikeResponse>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(requireContext(), "Koneksi gagal", Toast.LENGTH_SHORT).show()
                Log.e(TAG, "❌ Network error in like: ${t.message}")
            }
        })
    }

    private fun onPresetWishlistClicked(preset: PresetRecommendation) {
        Log.d(TAG, "⭐ Wishlist clicked - Preset: ${preset.title} (ID: ${preset.id})")

        val authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(requireContext(), "Silakan login untuk menambahkan ke wishlist", Toast.LENGTH_SHORT).show()
            return
        }

        // Both directions call the same toggleWishlist endpoint. The local inWishlist value only
        // decides which helper runs and which state is written back.
        if (preset.inWishlist) {
            removeFromWishlist(preset)
        } else {
            addToWishlist(preset)
        }
    }

    private fun addToWishlist(preset: PresetRecommendation) {
        // A null token returns without any message; onPresetWishlistClicked has already shown one
        // when the token is missing.
        val authToken = sharedPreferencesManager.getAuthToken() ?: return

        val wishlistRequest = WishlistRequest(preset.id)
        val authHeader = "Bearer $authToken"

        // The request is built from the preset id alone, the same as in removeFromWishlist.
        ApiClient.apiService.toggleWishlist(authHeader, wishlistRequest).enqueue(object : Callback<ToggleWishlistResponse> {
            override fun onResponse(call: Call<ToggleWishlistResponse>, response: Response<ToggleWishlistResponse>) {
                if (!isAdded) return
                if (response.isSuccessful) {
                    val wishlistResponse = response.body()
                    if (wishlistResponse?.success == true) {
                        val index = presetRecommendations.indexOfFirst { it.id == preset.id }
                        if (index != -1) {
                            // On success the flag is set to true directly rather than read from
                            // the reply.
                            presetRecommendations[index] = preset.copy(inWishlist = true)
                            mainAdapter.updatePresets(presetRecommendations)
                        }

                        Toast.makeText(requireContext(), "Ditambahkan ke wishlist", Toast.LENGTH_SHORT).show()
                        Log.d(TAG, "✅ Added to wishlist - Preset ID: ${preset.id}")
                    } else {
                        Toast.makeText(requireContext(), "Gagal menambahkan ke wishlist", Toast.LENGTH_SHORT).show()
                        Log.e(TAG, "❌ Failed to add to wishlist: ${wishlistResponse?.message}")
                    }
                } else {
                    Toast.makeText(requireContext(), "Terjadi kesalahan sistem", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "❌ HTTP error in add wishlist: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<ToggleWishlistResponse>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(requireContext(), "Koneksi gagal", Toast.LENGTH_SHORT).show()
                Log.e(TAG, "❌ Network error in add wishlist: ${t.message}")
            }
        })
    }

    private fun removeFromWishlist(preset: PresetRecommendation) {
        val authToken = sharedPreferencesManager.getAuthToken() ?: return

        val wishlistRequest = WishlistRequest(preset.id)
        val authHeader = "Bearer $authToken"

        ApiClient.apiService.toggleWishlist(authHeader, wishlistRequest).enqueue(object : Callback<ToggleWishlistResponse> {
            override fun onResponse(call: Call<ToggleWishlistResponse>, response: Response<ToggleWishlistResponse>) {
                if (!isAdded) return
                if (response.isSuccessful) {
                    val wishlistResponse = response.body()
                    if (wishlistResponse?.success == true) {
                        val index = presetRecommendations.indexOfFirst { it.id == preset.id }
                        if (index != -1) {
                            // Mirrors addToWishlist, writing inWishlist false on success.
                            presetRecommendations[index] = preset.copy(inWishlist = false)
                            mainAdapter.updatePresets(presetRecommendations)
                        }

                        Toast.makeText(requireContext(), "Dihapus dari wishlist", Toast.LENGTH_SHORT).show()
                        Log.d(TAG, "✅ Removed from wishlist - Preset ID: ${preset.id}")
                    } else {
                        Toast.makeText(requireContext(), "Gagal menghapus dari wishlist", Toast.LENGTH_SHORT).show()
                        Log.e(TAG, "❌ Failed to remove from wishlist: ${wishlistResponse?.message}")
                    }
                } else {
                    Toast.makeText(requireContext(), "Terjadi kesalahan sistem", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "❌ HTTP error in remove wishlist: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<ToggleWishlistResponse>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(requireContext(), "Koneksi gagal", Toast.LENGTH_SHORT).show()
                Log.e(TAG, "❌ Network error in remove wishlist: ${t.message}")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "🔄 ExploreFragment onResume")
        // Reloads only when nothing has been loaded and no request is running, for example when
        // returning after a failed or empty first load. A filled list is kept as it is.
        if (currentPage == 1 && presetRecommendations.isEmpty() && !isLoading.get()) {
            Log.d(TAG, "🔄 Refreshing data on resume")
            loadInitialData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending delayed results are removed before the binding is dropped. Results that arrive
        // later are stopped by the _binding check in loadPresetsPage.
        handler.removeCallbacksAndMessages(null)
        _binding = null
        Log.d(TAG, "🧹 ExploreFragment destroyed")
    }
}
