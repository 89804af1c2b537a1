/*
 * Holds wishlisted preset ids in a process-wide in-memory set, so adding an id twice stores it
 * once and nothing outlives the process.
 */
package com.example.tincorix.utils

object WishlistUtils {

    // In-memory wishlist cache
    private val wishlistCache = mutableSetOf<Int>()

    fun isInWishlist(presetId: Int): Boolean {
        return wishlistCache.contains(presetId)
    }

    fun addToCache(presetId: Int) {
        wishlistCache.add(presetId)
    }

    fun removeFromCache(presetId: Int) {
        wishlistCache.remove(presetId)
    }

    fun clearCache() {
        wishlistCache.clear()
    }

    /**
     * toList copies the set, so later cache changes don't alter the returned list.
     */
    fun getWishlistIds(): List<Int> {
        return wishlistCache.toList()
    }

    fun getWishlistCount(): Int {
        return wishlistCache.size
    }
}
