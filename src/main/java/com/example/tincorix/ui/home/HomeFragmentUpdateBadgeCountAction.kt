/*
 * Function object that applies an unread chat count to the home screen's two badge views: a
 * numeric badge and a dot. It is built with the old count, the new count and a test flag, and when
 * invoked with the binding it picks one of three states from the new count alone. Only the numeric
 * state compares old and new counts, to decide whether to animate. It logs the resulting
 * visibilities at the end.
 */
package com.example.tincorix.ui.home

import android.util.Log
import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding

internal class HomeFragmentUpdateBadgeCountAction(
        private val previousCount: Int,
        private val count: Int,
        private val isTest: Boolean,
        private val homeFragment: HomeFragment
) : (FragmentHomeBinding) -> Unit {
    override fun invoke(binding: FragmentHomeBinding) {

        Log.d(
                "HomeFragment",
                "🎯 Updating badge - Previous: $previousCount, New: $count, Test: $isTest"
        )

        // Case order matters: positives first, then zero, so any negative count lands in the dot
        // branch.
        when {
            count > 0 -> {
                // Tampilkan badge count dan sembunyikan dot
                binding.chatBadge.visibility = View.VISIBLE
                binding.chatBadgeDot.visibility = View.GONE
                // Caps the label at two digits plus a sign, so 150 shows "99+" and 99 shows "99".
                binding.chatBadge.text = if (count > 99) "99+" else count.toString()

                // ANIMATE hanya jika count bertambah dan bukan test
                if (count > previousCount && !isTest) {
                    // With previousCount 2 and count 3 the badge animates; with 3 and 3, or 4 and
                    // 3, only the text changes.
                    homeFragment.animateBadgeAppearance(binding.chatBadge)
                    Log.d("HomeFragment", "🔴 Badge COUNT dengan animasi: $count")
                } else {
                    Log.d("HomeFragment", "🔴 Badge COUNT tanpa animasi: $count")
                }
            }
            count == 0 -> {
                // Semua sudah dibaca - sembunyikan semua badge
                binding.chatBadge.visibility = View.GONE
                binding.chatBadgeDot.visibility = View.GONE
                Log.d("HomeFragment", "⚪ Semua badge disembunyikan")
            }
            else -> {
                // Tampilkan dot
                binding.chatBadge.visibility = View.GONE
                binding.chatBadgeDot.visibility = View.VISIBLE

                // Unlike the numeric badge, the dot animates on every call that reaches this
                // branch, whatever the previous count.
                homeFragment.animateBadgeAppearance(binding.chatBadgeDot)
                Log.d("HomeFragment", "🔵 Badge DOT ditampilkan")
            }
        }

        Log.d(
                "HomeFragment",
                "👁️ Visibility - Badge: ${binding.chatBadge.visibility}, Dot: ${binding.chatBadgeDot.visibility}"
        )
    }
}
