/*
 * Applies a category response to the home screen. The progress indicator is hidden first in every
 * case. On a response with success true, the categories go to the fragment's categoryAdapter, and
 * exactly one of the list and the empty state is made visible.
 */
package com.example.tincorix.ui.home

import android.util.Log
import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding
import com.example.tincorix.network.CategoryPresetsResponse
import retrofit2.Response

internal class CategoryResponseLambda(private val response: Response<CategoryPresetsResponse>, private val fragment: HomeFragment) : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.categoryProgress.visibility = View.GONE
        // An HTTP error, a null body or success false all end in the empty state without touching
        // the adapter, so any earlier items stay in it.
        if (response.isSuccessful && response.body()?.success == true) {
            val categories = response.body()?.categories ?: emptyList()
            Log.d("HomeFragment", "Loaded ${categories.size} categories")
            fragment.categoryAdapter.submitList(categories)
            if (categories.isNotEmpty()) {
                binding.categoryRecyclerView.visibility = View.VISIBLE
                binding.categoryEmptyState.visibility = View.GONE
            } else {
                binding.categoryRecyclerView.visibility = View.GONE
                binding.categoryEmptyState.visibility = View.VISIBLE
            }
        } else {
            Log.e("HomeFragment", "Failed to load categories: ${response.code()}")
            binding.categoryRecyclerView.visibility = View.GONE
            binding.categoryEmptyState.visibility = View.VISIBLE
        }
    }
}
