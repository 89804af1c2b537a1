/*
 * Shows a store's completed orders as tappable rows in a RecyclerView, with an optional loading
 * row after the last order for paging. The caller replaces the rows with updateOrders, appends
 * rows with addOrders and turns the footer on and off with setLoading. getItemCount and
 * getItemViewType both read orders and isLoading, so every change has to go through these methods
 * to keep the change notifications in step. Each order row shows its escrow state as a coloured
 * label and an Indonesian detail line, loads the product image through Glide, and reports taps
 * through onOrderClick.
 */
package com.example.tincorix.ui.store.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemCompletedOrderBinding
import com.example.tincorix.databinding.ItemLoadingFooterBinding
import com.example.tincorix.model.StoreOrder
import com.example.tincorix.utils.CurrencyUtils
import java.text.SimpleDateFormat
import java.util.Locale

class CompletedOrdersAdapter(
    private val onOrderClick: (StoreOrder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val orders = mutableListOf<StoreOrder>()
    /**
     * When true, one extra item sits at position orders.size; getItemCount and getItemViewType
     * both depend on it.
     */
    private var isLoading = false

    companion object {
        private const val TYPE_ORDER = 0
        private const val TYPE_LOADING = 1
    }

    fun updateOrders(newOrders: List<StoreOrder>) {
        orders.clear()
        orders.addAll(newOrders)
        notifyDataSetChanged()
    }

    fun addOrders(newOrders: List<StoreOrder>) {
        val start = orders.size
        orders.addAll(newOrders)
        // Only the new range is announced, so rows already bound are kept; an empty list announces
        // a zero-length range.
        notifyItemRangeInserted(start, newOrders.size)
    }

    fun setLoading(loading: Boolean) {
        // The guard stops a repeated call from inserting or removing a second footer, which would
        // put the notifications out of step with getItemCount.
        if (isLoading == loading) return
        isLoading = loading
        // The footer always sits at orders.size, so with 12 orders it is inserted or removed at
        // position 12. isLoading is updated first, so the count the adapter reports already
        // matches the notification.
        if (loading) notifyItemInserted(orders.size) else notifyItemRemoved(orders.size)
    }

    override fun getItemCount(): Int = orders.size + if (isLoading) 1 else 0

    /**
     * Only the position just past the last order is the footer; while isLoading is false that
     * position is never requested.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == orders.size) TYPE_LOADING else TYPE_ORDER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_LOADING) {
            LoadingViewHolder(ItemLoadingFooterBinding.inflate(inflater, parent, false))
        } else {
            OrderViewHolder(ItemCompletedOrderBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer row has nothing to bind.
        if (holder is OrderViewHolder) holder.bind(orders[position])
    }

    inner class OrderViewHolder(private val binding: ItemCompletedOrderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(order: StoreOrder) {
            val context = binding.root.context
            // Falls back to '#' and the numeric id when no display id is given.
            binding.orderId.text = order.orderIdDisplay ?: "#${order.id}"
            binding.productTitle.text = order.title
            binding.buyerName.text = order.username
            binding.orderAmount.text = CurrencyUtils.formatCurrency(order.displayPrice)
            // The completion time is preferred; the creation time is shown for orders without one.
            binding.orderDate.text = formatDate(order.completedAt ?: order.createdAt)

            // Any status other than the three named ones, null included, is shown as Pending in
            // blue.
            val (statusText, colorRes) = when (order.escrowStatus) {
                "released" -> "Released" to R.color.green
                "disputed" -> "Disputed" to R.color.orange
                "cancelled" -> "Cancelled" to R.color.red
                else -> "Pending" to R.color.blue
            }
            binding.escrowStatus.text = statusText
            binding.escrowStatus.setTextColor(ContextCompat.getColor(context, colorRes))
            // For pending orders the detail line adds the formatted review deadline when one is
            // set.
            binding.escrowDetail.text = when (order.escrowStatus) {
                "released" -> "Dana sudah dilepas"
                "disputed" -> "Pesanan dalam dispute"
                "cancelled" -> "Pesanan dibatalkan"
                else -> order.reviewDeadline?.let { "Menunggu release, deadline: ${formatDate(it)}" }
                    ?: "Menunggu release"
            }

            Glide.with(context)
                .load(order.afterImagePath)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .centerCrop()
                .into(binding.productImage)

            // The listener is set again on each bind, so a recycled row reports the order it now
            // shows and not an earlier one.
            binding.root.setOnClickListener { onOrderClick(order) }
        }

        /**
         * Reparses the server's time text in the device locale; text that fails to parse is shown
         * as it came.
         */
        private fun formatDate(date: String): String = try {
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date)
            SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(parsed!!)
        } catch (e: Exception) {
            date
        }
    }

    class LoadingViewHolder(binding: ItemLoadingFooterBinding) : RecyclerView.ViewHolder(binding.root)
}
