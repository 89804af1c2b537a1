/*
 * Shows the followers of one store, found by id or username, with a search filter and a follow or
 * unfollow button on each row. onCreate reads the extras, builds the adapter, wires up search and
 * reads the login state, then loads the store detail. The follower list from that response gets
 * one follow-status request per follower, and it is shown only after every request has answered.
 * allFollowers holds the unfiltered list and searchQuery holds the trimmed filter text, so every
 * reload and every follow change updates them before filterFollowers or submitList decides what
 * the adapter shows.
 */
package com.example.tincorix.ui.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityFollowersListBinding
import com.example.tincorix.model.StoreDetailFollower
import com.example.tincorix.model.StoreDetailResponse
import com.example.tincorix.model.StoreFollowCheckResponse
import com.example.tincorix.model.StoreFollowRequest
import com.example.tincorix.model.StoreFollowResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowersListActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any setup method runs, since each of them reads views through it.
     */
    private lateinit var binding: ActivityFollowersListBinding
    /**
     * Internal rather than private, so code in the same module can reach the adapter directly.
     */
    internal lateinit var followersAdapter: FollowersAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * 0 means no id was passed; fetchFollowersWithFollowStatus then falls back to username.
     */
    private var storeId: Int = 0
    private var username: String? = null
    /**
     * Switches the toolbar title and the empty-state title between the owner's wording and a
     * visitor's, and is handed to the adapter.
     */
    private var isOwnStore: Boolean = false
    /**
     * Stays null when the user is not logged in; handleFollowAction and
     * checkFollowStatusForAllFollowers treat null or empty as logged out.
     */
    private var authToken: String? = null
    /**
     * 0 stands for no user. It is still 0 when setupRecyclerView builds the adapter, because
     * checkAuthentication runs later in onCreate.
     */
    internal var currentUserId: Int = 0

    // Data management
    private var allFollowers: List<StoreDetailFollower> = emptyList()
    /**
     * Last trimmed search text; updateFollowersList re-applies it after every reload, so a refresh
     * keeps the filter.
     */
    private var searchQuery: String = ""

    companion object {
        private const val TAG = "FollowersListActivity"
        const val EXTRA_USERNAME = "extra_username"
        const val EXTRA_STORE_ID = "extra_store_id"
        const val EXTRA_IS_OWN_STORE = "extra_is_own_store"

        /**
         * Store id and username are put into the intent only when non-null, so the receiver sees
         * defaults of 0 and null for missing values. For example, startActivity(a, username = "x")
         * sends no id, and the lookup then goes by username.
         */
        fun startActivity(
            activity: AppCompatActivity,
            storeId: Int? = null,
            username: String? = null,
            isOwnStore: Boolean = false
        ) {
            val intent = Intent(activity, FollowersListActivity::class.java).apply {
                storeId?.let { putExtra(EXTRA_STORE_ID, it) }
                username?.let { putExtra(EXTRA_USERNAME, it) }
                putExtra(EXTRA_IS_OWN_STORE, isOwnStore)
            }
            activity.startActivity(intent)
            // Opens with a slide-up animation; the reverse pair is applied in finish and
            // onBackPressed.
            activity.overridePendingTransition(R.anim.slide_in_up_smooth, R.anim.slide_out_down_smooth)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window flags are set before setContentView so the first layout is already drawn edge to
        // edge.
        setupWindow()

        binding = ActivityFollowersListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupExtras()
        setupToolbar()
        setupRecyclerView()
        setupSearchFunctionality()
        // Runs after setupRecyclerView, so the adapter starts with user id 0; the real id reaches
        // it later through updateCurrentUserId once the follow checks finish.
        checkAuthentication()

        // Load followers data
        fetchFollowersWithFollowStatus()
    }

    private fun setupWindow() {
        // Draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Transparent so content drawn behind the navigation bar stays visible.
        window.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        // Lay out without limits and use dark status bar icons
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
    }

    private fun setupExtras() {
        // Missing extras fall back to 0, null and false, which match the "not given" values used
        // by fetchFollowersWithFollowStatus.
        storeId = intent.getIntExtra(EXTRA_STORE_ID, 0)
        username = intent.getStringExtra(EXTRA_USERNAME)
        isOwnStore = intent.getBooleanExtra(EXTRA_IS_OWN_STORE, false)

        Log.d(TAG, "Received storeId: $storeId, username: $username, isOwnStore: $isOwnStore")
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            // The toolbar title depends on isOwnStore.
            title = if (isOwnStore) "Pengikut Anda" else "Pengikut"
            setNavigationOnClickListener {
                finish()
                overridePendingTransition(R.anim.slide_in_down_smooth, R.anim.slide_out_up_smooth)
            }
        }

        // Set status bar color
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
    }

    private fun setupSearchFunctionality() {
        // Search text change
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so a query of only spaces counts as empty and brings back the full
                // list.
                val query = s?.toString()?.trim() ?: ""
                // Stored before filtering, so a reload that arrives later filters with the same
                // text.
                searchQuery = query

                filterFollowers(query)
                updateClearButtonVisibility()
            }
        })

        // Search action to hide keyboard
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                // Consumes only the search action; other IME actions return false and keep their
                // default handling.
                true
            } else {
                false
            }
        }

        // Clear search button
        binding.clearSearchButton.setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty query, which restores the
            // full list and hides this button.
            binding.searchEditText.text?.clear()
            hideKeyboard()
        }

        // Hide keyboard when scrolling RecyclerView
        binding.followersRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only to the start of a user drag, not to programmatic scrolls or flings
                // that are settling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard()
                }
            }
        })
    }

    private fun setupRecyclerView() {
        // The first lambda receives the row position so the follow result can update that one row;
        // the second opens the tapped follower's store.
        followersAdapter = FollowersAdapter(
            isOwnStore,
            currentUserId,
            { follower, position ->
                handleFollowAction(follower, position)
            },
            { follower ->
                navigateToFollowerStore(follower)
            }
        )

        // Disable item animations
        binding.followersRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@FollowersListActivity)
            adapter = followersAdapter
            // Fixed size means list changes do not trigger a new layout pass for the
            // RecyclerView's own size.
            setHasFixedSize(true)
            itemAnimator = null
        }

        // Setup SwipeRefreshLayout
        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(ContextCompat.getColor(this@FollowersListActivity, R.color.colorPrimary))
            setOnRefreshListener {
                // Pull to refresh reruns the full load, including every follow-status check.
                fetchFollowersWithFollowStatus()
            }
        }
    }

    private fun filterFollowers(query: String) {
        // Matching is a case-insensitive substring search on username; a null username never
        // matches. Example: query "an" keeps "Andi" and "Dian" but not "Budi".
        val filteredList = if (query.isEmpty()) {
            allFollowers
        } else {
            allFollowers.filter { follower ->
                follower.username?.contains(query, ignoreCase = true) == true
            }
        }

        // Visibility is updated before the list is submitted, so the empty-search layout and the
        // list swap in the same pass.
        updateSearchUI(filteredList, query)
        followersAdapter.submitList(filteredList)
    }

    private fun updateSearchUI(filteredList: List<StoreDetailFollower>, query: String) {
        // With a query, the result count line and the search-specific empty state are used;
        // without one, only the general empty state can show.
        if (query.isNotEmpty()) {
            binding.searchResultsText.visibility = View.VISIBLE

            // Update search results text
            binding.searchResultsText.text = if (filteredList.isNotEmpty()) {
                "Ditemukan ${filteredList.size} hasil untuk \"$query\""
            } else {
                ""
            }

            // Two cases are told apart here: no followers at all, and followers that exist but
            // none match. For example, allFollowers with 5 entries and 0 matches gives the "try
            // another keyword" wording.
            if (filteredList.isEmpty()) {
                binding.searchEmptyStateLayout.visibility = View.VISIBLE
                binding.emptyStateLayout.visibility = View.GONE
                binding.followersRecyclerView.visibility = View.GONE

                // Set appropriate search empty state message
                binding.searchEmptyStateTitle.text = if (allFollowers.isEmpty()) {
                    "Belum ada pengikut"
                } else {
                    "Pengikut tidak ditemukan"
                }

                binding.searchEmptyStateSubtitle.text = if (allFollowers.isEmpty()) {
                    "Ketika ada yang mengikuti, mereka akan muncul di sini"
                } else {
                    "Coba dengan kata kunci lain"
                }
            } else {
                binding.searchEmptyStateLayout.visibility = View.GONE
                binding.emptyStateLayout.visibility = View.GONE
                binding.followersRecyclerView.visibility = View.VISIBLE
            }
        } else {
            // An empty query hides every search element and picks between the general empty layout
            // and the list by allFollowers alone.
            binding.searchResultsText.visibility = View.GONE
            binding.searchEmptyStateLayout.visibility = View.GONE
            if (allFollowers.isEmpty()) {
                binding.emptyStateLayout.visibility = View.VISIBLE
                binding.followersRecyclerView.visibility = View.GONE
            } else {
                binding.emptyStateLayout.visibility = View.GONE
                binding.followersRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    private fun updateClearButtonVisibility() {
        // Reads the raw field text, so a field holding only spaces still shows the clear button
        // even though the filter treats it as empty.
        val hasText = binding.searchEditText.text?.isNotEmpty() == true
        binding.clearSearchButton.visibility = if (hasText) View.VISIBLE else View.GONE
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the search field's window token; the keyboard is hidden from any of the three
        // callers, whichever view has focus.
        imm.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
    }

    private fun checkAuthentication() {
        if (sharedPreferencesManager.isLoggedIn()) {
            authToken = sharedPreferencesManager.getAuthToken()
            val currentUser = sharedPreferencesManager.getUser()
            // A logged-in state with no stored user leaves the id at 0, which later counts as
            // logged out for the follow checks.
            currentUserId = currentUser?.id ?: 0
            Log.d(TAG, "Current user ID: $currentUserId")
        } else {
            Log.d(TAG, "User not logged in")
        }
    }

    private fun fetchFollowersWithFollowStatus() {
        showLoading(true)
        // The spinner and the loading layout are both turned on; every exit path below turns both
        // off again.
        binding.swipeRefreshLayout.isRefreshing = true

        // A positive store id takes priority; the username is used only when no id was given. The
        // two values are never sent together.
        val storeDetailCall = if (storeId > 0) {
            Log.d(TAG, "Fetching store detail with storeId: $storeId")
            ApiClient.apiService.getStoreDetail(authToken, storeId, null)
        } else if (!username.isNullOrEmpty()) {
            Log.d(TAG, "Fetching store detail with username: $username")
            ApiClient.apiService.getStoreDetail(authToken, null, username)
        } else {
            // Neither identifier is usable, so no request is made and the error layout is shown at
            // once.
            showLoading(false)
            binding.swipeRefreshLayout.isRefreshing = false
            showError("Data toko tidak valid")
            return
        }

        storeDetailCall.enqueue(object : Callback<StoreDetailResponse> {
            override fun onResponse(
                call: Call<StoreDetailResponse>,
                response: Response<StoreDetailResponse>
            ) {
                showLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful) {
                    val storeResponse = response.body()
                    // Three failure levels are told apart: a success flag that is not true,
                    // success with no data, and a non-2xx HTTP status. Each one shows its own
                    // message.
                    if (storeResponse?.success == true) {
                        val storeDetail = storeResponse.data
                        if (storeDetail != null) {
                            val followers = storeDetail.followers
                            // Stored right away so a search typed while the follow checks run
                            // filters the raw list; updateFollowersList replaces it with the
                            // checked list later.
                            allFollowers = followers

                            // Check follow status for each follower if user is logged in
                            checkFollowStatusForAllFollowers(followers)
                        } else {
                            showError("Data toko tidak tersedia")
                        }
                    } else {
                        showError(storeResponse?.error ?: "Gagal memuat daftar pengikut")
                    }
                } else {
                    // Reading the error body consumes it, so it is read once and reused for the
                    // log.
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "HTTP Error: ${response.code()}, Body: $errorBody")
                    showError("Error ${response.code()}: Gagal memuat daftar pengikut")
                }
            }

            override fun onFailure(call: Call<StoreDetailResponse>, t: Throwable) {
                showLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false
                Log.e(TAG, "Network failure: ${t.message}", t)
                // The throwable's message is shown to the user as is, and it may be null.
                showError("Koneksi gagal: ${t.message}")
            }
        })
    }

    private fun checkFollowStatusForAllFollowers(followers: List<StoreDetailFollower>) {
        // Without a token or user id, no per-follower request is made and every follower is shown
        // as not followed.
        if (authToken.isNullOrEmpty() || currentUserId == 0) {
            // User not logged in, display followers without follow status
            val followersWithDefaultStatus = followers.map { it.copy(isFollowing = false) }
            updateFollowersList(followersWithDefaultStatus)
            Log.d(TAG, "Loaded ${followers.size} followers (user not logged in)")
            return
        }

        // Create a list to hold followers with their updated status, in server order
        val updatedFollowers = followers.toMutableList()
        // Counts finished checks. Every branch below sets exactly one item and one increment, so
        // the "== totalFollowers" test passes exactly once. Retrofit on Android delivers callbacks
        // on the main thread, so these increments do not race.
        var completedChecks = 0
        val totalFollowers = followers.size

        // If no followers, just update the list
        if (totalFollowers == 0) {
            // Without this return, an empty list would never reach the counter check, because no
            // callback would ever run.
            updateFollowersList(emptyList())
            return
        }

        // Check follow status for each follower
        followers.forEachIndexed { index, follower ->
            // Skip if it's the current user (no need to check follow status for self)
            if (follower.id == currentUserId) {
                // The user's own entry is settled without a network call but still counts as a
                // finished check. Example: 3 followers, one of them the user, gives 2 requests,
                // and the counter reaches 3 on the last reply.
                updatedFollowers[index] = follower.copy(isFollowing = false)
                completedChecks++

                if (completedChecks == totalFollowers) {
                    updateFollowersList(updatedFollowers)
                    // Update adapter with current user ID for proper button visibility
                    followersAdapter.updateCurrentUserId(currentUserId)
                }
                return@forEachIndexed
            }

            // Each request captures its own index and follower, so out-of-order replies land in
            // the right slot.
            ApiClient.apiService.checkFollowStatus("Bearer $authToken", follower.id)
                .enqueue(object : Callback<StoreFollowCheckResponse> {
                    override fun onResponse(
                        call: Call<StoreFollowCheckResponse>,
                        response: Response<StoreFollowCheckResponse>
                    ) {
                        completedChecks++

                        val isFollowing = if (response.isSuccessful && response.body()?.success == true) {
                            // The success check on this line's condition already ensured body() is
                            // non-null here.
                            response.body()!!.isFollowing
                        } else {
                            false // Default to false on error
                        }

                        // Set follower with updated follow status
                        updatedFollowers[index] = follower.copy(isFollowing = isFollowing)

                        // Check if all requests are completed
                        if (completedChecks == totalFollowers) {
                            updateFollowersList(updatedFollowers)
                            // Update adapter with current user ID for proper button visibility
                            followersAdapter.updateCurrentUserId(currentUserId)
                            Log.d(TAG, "Completed follow status checks for $totalFollowers followers")
                        }
                    }

                    override fun onFailure(call: Call<StoreFollowCheckResponse>, t: Throwable) {
                        completedChecks++

                        // On failure, set follower with false follow status
                        updatedFollowers[index] = follower.copy(isFollowing = false)

                        // Check if all requests are completed
                        if (completedChecks == totalFollowers) {
                            updateFollowersList(updatedFollowers)
                            // Update adapter with current user ID for proper button visibility
                            followersAdapter.updateCurrentUserId(currentUserId)
                            Log.d(TAG, "Completed follow status checks for $totalFollowers followers (with failures)")
                        }
                    }
                })
        }
    }

    /**
     * Shared entry point for loaded data. It replaces the master list, then either re-runs the
     * active filter, which also submits the list, or sets the plain list or empty-state views
     * itself.
     */
    internal fun updateFollowersList(followers: List<StoreDetailFollower>) {
        allFollowers = followers

        // Apply current search query if exists
        if (searchQuery.isNotEmpty()) {
            // filterFollowers also handles visibility and submitList, so this branch does neither.
            filterFollowers(searchQuery)
        } else {
            if (followers.isEmpty()) {
                binding.followersRecyclerView.visibility = View.GONE
                binding.emptyStateLayout.visibility = View.VISIBLE
                binding.searchEmptyStateLayout.visibility = View.GONE

                binding.emptyStateTitle.text = if (isOwnStore) {
                    "Anda belum memiliki pengikut"
                } else {
                    "Toko ini belum memiliki pengikut"
                }

                binding.emptyStateSubtitle.text = "Ketika ada yang mengikuti, mereka akan muncul di sini"
            } else {
                binding.followersRecyclerView.visibility = View.VISIBLE
                binding.emptyStateLayout.visibility = View.GONE
                binding.searchEmptyStateLayout.visibility = View.GONE

                // Submitted only when non-empty; the empty case hides the RecyclerView instead.
                followersAdapter.submitList(followers)
            }
        }

        // Debug log
        followers.forEachIndexed { index, follower ->
            Log.d(TAG, "Follower $index: ${follower.username} - ID: ${follower.id} - Current User: $currentUserId - Show Button: ${follower.id != currentUserId} - isFollowing: ${follower.isFollowing}")
        }
    }

    private fun handleFollowAction(follower: StoreDetailFollower, position: Int) {
        // The login check comes first, so a logged-out tap makes no request and changes no row
        // state.
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        if (follower.id == currentUserId) {
            Toast.makeText(this, "Tidak dapat mengikuti diri sendiri", Toast.LENGTH_SHORT).show()
            return
        }

        val isCurrentlyFollowing = follower.isFollowing
        // The request toggles the row's current state: a followed row sends "unfollow" and any
        // other row sends "follow".
        val action = if (isCurrentlyFollowing) "unfollow" else "follow"

        // Set loading state immediately
        followersAdapter.setLoadingState(position, true)

        val request = StoreFollowRequest(follower.id, action)

        ApiClient.apiService.followStore("Bearer $authToken", request)
            .enqueue(object : Callback<StoreFollowResponse> {
                override fun onResponse(
                    call: Call<StoreFollowResponse>,
                    response: Response<StoreFollowResponse>
                ) {
                    // Clear loading state
                    followersAdapter.setLoadingState(position, false)

                    if (response.isSuccessful && response.body()?.success == true) {
                        // The server's isFollowing is preferred; if it is null, the state is taken
                        // as flipped. Example: currently following, reply with a null isFollowing,
                        // so the new status is false.
                        val newFollowingStatus = response.body()!!.isFollowing ?: !isCurrentlyFollowing

                        // Create updated follower object
                        val updatedFollower = follower.copy(isFollowing = newFollowingStatus)

                        // Update individual item
                        followersAdapter.updateItem(position, updatedFollower)

                        // Update allFollowers list as well
                        updateFollowerInAllFollowers(updatedFollower)

                        val message = if (newFollowingStatus) "Berhasil mengikuti" else "Berhasil berhenti mengikuti"
                        Toast.makeText(this@FollowersListActivity, message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@FollowersListActivity,
                            response.body()?.error ?: "Gagal memproses permintaan", Toast.LENGTH_SHORT).show()

                        // Reset to original state
                        val resetFollower = follower.copy(isFollowing = isCurrentlyFollowing)
                        followersAdapter.updateItem(position, resetFollower)
                    }
                }

                // A network failure also resets the row and shows the throwable's message in the
                // toast.
                override fun onFailure(call: Call<StoreFollowResponse>, t: Throwable) {
                    // Clear loading state
                    followersAdapter.setLoadingState(position, false)

                    Toast.makeText(this@FollowersListActivity, "Koneksi gagal: ${t.message}", Toast.LENGTH_SHORT).show()

                    // Reset to original state
                    val resetFollower = follower.copy(isFollowing = isCurrentlyFollowing)
                    followersAdapter.updateItem(position, resetFollower)
                }
            })
    }

    private fun updateFollowerInAllFollowers(updatedFollower: StoreDetailFollower) {
        val updatedList = allFollowers.toMutableList()
        // Matches by id rather than by position, because the adapter's position refers to the
        // filtered list and can differ from the index here.
        val index = updatedList.indexOfFirst { it.id == updatedFollower.id }
        // If no entry has that id, the master list is left unchanged.
        if (index != -1) {
            updatedList[index] = updatedFollower
            allFollowers = updatedList
        }
    }

    private fun navigateToFollowerStore(follower: StoreDetailFollower) {
        Log.d(TAG, "Navigating to store detail for follower: ${follower.username} (ID: ${follower.id})")
        try {
            val intent = Intent(this, StoreDetailActivity::class.java).apply {
                // Only the username is passed, under a literal key that equals EXTRA_USERNAME; the
                // follower's id is not sent.
                putExtra("extra_username", follower.username)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_up_smooth, R.anim.slide_out_down_smooth)
        } catch (e: Exception) {
            Log.e(TAG, "Error navigating to StoreDetailActivity: ${e.message}", e)
            Toast.makeText(this, "Gagal membuka halaman toko", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // The content and the spinner are mutually exclusive: one is shown whenever the other is
        // hidden.
        binding.contentLayout.visibility = if (show) View.GONE else View.VISIBLE

        // Hide empty and error states when loading
        if (show) {
            binding.errorLayout.visibility = View.GONE
            binding.searchEmptyStateLayout.visibility = View.GONE
            binding.emptyStateLayout.visibility = View.GONE
        }
    }

    private fun showError(message: String) {
        // The content is hidden so the error layout stands alone; the next load hides the error
        // layout again.
        binding.contentLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        binding.errorText.text = message
    }

    /**
     * A public method with a single View parameter, the form that an android:onClick attribute in
     * a layout requires. It reruns the full load.
     */
    fun onRetryClick(view: View) {
        fetchFollowersWithFollowStatus()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the slide-down exit animation when leaving with the back button.
        overridePendingTransition(R.anim.slide_in_down_smooth, R.anim.slide_out_up_smooth)
    }

    override fun finish() {
        // The exit animation is applied in this override, so every call to finish() leaves with
        // the slide-down transition.
        super.finish()
        overridePendingTransition(R.anim.slide_in_down_smooth, R.anim.slide_out_up_smooth)
    }
}
