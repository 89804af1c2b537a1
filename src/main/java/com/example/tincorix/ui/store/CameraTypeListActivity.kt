/*
 * Lets the user pick a camera type from a searchable list and hands the choice back to the calling
 * activity as a result. onCreate reads the current choice from the launching intent, wires up the
 * toolbar, list, search box and retry button, then starts an asynchronous fetch. The fetch
 * callback fills the shared cameraTypes list, pushes it into CameraTypeAdapter and re-applies any
 * search text already typed. Any failure shows the error view, and if no types were ever loaded a
 * built-in list is used instead. Tapping an item sets RESULT_OK with the chosen string and
 * finishes with a fade.
 */
package com.example.tincorix.ui.store

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.databinding.ActivityCameraTypeListBinding
import com.example.tincorix.model.CameraTypeResponse
import com.example.tincorix.network.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CameraTypeListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCameraTypeListBinding
    private lateinit var adapter: CameraTypeAdapter
    /**
     * Backing list shared by the network load and the offline fallback; both clear it before
     * refilling, so entries from the two sources never mix.
     */
    private val cameraTypes = mutableListOf<String>()
    /**
     * Value passed in by the caller; null means there is no prior selection, and the
     * current-selection card then stays as laid out.
     */
    private var currentCameraType: String? = null

    companion object {
        /**
         * Result key under which the picked string is returned with RESULT_OK.
         */
        const val EXTRA_SELECTED_CAMERA_TYPE = "extra_selected_camera_type"
        /**
         * Request key the launching activity uses to pass its existing selection.
         */
        const val EXTRA_CURRENT_CAMERA_TYPE = "extra_current_camera_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraTypeListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get current camera type from intent
        currentCameraType = intent.getStringExtra(EXTRA_CURRENT_CAMERA_TYPE)

        setupToolbar()
        setupRecyclerView()
        setupSearch()
        setupRetryButton()

        // Must run after setupRecyclerView, because the response callbacks call methods on
        // adapter.
        loadCameraTypesFromAPI()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        // Starts empty and receives data later through updateData; currentCameraType has already
        // been read from the intent, because onCreate reads it before calling this.
        adapter = CameraTypeAdapter(
            emptyList(),
            onItemClick = { cameraType ->
                // Return selected camera type to parent activity
                returnSelectedCameraType(cameraType)
            },
            selectedCameraType = currentCameraType
        )

        binding.rvCameraTypes.apply {
            layoutManager = LinearLayoutManager(this@CameraTypeListActivity)
            adapter = this@CameraTypeListActivity.adapter
        }

        // Show current selection if exists
        currentCameraType?.let {
            binding.cardCurrentSelection.visibility = View.VISIBLE
            binding.tvCurrentSelection.text = "Saat ini: $it"
        }
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val filter = s.toString()
                // Every keystroke re-filters the adapter and then re-checks the empty view, so a
                // query with no matches, e.g. "xyz", shows the empty state instead of a blank
                // list.
                adapter.filter(filter)
                updateEmptyState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupRetryButton() {
        binding.btnRetry.setOnClickListener {
            loadCameraTypesFromAPI()
        }
    }

    private fun loadCameraTypesFromAPI() {
        showLoading(true)
        hideErrorState()
        hideEmptyState()

        // Retrofit's enqueue runs the request off the main thread and on Android delivers
        // onResponse and onFailure on the main thread, so the callbacks can touch views directly.
        val call: Call<CameraTypeResponse> = ApiClient.apiService.getCameraTypes()

        call.enqueue(object : Callback<CameraTypeResponse> {
            override fun onResponse(call: Call<CameraTypeResponse>, response: Response<CameraTypeResponse>) {
                showLoading(false)

                if (response.isSuccessful) {
                    val cameraTypeResponse = response.body()

                    // A 2xx reply with a null body, or with success not true, still goes to the
                    // error path, using the server's error text when one is present.
                    if (cameraTypeResponse?.success == true) {
                        val apiCameraTypes = cameraTypeResponse.cameraTypes

                        cameraTypes.clear()
                        cameraTypes.addAll(apiCameraTypes)
                        adapter.updateData(cameraTypes)
                        // Re-applies the text typed while the request was in flight, so the new
                        // data is filtered to match the search box.
                        adapter.filter(binding.etSearch.text.toString())
                        updateEmptyState()
                        binding.rvCameraTypes.visibility = View.VISIBLE
                    } else {
                        val errorMessage = cameraTypeResponse?.error ?: "Gagal memuat tipe kamera"
                        showErrorState(errorMessage)
                    }
                } else {
                    // For example, an HTTP 404 produces "Error: 404 - " followed by the status
                    // message.
                    val errorMessage = "Error: ${response.code()} - ${response.message()}"
                    showErrorState(errorMessage)
                }
            }

            // Exceptions such as having no connection land here; t.message can be null, and it
            // then prints as "null".
            override fun onFailure(call: Call<CameraTypeResponse>, t: Throwable) {
                showLoading(false)
                val errorMessage = "Koneksi gagal: ${t.message}"
                showErrorState(errorMessage)
            }
        })
    }

    private fun updateEmptyState() {
        // Reads the adapter's count rather than cameraTypes, so the result reflects the last
        // filter call.
        if (adapter.itemCount == 0) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    private fun returnSelectedCameraType(cameraType: String) {
        val resultIntent = Intent().apply {
            putExtra(EXTRA_SELECTED_CAMERA_TYPE, cameraType)
        }
        // The caller reads EXTRA_SELECTED_CAMERA_TYPE from this intent in its result handler; the
        // transition override follows finish so that it applies to this exit.
        setResult(RESULT_OK, resultIntent)
        finish()

        // Fade transition when closing
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun showLoading(show: Boolean) {
        // Hiding the spinner does not bring the list back; the success path makes the list visible
        // itself.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.rvCameraTypes.visibility = View.GONE
        }
    }

    private fun showErrorState(message: String) {
        binding.errorState.visibility = View.VISIBLE
        binding.rvCameraTypes.visibility = View.GONE
        binding.emptyState.visibility = View.GONE

        // The fallback is used only when nothing has loaded yet, so a failed retry after a
        // successful load keeps the earlier list instead of replacing it.
        if (cameraTypes.isEmpty()) {
            useFallbackCameraTypes()
        }
    }

    private fun hideErrorState() {
        binding.errorState.visibility = View.GONE
    }

    private fun showEmptyState() {
        binding.emptyState.visibility = View.VISIBLE
        binding.rvCameraTypes.visibility = View.GONE
        binding.errorState.visibility = View.GONE
    }

    private fun hideEmptyState() {
        binding.emptyState.visibility = View.GONE
        binding.rvCameraTypes.visibility = View.VISIBLE
    }

    /**
     * Fills cameraTypes with a fixed local set and clears the error view, so after a first-load
     * failure the user still gets a usable list and a short toast.
     */
    private fun useFallbackCameraTypes() {
        val fallbackTypes = listOf(
            "Universal (Semua Kamera)",
            "RAW - Universal",
            "ARW - Sony",
            "CR2 - Canon",
            "CR3 - Canon",
            "NEF - Nikon",
            "RAF - Fujifilm",
            "RW2 - Panasonic",
            "ORF - Olympus",
            "JPG - Universal"
        )

        cameraTypes.clear()
        cameraTypes.addAll(fallbackTypes)
        adapter.updateData(cameraTypes)

        hideErrorState()
        hideEmptyState()
        Toast.makeText(this, "Menggunakan data offline", Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        // The fade override runs after the default back handling has finished the activity.
        super.onBackPressed()
        // Fade transition for back navigation
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
