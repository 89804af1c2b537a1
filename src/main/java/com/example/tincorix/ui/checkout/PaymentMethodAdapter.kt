/*
 * Shows a flat list of payment methods in a RecyclerView as header rows, wallet rows or regular
 * method rows. getItemViewType picks a view type for each position, onCreateViewHolder inflates
 * the matching binding and holder, and onBindViewHolder picks the bind call by holder class. Taps
 * go back to the caller through onItemClick, with the item type and an optional brand code, or
 * through onTopUpClick when a wallet row needs a top-up. Rows are read by position, so the list
 * order is the display order.
 */
package com.example.tincorix.ui.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.tincorix.databinding.ItemPaymentMethodBinding
import com.example.tincorix.databinding.ItemPaymentMethodHeaderBinding
import com.example.tincorix.databinding.ItemPaymentMethodWalletBinding

class PaymentMethodAdapter(
    private val paymentMethods: List<PaymentMethodItem>,
    private val onItemClick: (type: String, brand: String?) -> Unit,
    private val onTopUpClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view type ids returned by getItemViewType and matched in onCreateViewHolder;
     * they only need to be distinct.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_WALLET = 2
    }

    /**
     * isHeader is checked first, so a header whose type is "wallet" still renders as a header;
     * "ewallet" does not equal "wallet" and becomes a regular row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = paymentMethods[position]
        return when {
            item.isHeader -> TYPE_HEADER
            item.type == "wallet" -> TYPE_WALLET
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = ItemPaymentMethodHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HeaderViewHolder(binding)
            }
            TYPE_WALLET -> {
                val binding = ItemPaymentMethodWalletBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                WalletViewHolder(binding)
            }
            else -> {
                val binding = ItemPaymentMethodBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ItemViewHolder(binding)
            }
        }
    }

    /**
     * Choosing by holder class works because onCreateViewHolder built each holder for this
     * position's view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = paymentMethods[position]
        when (holder) {
            is HeaderViewHolder -> holder.bind(item)
            is WalletViewHolder -> holder.bind(item, onItemClick, onTopUpClick)
            is ItemViewHolder -> holder.bind(item, onItemClick)
        }
    }

    override fun getItemCount(): Int = paymentMethods.size

    inner class HeaderViewHolder(private val binding: ItemPaymentMethodHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PaymentMethodItem) {
            binding.tvHeader.text = item.name
        }
    }

    inner class ItemViewHolder(private val binding: ItemPaymentMethodBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PaymentMethodItem, onItemClick: (String, String?) -> Unit) {
            // Both branches set visibility because recycled rows keep the previous item's state;
            // an iconRes of 0 hides the icon.
            if (item.iconRes != 0) {
                binding.ivIcon.setImageResource(item.iconRes)
                binding.ivIcon.visibility = View.VISIBLE
            } else {
                binding.ivIcon.visibility = View.GONE
            }
            binding.tvMethodName.text = item.name
            binding.tvMethodDescription.text = item.description

            // The brand code is found at click time from the item type and its exact display name.
            // Any pair not listed gives null, so a name that does not match exactly still fires
            // onItemClick, but with no brand.
            binding.root.setOnClickListener {
                // Determine brand code based on item name/type
                val brandCode = when (item.type) {
                    "ewallet" -> when (item.name) {
                        "OVO" -> "OVO"
                        "DANA" -> "DANA"
                        "Shopee Pay" -> "SHOPEEPAY"
                        else -> null
                    }
                    "bank_transfer" -> when (item.name) {
                        "Bank BCA" -> "BCA"
                        "Bank BNI" -> "BNI"
                        "Bank BRI" -> "BRI"
                        "Bank Mandiri" -> "MANDIRI"
                        else -> null
                    }
                    "cstore" -> when (item.name) {
                        "Indomaret" -> "INDOMARET"
                        "Alfamart" -> "ALFAMART"
                        else -> null
                    }
                    else -> null
                }
                onItemClick(item.type, brandCode)
            }
        }
    }

    inner class WalletViewHolder(private val binding: ItemPaymentMethodWalletBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PaymentMethodItem, onItemClick: (String, String?) -> Unit, onTopUpClick: () -> Unit) {
            if (item.iconRes != 0) {
                binding.ivIcon.setImageResource(item.iconRes)
                binding.ivIcon.visibility = View.VISIBLE
            } else {
                binding.ivIcon.visibility = View.GONE
            }
            binding.tvMethodName.text = item.name
            binding.tvMethodDescription.text = item.description

            // Visibility and the listener are set on every bind so that a recycled row never shows
            // a stale button.
            if (item.showTopUpButton) {
                binding.btnTopUp.visibility = View.VISIBLE
                binding.btnTopUp.text = "Isi Saldo"
                binding.btnTopUp.setOnClickListener { onTopUpClick() }
            } else {
                binding.btnTopUp.visibility = View.GONE
            }

            // Tapping the row selects the wallet only when the balance covers presetPrice. For
            // example, a balance of 50000.0 against a price of 75000.0 calls onTopUpClick instead.
            // When both keep their 0.0 defaults, the tap selects the wallet.
            binding.root.setOnClickListener {
                if (item.balance >= item.presetPrice) {
                    // A wallet selection carries no brand code.
                    onItemClick(item.type, null)
                } else {
                    onTopUpClick()
                }
            }
        }
    }
}
