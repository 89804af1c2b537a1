/*
 * Binds the nine required views of the item_store_order layout under a CardView root: seven text
 * views for buyer, escrow, amount, date, id, price and title, plus a product image. The inflate
 * overloads create the view tree and hand its root to bind. bind looks up each id and calls the
 * private constructor only once all nine are found. The result holds final references to that one
 * tree, and bind throws with the first missing view's resource name instead of returning a partial
 * binding.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * A ViewBinding implementation for item_store_order.xml
 */
public final class ItemStoreOrderBinding implements ViewBinding {
    /**
     * getRoot returns this as a CardView, so callers can use card methods without a cast.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView buyerName;

    @NonNull
    public final TextView escrowDetail;

    @NonNull
    public final TextView escrowStatus;

    @NonNull
    public final TextView orderAmount;

    @NonNull
    public final TextView orderDate;

    @NonNull
    public final TextView orderId;

    @NonNull
    public final TextView priceInfo;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView productTitle;

    /**
     * The TextView parameters share one type and are assigned by position, so the argument order
     * in bind must match this list. Swapping two of them would still compile but bind the wrong
     * views.
     */
    private ItemStoreOrderBinding(@NonNull CardView rootView, @NonNull TextView buyerName,
                                  @NonNull TextView escrowDetail, @NonNull TextView escrowStatus,
                                  @NonNull TextView orderAmount, @NonNull TextView orderDate,
                                  @NonNull TextView orderId, @NonNull TextView priceInfo,
                                  @NonNull ImageView productImage, @NonNull TextView productTitle) {
        this.rootView = rootView;
        this.buyerName = buyerName;
        this.escrowDetail = escrowDetail;
        this.escrowStatus = escrowStatus;
        this.orderAmount = orderAmount;
        this.orderDate = orderDate;
        this.orderId = orderId;
        this.priceInfo = priceInfo;
        this.productImage = productImage;
        this.productTitle = productTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoreOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoreOrderBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root. Attaching afterwards with addView needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_store_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoreOrderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Nine lookups run alphabetically by id name, and the first null ends the block with
            // id at that view. If escrowStatus and priceInfo are both absent, the message names
            // escrowStatus.
            id = R.id.buyerName;
            TextView buyerName = ViewBindings.findChildViewById(rootView, id);
            if (buyerName == null) {
                break missingId;
            }

            id = R.id.escrowDetail;
            TextView escrowDetail = ViewBindings.findChildViewById(rootView, id);
            if (escrowDetail == null) {
                break missingId;
            }

            id = R.id.escrowStatus;
            TextView escrowStatus = ViewBindings.findChildViewById(rootView, id);
            if (escrowStatus == null) {
                break missingId;
            }

            id = R.id.orderAmount;
            TextView orderAmount = ViewBindings.findChildViewById(rootView, id);
            if (orderAmount == null) {
                break missingId;
            }

            id = R.id.orderDate;
            TextView orderDate = ViewBindings.findChildViewById(rootView, id);
            if (orderDate == null) {
                break missingId;
            }

            id = R.id.orderId;
            TextView orderId = ViewBindings.findChildViewById(rootView, id);
            if (orderId == null) {
                break missingId;
            }

            id = R.id.priceInfo;
            TextView priceInfo = ViewBindings.findChildViewById(rootView, id);
            if (priceInfo == null) {
                break missingId;
            }

            id = R.id.productImage;
            ImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.productTitle;
            TextView productTitle = ViewBindings.findChildViewById(rootView, id);
            if (productTitle == null) {
                break missingId;
            }

            // The cast requires a CardView root; a root of a different type throws
            // ClassCastException here.
            return new ItemStoreOrderBinding((CardView) rootView, buyerName, escrowDetail, escrowStatus,
                    orderAmount, orderDate, orderId, priceInfo, productImage, productTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed text and the resource name, so logs show which layout id was
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
