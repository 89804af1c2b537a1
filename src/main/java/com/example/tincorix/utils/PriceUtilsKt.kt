/*
 * Double extensions that delegate to PriceUtils for full and compact Rupiah text.
 */
@file:JvmName("PriceUtilsKt")

package com.example.tincorix.utils

// Extension functions untuk kemudahan penggunaan
fun Double.toRupiah(): String {
    return PriceUtils.formatPrice(this)
}

fun Double.toCompactRupiah(): String {
    return PriceUtils.formatPriceCompact(this)
}
