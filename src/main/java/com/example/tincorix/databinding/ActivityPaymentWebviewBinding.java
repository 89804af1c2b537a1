/*
 * Turns the payment screen layout into a typed holder of its views. inflate builds the tree from
 * R.layout.activity_payment_webview, optionally adds it to a parent, and passes the root to bind.
 * bind finds each required child by id and hands them all to the private constructor. Because the
 * constructor is private and bind reaches it only after every lookup has returned a view, each
 * public field of a returned instance is non-null. The holder keeps no mutable state of its own,
 * and getRoot gives back the CoordinatorLayout at the top of the inflated tree.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * All references are final and fixed when bind runs. A caller who inflates the layout again must
 * use the new instance, because these fields do not follow the new views.
 */
public final class ActivityPaymentWebviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts its argument to CoordinatorLayout only
   * after all lookups have succeeded, so a root of any other type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonContainer;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnCheckStatus;

  @NonNull
  public final Button btnCopyReference;

  @NonNull
  public final Button btnCopyVa;

  @NonNull
  public final Button btnDownloadQr;

  @NonNull
  public final MaterialButton btnFinish;

  @NonNull
  public final Button btnOpenBrowser;

  @NonNull
  public final MaterialCardView cardInstructions;

  @NonNull
  public final MaterialCardView cardPaymentDetails;

  @NonNull
  public final MaterialCardView cardQr;

  @NonNull
  public final MaterialCardView cardVaNumber;

  @NonNull
  public final MaterialCardView cardWebView;

  @NonNull
  public final ImageView ivBankLogo;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout layoutCountdown;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewInstructions;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBankChannel;

  @NonNull
  public final TextView tvBankName;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvExpiryTime;

  @NonNull
  public final TextView tvMerchantCode;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvReference;

  @NonNull
  public final TextView tvVaNumber;

  @NonNull
  public final WebView webView;

  private ActivityPaymentWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomButtonContainer, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnCheckStatus, @NonNull Button btnCopyReference,
      @NonNull Button btnCopyVa, @NonNull Button btnDownloadQr, @NonNull MaterialButton btnFinish,
      @NonNull Button btnOpenBrowser, @NonNull MaterialCardView cardInstructions,
      @NonNull MaterialCardView cardPaymentDetails, @NonNull MaterialCardView cardQr,
      @NonNull MaterialCardView cardVaNumber, @NonNull MaterialCardView cardWebView,
      @NonNull ImageView ivBankLogo, @NonNull ImageView ivQrCode,
      @NonNull LinearLayout layoutCountdown, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewInstructions,
      @NonNull Toolbar toolbar, @NonNull TextView tvAmount, @NonNull TextView tvBankChannel,
      @NonNull TextView tvBankName, @NonNull TextView tvChannel, @NonNull TextView tvCountdown,
      @NonNull TextView tvCustomerName, @NonNull TextView tvExpiryTime,
      @NonNull TextView tvMerchantCode, @NonNull TextView tvPaymentMethod,
      @NonNull TextView tvReference, @NonNull TextView tvVaNumber, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bottomButtonContainer = bottomButtonContainer;
    this.btnBack = btnBack;
    this.btnCheckStatus = btnCheckStatus;
    this.btnCopyReference = btnCopyReference;
    this.btnCopyVa = btnCopyVa;
    this.btnDownloadQr = btnDownloadQr;
    this.btnFinish = btnFinish;
    this.btnOpenBrowser = btnOpenBrowser;
    this.cardInstructions = cardInstructions;
    this.cardPaymentDetails = cardPaymentDetails;
    this.cardQr = cardQr;
    this.cardVaNumber = cardVaNumber;
    this.cardWebView = cardWebView;
    this.ivBankLogo = ivBankLogo;
    this.ivQrCode = ivQrCode;
    this.layoutCountdown = layoutCountdown;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.recyclerViewInstructions = recyclerViewInstructions;
    this.toolbar = toolbar;
    this.tvAmount = tvAmount;
    this.tvBankChannel = tvBankChannel;
    this.tvBankName = tvBankName;
    this.tvChannel = tvChannel;
    this.tvCountdown = tvCountdown;
    this.tvCustomerName = tvCustomerName;
    this.tvExpiryTime = tvExpiryTime;
    this.tvMerchantCode = tvMerchantCode;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvReference = tvReference;
    this.tvVaNumber = tvVaNumber;
    this.webView = webView;
  }

  /**
   * Returns the same view object that bind was given. It is the view to hand to setContentView or
   * to add to a container.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. With a null parent, the root's XML layout parameters
   * are not resolved against any container, which suits a root that is later passed to
   * setContentView.
   */
  @NonNull
  public static ActivityPaymentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent supplies the LayoutParams for the root, but the inflater is always told not to
   * attach. Attaching is done afterwards with addView, so bind receives the layout's own root
   * rather than the parent, which would fail bind's cast. When attachToParent is true, parent must
   * be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityPaymentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_webview, parent, false);
    // addView appends the root as the parent's last child, keeping the LayoutParams built against
    // that parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on a tree inflated elsewhere, for example through an activity's
   * setContentView. rootView must itself be the CoordinatorLayout: an ancestor of it would pass
   * the lookups but then fail the cast.
   */
  @NonNull
  public static ActivityPaymentWebviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block so its id can be reported below.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed.
      // Assigning it after the lookup would report the previous view instead.
      id = R.id.bottomButtonContainer;
      LinearLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCheckStatus;
      MaterialButton btnCheckStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckStatus == null) {
        break missingId;
      }

      id = R.id.btnCopyReference;
      Button btnCopyReference = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyReference == null) {
        break missingId;
      }

      id = R.id.btnCopyVa;
      Button btnCopyVa = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyVa == null) {
        break missingId;
      }

      id = R.id.btnDownloadQr;
      Button btnDownloadQr = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadQr == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      MaterialButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnOpenBrowser;
      Button btnOpenBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBrowser == null) {
        break missingId;
      }

      id = R.id.cardInstructions;
      MaterialCardView cardInstructions = ViewBindings.findChildViewById(rootView, id);
      if (cardInstructions == null) {
        break missingId;
      }

      id = R.id.cardPaymentDetails;
      MaterialCardView cardPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardPaymentDetails == null) {
        break missingId;
      }

      id = R.id.cardQr;
      MaterialCardView cardQr = ViewBindings.findChildViewById(rootView, id);
      if (cardQr == null) {
        break missingId;
      }

      id = R.id.cardVaNumber;
      MaterialCardView cardVaNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardVaNumber == null) {
        break missingId;
      }

      id = R.id.cardWebView;
      MaterialCardView cardWebView = ViewBindings.findChildViewById(rootView, id);
      if (cardWebView == null) {
        break missingId;
      }

      id = R.id.ivBankLogo;
      ImageView ivBankLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBankLogo == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.layoutCountdown;
      LinearLayout layoutCountdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountdown == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewInstructions;
      RecyclerView recyclerViewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewInstructions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBankChannel;
      TextView tvBankChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvBankChannel == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
      if (tvBankName == null) {
        break missingId;
      }

      id = R.id.tvChannel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvCustomerName;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tvExpiryTime;
      TextView tvExpiryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryTime == null) {
        break missingId;
      }

      id = R.id.tvMerchantCode;
      TextView tvMerchantCode = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantCode == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvReference;
      TextView tvReference = ViewBindings.findChildViewById(rootView, id);
      if (tvReference == null) {
        break missingId;
      }

      id = R.id.tvVaNumber;
      TextView tvVaNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVaNumber == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The cast here is the single place
      // where the root's type is checked.
      return new ActivityPaymentWebviewBinding((CoordinatorLayout) rootView, bottomButtonContainer,
          btnBack, btnCheckStatus, btnCopyReference, btnCopyVa, btnDownloadQr, btnFinish,
          btnOpenBrowser, cardInstructions, cardPaymentDetails, cardQr, cardVaNumber, cardWebView,
          ivBankLogo, ivQrCode, layoutCountdown, nestedScrollView, progressBar,
          recyclerViewInstructions, toolbar, tvAmount, tvBankChannel, tvBankName, tvChannel,
          tvCountdown, tvCustomerName, tvExpiryTime, tvMerchantCode, tvPaymentMethod, tvReference,
          tvVaNumber, webView);
    }
    // Example: if the layout has no toolbar, id is left at R.id.toolbar. getResourceName then
    // gives a name of the form package:id/toolbar, so the message ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing an unchecked NullPointerException needs no try block at call sites. It makes a
    // missing view fail at inflation rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
