/*
 * Turns the checkout layout into one object with typed references to its views, so callers reach
 * each widget through a field instead of repeated id lookups. Control flows one way: either
 * inflate overload builds a new view tree from R.layout.activity_checkout and passes its root to
 * bind. bind looks up every required child by id, stops at the first absent one, and only after
 * all 32 lookups succeed calls the private constructor. As a result, every public field of a
 * returned binding is non-null, and each successful call yields a new instance over the tree it
 * was given.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * the fields are final, so a binding keeps pointing at the same views for its whole life.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the root is always reached through the ViewBinding
   * contract. It is the exact View passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final MaterialButton btnCheckout;

  @NonNull
  public final ImageButton btnRemoveVoucher;

  @NonNull
  public final Button btnViewAllVouchers;

  @NonNull
  public final LinearLayout discountSection;

  @NonNull
  public final CardView header;

  @NonNull
  public final ImageView ivSelectedPaymentIcon;

  @NonNull
  public final LinearLayout noVoucherSection;

  @NonNull
  public final LinearLayout paymentMethodSection;

  @NonNull
  public final ImageView presetImage;

  @NonNull
  public final TextView presetPrice;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAdminNote;

  @NonNull
  public final TextView tvBalanceWarning;

  @NonNull
  public final TextView tvDiscountAmount;

  @NonNull
  public final TextView tvFinalPrice;

  @NonNull
  public final TextView tvSelectedPaymentDescription;

  @NonNull
  public final TextView tvSelectedPaymentName;

  @NonNull
  public final TextView tvVoucherBenefit;

  @NonNull
  public final TextView tvVoucherCode;

  @NonNull
  public final TextView tvVoucherCount;

  @NonNull
  public final TextView tvVoucherDiscount;

  @NonNull
  public final TextView tvVoucherMinPurchase;

  @NonNull
  public final LinearLayout voucherAppliedSection;

  @NonNull
  public final Button voucherApply;

  @NonNull
  public final TextView voucherDescription;

  @NonNull
  public final TextView voucherExpiry;

  @NonNull
  public final LinearLayout voucherInputSection;

  @NonNull
  public final TextView voucherTitle;

  /**
   * Only stores its arguments. It performs no null checks of its own and relies on bind having
   * verified each view first; the parameter order must match the argument order at the single call
   * site in bind.
   */
  private ActivityCheckoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout bottomContainer, @NonNull MaterialButton btnCheckout,
      @NonNull ImageButton btnRemoveVoucher, @NonNull Button btnViewAllVouchers,
      @NonNull LinearLayout discountSection, @NonNull CardView header,
      @NonNull ImageView ivSelectedPaymentIcon, @NonNull LinearLayout noVoucherSection,
      @NonNull LinearLayout paymentMethodSection, @NonNull ImageView presetImage,
      @NonNull TextView presetPrice, @NonNull TextView presetTitle, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull TextView tvAdminNote,
      @NonNull TextView tvBalanceWarning, @NonNull TextView tvDiscountAmount,
      @NonNull TextView tvFinalPrice, @NonNull TextView tvSelectedPaymentDescription,
      @NonNull TextView tvSelectedPaymentName, @NonNull TextView tvVoucherBenefit,
      @NonNull TextView tvVoucherCode, @NonNull TextView tvVoucherCount,
      @NonNull TextView tvVoucherDiscount, @NonNull TextView tvVoucherMinPurchase,
      @NonNull LinearLayout voucherAppliedSection, @NonNull Button voucherApply,
      @NonNull TextView voucherDescription, @NonNull TextView voucherExpiry,
      @NonNull LinearLayout voucherInputSection, @NonNull TextView voucherTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomContainer = bottomContainer;
    this.btnCheckout = btnCheckout;
    this.btnRemoveVoucher = btnRemoveVoucher;
    this.btnViewAllVouchers = btnViewAllVouchers;
    this.discountSection = discountSection;
    this.header = header;
    this.ivSelectedPaymentIcon = ivSelectedPaymentIcon;
    this.noVoucherSection = noVoucherSection;
    this.paymentMethodSection = paymentMethodSection;
    this.presetImage = presetImage;
    this.presetPrice = presetPrice;
    this.presetTitle = presetTitle;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.tvAdminNote = tvAdminNote;
    this.tvBalanceWarning = tvBalanceWarning;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvFinalPrice = tvFinalPrice;
    this.tvSelectedPaymentDescription = tvSelectedPaymentDescription;
    this.tvSelectedPaymentName = tvSelectedPaymentName;
    this.tvVoucherBenefit = tvVoucherBenefit;
    this.tvVoucherCode = tvVoucherCode;
    this.tvVoucherCount = tvVoucherCount;
    this.tvVoucherDiscount = tvVoucherDiscount;
    this.tvVoucherMinPurchase = tvVoucherMinPurchase;
    this.voucherAppliedSection = voucherAppliedSection;
    this.voucherApply = voucherApply;
    this.voucherDescription = voucherDescription;
    this.voucherExpiry = voucherExpiry;
    this.voucherInputSection = voucherInputSection;
    this.voucherTitle = voucherTitle;
  }

  /**
   * Returns the same RelativeLayout on every call. This is the view a caller hands to the screen
   * as its content, and the other fields are descendants of it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent. The root then gets no LayoutParams derived from a
   * parent and is left detached.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the attach step
   * calls parent.addView. With attachToParent false, parent may be null.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when the caller wants attachment. A non-null parent is
    // still used to build suitable LayoutParams for the root, and attaching is done explicitly on
    // the next lines.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // Attaching here rather than inside inflate keeps root as the inflated layout's own top view.
    // Asking the inflater to attach would return the parent instead, and bind would then look for
    // the views under the wrong root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw, so inflate either returns a fully populated binding or
    // propagates that exception.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, such as a view from an adapter or an included layout, not
   * only on trees built by inflate. The root itself must be a RelativeLayout, or the cast in the
   * return statement fails.
   */
  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names that view.
    int id;
    // The labeled block stands in for a chain of nested ifs. Each lookup that returns null jumps
    // straight past the return to the error code below.
    missingId: {
      // The lookups run in a fixed order, and that order decides which id the error reports. For
      // example, if both backButton and header are absent, the message names backButton, because
      // its check comes first.
      id = R.id.backButton;
      // findChildViewById searches the views below rootView, and the declared type of the local
      // variable decides the cast. A view with this id but of another class would fail with
      // ClassCastException rather than break out of the block.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnCheckout;
      MaterialButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btnRemoveVoucher;
      ImageButton btnRemoveVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveVoucher == null) {
        break missingId;
      }

      id = R.id.btnViewAllVouchers;
      Button btnViewAllVouchers = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAllVouchers == null) {
        break missingId;
      }

      id = R.id.discountSection;
      LinearLayout discountSection = ViewBindings.findChildViewById(rootView, id);
      if (discountSection == null) {
        break missingId;
      }

      id = R.id.header;
      CardView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivSelectedPaymentIcon;
      ImageView ivSelectedPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedPaymentIcon == null) {
        break missingId;
      }

      id = R.id.noVoucherSection;
      LinearLayout noVoucherSection = ViewBindings.findChildViewById(rootView, id);
      if (noVoucherSection == null) {
        break missingId;
      }

      id = R.id.paymentMethodSection;
      LinearLayout paymentMethodSection = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodSection == null) {
        break missingId;
      }

      id = R.id.presetImage;
      ImageView presetImage = ViewBindings.findChildViewById(rootView, id);
      if (presetImage == null) {
        break missingId;
      }

      id = R.id.presetPrice;
      TextView presetPrice = ViewBindings.findChildViewById(rootView, id);
      if (presetPrice == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAdminNote;
      TextView tvAdminNote = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminNote == null) {
        break missingId;
      }

      id = R.id.tvBalanceWarning;
      TextView tvBalanceWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceWarning == null) {
        break missingId;
      }

      id = R.id.tvDiscountAmount;
      TextView tvDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tvFinalPrice;
      TextView tvFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalPrice == null) {
        break missingId;
      }

      id = R.id.tvSelectedPaymentDescription;
      TextView tvSelectedPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPaymentDescription == null) {
        break missingId;
      }

      id = R.id.tvSelectedPaymentName;
      TextView tvSelectedPaymentName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPaymentName == null) {
        break missingId;
      }

      id = R.id.tvVoucherBenefit;
      TextView tvVoucherBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherBenefit == null) {
        break missingId;
      }

      id = R.id.tvVoucherCode;
      TextView tvVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherCode == null) {
        break missingId;
      }

      id = R.id.tvVoucherCount;
      TextView tvVoucherCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherCount == null) {
        break missingId;
      }

      id = R.id.tvVoucherDiscount;
      TextView tvVoucherDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherDiscount == null) {
        break missingId;
      }

      id = R.id.tvVoucherMinPurchase;
      TextView tvVoucherMinPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherMinPurchase == null) {
        break missingId;
      }

      id = R.id.voucherAppliedSection;
      LinearLayout voucherAppliedSection = ViewBindings.findChildViewById(rootView, id);
      if (voucherAppliedSection == null) {
        break missingId;
      }

      id = R.id.voucherApply;
      Button voucherApply = ViewBindings.findChildViewById(rootView, id);
      if (voucherApply == null) {
        break missingId;
      }

      id = R.id.voucherDescription;
      TextView voucherDescription = ViewBindings.findChildViewById(rootView, id);
      if (voucherDescription == null) {
        break missingId;
      }

      id = R.id.voucherExpiry;
      TextView voucherExpiry = ViewBindings.findChildViewById(rootView, id);
      if (voucherExpiry == null) {
        break missingId;
      }

      id = R.id.voucherInputSection;
      LinearLayout voucherInputSection = ViewBindings.findChildViewById(rootView, id);
      if (voucherInputSection == null) {
        break missingId;
      }

      id = R.id.voucherTitle;
      TextView voucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherTitle == null) {
        break missingId;
      }

      // Reached only when none of the 32 checks broke out of the block, so every argument is
      // non-null. The cast assumes the layout's top element is a RelativeLayout.
      return new ActivityCheckoutBinding((RelativeLayout) rootView, backButton, bottomContainer,
          btnCheckout, btnRemoveVoucher, btnViewAllVouchers, discountSection, header,
          ivSelectedPaymentIcon, noVoucherSection, paymentMethodSection, presetImage, presetPrice,
          presetTitle, progressBar, scrollView, tvAdminNote, tvBalanceWarning, tvDiscountAmount,
          tvFinalPrice, tvSelectedPaymentDescription, tvSelectedPaymentName, tvVoucherBenefit,
          tvVoucherCode, tvVoucherCount, tvVoucherDiscount, tvVoucherMinPurchase,
          voucherAppliedSection, voucherApply, voucherDescription, voucherExpiry,
          voucherInputSection, voucherTitle);
    }
    // Turns the numeric id into its full resource name, which has the form package:id/entry (for
    // example com.example.tincorix:id/backButton), so the message shows a readable name instead of
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which lets callers treat every binding as complete. A
    // layout edited to drop or rename any of these ids fails at this point on first bind, not
    // later at the use site.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
