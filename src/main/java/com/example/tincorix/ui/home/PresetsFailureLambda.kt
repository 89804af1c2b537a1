/*
 * On a preset network error, stops both the progress bar and the swipe-refresh spinner. It shows a
 * toast with the error message and swaps the popular list for its empty state.
 */
package com.example.tincorix.ui.home

import android.view.View
import android.widget.Toast
import com.example.tincorix.databinding.FragmentHomeBinding

internal class PresetsFailureLambda(private val fragment: HomeFragment, private val t: Throwable) : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.progressBar.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
        Toast.makeText(fragment.requireContext(), "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
        binding.popularEmptyState.visibility = View.VISIBLE
        binding.popularPresetsRecyclerView.visibility = View.GONE
    }
}
