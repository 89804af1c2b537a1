/*
 * On a category network error, hides the progress indicator and the category list, shows the empty
 * state in their place, and logs the throwable with its stack trace.
 */
package com.example.tincorix.ui.home

import android.util.Log
import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding

internal class CategoryFailureLambda(private val t: Throwable) : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.categoryProgress.visibility = View.GONE
        Log.e("HomeFragment", "Category network error: ${t.message}", t)
        binding.categoryRecyclerView.visibility = View.GONE
        binding.categoryEmptyState.visibility = View.VISIBLE
    }
}
