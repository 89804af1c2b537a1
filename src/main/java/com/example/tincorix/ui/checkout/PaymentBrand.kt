/*
 * Describes one payment brand by its code, display name and drawable icon.
 */
package com.example.tincorix.ui.checkout

import androidx.annotation.DrawableRes

data class PaymentBrand(
    val code: String,
    val name: String,
    @DrawableRes val iconRes: Int
)
