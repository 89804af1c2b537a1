package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * Holds typed references to every id-bearing view in activity_payment_success_preset, resolved once
 * in bind. An instance only comes from bind, which throws instead of building one with a view
 * absent.
 */
public final class ActivityPaymentSuccessPresetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnBackToHome;

  @NonNull
  public final Button btnViewOrder;

  @NonNull
  public final Button btnViewPreset;

  @NonNull
  public final TextView tvAmountPaid;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPaymentDate;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvReferenceNumber;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSuccessMessage;

  private ActivityPaymentSuccessPresetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnBackToHome, @NonNull Button btnViewOrder,
      @NonNull Button btnViewPreset, @NonNull TextView tvAmountPaid, @NonNull TextView tvOrderId,
      @NonNull TextView tvPaymentDate, @NonNull TextView tvPaymentMethod,
      @NonNull TextView tvReferenceNumber, @NonNull TextView tvStatus,
      @NonNull TextView tvSuccessMessage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackToHome = btnBackToHome;
    this.btnViewOrder = btnViewOrder;
    this.btnViewPreset = btnViewPreset;
    this.tvAmountPaid = tvAmountPaid;
    this.tvOrderId = tvOrderId;
    this.tvPaymentDate = tvPaymentDate;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvReferenceNumber = tvReferenceNumber;
    this.tvStatus = tvStatus;
    this.tvSuccessMessage = tvSuccessMessage;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the caller attaches the root itself, for example through
   * setContentView.
   */
  @NonNull
  public static ActivityPaymentSuccessPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSuccessPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, since true would make inflate return parent rather
    // than the layout root.
    View root = inflater.inflate(R.layout.activity_payment_success_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentSuccessPresetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names that view.
    int id;
    missingId: {
      // Lookups run in field order; when several views are missing, only the first in this order is
      // reported.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackToHome;
      Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btnViewOrder;
      Button btnViewOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOrder == null) {
        break missingId;
      }

      id = R.id.btnViewPreset;
      Button btnViewPreset = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPreset == null) {
        break missingId;
      }

      id = R.id.tvAmountPaid;
      TextView tvAmountPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountPaid == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvPaymentDate;
      TextView tvPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDate == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvReferenceNumber;
      TextView tvReferenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceNumber == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSuccessMessage;
      TextView tvSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessMessage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ActivityPaymentSuccessPresetBinding((LinearLayout) rootView, btnBack,
          btnBackToHome, btnViewOrder, btnViewPreset, tvAmountPaid, tvOrderId, tvPaymentDate,
          tvPaymentMethod, tvReferenceNumber, tvStatus, tvSuccessMessage);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
