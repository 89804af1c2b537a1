/*
 * Shows the buyer tab of the notification screen. The full list for the tab comes from the API on
 * every resume and is kept in a local cache; the filter chips only filter that cache, with no new
 * request. Tapping an item asks the server to mark it read and opens a screen chosen by its type:
 * wallet, payment success or purchases. Other types go to the click handler. One button either
 * marks all as read or clears all, depending on whether any cached item is unread. Each server
 * success updates the cache, re-renders the list and asks the host activity to refresh its badge.
 */
package com.example.tincorix.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.databinding.FragmentNotificationTabBinding
import com.example.tincorix.model.Notification
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BaseResponse
import com.example.tincorix.network.MarkAllAsReadRequest
import com.example.tincorix.network.MarkAsReadRequest
import com.example.tincorix.network.NotificationsResponse
import com.example.tincorix.ui.adapter.NotificationAdapter
import com.example.tincorix.ui.purchases.PurchaseActivity
import com.example.tincorix.ui.wallet.PaymentSuccessActivity
import com.example.tincorix.ui.wallet.WalletActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuyerNotificationsFragment : Fragment() {

    private var _binding: FragmentNotificationTabBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     * Network callbacks therefore test _binding directly instead of going through this getter.
     */
    private val binding get() = _binding!!

    private lateinit var notificationAdapter: NotificationAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Set through newInstance. A fragment the framework recreates takes its parent
     * NotificationsFragment's handler in onViewCreated instead.
     */
    private var onItemClick: ((Notification) -> Unit)? = null
    /**
     * Taken from the host activity by a safe cast. If the activity does not implement the
     * interface this stays null, and badge refreshes do nothing.
     */
    private var badgeListener: NotificationBadgeListener? = null

    /**
     * Unfiltered cache of the whole buyer tab, and the source of truth for applyFilter. Every
     * update clears and refills this one list instead of assigning a new one.
     */
    private val notifications = mutableListOf<Notification>()
    /**
     * Recomputed after every cache change. It picks both the clear-all button label and which
     * confirmation dialog the button opens.
     */
    private var hasUnreadNotifications = false
    /**
     * Null means "all". Otherwise it must equal a Notification.type exactly, because applyFilter
     * compares with ==.
     */
    private var currentFilter: String? = null

    // Filter buttons for buyer notifications
    private val filterButtons = mutableListOf<Button>()
    private val filterButtonMap = mutableMapOf<String, Button>()

    companion object {
        private const val TAG = "BuyerNotificationsFragment"

        // The handler lives only in a field and is not put into the fragment arguments.
        fun newInstance(onItemClick: (Notification) -> Unit): BuyerNotificationsFragment {
            val fragment = BuyerNotificationsFragment()
            fragment.onItemClick = onItemClick
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentNotificationTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPreferencesManager = SharedPreferencesManager(requireContext())
        badgeListener = activity as? NotificationBadgeListener
        // Keeps a handler already passed to newInstance. Otherwise it uses the parent
        // NotificationsFragment's handleNotificationClick as a method reference. If neither exists
        // it stays null, and unmatched types are silently ignored.
        onItemClick = onItemClick ?: (parentFragment as? NotificationsFragment)?.let { it::handleNotificationClick }

        // Must run before setupFilterButtons, which ends in setFilter -> applyFilter ->
        // notificationAdapter.submitList; the lateinit adapter would throw if it were not built
        // yet.
        setupRecyclerView()
        setupFilterButtons()

        // Mark all as read while unread ones exist, otherwise clear all
        binding.clearAllButton.setOnClickListener {
            if (hasUnreadNotifications) {
                showMarkAllAsReadConfirmation()
            } else {
                showClearAllConfirmation()
            }
        }

        // Initialize empty state
        showEmptyState()
    }

    private fun setupRecyclerView() {
        // markAsRead is started asynchronously and not awaited, so navigation happens at once. The
        // item shows as read only when the response arrives, and only if the view still exists
        // then.
        notificationAdapter = NotificationAdapter(requireContext()) { notification ->
            // Normal click handling
            Log.d(TAG, "📱 Notification clicked - ID: ${notification.id}, Type: ${notification.type}")

            // Mark as read when clicked
            if (!notification.isRead) {
                markAsRead(notification.id)
            }

            // Handle the notification click based on type
            handleNotificationClick(notification)
        }
        binding.notificationsRecyclerView.apply {
            adapter = notificationAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun handleNotificationClick(notification: Notification) {
        Log.d(TAG, "🎯 Handling notification click - Type: ${notification.type}")

        // Matches exact type strings. "follow" is only logged here. Everything else, including
        // "system", falls to onItemClick.
        when (notification.type) {
            "withdrawal" -> {
                openWalletActivity()
            }
            "follow" -> {
                Log.d(TAG, "Follow notification - handled in adapter")
            }
            "deposit" -> {
                openPaymentSuccessActivity(notification)
            }
            "purchase_buyer" -> {
                openPurchaseActivity("pending")
            }
            "dispute_buyer" -> {
                openPurchaseActivity("disputed")
            }
            else -> {
                onItemClick?.invoke(notification)
            }
        }
    }

    /**
     * tab becomes the "purchase_status" extra: "pending" for purchase_buyer, "disputed" for
     * dispute_buyer.
     */
    private fun openPurchaseActivity(tab: String) {
        try {
            Log.d(TAG, "🛒 Opening PurchaseActivity with tab: $tab")
            val intent = Intent(requireContext(), PurchaseActivity::class.java).apply {
                putExtra("purchase_status", tab)
                // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task. Activities
                // above it are finished and it receives the intent through onNewIntent instead of
                // being recreated.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)

            // Reached only if startActivity returned without throwing. A failure shows the error
            // toast instead.
            Toast.makeText(
                requireContext(),
                "Membuka halaman pembelian",
                Toast.LENGTH_SHORT
            ).show()

        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to open PurchaseActivity: ${e.message}", e)
            Toast.makeText(
                requireContext(),
                "Gagal membuka halaman pembelian",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openWalletActivity() {
        try {
            Log.d(TAG, "💰 Opening WalletActivity for withdrawal")
            val intent = Intent(requireContext(), WalletActivity::class.java).apply {
                // Two extras tell WalletActivity which tab to open and which notification type led
                // there.
                putExtra("open_tab", "withdrawal")
                putExtra("notification_type", "withdrawal")
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)

            Toast.makeText(
                requireContext(),
                "Membuka halaman penarikan",
                Toast.LENGTH_SHORT
            ).show()

        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to open WalletActivity: ${e.message}", e)
            Toast.makeText(
                requireContext(),
                "Gagal membuka halaman dompet",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openPaymentSuccessActivity(notification: Notification) {
        try {
            Log.d(TAG, "💰 Opening PaymentSuccessActivity for deposit")
            val intent = Intent(requireContext(), PaymentSuccessActivity::class.java).apply {
                putExtra("from_notification", true)
                putExtra("notification_id", notification.id)
                putExtra("notification_type", "deposit")
                // Only put when non-null, so PaymentSuccessActivity may get an intent without
                // transaction_reference or amount.
                notification.transactionReference?.let { transactionRef ->
                    putExtra("transaction_reference", transactionRef)
                }
                notification.amount?.let { amount ->
                    putExtra("amount", amount)
                }
                putExtra("title", notification.title)
                putExtra("message", notification.message)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)

            Log.d(TAG, "✅ Successfully opened PaymentSuccessActivity")

        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to open PaymentSuccessActivity: ${e.message}", e)
            Toast.makeText(
                requireContext(),
                "Gagal membuka halaman konfirmasi pembayaran",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sets up the six buyer chips, hides the three that do not apply, and ends by selecting "all",
     * which also renders the current cache.
     */
    private fun setupFilterButtons() {
        // Setup click listeners
        binding.filterAll.setOnClickListener { setFilter(null) }
        binding.filterPurchases.setOnClickListener { setFilter("purchase_buyer") }
        binding.filterDisputes.setOnClickListener { setFilter("dispute_buyer") }
        binding.filterDeposits.setOnClickListener { setFilter("deposit") }
        binding.filterWithdrawals.setOnClickListener { setFilter("withdrawal") }
        binding.filterSystem.setOnClickListener { setFilter("system") }

        // Hide irrelevant buttons for buyer tab
        binding.filterComments.visibility = View.GONE
        binding.filterFollows.visibility = View.GONE
        binding.filterLikes.visibility = View.GONE

        // Create button map for easy access
        filterButtonMap["all"] = binding.filterAll
        filterButtonMap["purchase_buyer"] = binding.filterPurchases
        filterButtonMap["dispute_buyer"] = binding.filterDisputes
        filterButtonMap["deposit"] = binding.filterDeposits
        filterButtonMap["withdrawal"] = binding.filterWithdrawals
        filterButtonMap["system"] = binding.filterSystem

        // Both collections are fragment fields. A recreated view runs onViewCreated again on the
        // same instance, so the list is cleared first to drop buttons from the old view. The map
        // entries are simply overwritten.
        filterButtons.clear()
        filterButtons.addAll(listOf(
            binding.filterAll,
            binding.filterPurchases,
            binding.filterDisputes,
            binding.filterDeposits,
            binding.filterWithdrawals,
            binding.filterSystem
        ))

        // Set default filter to show all
        setFilter(null)
    }

    private fun setFilter(filter: String?) {
        currentFilter = filter
        updateFilterButtonStates()
        // Filters the cached list only and makes no request. loadNotifications always requests
        // every type on the tab, so the cache holds the full list for the tab.
        applyFilter()
    }

    /**
     * Clears both flags on all six chips, then selects only the chip that matches currentFilter.
     * Example: setFilter("deposit") resets all six and selects filterDeposits. A filter with no
     * matching branch leaves every chip unselected.
     */
    private fun updateFilterButtonStates() {
        // Reset all buttons
        filterButtons.forEach { button ->
            button.isSelected = false
            button.isActivated = false
        }

        // Set active button based on current filter
        when (currentFilter) {
            null -> binding.filterAll.isSelected = true
            "purchase_buyer" -> binding.filterPurchases.isSelected = true
            "dispute_buyer" -> binding.filterDisputes.isSelected = true
            "deposit" -> binding.filterDeposits.isSelected = true
            "withdrawal" -> binding.filterWithdrawals.isSelected = true
            "system" -> binding.filterSystem.isSelected = true
        }

        Log.d(TAG, "🎯 Filter updated: $currentFilter")
    }

    /**
     * Public, but it needs onViewCreated to have run first, because sharedPreferencesManager is
     * lateinit and showLoading uses binding. Without a saved token it returns before showing the
     * spinner and leaves the cache as it is.
     */
    fun loadNotifications() {
        val token = sharedPreferencesManager.getAuthToken() ?: return

        showLoading()

        val authHeader = "Bearer $token"

        Log.d(TAG, "🔄 Loading buyer notifications with filter: $currentFilter")

        ApiClient.apiService.getNotificationsByTab(authHeader, "buyer", null)
            .enqueue(object : Callback<NotificationsResponse> {
                override fun onResponse(
                    call: Call<NotificationsResponse>,
                    response: Response<NotificationsResponse>
                ) {
                    // The response can arrive after onDestroyView. Touching views then would
                    // throw, so the callback drops the result.
                    if (_binding == null) return
                    hideLoading()
                    if (response.isSuccessful) {
                        val apiResponse = response.body()
                        if (apiResponse?.success == true) {
                            // A successful response with no list counts as an empty tab, and ends
                            // in the empty state.
                            val newNotifications = apiResponse.notifications ?: emptyList()
                            updateNotifications(newNotifications)
                            Log.d(TAG, "✅ Loaded ${newNotifications.size} buyer notifications")

                            // Refresh badge after loading
                            refreshNotificationBadge()
                        } else {
                            Log.e(TAG, "❌ API returned success=false: ${apiResponse?.error}")
                            showErrorState("Gagal memuat notifikasi: ${apiResponse?.error}")
                        }
                    } else {
                        Log.e(TAG, "❌ Failed to load buyer notifications: ${response.code()}")
                        showErrorState("Error: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<NotificationsResponse>, t: Throwable) {
                    if (_binding == null) return
                    hideLoading()
                    Log.e(TAG, "❌ Network error: ${t.message}", t)
                    showErrorState("Error jaringan: ${t.message}")
                }
            })
    }

    /**
     * Replaces the whole cache and re-renders, so callers must pass the complete tab list and the
     * view must exist. Filtering is left to applyFilter.
     */
    fun updateNotifications(newNotifications: List<Notification>) {
        Log.d(TAG, "🔄 Updating buyer notifications with ${newNotifications.size} items")

        // Update the notifications list
        notifications.clear()
        notifications.addAll(newNotifications)

        // Update unread status
        hasUnreadNotifications = notifications.any { !it.isRead }

        // Update Clear All button text based on unread status
        updateClearAllButtonText()

        // Apply filter to show filtered results
        applyFilter()
    }

    private fun applyFilter() {
        // Example: the cache holds [purchase_buyer, deposit, system] and the filter is "deposit",
        // so one item is shown. With a null filter all three are shown.
        val filteredList = if (currentFilter != null) {
            notifications.filter { it.type == currentFilter }
        } else {
            notifications
        }

        Log.d(TAG, "🎯 Applied filter '$currentFilter': ${filteredList.size} notifications")

        // Update the adapter and show the notifications
        if (filteredList.isNotEmpty()) {
            // toMutableList passes a new list. Without it, in the unfiltered case the adapter
            // would hold the same list that later clear()/addAll calls change in place.
            notificationAdapter.submitList(filteredList.toMutableList())
            binding.emptyState.visibility = View.GONE
            binding.notificationsRecyclerView.visibility = View.VISIBLE
            // Visibility follows the full cache, not the filtered result, so the button stays
            // usable even while a filter hides most items.
            binding.clearAllButton.visibility = if (notifications.isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            notificationAdapter.submitList(emptyList())
            // With an empty result the empty state chooses its text: a filter message if the cache
            // has items, otherwise the no-notifications message.
            showEmptyState()
        }
    }

    /**
     * "Tandai Semua" whenever at least one cached item is unread, "Bersihkan Semua" otherwise,
     * matching the dialog the button opens.
     */
    private fun updateClearAllButtonText() {
        if (hasUnreadNotifications) {
            binding.clearAllButton.text = "Tandai Semua"
        } else {
            binding.clearAllButton.text = "Bersihkan Semua"
        }
    }

    private fun showMarkAllAsReadConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle("Tandai Semua sebagai Dibaca")
            .setMessage("Apakah Anda yakin ingin menandai semua notifikasi sebagai sudah dibaca?")
            .setPositiveButton("Ya") { dialog, _ ->
                markAllAsRead()
                dialog.dismiss()
            }
            .setNegativeButton("Batal") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showClearAllConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle("Bersihkan Semua Notifikasi")
            .setMessage("Apakah Anda yakin ingin menghapus semua notifikasi? Tindakan ini tidak dapat dibatalkan.")
            .setPositiveButton("Ya, Hapus") { dialog, _ ->
                clearAllNotifications()
                dialog.dismiss()
            }
            .setNegativeButton("Batal") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Asks the server to mark the whole buyer tab as read. The cache changes only after success;
     * on failure it keeps its unread items and the label does not change.
     */
    private fun markAllAsRead() {
        val token = sharedPreferencesManager.getAuthToken() ?: return
        val authHeader = "Bearer $token"
        val request = MarkAllAsReadRequest(tab = "buyer")

        Log.d(TAG, "📝 Marking all buyer notifications as read")

        ApiClient.apiService.markAllAsRead(authHeader, request).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (_binding == null) return
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d(TAG, "✅ All buyer notifications marked as read")
                    // Update local data
                    val updatedNotifications = notifications.map {
                        // Every cached item is set read, so hasUnreadNotifications can be set to
                        // false directly without scanning.
                        it.copy(isRead = true)
                    }
                    notifications.clear()
                    notifications.addAll(updatedNotifications)
                    hasUnreadNotifications = false
                    updateClearAllButtonText()
                    applyFilter()

                    refreshNotificationBadge()

                    Toast.makeText(requireContext(), "Semua notifikasi telah ditandai sebagai dibaca", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e(TAG, "❌ Failed to mark all as read: ${response.code()}")
                    Toast.makeText(requireContext(), "Gagal menandai semua notifikasi", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                if (_binding == null) return
                Log.e(TAG, "❌ Failed to mark all as read: ${t.message}")
                Toast.makeText(requireContext(), "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The server deletes all buyer-tab notifications. Once it reports success, emptying the cache
     * makes applyFilter show the no-notifications text and hide the button.
     */
    private fun clearAllNotifications() {
        val token = sharedPreferencesManager.getAuthToken() ?: return
        val authHeader = "Bearer $token"

        Log.d(TAG, "🗑️ Clearing all buyer notifications")

        ApiClient.apiService.clearAllNotifications(authHeader, "buyer").enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (_binding == null) return
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d(TAG, "✅ All buyer notifications cleared")
                    notifications.clear()
                    hasUnreadNotifications = false
                    updateClearAllButtonText()
                    applyFilter()

                    refreshNotificationBadge()

                    Toast.makeText(requireContext(), "Semua notifikasi telah dihapus", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e(TAG, "❌ Failed to clear all notifications: ${response.code()}")
                    Toast.makeText(requireContext(), "Gagal menghapus notifikasi", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                if (_binding == null) return
                Log.e(TAG, "❌ Failed to clear all notifications: ${t.message}")
                Toast.makeText(requireContext(), "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Marks one notification read on the server, then updates only the matching cached item by id.
     */
    private fun markAsRead(notificationId: Int) {
        val token = sharedPreferencesManager.getAuthToken() ?: return
        val authHeader = "Bearer $token"
        val request = MarkAsReadRequest(notificationId)

        Log.d(TAG, "📝 Marking notification $notificationId as read")

        ApiClient.apiService.markAsRead(authHeader, request).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (_binding == null) return
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d(TAG, "✅ Notification $notificationId marked as read")
                    // Update local notification status
                    val updatedNotifications = notifications.map {
                        if (it.id == notificationId) it.copy(isRead = true) else it
                    }
                    notifications.clear()
                    notifications.addAll(updatedNotifications)
                    // Rescanned rather than set false. Example: with two unread items, marking one
                    // read leaves this true, and the button keeps "Tandai Semua".
                    hasUnreadNotifications = notifications.any { !it.isRead }
                    updateClearAllButtonText()
                    applyFilter()

                    refreshNotificationBadge()
                } else {
                    Log.e(TAG, "❌ Failed to mark as read: ${response.code()}")
                }
            }

            // Only logs, and touches no view, so no binding check is needed. The cached item stays
            // unread until the next load.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e(TAG, "❌ Failed to mark as read: ${t.message}")
            }
        })
    }

    private fun refreshNotificationBadge() {
        badgeListener?.refreshNotificationBadge()
        Log.d(TAG, "🔄 Requesting badge refresh")
    }

    /**
     * Three cases. Empty cache: the empty state shows the default text and the list and button are
     * hidden. Cache with items and a filter set: the filter text is shown, and the list stays
     * visible only if the adapter still has items. Cache with items and no filter: the empty state
     * is hidden and the list shown.
     */
    private fun showEmptyState() {
        val hasNotifications = notifications.isNotEmpty()
        val hasFilteredNotifications = currentFilter != null

        // Reduces to !hasNotifications || hasFilteredNotifications.
        if (!hasNotifications || (hasNotifications && hasFilteredNotifications)) {
            binding.emptyState.visibility = View.VISIBLE
            if (hasNotifications && hasFilteredNotifications) {
                binding.emptyStateText.text = "Tidak ada notifikasi dengan filter ini"
            } else {
                binding.emptyStateText.text = "Belum ada notifikasi pembelian"
            }
        } else {
            binding.emptyState.visibility = View.GONE
        }

        binding.notificationsRecyclerView.visibility = if (hasNotifications && !hasFilteredNotifications) {
            View.VISIBLE
        } else if (hasNotifications && hasFilteredNotifications && notificationAdapter.itemCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.clearAllButton.visibility = if (notifications.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Also hides the clear-all button, so neither bulk action can be used until a later load
     * succeeds.
     */
    private fun showErrorState(message: String) {
        binding.emptyStateText.text = message
        binding.emptyState.visibility = View.VISIBLE
        binding.notificationsRecyclerView.visibility = View.GONE
        binding.clearAllButton.visibility = View.GONE
    }

    /**
     * Hides both the list and the empty state. hideLoading restores neither, so the path after a
     * response must: applyFilter on success, showErrorState on error.
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.notificationsRecyclerView.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "🔄 BuyerNotificationsFragment resumed")
        // Reloads every time the fragment resumes, including on return from the screens opened by
        // a click, so changes made on the server there are picked up.
        loadNotifications()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, late callbacks see a null _binding and return before touching the destroyed
        // views.
        _binding = null
    }
}
