/*
 * Binds the item_completed_order layout, whose root is an androidx CardView holding an order's id,
 * date, amount, buyer name, product image and title, and two escrow text views. bind resolves
 * those eight children in declaration order and constructs the binding only when all of them
 * exist. Otherwise it throws with the first missing id. The inflate overloads build the tree and
 * pass its root to bind, and getRoot returns the CardView type, so card properties are reachable
 * without a cast.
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

public final class ItemCompletedOrderBinding implements ViewBinding {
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
  public final ImageView productImage;

  @NonNull
  public final TextView productTitle;

  /**
   * Private, so instances come only from bind, which has found each argument in the tree before
   * calling it.
   */
  private ItemCompletedOrderBinding(@NonNull CardView rootView, @NonNull TextView buyerName,
      @NonNull TextView escrowDetail, @NonNull TextView escrowStatus, @NonNull TextView orderAmount,
      @NonNull TextView orderDate, @NonNull TextView orderId, @NonNull ImageView productImage,
      @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.buyerName = buyerName;
    this.escrowDetail = escrowDetail;
    this.escrowStatus = escrowStatus;
    this.orderAmount = orderAmount;
    this.orderDate = orderDate;
    this.orderId = orderId;
    this.productImage = productImage;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is added below with addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_completed_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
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

      // The cast requires the layout root to be a CardView or a subclass such as MaterialCardView.
      // Otherwise it throws ClassCastException before any binding exists.
      return new ItemCompletedOrderBinding((CardView) rootView, buyerName, escrowDetail,
          escrowStatus, orderAmount, orderDate, orderId, productImage, productTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached after at most eight lookups. The message carries the resource name, not the integer
    // id, so the failing view is readable in logs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
