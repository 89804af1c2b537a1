/*
 * Shows a two-column grid of presets for one category passed in through the launching Intent,
 * fetched page by page from the API service in pages of twelve. onCreate reads the category,
 * builds the views and starts the first load; scrolling near the end calls loadMorePresets, and
 * swipe-to-refresh restarts from page one. currentPage, hasMore, isLoading and loadGeneration are
 * shared by the scroll listener and both request callbacks. They decide whether another page may
 * be requested and whether a late page response still applies. Each request sends a bearer token
 * only when one is stored, and queries by slug when one was given, otherwise by category name.
 */
package com.example.tincorix.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.databinding.ActivityCategoryDetailExploreBinding
import com.example.tincorix.model.CategoryExplorePresetsResponse
import com.example.tincorix.model.Preset
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.adapter.PresetAdapter
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All callbacks and listeners run on the main thread, so the shared paging fields are read and
 * written without locking.
 */
class CategoryDetailExploreActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCategoryDetailExploreBinding
    private lateinit var presetAdapter: PresetAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * One-based number of the last page that has been loaded into the adapter; it only advances
     * when a later page actually returns presets.
     */
    private var currentPage = 1
    /**
     * Cleared whenever the server reports no further pages, returns an empty or failed page, or
     * answers with an error status, which stops the scroll listener from asking again.
     */
    var hasMore = true
    /**
     * Blocks overlapping requests: set before a call is enqueued and cleared in its callbacks.
     */
    var isLoading = false
    /**
     * Bumped on every fresh load; each load-more request captures it, so a page that arrives after
     * a refresh is ignored instead of being appended to the new list.
     */
    private var loadGeneration = 0
    private var categoryName: String = ""
    private var categorySlug: String = ""

    companion object {
        private const val TAG = "CategoryDetailExplore"
        const val EXTRA_CATEGORY_NAME = "extra_category_name"
        const val EXTRA_CATEGORY_SLUG = "extra_category_slug"

        /**
         * Omitting the slug stores an empty value, which makes both load paths query by category
         * name instead.
         */
        fun startActivity(activity: AppCompatActivity, categoryName: String, categorySlug: String = "") {
            val intent = Intent(activity, CategoryDetailExploreActivity::class.java).apply {
                putExtra(EXTRA_CATEGORY_NAME, categoryName)
                putExtra(EXTRA_CATEGORY_SLUG, categorySlug)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCategoryDetailExploreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get category data from intent
        categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME) ?: ""
        categorySlug = intent.getStringExtra(EXTRA_CATEGORY_SLUG) ?: ""

        // A missing name ends the screen before any setup, so binding is the only lateinit field
        // that is set and nothing else may run.
        if (categoryName.isEmpty()) {
            showError("Invalid category data")
            finish()
            return
        }

        Log.d(TAG, "Loading category: $categoryName, Slug: $categorySlug")

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupViews()
        setupRecyclerView()
        setupBackPressedHandler()

        // Must come after the setup calls, since the callbacks use the adapter, the binding views
        // and the preferences manager created there.
        loadCategoryPresets()
    }

    private fun setupViews() {
        // Setup toolbar with back button
        binding.toolbar.title = categoryName
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Handle toolbar navigation
        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }

        // Set up swipe refresh
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    private fun setupRecyclerView() {
        // The argument 0 is passed through to PresetAdapter as given; taps open the detail screen.
        presetAdapter = PresetAdapter(0) { preset ->
            openPresetDetail(preset)
        }

        // Use GridLayoutManager with 2 columns
        val layoutManager = GridLayoutManager(this, 2)
        binding.presetsRecyclerView.apply {
            this.layoutManager = layoutManager
            adapter = presetAdapter
            setHasFixedSize(true)
        }

        // Add scroll listener for pagination
        binding.presetsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // childCount is the number of attached item views, so adding the first visible
                // position gives how far the user has scrolled.
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (!isLoading && hasMore) {
                    // Example: 12 items loaded, first visible position 8, 4 children attached: 8 +
                    // 4 = 12 >= 12, so page 2 is requested; with 8 items total nothing happens
                    // because of the 10-item floor.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                        firstVisibleItemPosition >= 0 &&
                        totalItemCount >= 10) { // Only paginate if we have at least 10 items
                        loadMorePresets()
                    }
                }
            }
        })
    }

    private fun setupBackPressedHandler() {
        // Bound to this activity's lifecycle, so the callback is removed automatically when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    private fun handleBackPress() {
        finish() // Go back to previous activity
    }

    /**
     * Resets paging to page one and replaces the whole list; used for the first load and for every
     * swipe refresh.
     */
    private fun loadCategoryPresets() {
        showLoading(true)
        currentPage = 1
        hasMore = true
        isLoading = true
        // Any load-more request still in flight now holds an older generation and will discard its
        // result.
        loadGeneration++
        showLoadMoreLoading(false)

        val token = sharedPreferencesManager.getAuthToken()
        // An empty or missing token means the request goes out without an Authorization header.
        val authToken = if (token.isNullOrEmpty()) null else "Bearer $token"

        val call = if (authToken != null) {
            // Authenticated request - use bearer token
            if (categorySlug.isNotEmpty()) {
                ApiClient.apiService.getPresetsByCategoryWithAuth(
                    slugParam = categorySlug,
                    page = currentPage,
                    limit = 12,
                    authorization = authToken
                )
            } else {
                ApiClient.apiService.getPresetsByCategoryWithAuth(
                    categoryParam = categoryName,
                    page = currentPage,
                    limit = 12,
                    authorization = authToken
                )
            }
        } else {
            // Non-authenticated request
            if (categorySlug.isNotEmpty()) {
                ApiClient.apiService.getPresetsByCategory(
                    slug = categorySlug,
                    page = currentPage,
                    limit = 12
                )
            } else {
                ApiClient.apiService.getPresetsByCategory(
                    category = categoryName,
                    page = currentPage,
                    limit = 12
                )
            }
        }

        call.enqueue(object : Callback<CategoryExplorePresetsResponse> {
            override fun onResponse(
                call: Call<CategoryExplorePresetsResponse>,
                response: Response<CategoryExplorePresetsResponse>
            ) {
                // Always clears both spinners and the loading flag first, so a failed refresh
                // never leaves the screen stuck loading.
                showLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false
                isLoading = false

                Log.d(TAG, "Category presets response code: ${response.code()}")

                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody?.success == true) {
                        val presets = responseBody.presets ?: emptyList()
                        // A missing pagination block is treated as the last page.
                        val hasMoreData = responseBody.pagination?.hasMore ?: false

                        updatePresetsList(presets, hasMoreData)

                        // Decides visibility after the list is submitted; showEmptyState hides the
                        // grid that showLoading(false) just made visible.
                        if (presets.isEmpty()) {
                            showEmptyState()
                        } else {
                            showPresetsList()
                        }

                        Log.d(TAG, "Successfully loaded ${presets.size} presets, hasMore: $hasMoreData")
                    } else {
                        // The server's own error text is shown when present, otherwise a generic
                        // message.
                        val errorMsg = responseBody?.error ?: "Failed to load presets"
                        showError(errorMsg)
                        showEmptyState()
                        Log.e(TAG, "API error: $errorMsg")
                    }
                } else {
                    showError("Server error: ${response.code()}")
                    showEmptyState()
                    Log.e(TAG, "Server error: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<CategoryExplorePresetsResponse>, t: Throwable) {
                showLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false
                isLoading = false
                showError("Network error: ${t.message}")
                Log.e(TAG, "Network error", t)
                showEmptyState()
            }
        })
    }

    /**
     * Public and guarded again here because the scroll listener may fire many times before the
     * first callback clears isLoading.
     */
    fun loadMorePresets() {
        if (isLoading || !hasMore) return

        isLoading = true
        showLoadMoreLoading(true)

        val token = sharedPreferencesManager.getAuthToken()
        val authToken = if (token.isNullOrEmpty()) null else "Bearer $token"
        // The page counter is not advanced until the page succeeds, so a failed request retries
        // the same page.
        val nextPage = currentPage + 1
        val generation = loadGeneration

        val call = if (authToken != null) {
            if (categorySlug.isNotEmpty()) {
                ApiClient.apiService.getPresetsByCategoryWithAuth(
                    slugParam = categorySlug,
                    page = nextPage,
                    limit = 12,
                    authorization = authToken
                )
            } else {
                ApiClient.apiService.getPresetsByCategoryWithAuth(
                    categoryParam = categoryName,
                    page = nextPage,
                    limit = 12,
                    authorization = authToken
                )
            }
        } else {
            if (categorySlug.isNotEmpty()) {
                ApiClient.apiService.getPresetsByCategory(
                    slug = categorySlug,
                    page = nextPage,
                    limit = 12
                )
            } else {
                ApiClient.apiService.getPresetsByCategory(
                    category = categoryName,
                    page = nextPage,
                    limit = 12
                )
            }
        }

        call.enqueue(object : Callback<CategoryExplorePresetsResponse> {
            override fun onResponse(
                call: Call<CategoryExplorePresetsResponse>,
                response: Response<CategoryExplorePresetsResponse>
            ) {
                // Drops a response from before the latest refresh; isLoading was already reset by
                // that refresh, so it is not touched here.
                if (generation != loadGeneration) return
                isLoading = false
                showLoadMoreLoading(false)

                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody?.success == true) {
                        val newPresets = responseBody.presets ?: emptyList()

                        // An empty page both ends paging and leaves currentPage unchanged.
                        if (newPresets.isNotEmpty()) {
                            currentPage = nextPage
                            hasMore = responseBody.pagination?.hasMore ?: false
                            appendPresets(newPresets)

                            Log.d(TAG, "Loaded more ${newPresets.size} presets, hasMore: $hasMore")
                        } else {
                            hasMore = false
                            Log.d(TAG, "No more presets to load")
                        }
                    } else {
                        // Any unsuccessful body or status stops further paging until the next
                        // refresh resets hasMore.
                        showError("Failed to load more presets")
                        hasMore = false
                        Log.e(TAG, "Failed to load more presets: ${responseBody?.error}")
                    }
                } else {
                    showError("Server error: ${response.code()}")
                    hasMore = false
                    Log.e(TAG, "Server error loading more: ${response.code()}")
                }
            }

            // Unlike server errors, a network failure leaves hasMore true, so scrolling to the end
            // again retries the same page.
            override fun onFailure(call: Call<CategoryExplorePresetsResponse>, t: Throwable) {
                if (generation != loadGeneration) return
                isLoading = false
                showLoadMoreLoading(false)
                showError("Network error: ${t.message}")
                Log.e(TAG, "Load more network error", t)
            }
        })
    }

    private fun refreshData() {
        loadCategoryPresets()
    }

    /**
     * Replaces the adapter contents outright; on an empty list it leaves visibility to the caller,
     * which shows the empty state.
     */
    private fun updatePresetsList(presets: List<Preset>, hasMoreData: Boolean) {
        presetAdapter.submitList(presets)
        hasMore = hasMoreData

        if (presets.isNotEmpty()) {
            binding.emptyState.visibility = View.GONE
            binding.presetsRecyclerView.visibility = View.VISIBLE
            binding.loadMoreProgress.visibility = View.GONE
        }

        Log.d(TAG, "Loaded ${presets.size} presets for category: $categoryName, hasMore: $hasMoreData")
    }

    private fun appendPresets(newPresets: List<Preset>) {
        // Copies the adapter's current list because submitList needs a new list instance to
        // compute the change; new items go after the existing ones, and duplicates are not
        // filtered.
        val currentList = presetAdapter.currentList.toMutableList()
        currentList.addAll(newPresets)
        presetAdapter.submitList(currentList)

        Log.d(TAG, "Appended ${newPresets.size} presets, total: ${currentList.size}")
    }

    /**
     * The extra keys are plain strings here, so they must match what PresetDetailActivity reads;
     * any exception while starting it becomes a toast instead of a crash.
     */
    private fun openPresetDetail(preset: Preset) {
        try {
            Log.d(TAG, "Opening preset detail: ${preset.title}")

            val intent = Intent(this, PresetDetailActivity::class.java).apply {
                putExtra("extra_preset_id", preset.id)
                putExtra("extra_preset_slug", preset.slug)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Error opening preset detail: ${e.message}", e)
            Toast.makeText(this, "Failed to open preset details", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hiding the spinner always reveals the grid, even before the caller decides whether the empty
     * state should replace it.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            binding.presetsRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun showLoadMoreLoading(show: Boolean) {
        binding.loadMoreProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Also hides the load-more spinner so no indicator remains under the empty message.
     */
    private fun showEmptyState() {
        binding.emptyState.visibility = View.VISIBLE
        binding.presetsRecyclerView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.loadMoreProgress.visibility = View.GONE

        // Update empty state message for category
        binding.emptyTitle.text = "No Presets Found"
        binding.emptyMessage.text = "There are no presets available in the $categoryName category yet."
    }

    private fun showPresetsList() {
        binding.emptyState.visibility = View.GONE
        binding.presetsRecyclerView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Every user-facing error is also logged at error level under the same tag.
     */
    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        Log.e(TAG, message)
    }
}
