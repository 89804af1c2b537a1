/*
 * Shows the signed-in user's own presets with sales stats, filtered by a chip group and a search
 * box, and refreshed by swipe, by the menu or after edits and deletes. Each loadPresets call sends
 * the current currentFilter and currentSearch to the server. It replaces the adapter's list and
 * the download and earnings counters with the reply. Search typing is debounced through handler
 * and searchRunnable, which onDestroy clears. Sorting reorders only the list already loaded.
 * Editing opens EditPresetActivity and reloads on its update result, while deleting asks for
 * confirmation, calls the server, then reloads.
 */
package com.example.tincorix.ui.store

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityManagePresetsBinding
import com.example.tincorix.model.DeletePresetResponse
import com.example.tincorix.model.ManagePresetsResponse
import com.example.tincorix.model.UserPreset
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.utils.CurrencyUtils
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ManagePresetsActivity : AppCompatActivity(), ManagePresetsAdapter.OnPresetClickListener {

    private lateinit var binding: ActivityManagePresetsBinding
    private lateinit var adapter: ManagePresetsAdapter
    /**
     * Set once in onCreate, and the activity finishes when it is null or empty, so later calls
     * always have a token for the header.
     */
    private var authToken: String? = null
    /**
     * Sent as the filter parameter, and the chip listener sets it to verified, unverified or all.
     */
    private var currentFilter = "all"
    private var currentSearch = ""

    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can cancel the search that is still pending.
     */
    private val searchRunnable = Runnable { loadPresets() }

    /**
     * Only EditPresetActivity.RESULT_PRESET_UPDATED triggers a reload, and backing out of the
     * editor leaves the list as it is.
     */
    private val editPresetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == EditPresetActivity.RESULT_PRESET_UPDATED) {
            loadPresets()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManagePresetsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Kelola Preset"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        authToken = SharedPreferencesManager(this).getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        adapter = ManagePresetsAdapter(emptyList(), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.swipeRefreshLayout.setOnRefreshListener { loadPresets() }
        // Only the first checked chip is read, and an empty selection or any other chip id falls
        // back to all. A filter change loads at once, using whatever search text is stored.
        binding.filterChipGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            currentFilter = when (checkedIds.firstOrNull()) {
                R.id.chipVerified -> "verified"
                R.id.chipUnverified -> "unverified"
                else -> "all"
            }
            loadPresets()
        }
        // Pencarian dijalankan 500 ms setelah ketikan terakhir
        binding.etSearch.doAfterTextChanged { text ->
            currentSearch = text.toString().trim()
            // Removing before posting restarts the wait on each keystroke: typing abc quickly
            // gives a single load about 500 ms after the c.
            handler.removeCallbacks(searchRunnable)
            handler.postDelayed(searchRunnable, 500)
        }

        loadPresets()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.manage_presets_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sort -> {
                showSortDialog()
                true
            }
            R.id.action_refresh -> {
                loadPresets()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadPresets() {
        // During a pull-to-refresh the layout shows its own spinner, so the progress bar is left
        // hidden.
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.progressBar.visibility = View.VISIBLE
        }
        ApiClient.apiService.getUserPresets("Bearer $authToken", filter = currentFilter, search = currentSearch)
            .enqueue(object : Callback<ManagePresetsResponse> {
                override fun onResponse(call: Call<ManagePresetsResponse>, response: Response<ManagePresetsResponse>) {
                    binding.progressBar.visibility = View.GONE
                    // Both indicators are cleared whichever way the load ended, and the failure
                    // path does the same.
                    binding.swipeRefreshLayout.isRefreshing = false
                    val body = response.body()
                    val data = body?.data
                    // The list is replaced only on a 2xx status with success true and a data
                    // object.
                    if (response.isSuccessful && body?.success == true && data != null) {
                        adapter.updateData(data.presets)
                        binding.emptyLayout.visibility = if (data.presets.isEmpty()) View.VISIBLE else View.GONE
                        // Stats are optional, and when they are absent the counters keep the
                        // values from the previous load.
                        data.stats?.let { stats ->
                            binding.totalDownloadsCount.text = stats.totalDownloads.toString()
                            binding.totalEarningsCount.text = CurrencyUtils.formatCurrency(stats.totalEarnings)
                        }
                    } else {
                        // The message comes from the error field first, then from message, then
                        // from a default with the HTTP code.
                        Toast.makeText(
                            this@ManagePresetsActivity,
                            body?.error ?: body?.message ?: "Gagal memuat preset (${response.code()})",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<ManagePresetsResponse>, t: Throwable) {
                    binding.progressBar.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false
                    Toast.makeText(this@ManagePresetsActivity, "Koneksi gagal: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun showSortDialog() {
        // The index of each label is the which value matched below.
        val options = arrayOf("Terbaru", "Terlaris", "Harga tertinggi", "Harga terendah")
        AlertDialog.Builder(this)
            .setTitle("Urutkan")
            .setItems(options) { _, which ->
                val presets = adapter.presets
                adapter.updateData(
                    when (which) {
                        // Sorting works only on the adapter's current list. The next loadPresets,
                        // whether from a filter, a search, a refresh or a delete, replaces it with
                        // whatever order the server returns.
                        0 -> presets.sortedByDescending { it.createdAt }
                        1 -> presets.sortedByDescending { it.salesCount }
                        2 -> presets.sortedByDescending { it.price }
                        else -> presets.sortedBy { it.price }
                    }
                )
            }
            .show()
    }

    /**
     * The detail screen gets both the id and the slug of the preset.
     */
    override fun onPresetClick(preset: UserPreset) {
        val intent = Intent(this, PresetDetailActivity::class.java).apply {
            putExtra(PresetDetailActivity.EXTRA_PRESET_ID, preset.id)
            putExtra(PresetDetailActivity.EXTRA_PRESET_SLUG, preset.slug)
        }
        startActivity(intent)
    }

    override fun onEditClick(preset: UserPreset) {
        val intent = Intent(this, EditPresetActivity::class.java).apply {
            putExtra(EditPresetActivity.EXTRA_PRESET_ID, preset.id)
        }
        // Launched through editPresetLauncher so the editor's result code comes back and can
        // trigger a reload.
        editPresetLauncher.launch(intent)
    }

    /**
     * Deletion runs only from the dialog's positive button, and the negative button just closes
     * the dialog.
     */
    override fun onDeleteClick(preset: UserPreset) {
        AlertDialog.Builder(this)
            .setTitle("Hapus Preset")
            .setMessage("Apakah Anda yakin ingin menghapus \"${preset.title}\"?")
            .setPositiveButton("Hapus") { _, _ -> deletePreset(preset) }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun deletePreset(preset: UserPreset) {
        binding.progressBar.visibility = View.VISIBLE
        ApiClient.apiService.deletePreset("Bearer $authToken", preset.id).enqueue(object : Callback<DeletePresetResponse> {
            override fun onResponse(call: Call<DeletePresetResponse>, response: Response<DeletePresetResponse>) {
                binding.progressBar.visibility = View.GONE
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    Toast.makeText(this@ManagePresetsActivity, body.message ?: "Preset berhasil dihapus", Toast.LENGTH_SHORT).show()
                    // Reloading rather than removing the row locally also refreshes the stats
                    // counters.
                    loadPresets()
                } else {
                    Toast.makeText(
                        this@ManagePresetsActivity,
                        body?.error ?: "Gagal menghapus preset (${response.code()})",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<DeletePresetResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@ManagePresetsActivity, "Koneksi gagal: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a search still waiting in the main looper so it cannot run loadPresets after the
        // activity is gone.
        handler.removeCallbacks(searchRunnable)
    }
}
