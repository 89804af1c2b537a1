/*
 * Holds typed references to the thirteen child views of the voucher card, under a CardView root.
 * These are texts for the badge, code, description, discount, limits, expiry and status, a status
 * icon, copy and use buttons, and a left-side LinearLayout. Both inflate overloads end in bind,
 * which finds every child ID in declaration order. It returns one immutable instance only when all
 * are present, and otherwise throws at the first missing ID.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.button.MaterialButton;

public final class ItemVoucherBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView badgeText;

  /**
   * Typed as the Material Components button, so the view under this ID must be a MaterialButton or
   * a subclass of it.
   */
  @NonNull
  public final MaterialButton btnCopy;

  @NonNull
  public final MaterialButton btnUse;

  @NonNull
  public final TextView discountType;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView maxDiscount;

  @NonNull
  public final TextView minPurchase;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView voucherCode;

  @NonNull
  public final TextView voucherDescription;

  @NonNull
  public final LinearLayout voucherLeft;

  /**
   * Private, so an instance exists only after bind has found all thirteen views.
   */
  private ItemVoucherBinding(@NonNull CardView rootView, @NonNull TextView badgeText,
      @NonNull MaterialButton btnCopy, @NonNull MaterialButton btnUse,
      @NonNull TextView discountType, @NonNull TextView discountValue,
      @NonNull TextView expiryDate, @NonNull TextView maxDiscount, @NonNull TextView minPurchase,
      @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull TextView voucherCode,
      @NonNull TextView voucherDescription, @NonNull LinearLayout voucherLeft) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.btnCopy = btnCopy;
    this.btnUse = btnUse;
    this.discountType = discountType;
    this.discountValue = discountValue;
    this.expiryDate = expiryDate;
    this.maxDiscount = maxDiscount;
    this.minPurchase = minPurchase;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.voucherCode = voucherCode;
    this.voucherDescription = voucherDescription;
    this.voucherLeft = voucherLeft;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent: the root gets no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since attach is false; the addView below runs
    // only when attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.item_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error below.
    int id;
    // Each lookup sets id first, so after a break id names the view that was not found. Views
    // listed after it are never looked up, so one run reports a single missing ID even if several
    // are absent.
    missingId: {
      id = R.id.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      // Both buttons are required: a layout that leaves out btnCopy or btnUse fails binding here,
      // before any of the text views after them are checked.
      MaterialButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnUse;
      MaterialButton btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.discountType;
      TextView discountType = ViewBindings.findChildViewById(rootView, id);
      if (discountType == null) {
        break missingId;
      }

      id = R.id.discountValue;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.maxDiscount;
      TextView maxDiscount = ViewBindings.findChildViewById(rootView, id);
      if (maxDiscount == null) {
        break missingId;
      }

      id = R.id.minPurchase;
      TextView minPurchase = ViewBindings.findChildViewById(rootView, id);
      if (minPurchase == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.voucherCode;
      TextView voucherCode = ViewBindings.findChildViewById(rootView, id);
      if (voucherCode == null) {
        break missingId;
      }

      id = R.id.voucherDescription;
      TextView voucherDescription = ViewBindings.findChildViewById(rootView, id);
      if (voucherDescription == null) {
        break missingId;
      }

      id = R.id.voucherLeft;
      // voucherLeft is checked last, so it is reported only when the other twelve children were
      // all found.
      LinearLayout voucherLeft = ViewBindings.findChildViewById(rootView, id);
      if (voucherLeft == null) {
        break missingId;
      }

      // The root must be a CardView; any other root class throws a ClassCastException at this
      // cast.
      return new ItemVoucherBinding((CardView) rootView, badgeText, btnCopy, btnUse, discountType,
          discountValue, expiryDate, maxDiscount, minPurchase, statusIcon, statusText, voucherCode,
          voucherDescription, voucherLeft);
    }
    // id holds the ID whose lookup returned null, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
