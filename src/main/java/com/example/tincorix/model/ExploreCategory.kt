/*
 * Alias only: ExploreCategory and CategoryWithPresets are the same type and interchangeable.
 */
package com.example.tincorix.model

typealias ExploreCategory = CategoryWithPresets
