/*
 * Shows the seller tab of notifications by fetching the full "seller" list from the server,
 * keeping it in notifications, and showing a locally filtered copy in a RecyclerView through
 * NotificationAdapter. Filter buttons set currentFilter, which drives both which button is
 * selected and what applyFilter shows. Every change to the list (a load, marking one as read,
 * marking all as read, clearing all) rewrites notifications, recomputes hasUnreadNotifications,
 * relabels clearAllButton, reruns applyFilter and asks the activity's NotificationBadgeListener to
 * refresh its badge. Clicks on purchase and dispute items open CompletedOrdersActivity, likes go
 * through a preset check, and every other type goes to onItemClick. Callbacks that touch the view
 * return early once the binding has been cleared.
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
import com.example.tincorix.ui.store.CompletedOrdersActivity
import com.example.tincorix.utils.SharedPreferencesManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SellerNotificationsFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; binding throws if read outside
     * that window, which is why each network callback that touches views checks _binding first.
     */
    private var _binding: FragmentNotificationTabBinding? = null
    private val binding get() = _binding!!

    private lateinit var notificationAdapter: NotificationAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * The unfiltered list from the last load or local update. It lives on the fragment rather than
     * the view, so it survives view recreation, and it is changed in place, never reassigned.
     */
    val notifications = mutableListOf<Notification>()
    /**
     * null means no filter; otherwise a Notification.type value, except that "comment" also
     * matches "reply" in applyFilter.
     */
    private var currentFilter: String? = null
    /**
     * Decides at click time whether clearAllButton marks everything as read or deletes everything;
     * recomputed whenever notifications changes.
     */
    var hasUnreadNotifications: Boolean = false

    /**
     * Used only to reset the selected state of every filter button before one is selected.
     */
    private val filterButtons = mutableListOf<Button>()
    private val filterButtonMap = mutableMapOf<String, Button>()

    private var onItemClick: ((Notification) -> Unit)? = null
    /**
     * Set only if the hosting activity implements NotificationBadgeListener; when it is null,
     * badge refresh requests do nothing.
     */
    private var badgeListener: NotificationBadgeListener? = null

    companion object {
        /**
         * The callback is held only in a field, not in the arguments bundle. An instance the
         * framework recreates hands default clicks to its parent NotificationsFragment instead.
         */
        fun newInstance(onItemClick: (Notification) -> Unit): SellerNotificationsFragment {
            val fragment = SellerNotificationsFragment()
            fragment.onItemClick = onItemClick
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNotificationTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before loadNotifications, markAsRead, markAllAsRead or clearAllNotifications
        // run, since each reads the auth token from it; onResume comes after this point.
        sharedPreferencesManager = SharedPreferencesManager(requireContext())

        // Get the badge listener from parent activity
        badgeListener = activity as? NotificationBadgeListener
        // Keeps a callback passed to newInstance; otherwise binds the parent
        // NotificationsFragment's handler; if neither exists, onItemClick stays null and default
        // clicks do nothing.
        onItemClick = onItemClick ?: (parentFragment as? NotificationsFragment)?.let { it::handleNotificationClick }

        // setupRecyclerView must run first: setupFilterButtons ends with setFilter(null), which
        // calls applyFilter and so uses the lateinit notificationAdapter. Every new view also
        // resets the filter to all.
        setupRecyclerView()
        setupFilterButtons()
        setupClickListeners()
        showEmptyState()
    }

    private fun setupRecyclerView() {
        // An unread item is first sent to markAsRead, which is asynchronous and changes local
        // state only after the server confirms; navigation then happens at once, without waiting
        // for that result.
        notificationAdapter = NotificationAdapter(requireContext()) { notification ->
            Log.d("SellerNotificationsFragment", "\ud83d\udcf1 Notification clicked - ID: ${notification.id}, Type: ${notification.type}")

            if (!notification.isRead) {
                markAsRead(notification.id)
            }

            handleNotificationClick(notification)
        }

        binding.notificationsRecyclerView.apply {
            adapter = notificationAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    /**
     * Each handled type returns early so it is not also passed to onItemClick; purchase_seller and
     * dispute_seller both lead to the same screen.
     */
    private fun handleNotificationClick(notification: Notification) {
        Log.d("SellerNotificationsFragment", "\ud83c\udfaf Handling notification click - Type: ${notification.type}")

        // Handle different types of notifications
        when (notification.type) {
            "purchase_seller" -> {
                openCompletedOrdersActivity()
                return
            }
            "dispute_seller" -> {
                openCompletedOrdersActivity()
                return
            }
            "like" -> {
                handleLikeNotification(notification)
                return
            }
        }

        // Default behavior
        onItemClick?.invoke(notification)
    }

    /**
     * A like is forwarded only when it carries a presetId; without one the user sees a toast and
     * nothing opens. Exceptions from the callback are caught and shown as a toast.
     */
    private fun handleLikeNotification(notification: Notification) {
        try {
            Log.d("SellerNotificationsFragment", "\u2764\ufe0f Handling like notification - Preset ID: ${notification.presetId}")

            if (notification.presetId != null) {
                onItemClick?.invoke(notification)
                Toast.makeText(requireContext(), "Membuka preset yang disukai", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "Tidak dapat membuka preset", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e("SellerNotificationsFragment", "\u274c Failed to handle like notification: ${e.message}", e)
            Toast.makeText(requireContext(), "Gagal membuka preset", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openCompletedOrdersActivity() {
        try {
            Log.d("SellerNotificationsFragment", "\ud83c\udfea Opening CompletedOrdersActivity for seller")

            val intent = Intent(requireContext(), CompletedOrdersActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing CompletedOrdersActivity in the task is
            // brought forward and receives the intent, and activities above it are closed, instead
            // of a second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Failures here, such as the activity not being found, land in the catch below, which
            // logs and shows a failure toast.
            startActivity(intent)

            Toast.makeText(requireContext(), "Membuka halaman pesanan selesai", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Log.e("SellerNotificationsFragment", "\u274c Failed to open CompletedOrdersActivity: ${e.message}", e)
            Toast.makeText(requireContext(), "Gagal membuka halaman pesanan", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupFilterButtons() {
        // Set up filter button click listeners
        binding.filterAll.setOnClickListener { setFilter(null) }
        // These strings must match Notification.type values; applyFilter compares them against the
        // locally held list.
        binding.filterComments.setOnClickListener { setFilter("comment") }
        binding.filterFollows.setOnClickListener { setFilter("follow") }
        binding.filterPurchases.setOnClickListener { setFilter("purchase_seller") }
        binding.filterDisputes.setOnClickListener { setFilter("dispute_seller") }
        binding.filterLikes.setOnClickListener { setFilter("like") }

        // Hide the deposit, withdrawal and system filters
        binding.filterDeposits.visibility = View.GONE
        binding.filterWithdrawals.visibility = View.GONE
        binding.filterSystem.visibility = View.GONE

        // Map filter types to their buttons
        filterButtonMap["all"] = binding.filterAll
        filterButtonMap["comment"] = binding.filterComments
        filterButtonMap["follow"] = binding.filterFollows
        filterButtonMap["purchase_seller"] = binding.filterPurchases
        filterButtonMap["dispute_seller"] = binding.filterDisputes
        filterButtonMap["like"] = binding.filterLikes

        filterButtons.addAll(listOf(
            binding.filterAll,
            binding.filterComments,
            binding.filterFollows,
            binding.filterPurchases,
            binding.filterDisputes,
            binding.filterLikes
        ))

        // Set initial filter state
        setFilter(null)
    }

    /**
     * Changing the filter only refilters the local list; the next loadNotifications, for example in
     * onResume, refreshes the full list from the server.
     */
    private fun setFilter(type: String?) {
        currentFilter = type
        updateFilterButtonStates()
        applyFilter()
    }

    /**
     * Clears both isSelected and isActivated on every button, then marks only the current filter's
     * button as selected; a filter string not listed below leaves no button selected.
     */
    private fun updateFilterButtonStates() {
        filterButtons.forEach { button ->
            button.isSelected = false
            button.isActivated = false
        }

        when (currentFilter) {
            null -> binding.filterAll.isSelected = true
            "comment" -> binding.filterComments.isSelected = true
            "follow" -> binding.filterFollows.isSelected = true
            "purchase_seller" -> binding.filterPurchases.isSelected = true
            "dispute_seller" -> binding.filterDisputes.isSelected = true
            "like" -> binding.filterLikes.isSelected = true
        }

        Log.d("SellerNotificationsFragment", "\ud83c\udfaf Filter updated: $currentFilter")
    }

    /**
     * One button serves two actions; which one is chosen when it is clicked, not when it is
     * labelled, though updateClearAllButtonText keeps the label in step.
     */
    private fun setupClickListeners() {
        binding.clearAllButton.setOnClickListener {
            if (hasUnreadNotifications) {
                // Show mark all as read confirmation
                showMarkAllAsReadConfirmation()
            } else {
                // Show clear all confirmation
                showClearAllConfirmation()
            }
        }
    }

    /**
     * With no stored token it returns before showLoading, leaving the screen as it was. Each
     * outcome clears the progress bar, then either rebuilds the list through updateNotifications
     * or shows a message through showErrorState.
     */
    fun loadNotifications() {
        val authToken = sharedPreferencesManager.getAuthToken() ?: return

        showLoading()
        val authHeader = "Bearer $authToken"

        Log.d("SellerNotificationsFragment", "\ud83d\udd04 Loading seller notifications with filter: $currentFilter")

        // The full list is always requested; the filter is applied locally in applyFilter.
        ApiClient.apiService.getNotificationsByTab(
            authHeader,
            "seller",
            null
        ).enqueue(object : Callback<NotificationsResponse> {
            override fun onResponse(
                call: Call<NotificationsResponse>,
                response: Response<NotificationsResponse>
            ) {
                // The response can arrive after onDestroyView; reading binding then would throw.
                if (_binding == null) return
                hideLoading()

                if (response.isSuccessful) {
                    val notificationsResponse = response.body()
                    // A successful HTTP status with a null body or success=false is still shown as
                    // an error, using the body's error text.
                    if (notificationsResponse != null && notificationsResponse.success) {
                        // A missing list is treated as empty, which ends in the empty state rather
                        // than an error.
                        val newNotifications = notificationsResponse.notifications ?: emptyList()
                        updateNotifications(newNotifications)
                        Log.d("SellerNotificationsFragment", "\u2705 Loaded ${newNotifications.size} seller notifications")

                        // Update badge
                        refreshNotificationBadge()
                    } else {
                        Log.e("SellerNotificationsFragment", "\u274c API returned success=false: ${notificationsResponse?.error}")
                        showErrorState("Gagal memuat notifikasi: ${notificationsResponse?.error}")
                    }
                } else {
                    Log.e("SellerNotificationsFragment", "\u274c Failed to load seller notifications: ${response.code()}")
                    showErrorState("Error: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<NotificationsResponse>, t: Throwable) {
                if (_binding == null) return
                hideLoading()
                Log.e("SellerNotificationsFragment", "\u274c Network error: ${t.message}", t)
                showErrorState("Error jaringan: ${t.message}")
            }
        })
    }

    /**
     * Public entry point that replaces the whole list. Example: three items, one unread, give
     * hasUnreadNotifications = true and the mark-all label, then the current filter is applied.
     */
    fun updateNotifications(newNotifications: List<Notification>) {
        Log.d("SellerNotificationsFragment", "\ud83d\udd04 Updating seller notifications with ${newNotifications.size} items")

        notifications.clear()
        notifications.addAll(newNotifications)
        hasUnreadNotifications = notifications.any { !it.isRead }
        updateClearAllButtonText()
        applyFilter()
    }

    /**
     * Derives what is shown from notifications and currentFilter. Example: types [comment, reply,
     * like] with filter "comment" give 2 items and with "like" give 1. The else branch covers
     * "follow" and any other type string.
     */
    fun applyFilter() {
        // Filter notifications based on current filter
        val filteredNotifications = when (currentFilter) {
            null -> notifications
            "purchase_seller" -> notifications.filter { it.type == "purchase_seller" }
            "dispute_seller" -> notifications.filter { it.type == "dispute_seller" }
            "like" -> notifications.filter { it.type == "like" }
            "comment" -> notifications.filter { it.type == "comment" || it.type == "reply" }
            else -> notifications.filter { it.type == currentFilter }
        }

        Log.d("SellerNotificationsFragment", "\ud83c\udfaf Applied filter '$currentFilter': ${filteredNotifications.size} notifications")

        if (filteredNotifications.isNotEmpty()) {
            // toMutableList hands the adapter a new list, so later in-place changes to
            // notifications, which the null branch returns directly, do not alter the list the
            // adapter holds.
            notificationAdapter.submitList(filteredNotifications.toMutableList())
            binding.emptyState.visibility = View.GONE
            binding.notificationsRecyclerView.visibility = View.VISIBLE
            // Depends on the full list, not the filtered one, so clear-all stays available while a
            // filter narrows the view.
            binding.clearAllButton.visibility = if (notifications.isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            notificationAdapter.submitList(emptyList())
            showEmptyState()
        }
    }

    fun updateClearAllButtonText() {
        if (hasUnreadNotifications) {
            binding.clearAllButton.text = "Tandai Semua"
        } else {
            binding.clearAllButton.text = "Bersihkan Semua"
        }
    }

    /**
     * markAllAsRead runs only on the positive button; cancelling changes nothing.
     */
    private fun showMarkAllAsReadConfirmation() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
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
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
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
     * Sends tab "seller" to the server; local items are marked as read only after the server
     * reports success.
     */
    private fun markAllAsRead() {
        val authToken = sharedPreferencesManager.getAuthToken() ?: return
        val authHeader = "Bearer $authToken"
        val request = MarkAllAsReadRequest(tab = "seller")

        Log.d("SellerNotificationsFragment", "\ud83d\udcdd Marking all seller notifications as read")

        ApiClient.apiService.markAllAsRead(authHeader, request).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (_binding == null) return
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d("SellerNotificationsFragment", "\u2705 All seller notifications marked as read")

                    // Update local data
                    val updatedNotifications = notifications.map { it.copy(isRead = true) }
                    notifications.clear()
                    notifications.addAll(updatedNotifications)
                    hasUnreadNotifications = false
                    updateClearAllButtonText()
                    applyFilter()

                    // Update badge
                    refreshNotificationBadge()
                    Toast.makeText(requireContext(), "Semua notifikasi telah ditandai sebagai dibaca", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e("SellerNotificationsFragment", "\u274c Failed to mark all as read: ${response.code()}")
                    Toast.makeText(requireContext(), "Gagal menandai semua notifikasi", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                if (_binding == null) return
                Log.e("SellerNotificationsFragment", "\u274c Failed to mark all as read: ${t.message}")
                Toast.makeText(requireContext(), "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Deletes the seller notifications on the server; the local list is emptied only on success,
     * and applyFilter then falls through to the empty state.
     */
    private fun clearAllNotifications() {
        val authToken = sharedPreferencesManager.getAuthToken() ?: return
        val authHeader = "Bearer $authToken"

        Log.d("SellerNotificationsFragment", "\ud83d\uddd1\ufe0f Clearing all seller notifications")

        ApiClient.apiService.clearAllNotifications(authHeader, "seller").enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (_binding == null) return
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d("SellerNotificationsFragment", "\u2705 All seller notifications cleared")

                    // Update local data
                    notifications.clear()
                    hasUnreadNotifications = false
                    updateClearAllButtonText()
                    applyFilter()

                    // Update badge
                    refreshNotificationBadge()
                    Toast.makeText(requireContext(), "Semua notifikasi telah dihapus", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e("SellerNotificationsFragment", "\u274c Failed to clear all notifications: ${response.code()}")
                    Toast.makeText(requireContext(), "Gagal menghapus notifikasi", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                if (_binding == null) return
                Log.e("SellerNotificationsFragment", "\u274c Failed to clear all notifications: ${t.message}")
                Toast.makeText(requireContext(), "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * On success only the item whose id matches is copied with isRead = true; if that id is no
     * longer in the list, nothing changes locally, but the badge is still refreshed. Example: two
     * unread items, one marked, leave hasUnreadNotifications true.
     */
    private fun markAsRead(notificationId: Int) {
        val authToken = sharedPreferencesManager.getAuthToken() ?: return
        val authHeader = "Bearer $authToken"
        val request = MarkAsReadRequest(notificationId)

        Log.d("SellerNotificationsFragment", "\ud83d\udcdd Marking notification $notificationId as read")

        ApiClient.apiService.markAsRead(authHeader, request).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (_binding == null) return
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d("SellerNotificationsFragment", "\u2705 Notification $notificationId marked as read")

                    // Update local data
                    val updatedNotifications = notifications.map {
                        if (it.id == notificationId) it.copy(isRead = true) else it
                    }
                    notifications.clear()
                    notifications.addAll(updatedNotifications)
                    hasUnreadNotifications = notifications.any { !it.isRead }
                    updateClearAllButtonText()
                    applyFilter()

                    // Update badge
                    refreshNotificationBadge()
                } else {
                    Log.e("SellerNotificationsFragment", "\u274c Failed to mark as read: ${response.code()}")
                }
            }

            // Only logs; the item stays unread locally and the next load shows the server's state.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e("SellerNotificationsFragment", "\u274c Failed to mark as read: ${t.message}")
            }
        })
    }

    /**
     * Public so that other code holding this fragment can trigger the same badge refresh the list
     * updates use.
     */
    fun refreshNotificationBadge() {
        // Notify parent activity to refresh badge
        badgeListener?.refreshNotificationBadge()
        Log.d("SellerNotificationsFragment", "\ud83d\udd04 Requesting badge refresh")
    }

    /**
     * With an empty list, the empty state shows the no-notifications text and the list and clear
     * button are hidden. With items but an active filter, the empty state shows the no-match text.
     * With items and no filter, the list shows and the text is left as it was.
     */
    private fun showEmptyState() {
        val hasNotifications = notifications.isNotEmpty()
        val hasFilter = currentFilter != null

        binding.emptyState.visibility = if (!hasNotifications || hasFilter) View.VISIBLE else View.GONE
        binding.notificationsRecyclerView.visibility = if (hasNotifications && (!hasFilter || notificationAdapter.itemCount > 0)) View.VISIBLE else View.GONE
        binding.clearAllButton.visibility = if (notifications.isNotEmpty()) View.VISIBLE else View.GONE

        // Update empty state message based on filter
        if (hasFilter && hasNotifications) {
            binding.emptyStateText.text = "Tidak ada notifikasi dengan filter ini"
        } else if (!hasNotifications) {
            binding.emptyStateText.text = "Belum ada notifikasi toko"
        }
    }

    /**
     * Reuses the empty-state view for the error text and hides the list and clear button;
     * notifications is left as it was.
     */
    private fun showErrorState(error: String) {
        binding.emptyState.visibility = View.VISIBLE
        binding.notificationsRecyclerView.visibility = View.GONE
        binding.clearAllButton.visibility = View.GONE
        binding.emptyStateText.text = error
    }

    /**
     * Hides both the list and the empty state; hideLoading only removes the progress bar, so each
     * load result must restore visibility itself through applyFilter, showEmptyState or
     * showErrorState.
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
        Log.d("SellerNotificationsFragment", "\ud83d\udd04 SellerNotificationsFragment resumed")
        // Reloads on every resume, so data changed elsewhere appears when the user returns; the
        // filter chosen stays in place.
        loadNotifications()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later callbacks see null and return early instead of touching a
        // destroyed view.
        _binding = null
    }
}
