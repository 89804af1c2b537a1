/*
 * Shows a searchable list of category names fetched from the API and returns the one the user taps
 * to the calling screen as an activity result. The order in onCreate matters: the adapter and
 * search listener must exist before loadCategories runs, because its callback writes allCategories
 * and then calls filterCategories. The whole list is kept in allCategories, and each search
 * derives what the adapter shows from it. The progress bar, list, empty view and error view are
 * switched by a small set of show/hide helpers. Each outcome of the request leaves one of them
 * visible.
 */
package com.example.tincorix.ui.store

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.databinding.ActivityCategoryListBinding
import com.example.tincorix.model.CategoryResponse
import com.example.tincorix.network.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCategoryListBinding
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Holds the full, unfiltered result of the last successful load. Every search filters from
     * this list, so clearing the query brings back every category.
     */
    private var allCategories = listOf<String>()

    /**
     * EXTRA_SELECTED_CATEGORY is the key under which the tapped category name is put into the
     * result intent.
     */
    companion object {
        const val EXTRA_SELECTED_CATEGORY = "selected_category"
        const val REQUEST_CODE_SELECT_CATEGORY = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCategoryListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        setupSearch()
        setupRetryButton()
        loadCategories()
    }

    private fun setupToolbar() {
        binding.toolbar.title = "Pilih Kategori"
        binding.toolbar.setNavigationOnClickListener {
            // Backing out through the toolbar reports a cancel, so the caller gets no category
            // extra.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun setupRecyclerView() {
        categoryAdapter = CategoryAdapter { selectedCategory ->
            val resultIntent = intent.apply {
                // This adds the extra to the intent that launched this activity and returns that
                // same intent as the result.
                putExtra(EXTRA_SELECTED_CATEGORY, selectedCategory)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }

        binding.rvCategories.apply {
            layoutManager = LinearLayoutManager(this@CategoryListActivity)
            adapter = categoryAdapter
            // Lets the RecyclerView skip re-measuring itself when the list contents change.
            setHasFixedSize(true)
        }
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The list is filtered again on every edit, using the whole current text of the
                // search field.
                filterCategories(s.toString())
            }
        })
    }

    private fun setupRetryButton() {
        binding.btnRetry.setOnClickListener {
            loadCategories()
        }
    }

    private fun loadCategories() {
        showLoading(true)
        // These hide any empty or error view left from an earlier attempt, so a retry starts from
        // the loading view alone.
        hideErrorState()
        hideEmptyState()

        val call = ApiClient.apiService.getcategoriadd()
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(
                call: Call<CategoryResponse>,
                response: Response<CategoryResponse>
            ) {
                // showLoading(false) only hides the progress bar. Each branch below then chooses
                // which view is shown.
                showLoading(false)

                if (response.isSuccessful) {
                    val categoryResponse = response.body()
                    // A body that is null, has success not true, or has an empty category list all
                    // take the empty-state branch.
                    if (categoryResponse?.success == true && categoryResponse.categories.isNotEmpty()) {
                        allCategories = categoryResponse.categories
                        // Applies whatever the user typed while the request was in flight. With an
                        // empty query, the whole list is submitted.
                        filterCategories(binding.etSearch.text?.toString().orEmpty())
                        Toast.makeText(
                            this@CategoryListActivity,
                            "Loaded ${categoryResponse.categories.size} categories",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val errorMsg = categoryResponse?.error ?: "Tidak ada kategori tersedia"
                        showEmptyState()
                        Toast.makeText(this@CategoryListActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A non-2xx HTTP status shows the error view with its retry button, not the
                    // empty view.
                    showErrorState("Gagal memuat kategori: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                showLoading(false)
                showErrorState("Error: ${t.message}")
                Toast.makeText(
                    this@CategoryListActivity,
                    "Network error: ${t.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    private fun filterCategories(query: String) {
        // While the error view is up, searching leaves it in place so retry stays reachable.
        if (binding.errorState.visibility == View.VISIBLE) return
        val filteredList = if (query.isEmpty()) {
            allCategories
        } else {
            // Matching is a case-insensitive substring test. For example, the query "sho" keeps
            // "Shoes" and "Short Sleeves" but drops "Bags".
            allCategories.filter { it.contains(query, ignoreCase = true) }
        }
        categoryAdapter.submitList(filteredList)

        // A search with no matches shows the same empty view as a load that returned nothing.
        if (filteredList.isEmpty()) {
            showEmptyState()
        } else {
            showCategoriesList()
        }
    }

    private fun showLoading(shouldShow: Boolean) {
        binding.progressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
        // While loading, every content view is hidden. When loading ends, nothing is restored
        // here.
        if (shouldShow) {
            binding.rvCategories.visibility = View.GONE
            binding.emptyState.visibility = View.GONE
            binding.errorState.visibility = View.GONE
        }
    }

    private fun showCategoriesList() {
        binding.rvCategories.visibility = View.VISIBLE
        binding.emptyState.visibility = View.GONE
        binding.errorState.visibility = View.GONE
    }

    private fun showEmptyState() {
        binding.rvCategories.visibility = View.GONE
        binding.emptyState.visibility = View.VISIBLE
        binding.errorState.visibility = View.GONE
    }

    private fun showErrorState(errorMessage: String? = null) {
        binding.rvCategories.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        binding.errorState.visibility = View.VISIBLE

        // The toast appears only when a non-empty message is passed. A call with the default null
        // just switches views.
        if (!errorMessage.isNullOrEmpty()) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    private fun hideErrorState() {
        binding.errorState.visibility = View.GONE
    }

    private fun hideEmptyState() {
        binding.emptyState.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Sets the cancel result before the default back handling finishes the activity.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }
}
