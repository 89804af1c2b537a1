/*
 * Holds typed, final references to the views of the activity_order_detail layout, so callers reach
 * them as fields instead of looking each one up. Either inflate overload builds the layout's view
 * tree and passes its root to bind. bind finds every required child by resource ID and hands them
 * all to the private constructor in one call. bind also works on a view tree that already exists.
 * If any listed ID has no matching view under the root, no binding is built and a
 * NullPointerException names the first absent ID; the root itself must be a CoordinatorLayout.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Implements ViewBinding so that getRoot returns the outer CoordinatorLayout. Every view field is
 * final and assigned once by the constructor, so an instance always refers to one fixed view tree.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object given to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView buyerEmailText;

  @NonNull
  public final TextView buyerIdText;

  @NonNull
  public final TextView buyerNameText;

  @NonNull
  public final TextView buyerReviewedText;

  @NonNull
  public final TextView cancellationReasonText;

  @NonNull
  public final TextView completedDateText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView discountBadge;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final CardView escrowCard;

  @NonNull
  public final TextView escrowInfoText;

  @NonNull
  public final TextView escrowStatusText;

  @NonNull
  public final CircularProgressIndicator loadingProgress;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView orderDateText;

  @NonNull
  public final TextView orderDisplayIdText;

  @NonNull
  public final TextView orderIdText;

  @NonNull
  public final TextView orderReferenceText;

  @NonNull
  public final TextView orderStatusText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView paymentMethodText;

  @NonNull
  public final TextView presetIdText;

  @NonNull
  public final LinearLayout priceInfoLayout;

  @NonNull
  public final TextView priceSourceText;

  @NonNull
  public final TextView productDescriptionText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productPriceText;

  @NonNull
  public final TextView productTitleText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView reviewDeadlineText;

  @NonNull
  public final TextView sellerEmailText;

  @NonNull
  public final TextView sellerNameText;

  @NonNull
  public final ImageView sellerProfileImage;

  @NonNull
  public final TextView sellerReviewedText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView updatedDateText;

  /**
   * Private, so instances come only from bind, directly or through inflate. The argument order
   * must match the call in bind exactly, because most parameters share the TextView type and a
   * swapped pair would still compile.
   */
  private ActivityOrderDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView buyerEmailText, @NonNull TextView buyerIdText,
      @NonNull TextView buyerNameText, @NonNull TextView buyerReviewedText,
      @NonNull TextView cancellationReasonText, @NonNull TextView completedDateText,
      @NonNull LinearLayout contentLayout, @NonNull TextView discountBadge,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorText, @NonNull CardView escrowCard,
      @NonNull TextView escrowInfoText, @NonNull TextView escrowStatusText,
      @NonNull CircularProgressIndicator loadingProgress, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView orderDateText, @NonNull TextView orderDisplayIdText,
      @NonNull TextView orderIdText, @NonNull TextView orderReferenceText,
      @NonNull TextView orderStatusText, @NonNull TextView originalPriceText,
      @NonNull TextView paymentMethodText, @NonNull TextView presetIdText,
      @NonNull LinearLayout priceInfoLayout, @NonNull TextView priceSourceText,
      @NonNull TextView productDescriptionText, @NonNull ImageView productImage,
      @NonNull TextView productPriceText, @NonNull TextView productTitleText,
      @NonNull Button retryButton, @NonNull TextView reviewDeadlineText,
      @NonNull TextView sellerEmailText, @NonNull TextView sellerNameText,
      @NonNull ImageView sellerProfileImage, @NonNull TextView sellerReviewedText,
      @NonNull MaterialToolbar toolbar, @NonNull TextView updatedDateText) {
    this.rootView = rootView;
    this.buyerEmailText = buyerEmailText;
    this.buyerIdText = buyerIdText;
    this.buyerNameText = buyerNameText;
    this.buyerReviewedText = buyerReviewedText;
    this.cancellationReasonText = cancellationReasonText;
    this.completedDateText = completedDateText;
    this.contentLayout = contentLayout;
    this.discountBadge = discountBadge;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.escrowCard = escrowCard;
    this.escrowInfoText = escrowInfoText;
    this.escrowStatusText = escrowStatusText;
    this.loadingProgress = loadingProgress;
    this.nestedScrollView = nestedScrollView;
    this.orderDateText = orderDateText;
    this.orderDisplayIdText = orderDisplayIdText;
    this.orderIdText = orderIdText;
    this.orderReferenceText = orderReferenceText;
    this.orderStatusText = orderStatusText;
    this.originalPriceText = originalPriceText;
    this.paymentMethodText = paymentMethodText;
    this.presetIdText = presetIdText;
    this.priceInfoLayout = priceInfoLayout;
    this.priceSourceText = priceSourceText;
    this.productDescriptionText = productDescriptionText;
    this.productImage = productImage;
    this.productPriceText = productPriceText;
    this.productTitleText = productTitleText;
    this.retryButton = retryButton;
    this.reviewDeadlineText = reviewDeadlineText;
    this.sellerEmailText = sellerEmailText;
    this.sellerNameText = sellerNameText;
    this.sellerProfileImage = sellerProfileImage;
    this.sellerReviewedText = sellerReviewedText;
    this.toolbar = toolbar;
    this.updatedDateText = updatedDateText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout on every call; no view is created here.
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can build the root's layout
    // params from parent without adding it. Attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an ID is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up every required view by ID beneath rootView in a fixed order and stops at the first
   * one not found. rootView may come from inflate or be any view tree already built from this
   * layout.
   */
  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the throw below.
    // id is assigned before each lookup, so it still holds the failing ID when the block is left.
    missingId: {
      id = R.id.buyerEmailText;
      // findChildViewById returns a generic type, so this assignment casts the result. A view of
      // some other class under this ID throws ClassCastException here instead of the missing-view
      // error.
      TextView buyerEmailText = ViewBindings.findChildViewById(rootView, id);
      if (buyerEmailText == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID name, so only the first absent one is reported.
      // For example, if both buyerIdText and toolbar are absent, id equals R.id.buyerIdText when
      // the break runs, and the message names that ID.
      id = R.id.buyerIdText;
      TextView buyerIdText = ViewBindings.findChildViewById(rootView, id);
      if (buyerIdText == null) {
        break missingId;
      }

      id = R.id.buyerNameText;
      TextView buyerNameText = ViewBindings.findChildViewById(rootView, id);
      if (buyerNameText == null) {
        break missingId;
      }

      id = R.id.buyerReviewedText;
      TextView buyerReviewedText = ViewBindings.findChildViewById(rootView, id);
      if (buyerReviewedText == null) {
        break missingId;
      }

      id = R.id.cancellationReasonText;
      TextView cancellationReasonText = ViewBindings.findChildViewById(rootView, id);
      if (cancellationReasonText == null) {
        break missingId;
      }

      id = R.id.completedDateText;
      TextView completedDateText = ViewBindings.findChildViewById(rootView, id);
      if (completedDateText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      // Container lookups follow the same rule: the class named in the declaration must match the
      // view class used in the layout, or the cast fails at this assignment.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.discountBadge;
      TextView discountBadge = ViewBindings.findChildViewById(rootView, id);
      if (discountBadge == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.escrowCard;
      CardView escrowCard = ViewBindings.findChildViewById(rootView, id);
      if (escrowCard == null) {
        break missingId;
      }

      id = R.id.escrowInfoText;
      TextView escrowInfoText = ViewBindings.findChildViewById(rootView, id);
      if (escrowInfoText == null) {
        break missingId;
      }

      id = R.id.escrowStatusText;
      TextView escrowStatusText = ViewBindings.findChildViewById(rootView, id);
      if (escrowStatusText == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      CircularProgressIndicator loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.orderDateText;
      TextView orderDateText = ViewBindings.findChildViewById(rootView, id);
      if (orderDateText == null) {
        break missingId;
      }

      id = R.id.orderDisplayIdText;
      TextView orderDisplayIdText = ViewBindings.findChildViewById(rootView, id);
      if (orderDisplayIdText == null) {
        break missingId;
      }

      id = R.id.orderIdText;
      TextView orderIdText = ViewBindings.findChildViewById(rootView, id);
      if (orderIdText == null) {
        break missingId;
      }

      id = R.id.orderReferenceText;
      TextView orderReferenceText = ViewBindings.findChildViewById(rootView, id);
      if (orderReferenceText == null) {
        break missingId;
      }

      id = R.id.orderStatusText;
      TextView orderStatusText = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusText == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.paymentMethodText;
      TextView paymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodText == null) {
        break missingId;
      }

      id = R.id.presetIdText;
      TextView presetIdText = ViewBindings.findChildViewById(rootView, id);
      if (presetIdText == null) {
        break missingId;
      }

      id = R.id.priceInfoLayout;
      LinearLayout priceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoLayout == null) {
        break missingId;
      }

      id = R.id.priceSourceText;
      TextView priceSourceText = ViewBindings.findChildViewById(rootView, id);
      if (priceSourceText == null) {
        break missingId;
      }

      id = R.id.productDescriptionText;
      TextView productDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (productDescriptionText == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productPriceText;
      TextView productPriceText = ViewBindings.findChildViewById(rootView, id);
      if (productPriceText == null) {
        break missingId;
      }

      id = R.id.productTitleText;
      TextView productTitleText = ViewBindings.findChildViewById(rootView, id);
      if (productTitleText == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.reviewDeadlineText;
      TextView reviewDeadlineText = ViewBindings.findChildViewById(rootView, id);
      if (reviewDeadlineText == null) {
        break missingId;
      }

      id = R.id.sellerEmailText;
      TextView sellerEmailText = ViewBindings.findChildViewById(rootView, id);
      if (sellerEmailText == null) {
        break missingId;
      }

      id = R.id.sellerNameText;
      TextView sellerNameText = ViewBindings.findChildViewById(rootView, id);
      if (sellerNameText == null) {
        break missingId;
      }

      id = R.id.sellerProfileImage;
      ImageView sellerProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileImage == null) {
        break missingId;
      }

      id = R.id.sellerReviewedText;
      TextView sellerReviewedText = ViewBindings.findChildViewById(rootView, id);
      if (sellerReviewedText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.updatedDateText;
      TextView updatedDateText = ViewBindings.findChildViewById(rootView, id);
      if (updatedDateText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // CoordinatorLayout; otherwise ClassCastException is thrown even though every child was
      // found.
      return new ActivityOrderDetailBinding((CoordinatorLayout) rootView, buyerEmailText,
          buyerIdText, buyerNameText, buyerReviewedText, cancellationReasonText, completedDateText,
          contentLayout, discountBadge, errorLayout, errorText, escrowCard, escrowInfoText,
          escrowStatusText, loadingProgress, nestedScrollView, orderDateText, orderDisplayIdText,
          orderIdText, orderReferenceText, orderStatusText, originalPriceText, paymentMethodText,
          presetIdText, priceInfoLayout, priceSourceText, productDescriptionText, productImage,
          productPriceText, productTitleText, retryButton, reviewDeadlineText, sellerEmailText,
          sellerNameText, sellerProfileImage, sellerReviewedText, toolbar, updatedDateText);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name
    // for the message, and it throws Resources.NotFoundException if that id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind, and of both inflate
    // overloads, true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
