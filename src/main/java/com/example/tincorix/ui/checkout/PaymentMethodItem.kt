/*
 * Holds one row of the payment method list. isHeader marks section titles, and only wallet rows
 * read balance, presetPrice and showTopUpButton.
 */
package com.example.tincorix.ui.checkout

import androidx.annotation.DrawableRes

data class PaymentMethodItem(
    val type: String,
    val name: String,
    val description: String,
    @DrawableRes val iconRes: Int,
    val isHeader: Boolean,
    val brands: List<PaymentBrand>,
    val showTopUpButton: Boolean = false,
    val balance: Double = 0.0,
    val presetPrice: Double = 0.0
)
