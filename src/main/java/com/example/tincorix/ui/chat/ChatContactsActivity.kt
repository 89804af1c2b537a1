/*
 * Shows the signed-in user's chat contacts, keeps them current from a REST fetch and a WebSocket,
 * and opens a chat when a contact is tapped. The REST fetch fills a sorted in-memory cache. Local
 * search filtering and WebSocket message updates both work from that cache, so neither needs
 * another request. A debounced refresh and a bounded auto-reconnect run on main-looper handlers. A
 * footer view reports the socket state. The user id must be known before the socket is set up,
 * because setupWebSocket does nothing while the id is 0.
 */
package com.example.tincorix.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityChatContactsBinding
import com.example.tincorix.model.ChatContact
import com.example.tincorix.model.ChatContactsResponse
import com.example.tincorix.model.ChatMessage
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import com.example.tincorix.utils.WebSocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registers itself as the WebSocketManager listener, so the manager calls back into the overrides
 * below. The callbacks that touch views hop to the main thread through lifecycleScope.
 */
class ChatContactsActivity : AppCompatActivity(), WebSocketManager.WebSocketListener {

    companion object {
        private const val TAG = "ChatContactsActivity"
        private const val REFRESH_DELAY_MS = 500L

        /**
         * Both overloads start the same screen with the same slide transition, one from an
         * activity and one from a fragment. The fragment overload uses requireContext and
         * requireActivity, so it must be called while the fragment is attached.
         */
        fun startActivity(activity: AppCompatActivity) {
            val intent = Intent(activity, ChatContactsActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        fun startActivity(fragment: Fragment) {
            val intent = Intent(fragment.requireContext(), ChatContactsActivity::class.java)
            fragment.startActivity(intent)
            fragment.requireActivity().overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }
    }

    private lateinit var binding: ActivityChatContactsBinding
    private lateinit var contactsAdapter: ChatContactsAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Replaced on every setupWebSocket call and cleared in onDestroy; null until a valid user id
     * is found.
     */
    private var webSocketManager: WebSocketManager? = null

    private var authToken: String? = null
    private var currentUserId: Int = 0
    /**
     * Holds the trimmed search text. An empty or null value means no filter is applied to the
     * cache.
     */
    private var searchQuery: String? = null
    /**
     * Guards fetchContacts against overlapping requests. It is set before the call is enqueued and
     * cleared in both Retrofit callbacks.
     */
    private var isRefreshing = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set when any fetch finishes, success or failure. A refresh is throttled until more than
     * MIN_REFRESH_INTERVAL has passed, and the starting value of 0 lets the first check pass.
     */
    private var lastRefreshTime = 0L
    private val MIN_REFRESH_INTERVAL = 2000L // 2 detik

    // WebSocket status
    var isWebSocketConnected = false
    /**
     * isWebSocketConnected follows the raw connect or disconnect callback.
     * isWebSocketFullyEstablished becomes true only in onConnectionEstablished, after
     * authentication, and is cleared on disconnect.
     */
    var isWebSocketFullyEstablished = false

    // Auto-reconnect untuk WebSocket
    private var reconnectAttempts = 0
    private val MAX_RECONNECT_ATTEMPTS = 5
    private val RECONNECT_DELAY = 3000L
    private val reconnectHandler = Handler(Looper.getMainLooper())
    /**
     * Each run that fires while disconnected makes a new socket and counts one attempt. With a
     * limit of 5, the runs with counts 0 to 4 reconnect and the next run shows the failure footer.
     * The runnable is re-posted only when startAutoReconnect runs again from a disconnect or error
     * callback.
     */
    private val reconnectRunnable = Runnable {
        if (!isWebSocketConnected && reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            Log.d(TAG, "\ud83d\udd04 Attempting to reconnect WebSocket... ($reconnectAttempts/$MAX_RECONNECT_ATTEMPTS)")
            setupWebSocket()
            reconnectAttempts++
        } else if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            Log.w(TAG, "\u274c Max reconnection attempts reached")
            updateWebSocketFooter("Gagal terhubung. Tarik untuk refresh.")
        }
    }

    /**
     * Posted by scheduleRefresh with a delay, so a burst of socket events within REFRESH_DELAY_MS
     * ends in one fetch.
     */
    private val refreshRunnable = Runnable {
        fetchContacts()
    }

    // Cache contacts untuk search lokal
    private var cachedContacts: List<ChatContact> = emptyList()

    /**
     * The setup order matters. checkAuthentication fills currentUserId and starts the first fetch,
     * and setupWebSocket then relies on that id being above 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatContactsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupToolbar()
        setupRecyclerView()
        setupClickListeners()
        checkAuthentication()
        setupSearchView()
        setupWebSocket()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            title = "Pesan"
            setNavigationOnClickListener {
                finish()
            }
        }
    }

    /**
     * Tapping a row goes to openChatWithContact. The adapter is kept in a field because fetches,
     * filters and socket updates all submit to it.
     */
    private fun setupRecyclerView() {
        contactsAdapter = ChatContactsAdapter { contact ->
            openChatWithContact(contact)
        }

        binding.contactsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ChatContactsActivity)
            adapter = contactsAdapter
            setHasFixedSize(true)
            // With no item animator, in-place row changes from smooth updates and read marks are
            // drawn without the default change animation.
            itemAnimator = null

        }

        binding.swipeRefreshLayout.apply {
            setOnRefreshListener {
                // The qualified this is needed here because SwipeRefreshLayout has its own
                // isRefreshing property inside apply. A pull also rebuilds the socket, whatever
                // its current state.
                if (!this@ChatContactsActivity.isRefreshing && System.currentTimeMillis() - lastRefreshTime > MIN_REFRESH_INTERVAL) {
                    fetchContacts()
                    setupWebSocket() // Reconnect WebSocket saat refresh
                } else {
                    // When the pull is throttled or a fetch is already running, nothing else will
                    // stop the spinner, so it is stopped here.
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
            setColorSchemeResources(
                R.color.primary,
                R.color.accent,
                R.color.green_500
            )
        }
    }

    private fun setupClickListeners() {
        binding.emptyStateActionButton.setOnClickListener {
            // This listener holds only until showError or showLoginRequired replaces it.
            // updateContactsList sets an equal one again whenever the list is empty.
            if (searchQuery?.isNotEmpty() == true) {
                clearSearch()
            } else {
                startNewChat()
            }
        }

        // WebSocket footer click untuk reconnect manual
        binding.webSocketFooter.setOnClickListener {
            // A manual tap resets the attempt counter, so auto-reconnect gets its full quota again
            // after this attempt.
            if (!isWebSocketFullyEstablished) {
                Log.d(TAG, "\ud83d\udc46 Manual WebSocket reconnect triggered")
                reconnectAttempts = 0
                setupWebSocket()
            }
        }
    }

    /**
     * Cancels any pending auto-reconnect first, so a scheduled run cannot create a second socket
     * right after this one.
     */
    private fun setupWebSocket() {
        // Stop previous reconnect attempts
        reconnectHandler.removeCallbacks(reconnectRunnable)

        // With no valid user id, no socket is created and the footer is left unchanged.
        if (currentUserId > 0) {
            // Disconnect existing instance first
            webSocketManager?.disconnect()

            // The activity is passed as the listener, so every socket callback below reaches this
            // instance.
            webSocketManager = WebSocketManager(currentUserId, this)
            webSocketManager?.connect()

            updateWebSocketFooter("Menghubungkan...")
            Log.d(TAG, "\ud83d\udd17 WebSocket setup for user: $currentUserId")
        }
    }

    private fun setupSearchView() {
        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimming makes a whitespace-only entry such as "  " count as empty, so the full
                // cached list is shown.
                searchQuery = s?.toString()?.trim()

                // Both branches work only from cachedContacts and send no network request, so
                // results appear on every keystroke.
                if (searchQuery.isNullOrEmpty()) {
                    binding.clearSearchButton.visibility = View.GONE
                    // Tampilkan semua kontak tanpa delay
                    updateContactsList(cachedContacts)
                } else {
                    binding.clearSearchButton.visibility = View.VISIBLE
                    // Filter lokal untuk response instan
                    filterContactsLocally(searchQuery!!)
                }
            }
        })

        // The search action only hides the keyboard. Returning true consumes it, because filtering
        // has already run on each text change.
        binding.searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.searchView.windowToken, 0)
                // Other editor actions return false, so the default handling still runs for them.
                true
            } else {
                false
            }
        }

        binding.clearSearchButton.setOnClickListener {
            clearSearch()
        }
    }


    // Update WebSocket footer sesuai status
    private fun updateWebSocketFooter(status: String) {
        // Launched on Main through lifecycleScope, so socket callbacks on other threads can call
        // this. Queued updates are dropped once the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.footerText.text = status

            // The first matching branch wins, so the check for "Menghubungkan" (in any case) comes
            // before the others. Statuses that match no key word, such as "Mengotentikasi..." or
            // "Error koneksi", get the visible footer with the spinner.
            when {
                status.contains("Menghubungkan", ignoreCase = true) -> {
                    binding.webSocketFooter.visibility = View.VISIBLE
                    binding.footerProgress.visibility = View.VISIBLE
                    binding.footerText.setTextColor(ContextCompat.getColor(this@ChatContactsActivity, R.color.gray_600))
                }
                // "Online" must match exactly and hides the whole footer. The text colour is left
                // as it was.
                status == "Online" -> {
                    binding.webSocketFooter.visibility = View.GONE // Sembunyikan saat online
                    binding.footerProgress.visibility = View.GONE
                }
                status.contains("Offline", ignoreCase = true) -> {
                    binding.webSocketFooter.visibility = View.VISIBLE
                    binding.footerProgress.visibility = View.GONE
                    binding.footerText.setTextColor(ContextCompat.getColor(this@ChatContactsActivity, R.color.orange))
                }
                status.contains("Gagal", ignoreCase = true) -> {
                    binding.webSocketFooter.visibility = View.VISIBLE
                    binding.footerProgress.visibility = View.GONE
                    binding.footerText.setTextColor(ContextCompat.getColor(this@ChatContactsActivity, R.color.red))
                }
                else -> {
                    binding.webSocketFooter.visibility = View.VISIBLE
                    binding.footerProgress.visibility = View.VISIBLE
                    binding.footerText.setTextColor(ContextCompat.getColor(this@ChatContactsActivity, R.color.gray_600))
                }
            }
        }
    }

    // Auto-reconnect WebSocket
    private fun startAutoReconnect() {
        // Once the socket is fully established, no retry is scheduled. Removing the callbacks
        // first keeps at most one pending run in the queue.
        if (!isWebSocketFullyEstablished) {
            Log.d(TAG, "\u23f0 Scheduling auto-reconnect in $RECONNECT_DELAY ms")
            reconnectHandler.removeCallbacks(reconnectRunnable)
            reconnectHandler.postDelayed(reconnectRunnable, RECONNECT_DELAY)
        }
    }

    /**
     * Cancels any pending run and resets the counter, so a later disconnect starts again at
     * attempt 0.
     */
    private fun stopAutoReconnect() {
        reconnectHandler.removeCallbacks(reconnectRunnable)
        reconnectAttempts = 0
    }

    // Schedule refresh dengan debounce
    private fun scheduleRefresh() {
        // Cancels any pending refresh first, so repeated calls only push the fetch later. Example:
        // if the last fetch finished 1500 ms ago, 1500 > 2000 fails and nothing is posted. At 2500
        // ms ago, a fetch runs 500 ms from now.
        handler.removeCallbacks(refreshRunnable)
        // No refresh is posted while a fetch is in flight or the last one ended within
        // MIN_REFRESH_INTERVAL. The event is then dropped, not deferred.
        if (!isRefreshing && System.currentTimeMillis() - lastRefreshTime > MIN_REFRESH_INTERVAL) {
            handler.postDelayed(refreshRunnable, REFRESH_DELAY_MS)
        }
    }

    // Local filtering untuk response instan
    private fun filterContactsLocally(query: String) {
        // A contact matches when its username or its last message contains the query, ignoring
        // case. A null lastMessage never matches.
        var filteredList = cachedContacts.filter { contact ->
            contact.username.contains(query, ignoreCase = true) ||
                    contact.lastMessage?.contains(query, ignoreCase = true) == true
        }
        updateContactsList(filteredList)
    }

    private fun clearSearch() {
        // Clearing the text fires afterTextChanged, which already shows the cached list. The
        // updateContactsList call below is then skipped by the adapter's equality check when the
        // list is unchanged.
        binding.searchView.setText("")
        binding.clearSearchButton.visibility = View.GONE

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchView.windowToken, 0)

        // Update tampilan dengan cached data
        updateContactsList(cachedContacts)
    }

    /**
     * Both the logged-out case and a missing or non-positive user id end in the login prompt
     * without any fetch. The socket setup in onCreate then does nothing either.
     */
    private fun checkAuthentication() {
        if (sharedPreferencesManager.isLoggedIn()) {
            authToken = sharedPreferencesManager.getAuthToken()
            val user = sharedPreferencesManager.getUser()
            // A null user gives 0, which the next check treats as invalid.
            currentUserId = user?.id ?: 0

            if (currentUserId <= 0) {
                Log.e(TAG, "\u274c Invalid user ID: $currentUserId")
                showLoginRequired()
                return
            }

            fetchContacts()
        } else {
            showLoginRequired()
        }
    }

    // Ambil kontak dari server lalu terapkan filter pencarian aktif
    private fun fetchContacts() {
        // The early return also stops the swipe spinner, so a duplicate pull does not leave it
        // spinning.
        if (isRefreshing) {
            Log.d(TAG, "\u23f8\ufe0f Already refreshing, skipping")
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }

        // The flag is set before the request goes out and is cleared in both callbacks below, so
        // every enqueued call releases it.
        isRefreshing = true
        showLoading(true)

        val apiService = ApiClient.apiService
        // The header becomes "Bearer <token>" when a token exists. Otherwise null is passed for
        // it.
        val call = apiService.getChatConversations(authToken?.let { "Bearer $it" })

        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the callbacks
        // touch views directly.
        call.enqueue(object : Callback<ChatContactsResponse> {
            override fun onResponse(
                call: Call<ChatContactsResponse>,
                response: Response<ChatContactsResponse>
            ) {
                isRefreshing = false
                // Stamping the time on every completed response starts the throttle window,
                // whether the call succeeded or not.
                lastRefreshTime = System.currentTimeMillis()
                showLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful) {
                    val contactsResponse = response.body()
                    if (contactsResponse?.success == true) {
                        // A successful body with null data gives an empty list, which shows the
                        // empty state and not an error.
                        val allContacts = contactsResponse.data ?: emptyList()

                        // Cache semua kontak untuk filtering lokal
                        cachedContacts = allContacts.sortedByDescending { it.lastMessageTime }

                        // Apply search filter jika ada
                        val finalContacts = if (!searchQuery.isNullOrEmpty()) {
                            // Re-applies the search active when the response arrives, with the
                            // same rule as filterContactsLocally. Results typed during the fetch
                            // stay filtered.
                            cachedContacts.filter { contact ->
                                contact.username.contains(searchQuery!!, ignoreCase = true) ||
                                        contact.lastMessage?.contains(searchQuery!!, ignoreCase = true) == true
                            }
                        } else {
                            cachedContacts
                        }

                        updateContactsList(finalContacts)
                        Log.d(TAG, "\u2705 Fetched ${allContacts.size} contacts, filtered to ${finalContacts.size}")

                    } else {
                        // An HTTP-level success with success not true, or with no body at all, is
                        // shown as an error. The server's error text is used when present.
                        val errorMsg = contactsResponse?.error ?: "Gagal memuat kontak"
                        Log.e(TAG, "\u274c API Error: $errorMsg")
                        showError(errorMsg)
                    }
                } else {
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "\u274c HTTP Error ${response.code()}: $errorBody")

                    // Only 401 leads to the login prompt. Every other status shows an error screen
                    // whose button retries the fetch.
                    when (response.code()) {
                        400 -> showError("Permintaan tidak valid")
                        401 -> showLoginRequired()
                        500 -> showError("Server error")
                        else -> showError("Error ${response.code()}: Gagal memuat kontak")
                    }
                }
            }

            override fun onFailure(call: Call<ChatContactsResponse>, t: Throwable) {
                // A transport failure releases the guard and stamps the time as well, so the next
                // refresh is throttled.
                isRefreshing = false
                lastRefreshTime = System.currentTimeMillis()
                showLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false

                Log.e(TAG, "\u274c Network failure: ${t.message}", t)
                showError("Koneksi gagal: ${t.message}")
            }
        })
    }

    private fun updateContactsList(contacts: List<ChatContact>) {
        // Runs on Main through lifecycleScope, so it is safe from socket callbacks and is dropped
        // after destroy.
        lifecycleScope.launch(Dispatchers.Main) {
            if (contacts.isEmpty()) {
                binding.contactsRecyclerView.visibility = View.GONE
                binding.emptyStateLayout.visibility = View.VISIBLE
                // Sets the search-or-new-chat action again, undoing any retry or login listener
                // that showError or showLoginRequired left on the button.
                binding.emptyStateActionButton.setOnClickListener {
                    if (searchQuery?.isNotEmpty() == true) {
                        clearSearch()
                    } else {
                        startNewChat()
                    }
                }

                if (searchQuery?.isNotEmpty() == true) {
                    binding.emptyStateTitle.text = "Kontak Tidak Ditemukan"
                    binding.emptyStateMessage.text = "Tidak ada kontak dengan nama \"$searchQuery\""
                    binding.emptyStateActionButton.text = "Reset Pencarian"
                } else {
                    binding.emptyStateTitle.text = "Belum Ada Percakapan"
                    binding.emptyStateMessage.text = "Mulai percakapan baru dengan penjual atau hubungi admin"
                    binding.emptyStateActionButton.text = "Mulai Chat Baru"
                }
            } else {
                binding.contactsRecyclerView.visibility = View.VISIBLE
                binding.emptyStateLayout.visibility = View.GONE

                // ChatContact has copy, so comparing the lists compares their elements. An
                // identical list is not resubmitted and does not scroll.
                val currentList = contactsAdapter.currentList
                if (currentList != contacts) { // Hindari submit jika sama
                    // The callback runs only after the new list is committed. Scrolling here lands
                    // on the true first row, the newest conversation, and only when no search is
                    // active.
                    contactsAdapter.submitList(contacts) {
                        // Scroll ke atas jika tidak sedang mencari
                        if (searchQuery.isNullOrEmpty()) {
                            binding.contactsRecyclerView.scrollToPosition(0)
                        }
                    }
                }

                Log.d(TAG, "\ud83d\udcca Contacts list updated with ${contacts.size} items")
            }
        }
    }

    private fun openChatWithContact(contact: ChatContact) {
        Log.d(TAG, "\ud83c\udfaf Opening chat with contact: ID=${contact.id}, Username=${contact.username}")

        // Validasi kontak
        if (!contact.isValid()) {
            // An invalid contact is logged, a toast is shown, and no chat is started and nothing
            // is marked read.
            Log.e(TAG, "\u274c CRITICAL: Invalid contact when opening chat - ID: ${contact.id}, Username: ${contact.username}")
            Toast.makeText(this, "Error: Data kontak tidak valid", Toast.LENGTH_LONG).show()
            return
        }

        try {
            Log.d(TAG, "\ud83d\udd17 Starting ChatActivity with: ID=${contact.id}, Username=${contact.username}, ProfilePic=${contact.getDisplayProfilePic()}")

            // Tandai kontak ini sudah dibaca lokal sebelum pindah ke chat
            markContactAsRead(contact.id)

            // The display profile picture is passed along with id and username. Any exception from
            // starting the chat is caught below and shown as a toast.
            ChatActivity.startActivity(
                this,
                contact.id,
                contact.username,
                contact.getDisplayProfilePic()
            )

            Log.d(TAG, "\u2705 ChatActivity started successfully")
        } catch (e: Exception) {
            Log.e(TAG, "\u274c Failed to start ChatActivity: ${e.message}", e)
            Toast.makeText(this, "Gagal membuka percakapan", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Zeroes the unread count in both the cache and the adapter. Later filters and socket updates
     * built from the cache then keep the count at 0.
     */
    private fun markContactAsRead(contactId: Int) {
        // Only entries with a matching id are replaced, and all others are kept as they are. An id
        // that is not in the cache leaves the list equal to before.
        cachedContacts = cachedContacts.map { contact ->
            if (contact.id == contactId) {
                contact.copy(unreadCount = 0)
            } else {
                contact
            }
        }
        contactsAdapter.markContactAsRead(contactId)
    }

    private fun startNewChat() {
        Toast.makeText(this, "Fitur pencarian pengguna akan segera hadir", Toast.LENGTH_SHORT).show()
    }

    /**
     * Showing hides the list, the empty state and the footer. Hiding removes only the progress
     * bar. The list or empty state comes back through updateContactsList, showError or
     * showLoginRequired. The footer comes back only on the next updateWebSocketFooter call with a
     * status other than "Online".
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.contactsRecyclerView.visibility = View.GONE
            binding.emptyStateLayout.visibility = View.GONE
            binding.webSocketFooter.visibility = View.GONE // Sembunyikan footer saat loading
        }
    }

    /**
     * Used by both API-level and HTTP errors. It replaces whatever content is visible with the
     * error panel.
     */
    private fun showError(message: String) {
        binding.contactsRecyclerView.visibility = View.GONE
        binding.emptyStateLayout.visibility = View.VISIBLE
        binding.emptyStateTitle.text = "Terjadi Kesalahan"
        binding.emptyStateMessage.text = message
        binding.emptyStateActionButton.text = "Coba Lagi"
        // This replaces the listener from setupClickListeners until the next empty contact list
        // sets the search or new chat action again.
        binding.emptyStateActionButton.setOnClickListener {
            fetchContacts()
        }
    }

    private fun showLoginRequired() {
        binding.contactsRecyclerView.visibility = View.GONE
        binding.emptyStateLayout.visibility = View.VISIBLE
        binding.emptyStateTitle.text = "Login Diperlukan"
        binding.emptyStateMessage.text = "Silakan login untuk mengakses obrolan"
        binding.emptyStateActionButton.text = "Login"
        // Replaces the empty-state action. In this screen the button only shows a toast and opens
        // no login flow.
        binding.emptyStateActionButton.setOnClickListener {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
        }
    }

    // WebSocket Listener Implementation
    override fun onMessageDeliveryConfirmed(tempId: String) {
        // A delivery confirmation refreshes the list only while the raw socket is connected.
        lifecycleScope.launch(Dispatchers.Main) {
            Log.d(TAG, "\u2705 Message delivery confirmed via WebSocket: $tempId")
            if (isWebSocketConnected) {
                scheduleRefresh()
            }
            Log.d(TAG, "\ud83d\udd04 Updated contacts after delivery confirmation for tempId: $tempId")
        }
    }

    override fun onMessageSyncRequired() {
        lifecycleScope.launch(Dispatchers.Main) {
            Log.d(TAG, "\ud83d\udd04 Message sync required, refreshing contacts")
            scheduleRefresh()
        }
    }

    override fun onPendingMessageUpdate(tempId: String, status: WebSocketManager.MessageStatus) {
        lifecycleScope.launch(Dispatchers.Main) {
            Log.d(TAG, "\ud83d\udcdd Pending message update: $tempId - $status")
            // Among pending-message statuses, only FAILED triggers a refresh. Every other status
            // is only logged.
            if (status == WebSocketManager.MessageStatus.FAILED) {
                scheduleRefresh()
            }
        }
    }

    /**
     * Called after the socket has authenticated, unlike onConnectionStatusChanged(true), which
     * only reports the raw connection.
     */
    override fun onConnectionEstablished() {
        lifecycleScope.launch(Dispatchers.Main) {
            Log.d(TAG, "\u2705 WebSocket connection fully established")
            // Setting this flag makes startAutoReconnect, onResume and the footer tap all skip
            // reconnecting.
            isWebSocketFullyEstablished = true
            updateWebSocketFooter("Online")
            stopAutoReconnect()
            reconnectAttempts = 0
            // Fetches once after connecting to pick up messages that arrived while offline,
            // subject to the usual throttle.
            scheduleRefresh()
        }
    }

    // Update kontak realtime saat ada pesan baru
    override fun onNewMessage(message: ChatMessage) {
        // Does no view work itself; it hands the update to the main thread below.
        Log.d(TAG, "\ud83d\udce8 New message received in contacts - From: ${message.senderId}, Message: ${message.message}")

        // Views and the cache are only changed on Main, so the cache is not written from the
        // socket's thread.
        lifecycleScope.launch(Dispatchers.Main) {
            updateSingleContactWithNewMessage(message)
        }
    }

    // Update kontak dengan pesan baru
    private fun updateSingleContactWithNewMessage(newMessage: ChatMessage) {
        // This local shadows the field and is read again from preferences. It falls back to 0 when
        // no user is stored.
        val currentUserId = sharedPreferencesManager.getUser()?.id ?: 0
        // The contact is whoever the current user is not. Example with current user 7: a message
        // from 7 to 12 and a message from 12 to 7 both map to contact 12.
        val otherUserId = if (newMessage.senderId == currentUserId) newMessage.receiverId else newMessage.senderId

        // Cari kontak yang sesuai di cache
        val existingContact = cachedContacts.find { it.id == otherUserId }

        // Only contacts already in the cache are updated in place. An unknown contact leads to a
        // full refresh below.
        existingContact?.let { contact ->
            // Perbarui kontak dengan pesan terbaru
            val updatedContact = contact.copy(
                lastMessage = when (newMessage.messageType) {
                    "audio" -> "\ud83c\udfa4 Voice message"
                    "image" -> "\ud83d\udcf7 Photo"
                    "video" -> "\ud83c\udfa5 Video"
                    else -> {
                        // A null text becomes "Pesan". Text over 50 characters is cut to 50 and
                        // "..." is added, so a 60-character message shows as 53 characters.
                        val msg = newMessage.message ?: "Pesan"
                        // Unread grows by 1 only for incoming messages. A message sent by the
                        // current user, for example from another device, keeps the count.
                        if (msg.length > 50) msg.substring(0, 50) + "..." else msg
                    }
                },
                lastMessageType = newMessage.messageType,
                lastMessageTime = newMessage.sentAt,
                unreadCount = if (newMessage.senderId == currentUserId) contact.unreadCount else contact.unreadCount + 1
            )

            // Pindahkan kontak ke paling atas, lalu urutkan ulang berdasarkan waktu
            cachedContacts = cachedContacts.filter { oldContact ->
                oldContact.id != otherUserId
            }.toMutableList().apply {
                // The updated contact is put at index 0 before sorting. sortedByDescending is
                // stable, so it stays ahead of contacts with the same lastMessageTime.
                add(0, updatedContact)
            }.sortedByDescending { it.lastMessageTime }

            // Gunakan smooth update
            contactsAdapter.updateContactSmoothly(updatedContact)

            Log.d(TAG, "\ud83d\udd04 Smooth updated contact for user: $otherUserId, unread: ${updatedContact.unreadCount}")

        } ?: run {
            // Jika kontak belum ada di cache, refresh seluruh daftar
            Log.d(TAG, "\ud83d\udd04 Contact not found in cache, scheduling refresh")
            // The refresh goes through the debounce and throttle, so a burst of messages from new
            // contacts triggers one fetch at most.
            scheduleRefresh()
        }
    }

    /**
     * Typing and read events are only logged and do not change the contact list.
     */
    override fun onTypingIndicator(userId: Int, isTyping: Boolean) {
        Log.d(TAG, "\u2328\ufe0f Typing indicator - User: $userId, Typing: $isTyping")
    }

    override fun onMessageRead(messageId: Int) {
        Log.d(TAG, "\u2705 Message read: $messageId")
    }

    /**
     * Connected only means the transport is up. The footer waits for onConnectionEstablished to
     * show online.
     */
    override fun onConnectionStatusChanged(connected: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The raw flag is updated first, so onMessageDeliveryConfirmed sees the new state.
            isWebSocketConnected = connected
            if (connected) {
                Log.d(TAG, "\ud83d\udd17 WebSocket connected, waiting for auth...")
                updateWebSocketFooter("Mengotentikasi...")
            } else {
                // Clearing this flag lets startAutoReconnect schedule a retry right after.
                isWebSocketFullyEstablished = false
                Log.d(TAG, "\ud83d\udd17 WebSocket disconnected")
                updateWebSocketFooter("Offline - Mencoba menghubungkan...")
                startAutoReconnect()
            }
        }
    }

    /**
     * The error text is matched by substring, ignoring case, and the first match wins. A message
     * containing both "parsing" and "auth" is only logged.
     */
    override fun onError(error: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            Log.e(TAG, "\u274c WebSocket Error: $error")
            // Handle specific WebSocket errors
            when {
                // Parse and number-format errors leave the connection state and the footer as they
                // are.
                error.contains("parsing", ignoreCase = true) ||
                        error.contains("NumberFormatException", ignoreCase = true) -> {
                    Log.d(TAG, "\u26a0\ufe0f Ignoring parsing error: $error")
                    // Don't show toast for parsing errors
                }
                // An auth error updates the footer and shows a toast but schedules no reconnect.
                error.contains("auth", ignoreCase = true) -> {
                    updateWebSocketFooter("Error autentikasi")
                    Toast.makeText(this@ChatContactsActivity, "Koneksi obrolan terputus", Toast.LENGTH_SHORT).show()
                }
                error.contains("timeout", ignoreCase = true) -> {
                    updateWebSocketFooter("Timeout - Mencoba lagi...")
                    // A timeout retries only when the socket is not fully established. The else
                    // branch below retries for any other error, subject to the same check inside
                    // startAutoReconnect.
                    if (!isWebSocketFullyEstablished) {
                        startAutoReconnect()
                    }
                }
                else -> {
                    updateWebSocketFooter("Error koneksi")
                    startAutoReconnect()
                }
            }
        }
    }


    /**
     * Also runs right after onCreate. On first start, the fetch from checkAuthentication is
     * usually still in flight, so scheduleRefresh posts nothing. setupWebSocket then replaces the
     * socket onCreate made.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "\ud83d\udd04 ChatContactsActivity resumed")

        // Refresh ringan saat activity resume
        val shouldRefresh = cachedContacts.isEmpty() ||
                System.currentTimeMillis() - lastRefreshTime > 30000

        // Refreshes when nothing is cached or the last fetch ended more than 30000 ms ago. The
        // refresh still goes through the interval and in-flight checks.
        if (shouldRefresh) {
            scheduleRefresh()
        }

        // Reconnect WebSocket jika belum connected
        if (!isWebSocketFullyEstablished) {
            // Coming back to the screen gives auto-reconnect a fresh quota before the new attempt.
            reconnectAttempts = 0 // Reset attempts saat resume
            setupWebSocket()
        }
    }

    /**
     * Only the pending debounced fetch is cancelled. The socket and the reconnect timer keep
     * running while paused.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "\u23f8\ufe0f ChatContactsActivity paused")
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * Pending refreshes and reconnects are cancelled before the socket is closed, so no queued run
     * can make a new socket after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "\ud83d\uddd1\ufe0f ChatContactsActivity destroyed")

        handler.removeCallbacks(refreshRunnable)
        stopAutoReconnect()
        // Dropping the reference as well keeps later calls that use the safe-call operator from
        // reaching the closed manager.
        webSocketManager?.disconnect()
        webSocketManager = null
    }

    override fun finish() {
        super.finish()
    }
}
