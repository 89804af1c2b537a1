/*
 * Binds the activity_payment_success layout, whose ScrollView root holds three buttons and five
 * text views. inflate builds the view tree and hands its root to bind. bind resolves each id below
 * that root in a fixed order and builds the binding only when all eight are found, so every field
 * can be used without null checks. The binding holds only these references and sets no listeners
 * or text.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * Holds the views of activity_payment_success, rooted in a ScrollView. Fields are final and never
 * null.
 */
public final class ActivityPaymentSuccessBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ScrollView, so callers can scroll it without casting.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every field here, this is final and set once in the constructor, so it refers to the same
   * view for the life of the binding.
   */
  @NonNull
  public final Button btnBackToHome;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final Button btnViewHistory;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvReference;

  @NonNull
  public final TextView tvSuccessTitle;

  private ActivityPaymentSuccessBinding(@NonNull ScrollView rootView, @NonNull Button btnBackToHome,
      @NonNull Button btnShare, @NonNull Button btnViewHistory, @NonNull TextView tvAmount,
      @NonNull TextView tvDateTime, @NonNull TextView tvPaymentMethod,
      @NonNull TextView tvReference, @NonNull TextView tvSuccessTitle) {
    this.rootView = rootView;
    this.btnBackToHome = btnBackToHome;
    this.btnShare = btnShare;
    this.btnViewHistory = btnViewHistory;
    this.tvAmount = tvAmount;
    this.tvDateTime = tvDateTime;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvReference = tvReference;
    this.tvSuccessTitle = tvSuccessTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same root that bind cast, not a new lookup.
    return rootView;
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent is safe here only because attachToParent is false, which keeps
    // parent.addView from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent affects only its layout params.
    View root = inflater.inflate(R.layout.activity_payment_success, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A successful return guarantees all eight views exist.
   */
  @NonNull
  public static ActivityPaymentSuccessBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each break skips the constructor call and jumps to the error path below the block.
    missingId: {
      id = R.id.btnBackToHome;
      // A view of a different class under this id throws ClassCastException at this assignment
      // instead of breaking out.
      Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnViewHistory;
      Button btnViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnViewHistory == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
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

      id = R.id.tvSuccessTitle;
      TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTitle == null) {
        // tvSuccessTitle is the last lookup, so reaching past this check means all eight views
        // were found.
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new ActivityPaymentSuccessBinding((ScrollView) rootView, btnBackToHome, btnShare,
          btnViewHistory, tvAmount, tvDateTime, tvPaymentMethod, tvReference, tvSuccessTitle);
    }
    // Example: if only tvDateTime is absent, five lookups succeed, id stays R.id.tvDateTime, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
