/*
 * Hosts a two-tab pager of buyer and seller notification lists and sends item clicks from both
 * tabs to one handler. For an unread item, the handler first sends a mark-as-read request, then
 * shows a toast for the notification type. The pager adapter remembers the child fragments it
 * creates. This lets the parent reload the visible tab on swipe-to-refresh and after a successful
 * mark-as-read, and reload the first tab on resume. onResume uses the stored token and logged-in
 * flag to choose between a login prompt and the tabs.
 */
package com.example.tincorix.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.tincorix.databinding.FragmentNotificationsBinding
import com.example.tincorix.model.Notification
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BaseResponse
import com.example.tincorix.network.MarkAsReadRequest
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.tabs.TabLayoutMediator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsFragment : Fragment() {
    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; code that can run after the view
     * is gone reads _binding directly instead.
     */
    private val binding get() = _binding!!
    /**
     * Both lateinit fields are set in onViewCreated, which runs before onResume reads them.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var viewPagerAdapter: NotificationsPagerAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferencesManager = SharedPreferencesManager(requireContext())
        // The adapter must be set before setupTabLayout, because TabLayoutMediator.attach requires
        // the ViewPager2 to already have an adapter.
        setupViewPager()
        setupTabLayout()
        binding.swipeRefreshLayout.setOnRefreshListener { refreshAllTabs() }
    }

    private fun setupViewPager() {
        viewPagerAdapter = NotificationsPagerAdapter(this)
        binding.viewPager.adapter = viewPagerAdapter
    }

    private fun setupTabLayout() {
        // Titles come from the pager position; position 0 is the buyer list and 1 the seller list,
        // matching the adapter's createFragment.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text =
                    when (position) {
                        0 -> "Notifikasi Saya"
                        1 -> "Notifikasi Toko"
                        else -> "Tab $position"
                    }
        }
                .attach()
    }

    private fun refreshAllTabs() {
        val currentPosition = binding.viewPager.currentItem
        // Null if the adapter has not created that page yet; the when below then matches nothing
        // and no reload happens.
        val currentFragment = viewPagerAdapter.getFragment(currentPosition)

        when (currentFragment) {
            is BuyerNotificationsFragment -> currentFragment.loadNotifications()
            is SellerNotificationsFragment -> currentFragment.loadNotifications()
        }

        // The spinner is cleared right after the reload is started, not when the child's load
        // finishes.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The mark-as-read call is asynchronous, so navigation handling runs at once without waiting
     * for the server.
     */
    fun handleNotificationClick(notification: Notification) {
        Log.d(
                TAG,
                "📱 Notification clicked in parent - ID: ${notification.id}, Type: ${notification.type}"
        )

        // Mark as read first
        if (!notification.isRead) {
            markAsRead(notification.id)
        }

        // Handle navigation based on notification type
        handleNotificationNavigation(notification)
    }

    private fun handleNotificationNavigation(notification: Notification) {
        // Types are matched as exact strings. "follow" shows no toast here, "deposit" and
        // "withdrawal" reuse the system message, and any other type gets a generic toast.
        when (notification.type) {
            "purchase_buyer", "purchase", "purchase_seller" -> {
                Toast.makeText(requireContext(), "Membuka detail transaksi", Toast.LENGTH_SHORT)
                        .show()
                Log.d(TAG, "Purchase notification - would navigate to order details")
            }
            "dispute_buyer", "dispute_seller" -> {
                Toast.makeText(requireContext(), "Membuka detail dispute", Toast.LENGTH_SHORT)
                        .show()
                Log.d(TAG, "Dispute notification - would navigate to dispute details")
            }
            "comment", "reply" -> {
                Toast.makeText(requireContext(), "Membuka detail komentar", Toast.LENGTH_SHORT)
                        .show()
                Log.d(TAG, "Comment notification - would navigate to comment details")
            }
            "follow" -> {
                // Handled in adapter
                Log.d(TAG, "Follow notification - handled in adapter")
            }
            "system" -> {
                Toast.makeText(requireContext(), "Membuka detail sistem", Toast.LENGTH_SHORT)
                        .show()
                Log.d(TAG, "System notification - would navigate to system details")
            }
            "deposit", "withdrawal" -> {
                Toast.makeText(requireContext(), "Membuka detail sistem", Toast.LENGTH_SHORT)
                        .show()
                Log.d(TAG, "System notification - would navigate to system details")
            }
            else -> {
                Log.d(TAG, "Unknown notification type: ${notification.type}")
                Toast.makeText(requireContext(), "Membuka notifikasi", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun markAsRead(notificationId: Int) {
        // Without a stored token the call is skipped silently, so the item stays unread on the
        // server.
        val token = sharedPreferencesManager.getAuthToken() ?: return
        val authToken = "Bearer $token"
        val request = MarkAsReadRequest(notificationId)

        Log.d(TAG, "📝 Marking notification $notificationId as read from parent")

        ApiClient.getApiService()
                .markAsRead(authToken, request)
                .enqueue(
                        object : Callback<BaseResponse> {
                            override fun onResponse(
                                    call: Call<BaseResponse>,
                                    response: Response<BaseResponse>
                            ) {
                                // Needs both a 2xx status and success == true in the body; a 200
                                // carrying success false takes the error branch.
                                if (response.isSuccessful && response.body()?.success == true) {
                                    Log.d(
                                            TAG,
                                            "✅ Notification $notificationId marked as read"
                                    )

                                    // Refresh current tab
                                    refreshCurrentTab()
                                } else {
                                    Log.e(
                                            TAG,
                                            "❌ Failed to mark as read: ${response.code()}"
                                    )
                                    Toast.makeText(
                                                    requireContext(),
                                                    "Gagal menandai notifikasi sebagai dibaca",
                                                    Toast.LENGTH_SHORT
                                            )
                                            .show()
                                }
                            }

                            override fun onFailure(
                                    call: Call<BaseResponse>,
                                    t: Throwable
                            ) {
                                Log.e(TAG, "❌ Failed to mark as read: ${t.message}")
                                // Uses the nullable context, so no toast is attempted once the
                                // fragment is detached.
                                val ctx = context ?: return
                                Toast.makeText(
                                                ctx,
                                                "Error: ${t.message}",
                                                Toast.LENGTH_SHORT
                                        )
                                        .show()
                            }
                        }
                )
    }

    private fun refreshCurrentTab() {
        // Returns quietly if the view was destroyed before the network reply arrived.
        val currentPosition = _binding?.viewPager?.currentItem ?: return
        val currentFragment = viewPagerAdapter.getFragment(currentPosition)

        when (currentFragment) {
            is BuyerNotificationsFragment -> currentFragment.loadNotifications()
            is SellerNotificationsFragment -> currentFragment.loadNotifications()
        }
    }

    private fun showLoginPrompt() {
        binding.loginPrompt.visibility = View.VISIBLE
        binding.tabLayout.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        // Also stops any running refresh spinner, since the tabs it belongs to are hidden.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun showMainContent() {
        binding.loginPrompt.visibility = View.GONE
        binding.tabLayout.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "=== NOTIFICATIONS FRAGMENT RESUMED ===")

        val token = sharedPreferencesManager.getAuthToken()
        val isLoggedIn = sharedPreferencesManager.isLoggedIn()

        // Content is shown only when both a token exists and the logged-in flag is set; either one
        // missing shows the prompt.
        if (token != null && isLoggedIn) {
            showMainContent()
            // Refresh the first tab when returning to the fragment
            (viewPagerAdapter.getFragment(0) as? BuyerNotificationsFragment)?.loadNotifications()
        } else {
            showLoginPrompt()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept by the fragment.
        _binding = null
    }

    /**
     * Nested type with only refreshNotificationBadge, separate from the package-level
     * NotificationBadgeListener of the same name.
     */
    interface NotificationBadgeListener {
        fun refreshNotificationBadge()
    }

    /**
     * Declared inner so the click lambdas it creates can call the outer fragment's
     * handleNotificationClick.
     */
    inner class NotificationsPagerAdapter(fragment: Fragment) :
            FragmentStateAdapter(fragment) {

        /**
         * Filled by createFragment, keyed by page position; a later createFragment for the same
         * position replaces the entry.
         */
        private val fragments = mutableMapOf<Int, Fragment>()

        /**
         * Fixed at two pages, matching the two tab titles and the two createFragment cases.
         */
        override fun getItemCount(): Int = 2

        /**
         * Any position other than 0 or 1 throws IllegalArgumentException.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = when (position) {
                0 -> BuyerNotificationsFragment.newInstance { notification ->
                    // Handle click from BuyerNotificationsFragment
                    handleNotificationClick(notification)
                }
                1 -> SellerNotificationsFragment.newInstance { notification ->
                    // Handle click from SellerNotificationsFragment
                    handleNotificationClick(notification)
                }
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
            fragments[position] = fragment
            return fragment
        }

        fun getFragment(position: Int): Fragment? {
            return fragments[position]
        }
    }

    companion object {
        private const val TAG = "NotificationsFragment"

        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }
}
