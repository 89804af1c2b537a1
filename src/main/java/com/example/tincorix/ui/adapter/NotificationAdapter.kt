package com.example.tincorix.ui.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.tincorix.R
import com.example.tincorix.model.Notification
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.purchases.PurchaseActivity
import com.example.tincorix.ui.store.CompletedOrdersActivity
import com.example.tincorix.ui.store.StoreDetailActivity
import com.example.tincorix.ui.wallet.PaymentSuccessActivity
import com.example.tincorix.ui.wallet.WalletActivity
import com.example.tincorix.utils.formatTimeElapsed

/**
 * Rows come from a ListAdapter, so the list is replaced through submitList and diffed by
 * NotificationDiffCallback. The context given here is used for colours, Glide and starting every
 * target screen.
 */
class NotificationAdapter(
    private val context: Context,
    private val onItemClick: (Notification) -> Unit
) : ListAdapter<Notification, NotificationAdapter.NotificationViewHolder>(NotificationDiffCallback()) {

    companion object {
        private const val TAG = "NotificationAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        // Inflation uses the parent's context, while handlers use the adapter's context, because
        // starting activities and the follow handler's activity cast depend on it.
        return NotificationViewHolder(view, context, onItemClick)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = getItem(position)
        holder.bind(notification)
    }

    class NotificationViewHolder(
        itemView: View,
        private val context: Context,
        private val onItemClick: (Notification) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val icon: ImageView = itemView.findViewById(R.id.notification_icon)
        private val title: TextView = itemView.findViewById(R.id.notification_title)
        private val message: TextView = itemView.findViewById(R.id.notification_message)
        private val time: TextView = itemView.findViewById(R.id.notification_time)
        private val unreadIndicator: View = itemView.findViewById(R.id.unread_indicator)
        private val container: View = itemView.findViewById(R.id.notification_container)

        fun bind(notification: Notification) {
            setNotificationIcon(notification)
            title.text = notification.title
            message.text = notification.message
            time.text = formatTimeElapsed(notification.createdAt)
            setDynamicMessageLines(notification.message)

            // Both branches set the same four properties. A recycled holder would otherwise keep
            // the unread colours or indicator of its previous row.
            if (!notification.isRead) {
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.unread_notification_bg))
                unreadIndicator.visibility = View.VISIBLE
                title.setTextColor(ContextCompat.getColor(context, R.color.unread_notification_accent))
                time.setTextColor(ContextCompat.getColor(context, R.color.unread_notification_accent))
            } else {
                container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                unreadIndicator.visibility = View.GONE
                title.setTextColor(ContextCompat.getColor(context, android.R.color.black))
                time.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
            }

            // The listener is replaced on every bind so a recycled holder never keeps the lambda,
            // and therefore the notification, of the row it showed before.
            itemView.setOnClickListener {
                Log.d("NotificationAdapter", "Notification clicked - Type: ${notification.type}, ID: ${notification.id}")

                // The callback only runs for unread items, so tapping a read item never calls it
                // again. Navigation below runs whether the item was read or not.
                if (!notification.isRead) {
                    onItemClick(notification)
                }

                // Type strings must match exactly. They are mirrored in setNotificationIcon, so a
                // new type needs an entry in both places. Unknown types only log.
                when (notification.type) {
                    "comment" -> handleCommentNotificationClick(notification)
                    "reply" -> handleCommentNotificationClick(notification)
                    "follow" -> handleFollowNotificationClick(notification)
                    "deposit" -> handleDepositNotificationClick(notification)
                    "withdrawal" -> handleWithdrawalNotificationClick(notification)
                    "system" -> handleSystemNotificationClick(notification)

                    "purchase_buyer" -> handlePurchaseBuyerNotificationClick(notification)
                    "purchase_seller" -> handlePurchaseSellerNotificationClick(notification)
                    "dispute_buyer" -> handleDisputeBuyerNotificationClick(notification)
                    "dispute_seller" -> handleDisputeSellerNotificationClick(notification)

                    else -> {
                        Log.d("NotificationAdapter", "Default click handler for type: ${notification.type}")
                    }
                }
            }
        }

        /**
         * Opens the buyer's purchases filtered to pending. The failure toast covers any exception
         * thrown while starting the activity.
         */
        private fun handlePurchaseBuyerNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== PURCHASE BUYER NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Type: ${notification.type}")
            Log.d("NotificationAdapter", "Title: ${notification.title}")
            Log.d("NotificationAdapter", "Message: ${notification.message}")

            try {
                val intent = Intent(context, PurchaseActivity::class.java)
                // Set current status to pending to show user's pending purchases
                intent.putExtra("purchase_status", "pending")
                // CLEAR_TOP with SINGLE_TOP reuses a PurchaseActivity already in the back stack:
                // activities above it are cleared and the new extras arrive through onNewIntent
                // instead of a fresh instance.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                context.startActivity(intent)
                Log.d("NotificationAdapter", "✅ Successfully opened PurchaseActivity for buyer")
                Toast.makeText(context, "Membuka halaman pembelian pending", Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
                Log.e("NotificationAdapter", "❌ Failed to open PurchaseActivity: ${e.message}", e)
                Toast.makeText(context, "Gagal membuka halaman pembelian", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Same target as the buyer purchase case, but filtered to disputed purchases.
         */
        private fun handleDisputeBuyerNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== DISPUTE BUYER NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Type: ${notification.type}")
            Log.d("NotificationAdapter", "Title: ${notification.title}")

            try {
                val intent = Intent(context, PurchaseActivity::class.java)
                // Set current status to disputed to show user's disputed purchases
                intent.putExtra("purchase_status", "disputed")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                context.startActivity(intent)
                Log.d("NotificationAdapter", "✅ Successfully opened PurchaseActivity for dispute")
                Toast.makeText(context, "Membuka halaman dispute pembelian", Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
                Log.e("NotificationAdapter", "❌ Failed to open PurchaseActivity: ${e.message}", e)
                Toast.makeText(context, "Gagal membuka halaman dispute", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Purchase and dispute notifications for sellers both open the same screen with no extras,
         * so nothing tells the screen which kind was tapped.
         */
        private fun handlePurchaseSellerNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== PURCHASE SELLER NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Type: ${notification.type}")
            Log.d("NotificationAdapter", "Title: ${notification.title}")

            try {
                val intent = Intent(context, CompletedOrdersActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                context.startActivity(intent)
                Log.d("NotificationAdapter", "✅ Successfully opened CompletedOrdersActivity for seller")
                Toast.makeText(context, "Membuka halaman pesanan selesai", Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
                Log.e("NotificationAdapter", "❌ Failed to open CompletedOrdersActivity: ${e.message}", e)
                Toast.makeText(context, "Gagal membuka halaman pesanan", Toast.LENGTH_SHORT).show()
            }
        }

        private fun handleDisputeSellerNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== DISPUTE SELLER NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Type: ${notification.type}")
            Log.d("NotificationAdapter", "Title: ${notification.title}")

            try {
                val intent = Intent(context, CompletedOrdersActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                context.startActivity(intent)
                Log.d("NotificationAdapter", "✅ Successfully opened CompletedOrdersActivity for seller dispute")
                Toast.makeText(context, "Membuka halaman pesanan selesai", Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
                Log.e("NotificationAdapter", "❌ Failed to open CompletedOrdersActivity: ${e.message}", e)
                Toast.makeText(context, "Gagal membuka halaman pesanan", Toast.LENGTH_SHORT).show()
            }
        }
        private fun handleCommentNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== COMMENT/REPLY NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Type: ${notification.type}")
            Log.d("NotificationAdapter", "Title: ${notification.title}")
            Log.d("NotificationAdapter", "Message: ${notification.message}")
            Log.d("NotificationAdapter", "Preset ID: ${notification.presetId}")
            Log.d("NotificationAdapter", "Related ID: ${notification.relatedId}")
            Log.d("NotificationAdapter", "Comment ID: ${notification.commentId}")

            try {
                // presetId wins when it is positive, otherwise relatedId is used. Zero or negative
                // values count as missing. For example, presetId 0 with relatedId 42 opens preset
                // 42, and both null shows the error toast.
                val presetIdToOpen = notification.presetId?.takeIf { it > 0 }
                    ?: notification.relatedId?.takeIf { it > 0 }

                if (presetIdToOpen != null) {
                    Log.d("NotificationAdapter", "🎯 Opening preset $presetIdToOpen with comment section")

                    val intent = Intent(context, PresetDetailActivity::class.java).apply {
                        putExtra("extra_preset_id", presetIdToOpen)
                        putExtra("open_comments_section", true)
                        putExtra("scroll_to_comments", true)
                        putExtra("from_notification", true)
                        putExtra("notification_type", notification.type)
                        putExtra("notification_id", notification.id)
                        // comment_id is put only when present, so the receiver must handle its
                        // absence.
                        notification.commentId?.let { commentId ->
                            putExtra("comment_id", commentId)
                        }
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }

                    context.startActivity(intent)
                    Log.d("NotificationAdapter", "✅ Successfully opened PresetDetailActivity for comment")
                    Toast.makeText(context, "Membuka preset dengan komentar", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e("NotificationAdapter", "❌ No valid preset ID found in comment notification")
                    Toast.makeText(context, "Tidak dapat membuka preset", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Log.e("NotificationAdapter", "❌ Failed to open PresetDetailActivity: ${e.message}", e)
                Toast.makeText(context, "Gagal membuka halaman preset", Toast.LENGTH_SHORT).show()
            }
        }

        private fun handleFollowNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== FOLLOW NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Related ID: ${notification.relatedId}")
            Log.d("NotificationAdapter", "Store ID: ${notification.storeId}")
            Log.d("NotificationAdapter", "Message: ${notification.message}")

            // Follow notifications take the store to open from relatedId; storeId is only logged.
            // A null id or one of zero or less goes to the error toast instead of navigating.
            val storeIdToOpen = notification.relatedId
            if (storeIdToOpen != null && storeIdToOpen > 0) {
                Log.d("NotificationAdapter", "🎯 Opening follower's store with ID: $storeIdToOpen")

                try {
                    // The cast throws ClassCastException when the adapter was built with a
                    // non-activity context. The catch below treats that like any other launch
                    // failure and falls back to a plain Intent.
                    StoreDetailActivity.startActivity(
                        context as AppCompatActivity,
                        storeIdToOpen,
                        null
                    )
                    Log.d("NotificationAdapter", "✅ Successfully opened store $storeIdToOpen")
                } catch (e: Exception) {
                    Log.e("NotificationAdapter", "❌ Failed to open StoreDetailActivity: ${e.message}", e)
                    try {
                        Log.d("NotificationAdapter", "🔄 Trying fallback with direct Intent")
                        // The fallback passes the id under "extra_store_id" itself, so this key
                        // must match what StoreDetailActivity reads. Assigning flags replaces them
                        // rather than adding to them.
                        val intent = Intent(context, StoreDetailActivity::class.java).apply {
                            putExtra("extra_store_id", storeIdToOpen)
                            // Starting from a non-activity context needs a new task
                            if (context !is AppCompatActivity) {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        }
                        context.startActivity(intent)
                        Log.d("NotificationAdapter", "✅ Fallback successful")
                    } catch (e2: Exception) {
                        Log.e("NotificationAdapter", "❌ Fallback also failed: ${e2.message}")
                        Toast.makeText(context, "Gagal membuka profil pengikut", Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                Log.e("NotificationAdapter", "❌ No valid related_id found in follow notification")
                Toast.makeText(context, "Tidak dapat membuka profil pengikut", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Forwards the notification's text and transaction details so the confirmation screen can
         * show them without another lookup.
         */
        private fun handleDepositNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== DEPOSIT NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Type: ${notification.type}")
            Log.d("NotificationAdapter", "Title: ${notification.title}")
            Log.d("NotificationAdapter", "Message: ${notification.message}")
            Log.d("NotificationAdapter", "Transaction Reference: ${notification.transactionReference}")
            Log.d("NotificationAdapter", "Amount: ${notification.amount}")

            try {
                val intent = Intent(context, PaymentSuccessActivity::class.java).apply {
                    putExtra("from_notification", true)
                    putExtra("notification_id", notification.id)
                    putExtra("notification_type", "deposit")
                    notification.transactionReference?.let {
                        putExtra("transaction_reference", it)
                    }
                    // amount is sent as a Double and only when non-null. A missing extra means no
                    // amount, not zero.
                    notification.amount?.let {
                        putExtra("amount", it.toDouble())
                    }
                    putExtra("title", notification.title)
                    putExtra("message", notification.message)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }

                context.startActivity(intent)
                Log.d("NotificationAdapter", "✅ Successfully opened PaymentSuccessActivity for deposit")
                Toast.makeText(context, "Membuka halaman konfirmasi deposit", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Log.e("NotificationAdapter", "❌ Failed to open PaymentSuccessActivity: ${e.message}", e)
                Toast.makeText(context, "Gagal membuka halaman konfirmasi deposit", Toast.LENGTH_SHORT).show()
            }
        }

        private fun handleWithdrawalNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "=== WITHDRAWAL NOTIFICATION CLICKED ===")
            Log.d("NotificationAdapter", "Type: ${notification.type}")
            Log.d("NotificationAdapter", "Title: ${notification.title}")

            // Open WalletActivity on the withdrawal tab
            try {
                // open_tab selects which wallet tab to show. If WalletActivity is already in the
                // stack, the flags deliver this intent to the existing instance.
                val intent = Intent(context, WalletActivity::class.java).apply {
                    putExtra("open_tab", "withdrawal")
                    putExtra("notification_type", "withdrawal")
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }

                context.startActivity(intent)
                Log.d("NotificationAdapter", "✅ Successfully opened WalletActivity for withdrawal")
                Toast.makeText(context, "Membuka halaman penarikan", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Log.e("NotificationAdapter", "❌ Failed to open WalletActivity: ${e.message}", e)
                Toast.makeText(context, "Gagal membuka halaman dompet", Toast.LENGTH_SHORT).show()
            }
        }

        private fun handleSystemNotificationClick(notification: Notification) {
            Log.d("NotificationAdapter", "System notification clicked: ${notification.title}")

            // A link is only checked for presence and is never opened; it changes nothing but the
            // toast text.
            if (!notification.link.isNullOrEmpty()) {
                Log.d("NotificationAdapter", "System notification has link: ${notification.link}")
                Toast.makeText(context, "Membuka detail sistem", Toast.LENGTH_SHORT).show()
            } else {
                Log.d("NotificationAdapter", "No specific action for system notification")
                Toast.makeText(context, "Membuka detail notifikasi", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Line limit follows message length, and ellipsis is applied only past 200 characters. For
         * example, 120 characters gives 4 lines with no ellipsis, and 250 characters gives 6 lines
         * ending in an ellipsis.
         */
        private fun setDynamicMessageLines(messageText: String) {
            try {
                val lineCount = messageText.calculateOptimalLineCount()
                message.maxLines = lineCount

                if (messageText.length > 200) {
                    message.ellipsize = TextUtils.TruncateAt.END
                } else {
                    message.ellipsize = null
                }
            } catch (e: Exception) {
                // On any failure this falls back to the same settings as the longest-message case.
                message.maxLines = 6
                message.ellipsize = TextUtils.TruncateAt.END
            }
        }

        /**
         * Length is counted in characters, not rendered width. 0–50 gives 2 lines, 51–100 gives 3,
         * 101–150 gives 4, 151–200 gives 5, and anything longer gives 6.
         */
        private fun String.calculateOptimalLineCount(): Int {
            val charCount = this.length
            return when {
                charCount <= 50 -> 2
                charCount <= 100 -> 3
                charCount <= 150 -> 4
                charCount <= 200 -> 5
                else -> 6
            }
        }

        /**
         * The type-based icon doubles as Glide's placeholder and error image, so a failed or slow
         * load still shows a type-specific icon.
         */
        private fun setNotificationIcon(notification: Notification) {
            val defaultIcon = when (notification.type) {
                "deposit" -> R.drawable.transaction
                "withdrawal" -> R.drawable.withdrawal
                "purchase_buyer", "purchase_seller" -> R.drawable.ic_purchase
                "comment", "reply" -> R.drawable.ic_comment
                "follow" -> R.drawable.ic_follow
                "system" -> R.drawable.ic_system
                "dispute_buyer", "dispute_seller" -> R.drawable.ic_dispute
                else -> R.drawable.ic_notification
            }

            val options = RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)

            val isFollowNotification = notification.type == "follow"

            // Follow rows are always circle-cropped, including the default icon, which is why the
            // default is loaded through Glide here rather than set directly.
            if (isFollowNotification) {
                if (!notification.productImage.isNullOrEmpty()) {
                    Log.d("NotificationAdapter", "Loading follow notification image: ${notification.productImage}")
                    Glide.with(context)
                        .load(notification.productImage)
                        .apply(options.transform(CircleCrop()))
                        .into(icon)
                } else {
                    Log.d("NotificationAdapter", "No image for follow notification, using default")
                    Glide.with(context)
                        .load(defaultIcon)
                        .apply(options.transform(CircleCrop()))
                        .into(icon)
                }
            } else {
                if (!notification.productImage.isNullOrEmpty()) {
                    Glide.with(context)
                        .load(notification.productImage)
                        .apply(options)
                        .into(icon)
                } else {
                    Glide.with(context).clear(icon)
                    icon.setImageResource(defaultIcon)
                }
            }
        }
    }

    /**
     * Identity is the id, so an update to the same id animates as a change rather than a remove
     * and insert. Contents use equals, so whatever Notification.equals compares decides when a row
     * is rebound, for example after isRead changes.
     */
    class NotificationDiffCallback : DiffUtil.ItemCallback<Notification>() {
        override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean {
            return oldItem == newItem
        }
    }
}
