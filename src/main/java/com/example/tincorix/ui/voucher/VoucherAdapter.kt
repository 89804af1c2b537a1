/*
 * Shows a list of Voucher items as cards in a RecyclerView, where each row displays the code,
 * discount, limits, expiry, badge, description and a status. New lists come in through
 * ListAdapter, which uses VoucherDiffCallback to match rows by id and rebind only changed ones.
 * Each bound row sends taps back through the two callbacks given to the constructor.
 */
package com.example.tincorix.ui.voucher

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemVoucherBinding
import com.example.tincorix.model.Voucher

/**
 * onVoucherClick gets both whole-card taps and copy-button taps, while onUseVoucher gets only taps
 * on the use button.
 */
class VoucherAdapter(
    private val onVoucherClick: (Voucher) -> Unit,
    private val onUseVoucher: (Voucher) -> Unit
) : ListAdapter<Voucher, VoucherAdapter.VoucherViewHolder>(VoucherDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemVoucherBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VoucherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        val voucher = getItem(position)
        holder.bind(voucher)
    }

    /**
     * It is inner so that bind can reach the adapter's two callbacks.
     */
    inner class VoucherViewHolder(
        private val binding: ItemVoucherBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(voucher: Voucher) {
            // Voucher code
            binding.voucherCode.text = voucher.code

            // Discount
            binding.discountValue.text = voucher.getFormattedDiscount()
            // Any discountType other than exactly "percent", including a null or differently cased
            // value, is labelled "Potongan".
            binding.discountType.text = if (voucher.discountType == "percent") "Diskon" else "Potongan"

            // Min purchase
            if (voucher.minPurchase > 0) {
                binding.minPurchase.text = "Min. belanja Rp ${formatCurrency(voucher.minPurchase)}"
                binding.minPurchase.visibility = View.VISIBLE
            } else {
                // Holders are recycled, so each optional row is set to VISIBLE or GONE on every
                // bind; otherwise a row could keep the previous voucher's text.
                binding.minPurchase.visibility = View.GONE
            }

            // Max discount (untuk percentage)
            if (voucher.discountType == "percent" &&
                voucher.maxDiscount != null &&
                voucher.maxDiscount > 0) {
                // The cap shows only for percent vouchers with a positive maxDiscount; a null or 0
                // cap hides the row.
                binding.maxDiscount.text = "Maks. Rp ${formatCurrency(voucher.maxDiscount)}"
                binding.maxDiscount.visibility = View.VISIBLE
            } else {
                binding.maxDiscount.visibility = View.GONE
            }

            // Expiry date
            binding.expiryDate.text = "Berlaku hingga ${voucher.getExpiryDateFormatted()}"

            // Badge
            val badgeInfo = voucher.getBadgeInfo()
            binding.badgeText.text = badgeInfo.text
            // Color.parseColor throws IllegalArgumentException if badgeInfo.color is not a colour
            // string it can parse.
            binding.badgeText.setBackgroundColor(Color.parseColor(badgeInfo.color))

            // Description (if any)
            if (voucher.description.isNullOrEmpty()) {
                binding.voucherDescription.visibility = View.GONE
            } else {
                binding.voucherDescription.text = voucher.description
                binding.voucherDescription.visibility = View.VISIBLE
            }

            // Status
            setVoucherStatus(voucher)

            // Click listeners
            binding.root.setOnClickListener {
                // Listeners are set again on every bind so they capture the voucher now shown, not
                // one from an earlier binding of this recycled holder.
                onVoucherClick(voucher)
            }

            binding.btnCopy.setOnClickListener {
                onVoucherClick(voucher)
            }

            binding.btnUse.setOnClickListener {
                onUseVoucher(voucher)
            }

            // Disable the use button for vouchers that are not valid for use
            val isValid = voucher.isValidForUse()
            // The copy button stays enabled even for vouchers that cannot be used.
            binding.btnUse.isEnabled = isValid
            binding.btnCopy.isEnabled = true
            if (!isValid) {
                // Alpha is set in both branches so a recycled holder does not keep the dimmed look
                // of an earlier invalid voucher.
                binding.btnUse.alpha = 0.5f
            } else {
                binding.btnUse.alpha = 1.0f
            }
        }

        private fun setVoucherStatus(voucher: Voucher) {
            when {
                // The branches are checked in order, so a voucher that is both used and expired
                // shows "Terpakai".
                voucher.isUsed -> {
                    binding.statusText.text = "Terpakai"
                    binding.statusText.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray))
                    binding.statusIcon.setImageResource(R.drawable.ic_check_circle)
                    binding.statusIcon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))
                    binding.voucherLeft.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_voucher_used)
                }
                voucher.isExpired -> {
                    binding.statusText.text = "Kadaluarsa"
                    binding.statusText.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
                    binding.statusIcon.setImageResource(R.drawable.ic_warning)
                    binding.statusIcon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.red))
                    binding.voucherLeft.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_voucher_expired)
                }
                else -> {
                    binding.statusText.text = "Tersedia"
                    binding.statusText.setTextColor(ContextCompat.getColor(itemView.context, R.color.green))
                    binding.statusIcon.setImageResource(R.drawable.ic_check_circle)
                    binding.statusIcon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.green))
                    binding.voucherLeft.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_voucher_left)
                }
            }
        }

        private fun formatCurrency(amount: Double): String {
            // The amount is rounded to a whole number and grouped by the default locale, with
            // commas turned into dots. For example, 1999.6 becomes "2,000" and then "2.000".
            return String.format("%,.0f", amount).replace(",", ".")
        }
    }

    class VoucherDiffCallback : DiffUtil.ItemCallback<Voucher>() {
        override fun areItemsTheSame(oldItem: Voucher, newItem: Voucher): Boolean {
            // Matching by id lets DiffUtil treat an edited voucher as the same row and update it
            // in place.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Voucher, newItem: Voucher): Boolean {
            // It depends on Voucher's equals, so any field that equals compares triggers a rebind
            // when it changes.
            return oldItem == newItem
        }
    }
}
