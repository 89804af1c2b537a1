/*
 * Lists wallet transactions with a signed, coloured amount in Rupiah, a reformatted date and a
 * localised status label. It can optionally add one loading row after the last transaction.
 * submitList swaps in a whole new list and redraws everything. showLoadingFooter and
 * hideLoadingFooter toggle one flag that getItemCount and getItemViewType both read, so the footer
 * always sits at index transactions.size.
 */
package com.example.tincorix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.tincorix.R
import com.example.tincorix.model.Transaction

import java.text.SimpleDateFormat
import java.util.Locale

class TransactionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var transactions = listOf<Transaction>()
    /**
     * While this flag is true, the item count is one higher and the last index is the footer.
     */
    private var showLoadingFooter = false

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    fun submitList(newTransactions: List<Transaction>) {
        transactions = newTransactions
        notifyDataSetChanged()
    }

    fun showLoadingFooter() {
        if (showLoadingFooter) return
        showLoadingFooter = true
        // The footer is the last item once shown
        notifyItemInserted(itemCount - 1)
    }

    fun hideLoadingFooter() {
        if (!showLoadingFooter) return
        showLoadingFooter = false
        // The flag is already cleared here, so itemCount equals transactions.size, which is
        // exactly the footer's old index. For example, with 10 transactions index 10 is removed.
        notifyItemRemoved(itemCount)
    }

    override fun getItemViewType(position: Int): Int {
        return if (showLoadingFooter && position == itemCount - 1) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return transactions.size + if (showLoadingFooter) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_transaction, parent, false)
                TransactionViewHolder(view)
            }
            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading_more, parent, false)
                LoadingViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TransactionViewHolder) {
            // This guard skips binding if a row index is beyond the current list.
            if (position < transactions.size) {
                holder.bind(transactions[position])
            }
        } else if (holder is LoadingViewHolder) {
            // Loading footer no data
        }
    }

    inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDescription: TextView = itemView.findViewById(R.id.tvDescription)
        private val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)

        fun bind(transaction: Transaction) {
            tvDescription.text = transaction.description
            // An amount counts as incoming if its type is topup or refund, even when the amount is
            // zero or negative, or if the amount is above zero for any type.
            val isPositive = transaction.type == "topup" || transaction.type == "refund" || transaction.amount > 0.0
            val signed = if (isPositive) "+" else "-"
            val formattedAmount = String.format("%,.0f", kotlin.math.abs(transaction.amount))
            // For example, a topup of 1234567.0 formats as "1,234,567" under comma grouping,
            // becomes "1.234.567", and shows as "+ Rp 1.234.567" in green.
            val amountText = "$signed Rp ${formattedAmount.replace(",", ".")}"
            tvAmount.text = amountText
            tvAmount.setTextColor(ContextCompat.getColor(itemView.context, if (isPositive) R.color.green else R.color.red))

            // Format date
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())
            try {
                // A null created_at shows "-". A string in the wrong format makes parse throw, and
                // the catch below then shows the raw string.
                val date = transaction.created_at?.let { inputFormat.parse(it) }
                tvDate.text = if (date != null) outputFormat.format(date) else transaction.created_at ?: "-"
            } catch (e: Exception) {
                tvDate.text = transaction.created_at ?: "-"
            }

            // Matching is case-insensitive. Any other status is shown as given, and a null status
            // shows "Completed" but falls into the gray colour branch below.
            val statusText = when (transaction.status?.lowercase()) {
                "success", "completed" -> "Berhasil"
                "failed" -> "Gagal"
                "pending" -> "Pending"
                else -> transaction.status ?: "Completed"
            }
            tvStatus.text = statusText
            tvStatus.setTextColor(ContextCompat.getColor(itemView.context, when (transaction.status?.lowercase()) {
                "success", "completed" -> R.color.green
                "pending" -> R.color.orange
                "failed" -> R.color.red
                else -> R.color.gray
            }))
        }
    }

    /**
     * This is a nested class with no reference to the adapter, because the footer shows only an
     * indeterminate spinner and binds no data.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        init {
            progressBar.isIndeterminate = true
        }
    }
}
