/*
 * Gives typed, final references to twenty-one views of the activity_payment layout plus its
 * CoordinatorLayout root. Callers either inflate through one of the two inflate methods or pass an
 * existing root to bind. Both paths end in bind, which looks up each id below the root in a fixed
 * order and then either builds the binding through the private constructor or throws. The binding
 * keeps no other state, and its fields are the very views in the inflated tree, so changes made
 * through them show on screen.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * Typed view references for activity_payment, all non-null once bind returns. The root is a
 * CoordinatorLayout, whose direct child bottom_sheet_permission carries a BottomSheetBehavior.
 */
public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The field type must match the view class declared in the layout, because the lookup in bind
   * casts to LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomSheetPermission;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnCheckStatus;

  @NonNull
  public final Button btnCopyReference;

  @NonNull
  public final Button btnCopyVa;

  @NonNull
  public final Button btnDownloadQr;

  @NonNull
  public final Button btnFinish;

  /**
   * The ids btn_grant_permission and btn_later_permission are snake_case, unlike btnBack, so bind
   * uses R.id.btn_grant_permission here rather than a constant spelled like this field.
   */
  @NonNull
  public final Button btnGrantPermission;

  @NonNull
  public final Button btnLaterPermission;

  @NonNull
  public final Button btnOpenBrowser;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout layoutQr;

  @NonNull
  public final LinearLayout layoutVaNumber;

  /**
   * Only View methods such as setVisibility are available on this field without a further cast.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvReference;

  @NonNull
  public final TextView tvVaNumber;

  /**
   * bind changes none of this WebView's settings; it only stores the reference.
   */
  @NonNull
  public final WebView webView;

  /**
   * Reachable only from bind. Field names are the camelCase of the ids, so bottom_sheet_permission
   * becomes bottomSheetPermission.
   */
  private ActivityPaymentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheetPermission, @NonNull ImageButton btnBack,
      @NonNull Button btnCheckStatus, @NonNull Button btnCopyReference, @NonNull Button btnCopyVa,
      @NonNull Button btnDownloadQr, @NonNull Button btnFinish, @NonNull Button btnGrantPermission,
      @NonNull Button btnLaterPermission, @NonNull Button btnOpenBrowser,
      @NonNull ImageView ivQrCode, @NonNull LinearLayout layoutQr,
      @NonNull LinearLayout layoutVaNumber, @NonNull View overlay, @NonNull ProgressBar progressBar,
      @NonNull TextView tvAmount, @NonNull TextView tvExpiry, @NonNull TextView tvPaymentMethod,
      @NonNull TextView tvReference, @NonNull TextView tvVaNumber, @NonNull WebView webView) {
    // Stored without checks, because bind passes only non-null lookups and so the @NonNull
    // contracts hold for every instance.
    this.rootView = rootView;
    this.bottomSheetPermission = bottomSheetPermission;
    this.btnBack = btnBack;
    this.btnCheckStatus = btnCheckStatus;
    this.btnCopyReference = btnCopyReference;
    this.btnCopyVa = btnCopyVa;
    this.btnDownloadQr = btnDownloadQr;
    this.btnFinish = btnFinish;
    this.btnGrantPermission = btnGrantPermission;
    this.btnLaterPermission = btnLaterPermission;
    this.btnOpenBrowser = btnOpenBrowser;
    this.ivQrCode = ivQrCode;
    this.layoutQr = layoutQr;
    this.layoutVaNumber = layoutVaNumber;
    this.overlay = overlay;
    this.progressBar = progressBar;
    this.tvAmount = tvAmount;
    this.tvExpiry = tvExpiry;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvReference = tvReference;
    this.tvVaNumber = tvVaNumber;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not resolve the root's layout attributes against a
    // container, and attachToParent false keeps the addView branch from running on null.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but never lets the inflater attach. Passing
   * attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a layout with a missing view is already inside parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first absent id; the exception names only that
   * id.
   */
  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A break from this labeled block skips the constructor call and goes straight to the
    // getResourceName line; the block cannot end normally because its last statement returns.
    missingId: {
      id = R.id.bottom_sheet_permission;
      // findChildViewById is generic, so if a view of another class carries this id, this
      // assignment throws ClassCastException instead of yielding null.
      LinearLayout bottomSheetPermission = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPermission == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCheckStatus;
      Button btnCheckStatus = ViewBindings.findChildViewById(rootView, id);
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
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      // The R.id constant follows the layout's spelling of the id, btn_grant_permission, while the
      // local variable and field use camelCase.
      id = R.id.btn_grant_permission;
      Button btnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      id = R.id.btn_later_permission;
      Button btnLaterPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnLaterPermission == null) {
        break missingId;
      }

      id = R.id.btnOpenBrowser;
      Button btnOpenBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBrowser == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.layoutQr;
      LinearLayout layoutQr = ViewBindings.findChildViewById(rootView, id);
      if (layoutQr == null) {
        break missingId;
      }

      id = R.id.layoutVaNumber;
      LinearLayout layoutVaNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutVaNumber == null) {
        break missingId;
      }

      id = R.id.overlay;
      // Typed as plain View, so any view class with this id satisfies the lookup.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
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

      // webView is checked last, so when it alone is absent the twenty views found before it are
      // dropped and the throw follows.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // ClassCastException follows if rootView is not a CoordinatorLayout, for example when binding
      // the wrong layout's root.
      return new ActivityPaymentBinding((CoordinatorLayout) rootView, bottomSheetPermission,
          btnBack, btnCheckStatus, btnCopyReference, btnCopyVa, btnDownloadQr, btnFinish,
          btnGrantPermission, btnLaterPermission, btnOpenBrowser, ivQrCode, layoutQr,
          layoutVaNumber, overlay, progressBar, tvAmount, tvExpiry, tvPaymentMethod, tvReference,
          tvVaNumber, webView);
    }
    // Example: if the layout lacks tvExpiry, id equals R.id.tvExpiry here and the message reads
    // like "Missing required view with ID: com.example.tincorix:id/tvExpiry".
    String missingId = rootView.getResources().getResourceName(id);
    // A partly filled binding is never returned; the caller gets this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
