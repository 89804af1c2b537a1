/*
 * Applies a preset response to the popular section of the home screen. The progress bar and the
 * swipe-refresh spinner are both stopped first, so a pull-to-refresh ends whatever the outcome.
 */
package com.example.tincorix.ui.home

import android.view.View
import android.widget.Toast
import com.example.tincorix.databinding.FragmentHomeBinding
import com.example.tincorix.network.PresetsResponse
import retrofit2.Response

internal class PresetsResponseLambda(private val response: Response<PresetsResponse>, private val fragment: HomeFragment) : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.progressBar.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
        // With success true, the full list goes to presetAdapter and the empty state shows only
        // when the list has no items. Any other outcome shows a toast and the empty state and
        // leaves the adapter untouched.
        if (response.isSuccessful && response.body()?.success == true) {
            val allPresets = response.body()?.presets ?: emptyList()
            fragment.presetAdapter.submitList(allPresets)
            if (allPresets.isEmpty()) {
                binding.popularEmptyState.visibility = View.VISIBLE
                binding.popularPresetsRecyclerView.visibility = View.GONE
            } else {
                binding.popularEmptyState.visibility = View.GONE
                binding.popularPresetsRecyclerView.visibility = View.VISIBLE
            }
        } else {
            Toast.makeText(fragment.requireContext(), "Failed to load presets", Toast.LENGTH_SHORT).show()
            binding.popularEmptyState.visibility = View.VISIBLE
            binding.popularPresetsRecyclerView.visibility = View.GONE
        }
    }
}
