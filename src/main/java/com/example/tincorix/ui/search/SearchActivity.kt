/*
 * Runs a search screen with two modes: when the query is shorter than two characters it shows
 * explore categories with their presets, and at two or more characters it shows debounced
 * autocomplete suggestions. Submitting a query by keyboard action, search button or suggestion tap
 * stores it in a small local history and opens the results screen. The flags isShowingCategories
 * and isShowingAutocomplete, plus currentQuery, form the shared state that every Retrofit callback
 * checks before touching views, so a response that arrives after the mode or query changed is
 * dropped. In onCreate, views must be found before adapters and listeners are wired, and
 * handleIntent runs last so a prefilled query can replace the categories mode.
 */
package com.example.tincorix.ui.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.tincorix.R
import com.example.tincorix.model.AutocompleteTerm
import com.example.tincorix.model.ExploreCategoriesResponse
import com.example.tincorix.model.Preset
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.adapter.ExploreCategoryAdapter
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.home.CategoryDetailExploreActivity
import com.example.tincorix.utils.SharedPreferencesManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchActivity : AppCompatActivity() {

    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var searchEditText: EditText
    private lateinit var closeButton: ImageButton
    private lateinit var clearButton: ImageButton
    private lateinit var searchActionButton: ImageButton
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Holds the grouped presets shown in categories mode; taps go to preset detail or category
     * detail.
     */
    private lateinit var categoriesRecyclerView: RecyclerView // Categories list
    /**
     * Visible only in autocomplete mode, and only after a non-empty suggestion response for the
     * current query.
     */
    private lateinit var suggestionsRecyclerView: RecyclerView // Autocomplete suggestions list
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyState: LinearLayout
    private lateinit var searchEmptyState: LinearLayout
    private lateinit var loginPrompt: LinearLayout
    private lateinit var loginButton: Button

    private lateinit var categoryAdapter: ExploreCategoryAdapter
    private lateinit var autocompleteAdapter: AutocompleteAdapter

    /**
     * Bound to the main looper, so the debounced fetch runs on the UI thread and may touch views
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The pending debounced fetch, if any; it is removed before each new schedule and in
     * onDestroy.
     */
    private var searchRunnable: Runnable? = null
    /**
     * Delay in milliseconds that typing must pause before a suggestion request is sent.
     */
    private val debounceDelay: Long = 300
    /**
     * The latest trimmed text of the field; callbacks compare their own query against it to detect
     * stale responses.
     */
    private var currentQuery: String = ""

    /**
     * True while categories mode is active; category callbacks, pull-to-refresh and onResume only
     * act when it is set.
     */
    private var isShowingCategories: Boolean = true
    /**
     * Also left true by the search-empty message, so autocomplete callbacks and the back-press
     * clearing still apply while that message shows.
     */
    private var isShowingAutocomplete: Boolean = false

    companion object {
        private const val TAG = "SearchActivity"
        /**
         * Key for an optional query handed in by the caller; handleIntent reads it to prefill the
         * field.
         */
        const val EXTRA_PREVIOUS_QUERY = "extra_previous_query"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        sharedPreferencesManager = SharedPreferencesManager(this)

        initializeViews()
        setupRecyclerView()
        setupAutocompleteRecyclerView()
        setupSearchField()
        setupCloseButton()
        setupClearButton()
        setupSearchActionButton()
        setupLoginButton()
        setupRefreshListener()

        // The category request starts before handleIntent picks the mode; if a prefilled query
        // switches to autocomplete, the category callback sees the flag cleared and only stops the
        // refresh spinner.
        loadExploreCategories()

        debugAuthStatus() // DEBUG: Check authentication status

        handleIntent(savedInstanceState)
    }

    private fun initializeViews() {
        searchEditText = findViewById(R.id.searchEditText)
        closeButton = findViewById(R.id.closeButton)
        clearButton = findViewById(R.id.clearButton)
        searchActionButton = findViewById(R.id.searchActionButton)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        categoriesRecyclerView = findViewById(R.id.categoriesRecyclerView)
        suggestionsRecyclerView = findViewById(R.id.suggestionsRecyclerView)
        progressBar = findViewById(R.id.progressBar)
        emptyState = findViewById(R.id.emptyState)
        searchEmptyState = findViewById(R.id.searchEmptyState)
        loginPrompt = findViewById(R.id.loginPrompt)
        loginButton = findViewById(R.id.loginButton)
    }

    private fun setupRecyclerView() {
        // The first lambda handles a preset tap and the second a category-header tap, passed in
        // that positional order.
        categoryAdapter = ExploreCategoryAdapter(
            { preset ->
                navigateToPresetDetail(preset)
            },
            { categoryName ->
                navigateToCategoryDetail(categoryName)
            }
        )

        categoriesRecyclerView.adapter = categoryAdapter
        categoriesRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun setupAutocompleteRecyclerView() {
        autocompleteAdapter = AutocompleteAdapter { autocompleteTerm ->
            onSuggestionSelected(autocompleteTerm)
        }
        suggestionsRecyclerView.layoutManager = LinearLayoutManager(this)
        suggestionsRecyclerView.adapter = autocompleteAdapter
    }

    private fun setupSearchField() {
        searchEditText.requestFocus()
        showKeyboard()

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimming means "  ab " counts as the two-character query "ab", both for the
                // length threshold and for stale-response checks.
                val query = s.toString().trim()
                currentQuery = query
                updateClearButtonVisibility(query)

                debounceSearch(query)
            }
        })

        // Only the IME search action is consumed; returning false for other actions leaves default
        // editor handling in place.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                performSearch(searchEditText.text.toString().trim())
                true
            } else {
                false
            }
        }
    }

    private fun setupCloseButton() {
        closeButton.setOnClickListener {
            finish()
        }
    }

    private fun setupClearButton() {
        clearButton.setOnClickListener {
            clearSearchAndShowCategories()
        }
    }

    private fun setupSearchActionButton() {
        searchActionButton.setOnClickListener {
            val query = searchEditText.text.toString().trim()
            performSearch(query)
        }
    }

    private fun setupLoginButton() {
        loginButton.setOnClickListener {
            navigateToLogin()
        }
    }

    private fun setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh only reloads categories; in other modes the spinner is stopped at once so it
            // never stays stuck.
            if (isShowingCategories) {
                loadExploreCategories()
            } else {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    // State Management Functions
    private fun showCategoriesState() {
        Log.d(TAG, "📚 Showing CATEGORIES state")
        // Entering categories mode clears the autocomplete flag, which makes any in-flight
        // suggestion response return early.
        isShowingCategories = true
        isShowingAutocomplete = false

        swipeRefreshLayout.visibility = View.VISIBLE
        categoriesRecyclerView.visibility = View.VISIBLE
        suggestionsRecyclerView.visibility = View.GONE
        searchEmptyState.visibility = View.GONE
        emptyState.visibility = View.GONE
        loginPrompt.visibility = View.GONE
        // The progress bar is hidden here, while showAutocompleteState leaves it alone because
        // debounceSearch sets it right after.
        progressBar.visibility = View.GONE
    }

    private fun showAutocompleteState() {
        Log.d(TAG, "🔍 Showing AUTOCOMPLETE state")
        isShowingCategories = false
        isShowingAutocomplete = true

        swipeRefreshLayout.visibility = View.GONE
        categoriesRecyclerView.visibility = View.GONE
        suggestionsRecyclerView.visibility = View.VISIBLE
        searchEmptyState.visibility = View.GONE
        emptyState.visibility = View.GONE
        loginPrompt.visibility = View.GONE
    }

    private fun showSearchEmptyState(message: String) {
        Log.d(TAG, "📭 Showing SEARCH EMPTY state: $message")
        isShowingCategories = false
        // The empty message belongs to autocomplete mode, so the flag stays true and back press or
        // shortening the query still returns to categories.
        isShowingAutocomplete = true

        swipeRefreshLayout.visibility = View.GONE
        categoriesRecyclerView.visibility = View.GONE
        suggestionsRecyclerView.visibility = View.GONE
        searchEmptyState.visibility = View.VISIBLE
        emptyState.visibility = View.GONE
        loginPrompt.visibility = View.GONE

        // The message view is looked up on each call instead of being cached in initializeViews.
        val emptyText = findViewById<TextView>(R.id.searchEmptyText)
        emptyText.text = message
    }

    private fun clearSearchAndShowCategories() {
        Log.d(TAG, "🗑️ Clearing search and showing categories")
        currentQuery = ""
        // Clearing the text fires the text watcher with an empty query, which cancels any pending
        // debounced fetch.
        searchEditText.text.clear()
        updateClearButtonVisibility("")

        showCategoriesState()
        loadExploreCategories()
    }

    private fun updateClearButtonVisibility(query: String) {
        clearButton.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Every keystroke cancels the previously scheduled fetch, so only the last query typed within
     * 300 ms is sent; typing "ab" then "abc" quickly sends only "abc".
     */
    private fun debounceSearch(query: String) {
        searchRunnable?.let { handler.removeCallbacks(it) }

        // An empty or one-character query never hits the API. If suggestions were showing, it
        // switches back to categories and reloads them; otherwise nothing changes.
        if (query.length < 2) {
            if (isShowingAutocomplete) {
                showCategoriesState()
                loadExploreCategories()
            }
            return
        }

        // The spinner shows immediately while the list and empty message hide, so the screen
        // reflects the pending request during the delay.
        showAutocompleteState()
        progressBar.visibility = View.VISIBLE
        suggestionsRecyclerView.visibility = View.GONE
        searchEmptyState.visibility = View.GONE

        searchRunnable = Runnable {
            fetchAutocompleteSuggestions(query)
        }
        handler.postDelayed(searchRunnable!!, debounceDelay)
    }

    private fun fetchAutocompleteSuggestions(query: String) {
        Log.d(TAG, "🔍 Fetching autocomplete for: '$query'")

        // Guards against a fetch scheduled just before the user left autocomplete mode.
        if (!isShowingAutocomplete) {
            Log.d(TAG, "⏸️ Skipping autocomplete - not in autocomplete state")
            return
        }

        ApiClient.apiService.getAutocompleteSuggestions(query).enqueue(object : Callback<List<AutocompleteTerm>> {
            override fun onResponse(
                call: Call<List<AutocompleteTerm>>,
                response: Response<List<AutocompleteTerm>>
            ) {
                // The spinner is hidden before the stale check, so every response, current or not,
                // turns it off.
                progressBar.visibility = View.GONE

                // A response for "ab" arriving after the user typed "abc" fails the currentQuery
                // comparison and is ignored, so an old result never overwrites a newer one.
                if (!isShowingAutocomplete || query != currentQuery) {
                    Log.d(TAG, "⏸️ Skipping autocomplete response - not in autocomplete state")
                    return
                }

                if (response.isSuccessful) {
                    // A successful response with a null body is treated as no suggestions and
                    // leads to the "no results" message.
                    val suggestions = response.body() ?: emptyList()
                    Log.d(TAG, "✅ Received ${suggestions.size} autocomplete suggestions")

                    if (suggestions.isNotEmpty()) {
                        autocompleteAdapter.submitList(suggestions)
                        suggestionsRecyclerView.visibility = View.VISIBLE
                        searchEmptyState.visibility = View.GONE

                        // Only the first three suggestions are logged; the adapter receives the
                        // full list.
                        suggestions.take(3).forEachIndexed { index, suggestion ->
                            Log.d(TAG, "💡 Suggestion ${index + 1}: ${suggestion.term}")
                        }
                    } else {
                        suggestionsRecyclerView.visibility = View.GONE
                        showSearchEmptyState("Tidak ada hasil untuk \"$query\"")
                    }
                } else {
                    Log.e(TAG, "❌ API error fetching autocomplete: ${response.code()}")
                    showSearchEmptyState("Terjadi kesalahan saat mencari")
                }
            }

            override fun onFailure(call: Call<List<AutocompleteTerm>>, t: Throwable) {
                progressBar.visibility = View.GONE

                // The same stale check as in onResponse keeps a failed old request from replacing
                // the current view with an error message.
                if (!isShowingAutocomplete || query != currentQuery) {
                    Log.d(TAG, "⏸️ Skipping autocomplete failure - not in autocomplete state")
                    return
                }

                Log.e(TAG, "❌ Network error fetching autocomplete: ${t.message}")
                showSearchEmptyState("Koneksi bermasalah, coba lagi")
            }
        })
    }

    private fun onSuggestionSelected(suggestion: AutocompleteTerm) {
        Log.d(TAG, "💡 Suggestion selected: '${suggestion.term}'")
        // Setting the text fires the watcher, so a debounced fetch for the term is scheduled; the
        // cursor is then moved to the end of the inserted term.
        searchEditText.setText(suggestion.term)
        searchEditText.setSelection(suggestion.term.length)
        performSearch(suggestion.term)
    }

    /**
     * Entry point for all three submit paths: keyboard action, search button and suggestion tap.
     */
    private fun performSearch(query: String) {
        if (query.isNotEmpty()) {
            Log.d(TAG, "🚀 Performing search: '$query'")
            hideKeyboard()

            // Simpan ke history
            saveToSearchHistory(query)

            // The results screen reads the query from the "extra_query" key; this activity stays
            // on the back stack beneath it.
            val resultsIntent = Intent(this, SearchResultsActivity::class.java).apply {
                putExtra("extra_query", query)
            }
            startActivity(resultsIntent)
        } else {
            // An empty query opens nothing; instead the field shows an inline error and regains
            // focus with the keyboard.
            searchEditText.error = "Masukkan kata kunci pencarian"
            searchEditText.requestFocus()
            showKeyboard()
        }
    }

    private fun loadExploreCategories() {
        val token = sharedPreferencesManager.getAuthToken()
        val isLoggedIn = sharedPreferencesManager.isLoggedIn()

        Log.d(TAG, "=== LOAD CATEGORIES IN SEARCH ACTIVITY ===")
        Log.d(TAG, "User logged in: $isLoggedIn")

        progressBar.visibility = View.VISIBLE
        // The refresh indicator is turned on for every load, including the ones started from
        // onCreate and onResume.
        swipeRefreshLayout.isRefreshing = true

        // Use appropriate API call based on login status
        val call = if (token != null && isLoggedIn) {
            ApiClient.apiService.getExploreCategories("Bearer $token")
        } else {
            ApiClient.apiService.getExploreCategoriesPublic()
        }

        call.enqueue(object : Callback<ExploreCategoriesResponse> {
            override fun onResponse(
                call: Call<ExploreCategoriesResponse>,
                response: Response<ExploreCategoriesResponse>
            ) {
                // If the user moved to autocomplete while the request was out, only the refresh
                // spinner stops; the progress bar is left alone because it may belong to a
                // suggestion request.
                if (!isShowingCategories) {
                    swipeRefreshLayout.isRefreshing = false
                    return
                }
                progressBar.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false

                Log.d(TAG, "Categories response code: ${response.code()}")

                // Success needs both an HTTP 2xx status and the body's own success flag; anything
                // else shows the server's error text, or a fallback message, and the empty view.
                if (response.isSuccessful && response.body()?.success == true) {
                    val categories = response.body()?.categories ?: emptyList()
                    val totalCategories = categories.size
                    // Counted only for the log line, summing each category's preset list size.
                    val totalPresets = categories.sumOf { it.presets.size }

                    Log.d(TAG, "Loaded $totalCategories categories with $totalPresets total presets")

                    // The list is submitted before the empty check, so an empty response also
                    // clears any categories shown earlier.
                    categoryAdapter.submitList(categories)

                    // Show appropriate view based on content
                    if (categories.isEmpty()) {
                        showEmptyState()
                    } else {
                        showCategoriesState()
                    }
                } else {
                    Log.e(TAG, "Failed to load categories: ${response.code()}")
                    val errorMessage = response.body()?.error ?: "Failed to load categories"
                    Toast.makeText(this@SearchActivity, errorMessage, Toast.LENGTH_SHORT).show()

                    showEmptyState()
                }
            }

            override fun onFailure(call: Call<ExploreCategoriesResponse>, t: Throwable) {
                if (!isShowingCategories) {
                    swipeRefreshLayout.isRefreshing = false
                    return
                }
                progressBar.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false

                Log.e(TAG, "Network error: ${t.message}", t)
                Toast.makeText(this@SearchActivity, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()

                showEmptyState()
            }
        })
    }

    // Helper to show empty state
    private fun showEmptyState() {
        // The mode flags are left unchanged, so isShowingCategories stays true and onResume and
        // the text watcher keep treating the screen as categories mode. The swipe layout is
        // hidden, so pull-to-refresh cannot be used from this view.
        loginPrompt.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        categoriesRecyclerView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.GONE
    }

    private fun navigateToPresetDetail(preset: Preset) {
        try {
            Log.d(TAG, "🎯 Opening preset detail: ${preset.title} (ID: ${preset.id}, Slug: ${preset.slug})")

            // The detail screen receives both the id and the slug under literal extra keys.
            val intent = Intent(this, PresetDetailActivity::class.java).apply {
                putExtra("extra_preset_id", preset.id)
                putExtra("extra_preset_slug", preset.slug)
            }
            startActivity(intent)
            // Replaces the default transition with a platform fade for this navigation only.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error navigating to PresetDetailActivity: ${e.message}", e)
            Toast.makeText(this, "Failed to open preset details", Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToCategoryDetail(categoryName: String) {
        try {
            Log.d(TAG, "🎯 Opening category detail: $categoryName")

            val intent = Intent(this, CategoryDetailExploreActivity::class.java).apply {
                // Uses the target activity's own extra-key constant, unlike the literal key used
                // for the preset detail.
                putExtra(CategoryDetailExploreActivity.EXTRA_CATEGORY_NAME, categoryName)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error navigating to CategoryDetailExploreActivity: ${e.message}", e)
            Toast.makeText(this, "Failed to open category details", Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        // Finishing removes the search screen, so backing out of login does not return here.
        finish()
    }

    private fun handleIntent(savedInstanceState: Bundle?) {
        val previousQuery = intent.getStringExtra(EXTRA_PREVIOUS_QUERY)
        // Both null and empty extras fall through to categories mode.
        if (!previousQuery.isNullOrEmpty()) {
            Log.d(TAG, "📝 Received previous query: '$previousQuery'")
            currentQuery = previousQuery
            // setText also fires the text watcher, which for two or more characters switches to
            // autocomplete and schedules a debounced fetch.
            searchEditText.setText(previousQuery)
            searchEditText.setSelection(previousQuery.length)
            updateClearButtonVisibility(previousQuery)

            showAutocompleteState()
            fetchAutocompleteSuggestions(previousQuery)
        } else {
            Log.d(TAG, "📝 No previous query, showing categories")
            showCategoriesState()
        }
    }

    // DEBUG: Log authentication status
    private fun debugAuthStatus() {
        val token = sharedPreferencesManager.getAuthToken()
        val user = sharedPreferencesManager.getUser()
        Log.d(TAG, "🔐 SearchActivity Auth Status:")
        Log.d(TAG, "   - Logged In: ${sharedPreferencesManager.isLoggedIn()}")
        Log.d(TAG, "   - Auth Token: ${if (token != null) "YES" else "NO"}")
        Log.d(TAG, "   - User ID: ${user?.id ?: "NOT SET"}")
    }

    private fun saveToSearchHistory(query: String) {
        // The history is kept in its own preferences file under the "history" key, separate from
        // SharedPreferencesManager.
        val sharedPref = getSharedPreferences("search_history", MODE_PRIVATE)
        // The returned set is copied into a new mutable set before editing, because a set obtained
        // from SharedPreferences must not be modified in place.
        val history = sharedPref.getStringSet("history", mutableSetOf())?.toMutableSet() ?: mutableSetOf()

        // A repeated query leaves the set unchanged, since it is already present.
        history.add(query)

        // The set is capped at ten entries by dropping whatever element the set's iteration yields
        // first after the add.
        if (history.size > 10) {
            val oldestItem = history.first()
            history.remove(oldestItem)
        }

        sharedPref.edit().putStringSet("history", history).apply()
        Log.d(TAG, "💾 Saved to search history: '$query' (Total: ${history.size})")
    }

    private fun showKeyboard() {
        val imm = getSystemService(InputMethodManager::class.java)
        // SHOW_IMPLICIT asks for the keyboard without forcing it; the request is made right after
        // requestFocus in setupSearchField.
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    override fun onBackPressed() {
        // The first back press while a query is active clears it and returns to categories; back
        // presses in categories mode leave the screen.
        if (isShowingAutocomplete && currentQuery.isNotEmpty()) {
            Log.d(TAG, "🔙 Back pressed - Clearing search and showing categories")
            clearSearchAndShowCategories()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "🔄 SearchActivity RESUMED")
        // Categories reload each time the screen returns to the foreground, for example after
        // coming back from a detail screen, so login-dependent content stays current.
        if (isShowingCategories) {
            loadExploreCategories()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable stops a debounced fetch from firing after the activity is
        // gone.
        searchRunnable?.let { handler.removeCallbacks(it) }
        Log.d(TAG, "🔚 SearchActivity destroyed")
    }
}
