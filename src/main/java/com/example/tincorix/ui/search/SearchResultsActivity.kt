/*
 * Shows paged preset search results for a query passed in by Intent, in a two-column staggered
 * grid with sort chips. A search starts in performInitialSearch, which resets paging state and
 * calls performSearch for page 1. Scrolling near the end calls loadMoreResults, which requests the
 * next page through the same performSearch. Each Retrofit response is held back until at least
 * MIN_LOADING_DELAY has passed since the request, then handled on the main thread. The isLoading,
 * isLastPage, currentPage and totalPages fields are shared by these paths and keep them from
 * overlapping.
 */
package com.example.tincorix.ui.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.tincorix.R
import com.example.tincorix.model.Preset
import com.example.tincorix.model.SearchResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.adapter.PresetAdapter
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.store.GridSpacingItemDecoration
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultsActivity : AppCompatActivity() {

    private lateinit var searchEditText: EditText
    private lateinit var backButton: ImageButton
    private lateinit var filterButton: ImageButton

    lateinit var resultsRecyclerView: RecyclerView

    private lateinit var resultsCountText: TextView
    private lateinit var progressBar: View
    private lateinit var emptyState: View
    private lateinit var emptyText: TextView
    lateinit var filterChipGroup: ChipGroup
    private lateinit var chipPopular: Chip
    private lateinit var chipNewest: Chip
    private lateinit var chipPriceLow: Chip
    private lateinit var chipPriceHigh: Chip

    private lateinit var adapter: PresetAdapter
    private var currentQuery: String = ""
    /**
     * Starts as "relevance", which no chip matches, so no chip is checked until the user picks a
     * sort.
     */
    private var currentSort: String = "relevance"
    /**
     * Page numbers start at 1; after each successful response this and totalPages are overwritten
     * with the server's values, not with the page that was requested.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Set when a request is sent and cleared only when its result is handled, so it blocks both
     * scroll-triggered loads and duplicate performSearch calls.
     */
    private var isLoading = false
    private var isLastPage = false
    private var totalResults = 0

    val handler = Handler(Looper.getMainLooper())
    /**
     * Holds only the most recently posted result runnable; onDestroy also clears the whole handler
     * queue, which covers older ones.
     */
    var loadingRunnable: Runnable? = null
    /**
     * The latest request, kept so that a new search or onDestroy can cancel it.
     */
    private var searchCall: Call<SearchResponse>? = null

    companion object {
        const val EXTRA_QUERY = "extra_query"
        private const val TAG = "SearchResultsActivity"
        /**
         * A result is shown no sooner than this many milliseconds after its request was sent.
         */
        private const val MIN_LOADING_DELAY = 800L
        private const val MAX_LOADING_DELAY = 1500L
        private const val ITEMS_PER_PAGE = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_results)

        initViews()
        setupRecyclerView()
        setupListeners()

        // A missing extra becomes an empty query, and then no search runs until the user picks a
        // sort or submits text.
        currentQuery = intent.getStringExtra(EXTRA_QUERY) ?: ""
        searchEditText.setText(currentQuery)

        if (currentQuery.isNotEmpty()) {
            performInitialSearch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending result runnables keeps a delayed response from touching views after the
        // activity is destroyed.
        loadingRunnable?.let { handler.removeCallbacks(it) }
        searchCall?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    private fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        searchEditText = findViewById(R.id.searchEditText)
        backButton = findViewById(R.id.backButton)
        filterButton = findViewById(R.id.filterButton)
        resultsRecyclerView = findViewById(R.id.resultsRecyclerView)
        resultsCountText = findViewById(R.id.resultsCountText)
        progressBar = findViewById(R.id.progressBar)
        emptyState = findViewById(R.id.emptyState)
        emptyText = findViewById(R.id.emptyText)
        filterChipGroup = findViewById(R.id.filterChipGroup)
        chipPopular = findViewById(R.id.chipPopular)
        chipNewest = findViewById(R.id.chipNewest)
        chipPriceLow = findViewById(R.id.chipPriceLow)
        chipPriceHigh = findViewById(R.id.chipPriceHigh)

        // The field cannot take focus, so a tap goes to its click listener and opens
        // SearchActivity instead of editing the text here.
        searchEditText.isFocusable = false
        searchEditText.isClickable = true
    }

    private fun setupRecyclerView() {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // This gap strategy lets the staggered grid rearrange items across the two spans when gaps
        // appear as items load.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        resultsRecyclerView.layoutManager = layoutManager

        // Tapping a preset opens its detail screen.
        adapter = PresetAdapter(0) { preset -> openPresetDetail(preset) }
        resultsRecyclerView.adapter = adapter

        resultsRecyclerView.setHasFixedSize(false)

        resultsRecyclerView.setItemViewCacheSize(20)

        val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        resultsRecyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing, true))

        resultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls (dy > 0) are checked, and only while no request is running
                // and more pages remain.
                if (!isLoading && !isLastPage && dy > 0) {
                    val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
                    // Staggered grids report one first-visible position per span, so the smallest
                    // is used; an empty array falls back to 0.
                    val firstVisibleItem = firstVisibleItemPositions.minOrNull() ?: 0

                    Log.d(TAG, "Scroll - Visible: $visibleItemCount, Total: $totalItemCount, First: $firstVisibleItem")

                    // The next page loads when the visible items reach within three of the end:
                    // with 6 visible, first at 12 and 20 in total, 6 + 12 = 18 >= 17, so a load
                    // starts.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 3) {
                        Log.d(TAG, "Triggering load more - Page: ${currentPage + 1}")
                        loadMoreResults()
                    }
                }
            }
        })
    }

    private fun openPresetDetail(preset: Preset) {
        val intent = Intent(this, PresetDetailActivity::class.java).apply {
            // The detail screen receives both the id and the slug under these literal keys.
            putExtra("extra_preset_id", preset.id)
            putExtra("extra_preset_slug", preset.slug)
        }
        startActivity(intent)
    }

    private fun setupListeners() {
        backButton.setOnClickListener { finish() }

        filterButton.setOnClickListener {
            val isVisible = filterChipGroup.visibility == View.VISIBLE
            // Each tap toggles the chip group between shown and gone.
            filterChipGroup.visibility = if (isVisible) View.GONE else View.VISIBLE

            hideKeyboard()

            // A listener is added only when the chip group opens. It hides the chip group and
            // removes itself on the first scroll.
            if (!isVisible) resultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy != 0) {
                        filterChipGroup.visibility = View.GONE
                        resultsRecyclerView.removeOnScrollListener(this)
                    }
                }
            })
        }

        searchEditText.setOnClickListener {
            navigateBackToSearch()
        }

        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = searchEditText.text.toString().trim()
                if (query.isNotEmpty()) {
                    currentQuery = query

                    performInitialSearch()
                    hideKeyboard()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        // Sort chips
        chipPopular.setOnClickListener {
            updateSortSelection("popular")
            performInitialSearch()
        }

        chipNewest.setOnClickListener {
            updateSortSelection("newest")
            performInitialSearch()
        }

        chipPriceLow.setOnClickListener {
            updateSortSelection("price_low")
            performInitialSearch()
        }

        chipPriceHigh.setOnClickListener {
            updateSortSelection("price_high")
            performInitialSearch()
        }
    }

    private fun navigateBackToSearch() {
        hideKeyboard()

        val intent = Intent(this, SearchActivity::class.java).apply {
            putExtra("extra_previous_query", currentQuery)
            // With CLEAR_TOP and SINGLE_TOP, an existing SearchActivity further down the stack is
            // brought forward and the activities above it are closed; the previous query goes with
            // it, and this screen finishes.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
        finish()
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the search field's window token; flag 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    private fun updateSortSelection(sortType: String) {
        currentSort = sortType

        // All chips are cleared first, so exactly one is checked for a known sort and none for any
        // other string.
        listOf(chipPopular, chipNewest, chipPriceLow, chipPriceHigh).forEach {
            it.isChecked = false
        }

        when (sortType) {
            "popular" -> chipPopular.isChecked = true
            "newest" -> chipNewest.isChecked = true
            "price_low" -> chipPriceLow.isChecked = true
            "price_high" -> chipPriceHigh.isChecked = true
        }

        filterChipGroup.visibility = View.GONE
    }

    private fun performInitialSearch() {
        // An empty query never reaches the server.
        if (currentQuery.isEmpty()) return

        currentPage = 1
        totalPages = 1
        totalResults = 0
        // isLoading is cleared here so that the guard in performSearch does not block a new page-1
        // search while an older load-more request is still pending; that request is cancelled just
        // below.
        isLoading = false
        isLastPage = false

        progressBar.visibility = View.VISIBLE
        emptyState.visibility = View.GONE
        // The list stays hidden behind the progress bar until the page-1 result decides between
        // the list and the empty state.
        resultsRecyclerView.visibility = View.GONE

        // Cancelling the previous request makes its queued runnable skip handling, because the
        // runnable checks call.isCanceled.
        searchCall?.cancel()
        adapter.hideLoading()
        performSearch(currentPage)
    }

    private fun loadMoreResults() {
        if (isLoading || isLastPage) {
            Log.d(TAG, "Load more blocked - Loading: $isLoading, LastPage: $isLastPage")
            return
        }

        val nextPage = currentPage + 1
        // If the server reported 3 pages and page 3 is already loaded, nextPage 4 is past the end,
        // so isLastPage is set and no request is made.
        if (nextPage > totalPages) {
            isLastPage = true
            Log.d(TAG, "Last page reached: $currentPage/$totalPages")
            return
        }

        Log.d(TAG, "Loading more results - Page: $nextPage")
        performSearch(nextPage)
    }

    private fun performSearch(page: Int) {
        if (isLoading) {
            Log.d(TAG, "Search already in progress for page: $page")
            return
        }

        isLoading = true
        val startTime = System.currentTimeMillis()

        // Page 1 uses the full-screen progress bar; later pages call adapter.showLoading instead.
        if (page == 1) {
            progressBar.visibility = View.VISIBLE
            Log.d(TAG, "Starting initial search for: '$currentQuery', Page: $page, Sort: $currentSort")
        } else {
            adapter.showLoading()
            Log.d(TAG, "Loading more results - Page: $page")
        }

        // The call is stored in searchCall before it is enqueued, so a later search or onDestroy
        // can cancel it.
        ApiClient.apiService.searchPresets(currentQuery, currentSort, page, ITEMS_PER_PAGE).also { searchCall = it }
            .enqueue(object : Callback<SearchResponse> {
                override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                    val endTime = System.currentTimeMillis()
                    val responseTime = endTime - startTime
                    // Pads fast responses up to the minimum delay: a reply after 300 ms waits
                    // another 500 ms, while one after 1000 ms gives -200, so it is posted at once.
                    val remainingDelay = MIN_LOADING_DELAY - responseTime

                    loadingRunnable = Runnable {
                        // Checked when the runnable runs, not when the response arrives, so a
                        // search cancelled during the padding delay is dropped.
                        if (!call.isCanceled) handleSearchResponse(page, response, responseTime)
                    }

                    if (remainingDelay > 0) {
                        handler.postDelayed(loadingRunnable!!, remainingDelay)
                    } else {
                        handler.post(loadingRunnable!!)
                    }
                }

                override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                    val endTime = System.currentTimeMillis()
                    val responseTime = endTime - startTime
                    val remainingDelay = MIN_LOADING_DELAY - responseTime

                    loadingRunnable = Runnable {
                        // Failures get the same minimum delay and the same cancellation check as
                        // successful responses.
                        if (!call.isCanceled) handleSearchFailure(page, t, responseTime)
                    }

                    if (remainingDelay > 0) {
                        handler.postDelayed(loadingRunnable!!, remainingDelay)
                    } else {
                        handler.post(loadingRunnable!!)
                    }
                }
            })
    }

    private fun handleSearchResponse(page: Int, response: Response<SearchResponse>, responseTime: Long) {
        // Clearing isLoading here, after the delay, is what allows the next scroll-triggered load.
        isLoading = false
        progressBar.visibility = View.GONE

        if (page > 1) {
            adapter.hideLoading()
        }

        Log.d(TAG, "Response time: ${responseTime}ms")

        if (response.isSuccessful) {
            val searchResponse = response.body()
            // An HTTP success still counts as an error when the body is null or its success flag
            // is false.
            if (searchResponse != null && searchResponse.success) {
                val results = searchResponse.results
                val total = searchResponse.totalResults
                val currentPageFromResponse = searchResponse.currentPage
                val totalPagesFromResponse = searchResponse.totalPages

                currentPage = currentPageFromResponse
                totalPages = totalPagesFromResponse
                totalResults = total

                Log.d(TAG, "Search successful - Page: $currentPage/$totalPages, Results: ${results.size}, Total: $total")

                if (page == 1) {
                    // The count is read once the new list is in the adapter.
                    adapter.setItems(results) {
                        updateResultsUI(total, currentQuery)
                        Log.d(TAG, "Initial search completed - Items in adapter: ${adapter.itemCount}")
                    }
                } else {
                    val previousCount = adapter.itemCount
                    // Appending changes the shown count, but not the total from the server. The
                    // count is read once the appended list is in the adapter.
                    adapter.addItems(results) {
                        Log.d(TAG, "Load more completed - Added: ${results.size}, Previous: $previousCount, New: ${adapter.itemCount}")
                        updateResultsCount()
                    }
                }

                // The last page is judged from the server's numbers: page 3 of 3 gives true, and a
                // total of 0 pages with page 1 also gives true.
                isLastPage = currentPage >= totalPages

                Log.d(TAG, "Last page status: $isLastPage (${currentPage}/${totalPages})")
            } else {
                Log.e(TAG, "Search response not successful")
                // A failed first page replaces the list with the empty state and a message; a
                // failed later page keeps the loaded items and only shows a toast.
                if (page == 1) {
                    showEmptyState(currentQuery, "Terjadi kesalahan saat mencari")
                } else {
                    showLoadMoreError()
                }
            }
        } else {
            Log.e(TAG, "Search HTTP error: ${response.code()}")
            if (page == 1) {
                showEmptyState(currentQuery, "Terjadi kesalahan: ${response.code()}")
            } else {
                showLoadMoreError()
            }
        }
    }

    private fun handleSearchFailure(page: Int, t: Throwable, responseTime: Long) {
        isLoading = false
        progressBar.visibility = View.GONE

        if (page > 1) {
            adapter.hideLoading()
        }

        Log.e(TAG, "Search failed: ${t.message}", t)
        Log.d(TAG, "Failure time: ${responseTime}ms")

        // On a network failure the message also depends on whether it was the first page or a
        // later one.
        if (page == 1) {
            showEmptyState(currentQuery, "Koneksi bermasalah, coba lagi")
        } else {
            showLoadMoreError()
        }
    }

    /**
     * isLastPage is left unchanged, so scrolling down again retries the same page.
     */
    private fun showLoadMoreError() {
        Toast.makeText(this, "Gagal memuat lebih banyak data", Toast.LENGTH_SHORT).show()
    }

    private fun updateResultsUI(totalResults: Int, query: String) {
        // Called from the setItems callback, so the count reflects the new page-1 list; zero items
        // shows the empty state even when the server reported a total.
        val currentItems = adapter.getItemCount()
        if (currentItems > 0) {
            resultsCountText.text = "Menampilkan $currentItems dari $totalResults hasil untuk \"$query\""
            resultsRecyclerView.visibility = View.VISIBLE
            emptyState.visibility = View.GONE

            // currentPage here is the page number the server returned, so a fresh first page
            // scrolls the grid back to the top.
            if (currentPage == 1) {
                resultsRecyclerView.scrollToPosition(0)
            }
        } else {
            showEmptyState(query, "Tidak ada hasil ditemukan")
        }
    }

    private fun updateResultsCount() {
        val currentItems = adapter.getItemCount()
        // Uses the server's totalResults field from the last successful response, so after each
        // appended page only the shown count changes.
        resultsCountText.text = "Menampilkan $currentItems dari $totalResults hasil untuk \"$currentQuery\""
    }

    private fun showEmptyState(query: String, message: String) {
        // Hides the list and shows the empty state, putting the given message in emptyText and a
        // header that names only the query, with no result count.
        resultsRecyclerView.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        emptyText.text = message
        resultsCountText.text = "Hasil untuk \"$query\""
    }
}
