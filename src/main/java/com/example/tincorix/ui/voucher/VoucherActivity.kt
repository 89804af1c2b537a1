/*
 * Shows the signed-in user's vouchers in a tabbed list, loaded from the API by tab type with the
 * stored auth token. The user can copy a voucher's code or pick a usable voucher to send back to
 * the calling screen. onCreate builds the binding and preferences manager, wires the tabs and
 * adapter, then loads the "all" tab. Each tab click restyles the tabs, records the tab in
 * currentTab and fetches again. Replies switch between three panels (list, empty state, login
 * prompt), and voucherCall keeps only the newest list request so older replies are ignored.
 */
package com.example.tincorix.ui.voucher

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityVoucherBinding
import com.example.tincorix.model.RedeemVoucherRequest
import com.example.tincorix.model.RedeemVoucherResponse
import com.example.tincorix.model.Voucher
import com.example.tincorix.model.VoucherResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoucherActivity : AppCompatActivity() {
    
    /**
     * Set in onCreate before any other method touches the views.
     */
    private lateinit var binding: ActivityVoucherBinding
    /**
     * Created in setupRecyclerView, which onCreate runs before the first loadVouchers, so
     * showVouchers and showEmptyState always find it set.
     */
    private lateinit var voucherAdapter: VoucherAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    
    // Current tab state
    private var currentTab = TAB_ALL
    /**
     * Holds the most recently enqueued list request; callbacks compare against it to drop replies
     * from requests a later tab click has replaced.
     */
    private var voucherCall: Call<VoucherResponse>? = null
    
    /**
     * The tab values are sent as the type argument to getVouchers and also pick the empty-state
     * title in getEmptyMessage.
     */
    companion object {
        const val TAB_ALL = "all"
        const val TAB_PERSONAL = "personal"
        const val TAB_GLOBAL = "global"
        const val TAB_MULTI = "multi"
        
        // Result codes
        const val RESULT_VOUCHER_SELECTED = 100
        /**
         * Only the voucher code uses this constant as its key; the other result extras use literal
         * keys set in onUseVoucher.
         */
        const val EXTRA_SELECTED_VOUCHER = "selected_voucher"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before setupViews, which reads its tab
        // and toolbar views.
        binding = ActivityVoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        sharedPreferencesManager = SharedPreferencesManager(this)
        
        setupViews()
        setupRecyclerView()
        // The first load matches the initial currentTab and the tab styled active in setupViews.
        loadVouchers(TAB_ALL)
    }
    
    private fun setupViews() {
        // Setup toolbar
        binding.toolbar.setNavigationOnClickListener {
            // Routed through onBackPressed so the toolbar arrow gets the same fade transition as
            // the system back action.
            onBackPressed()
        }
        
        // Setup tabs
        setupTab(binding.tabAll, TAB_ALL)
        setupTab(binding.tabPersonal, TAB_PERSONAL)
        setupTab(binding.tabGlobal, TAB_GLOBAL)
        setupTab(binding.tabMulti, TAB_MULTI)
        
        // Set active tab styling
        setActiveTab(binding.tabAll)
    }
    
    private fun setupTab(tabView: TextView, tabType: String) {
        tabView.setOnClickListener {
            setActiveTab(tabView)
            // currentTab is updated before the request is sent.
            currentTab = tabType
            loadVouchers(tabType)
        }
    }
    
    private fun setActiveTab(activeTab: TextView) {
        // Each of the four tabs is restyled on every call, so only the passed tab ends up with the
        // active background and white text; the comparison is by view identity.
        listOf(binding.tabAll, binding.tabPersonal, binding.tabGlobal, binding.tabMulti).forEach { tab ->
            if (tab == activeTab) {
                // Active state
                tab.setBackgroundResource(R.drawable.bg_tab_active)
                tab.setTextColor(getColor(R.color.white))
            } else {
                // Inactive state
                tab.setBackgroundResource(R.drawable.bg_tab_inactive)
                tab.setTextColor(getColor(R.color.gray))
            }
        }
    }
    
    private fun setupRecyclerView() {
        voucherAdapter = VoucherAdapter(
            onVoucherClick = { voucher ->
                onVoucherClicked(voucher)
            },
            onUseVoucher = { voucher ->
                onUseVoucher(voucher)
            }
        )
        
        binding.recyclerViewVouchers.apply {
            layoutManager = LinearLayoutManager(this@VoucherActivity)
            adapter = voucherAdapter
            // The list's own size does not depend on how many vouchers the adapter holds.
            setHasFixedSize(true)
        }
    }
    
    private fun loadVouchers(type: String) {
        val token = sharedPreferencesManager.getAuthToken()
        
        // With no stored token, the login prompt is shown and no request is made, so voucherCall
        // keeps its previous value.
        if (token.isNullOrEmpty()) {
            showLoginRequired()
            return
        }
        
        showLoading(true)
        
        // The token is sent as a bearer Authorization value, and the tab type selects which
        // vouchers the server returns.
        ApiClient.apiService.getVouchers("Bearer $token", type)
            .also { voucherCall = it }
            .enqueue(object : Callback<VoucherResponse> {
                override fun onResponse(
                    call: Call<VoucherResponse>,
                    response: Response<VoucherResponse>
                ) {
                    // A reply is handled only if it belongs to the request stored last; for
                    // example, tapping Personal then Global quickly means the Personal reply is
                    // discarded here.
                    if (call !== voucherCall) return
                    // The spinner is hidden only after the staleness check, so a discarded reply
                    // cannot hide it while the newer request is still pending.
                    showLoading(false)
                    
                    if (response.isSuccessful) {
                        val voucherResponse = response.body()
                        
                        if (voucherResponse?.success == true) {
                            val vouchers = voucherResponse.vouchers
                            
                            // A successful body with a null or empty list shows the tab's empty
                            // message, e.g. TAB_GLOBAL gives the global text.
                            if (vouchers.isNullOrEmpty()) {
                                showEmptyState(getEmptyMessage(type))
                            } else {
                                showVouchers(vouchers)
                            }
                        } else {
                            // A 2xx reply whose body is missing or has success other than true
                            // shows the server's error, or a fixed message when the server's error
                            // is null.
                            val error = voucherResponse?.error ?: "Gagal memuat voucher"
                            showError(error)
                            showEmptyState(getEmptyMessage(type))
                        }
                    } else {
                        // Non-2xx HTTP replies show only the status code, e.g. a 401 becomes
                        // "Error: 401", followed by the empty state.
                        showError("Error: ${response.code()}")
                        showEmptyState(getEmptyMessage(type))
                    }
                }
                
                // Network or conversion failures hide the spinner, show the throwable's message
                // and fall back to the empty state, after the same staleness check.
                override fun onFailure(call: Call<VoucherResponse>, t: Throwable) {
                    if (call !== voucherCall) return
                    showLoading(false)
                    showError("Gagal memuat voucher: ${t.message}")
                    showEmptyState(getEmptyMessage(type))
                }
            })
    }
    
    /**
     * TAB_ALL and any unrecognised type both fall to the generic message.
     */
    private fun getEmptyMessage(type: String): String {
        return when (type) {
            TAB_PERSONAL -> "Tidak ada voucher personal"
            TAB_GLOBAL -> "Tidak ada voucher global"
            TAB_MULTI -> "Tidak ada voucher multi use"
            else -> "Tidak ada voucher"
        }
    }
    
    /**
     * The list panel is shown and the other two panels hidden before the new list is handed to the
     * adapter.
     */
    private fun showVouchers(vouchers: List<Voucher>) {
        binding.recyclerViewVouchers.visibility = View.VISIBLE
        binding.emptyState.visibility = View.GONE
        binding.loginPrompt.visibility = View.GONE
        
        voucherAdapter.submitList(vouchers)
    }
    
    /**
     * Clearing the adapter means no rows from an earlier tab remain when the list is shown again.
     */
    private fun showEmptyState(message: String) {
        binding.recyclerViewVouchers.visibility = View.GONE
        binding.emptyState.visibility = View.VISIBLE
        binding.loginPrompt.visibility = View.GONE
        
        binding.emptyTitle.text = message
        binding.emptyMessage.text = "Anda belum memiliki voucher yang aktif"
        
        voucherAdapter.submitList(emptyList())
    }
    
    /**
     * Only the panels are switched here; the adapter keeps whatever list it last received.
     */
    private fun showLoginRequired() {
        binding.recyclerViewVouchers.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        binding.loginPrompt.visibility = View.VISIBLE
    }
    
    private fun showRedeemDialog() {
        val token = sharedPreferencesManager.getAuthToken()
        
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }
        
        val dialog = RedeemVoucherDialog(this) { voucherCode ->
            redeemVoucher(voucherCode)
        }
        dialog.show()
    }
    
    private fun redeemVoucher(voucherCode: String) {
        val token = sharedPreferencesManager.getAuthToken() ?: return
        
        showLoading(true)
        
        val request = RedeemVoucherRequest(voucherCode)
        ApiClient.apiService.redeemVoucher("Bearer $token", request)
            .enqueue(object : Callback<RedeemVoucherResponse> {
                override fun onResponse(
                    call: Call<RedeemVoucherResponse>,
                    response: Response<RedeemVoucherResponse>
                ) {
                    showLoading(false)
                    
                    if (response.isSuccessful) {
                        val redeemResponse = response.body()
                        
                        if (redeemResponse?.success == true) {
                            Toast.makeText(
                                this@VoucherActivity,
                                "Voucher berhasil ditukarkan!",
                                Toast.LENGTH_SHORT
                            ).show()
                            
                            // Reload current tab
                            loadVouchers(currentTab)
                        } else {
                            val error = redeemResponse?.error ?: "Gagal menukarkan voucher"
                            Toast.makeText(
                                this@VoucherActivity,
                                error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@VoucherActivity,
                            "Error: ${response.code()}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                
                override fun onFailure(call: Call<RedeemVoucherResponse>, t: Throwable) {
                    showLoading(false)
                    Toast.makeText(
                        this@VoucherActivity,
                        "Gagal menukarkan voucher: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
    
    /**
     * A tap on a voucher row copies the code and confirms with a toast that includes the code.
     */
    private fun onVoucherClicked(voucher: Voucher) {
        // Copy voucher code to clipboard
        copyToClipboard(voucher.code)
        Toast.makeText(
            this,
            "Kode voucher disalin: ${voucher.code}",
            Toast.LENGTH_SHORT
        ).show()
    }
    
    private fun onUseVoucher(voucher: Voucher) {
        // An unusable voucher only triggers a toast; no result is set and the activity stays open.
        if (!voucher.isValidForUse()) {
            Toast.makeText(
                this,
                "Voucher tidak dapat digunakan",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        
        // Return selected voucher to calling activity
        val resultIntent = Intent().apply {
            // The caller reads the voucher fields from these extras rather than from a Voucher
            // object.
            putExtra(EXTRA_SELECTED_VOUCHER, voucher.code)
            putExtra("voucher_discount", voucher.discountAmount)
            putExtra("voucher_discount_type", voucher.discountType)
            putExtra("voucher_min_purchase", voucher.minPurchase)
            // A null max discount is sent as 0.0, so the caller cannot tell "no cap" from a zero
            // cap.
            putExtra("voucher_max_discount", voucher.maxDiscount ?: 0.0)
            // The title extra carries the voucher description or a default text, while
            // voucher_description carries the formatted discount text.
            putExtra("voucher_title", voucher.description ?: "Voucher Diskon")
            putExtra("voucher_description", voucher.getFormattedDiscount())
        }
        
        // Callers must check for 100 rather than RESULT_OK, which is -1 on Android.
        setResult(RESULT_VOUCHER_SELECTED, resultIntent)
        finish()
        
        Toast.makeText(
            this,
            "Voucher ${voucher.code} dipilih",
            Toast.LENGTH_SHORT
        ).show()
    }

    
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The label is shown to the user by some clipboard interfaces, while the code is the
        // copied text.
        val clip = ClipData.newPlainText("Voucher Code", text)
        clipboard.setPrimaryClip(clip)
    }
    
    private fun showLoading(show: Boolean) {
        // One progress bar serves the list requests and is never stacked, so the last show or hide
        // call wins.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }
    
    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    
    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the fade replaces the default transition for the screen that is
        // closing.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
