/*
 * Turns the inflated dialog_redeem_voucher layout into three typed view fields, so callers read
 * the voucher code and wire both buttons without their own lookups. inflate builds the layout and
 * hands its root to bind, which either returns a binding with every field set or throws
 * NullPointerException naming the first id it could not find.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * Binding for dialog_redeem_voucher: the code field and the two dialog buttons.
 */
public final class DialogRedeemVoucherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRedeem;

  @NonNull
  public final EditText etVoucherCode;

  /**
   * Private, so each instance comes from bind with all three views present.
   */
  private DialogRedeemVoucherBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRedeem, @NonNull EditText etVoucherCode) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRedeem = btnRedeem;
    this.etVoucherCode = etVoucherCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedeemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedeemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A dialog inflates with no parent and passes the root to setContentView; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_redeem_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedeemVoucherBinding bind(@NonNull View rootView) {
    // If one of the three views is missing, control breaks to the throw, which names the id.
    int id;
    missingId: {
      // Lookups run in field order: if btnCancel and etVoucherCode are both absent, only btnCancel
      // is reported.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRedeem;
      Button btnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeem == null) {
        break missingId;
      }

      id = R.id.etVoucherCode;
      // The declared type decides the cast, so a non-EditText view with this id throws
      // ClassCastException here.
      EditText etVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (etVoucherCode == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not the LinearLayout root of this layout.
      return new DialogRedeemVoucherBinding((LinearLayout) rootView, btnCancel, btnRedeem,
          etVoucherCode);
    }
    // getResourceName gives the full package:type/name form of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
