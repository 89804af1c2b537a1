/*
 * Shows one category's presets in a two-column grid, with the toolbar titled from the intent's
 * "category_name" extra, which becomes an empty title when missing. onCreate inflates the binding,
 * sets the toolbar as the action bar with an up arrow, then builds the list; the up arrow leads
 * back through the normal back handling.
 */
package com.example.tincorix.ui.preset

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.example.tincorix.databinding.ActivityCategoryDetailBinding
import com.example.tincorix.ui.adapter.PresetAdapter

class CategoryDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCategoryDetailBinding
    private lateinit var presetAdapter: PresetAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before any other access, or that access
        // throws.
        binding = ActivityCategoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get category name from intent
        val categoryName = intent.getStringExtra("category_name") ?: ""
        
        // Set up toolbar
        binding.toolbar.title = categoryName
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The click lambda ignores the preset, so tapping an item does nothing on this screen.
        presetAdapter = PresetAdapter(0) { preset ->
            // Preset clicks are not handled on this screen
        }

        binding.presetsRecyclerView.apply {
            adapter = presetAdapter
            layoutManager = GridLayoutManager(this@CategoryDetailActivity, 2) // 2 columns grid
        }
    }

    /**
     * Up behaves like Back, and returning true reports the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        private const val TAG = "CategoryDetailActivity"
    }
}
