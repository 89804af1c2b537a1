/*
 * Binds activity_withdrawal: a LinearLayout root and twelve views found by id. These are three
 * TextInputEditText fields with three TextInputLayout wrappers, a Spinner, a Button, a
 * ProgressBar, two TextViews and the toolbar. inflate creates the layout and hands its root to
 * bind, which looks up each id in a fixed order and throws on the first one it cannot find. A
 * successful bind yields an object whose only state is these final references.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of activity_withdrawal. Each et field sits inside the til field of the same
 * suffix; both are bound, so errors can go on the layout and text is read from the field.
 */
public final class ActivityWithdrawalBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout there and returned only by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnWithdraw;

  @NonNull
  public final TextInputEditText etAccountName;

  @NonNull
  public final TextInputEditText etAccountNumber;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * No adapter is set here, so the Spinner shows entries only once the caller or the layout
   * supplies them.
   */
  @NonNull
  public final Spinner spinnerBank;

  @NonNull
  public final TextInputLayout tilAccountName;

  @NonNull
  public final TextInputLayout tilAccountNumber;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private so the all-present guarantee checked in bind cannot be skipped.
   */
  private ActivityWithdrawalBinding(@NonNull LinearLayout rootView, @NonNull Button btnWithdraw,
      @NonNull TextInputEditText etAccountName, @NonNull TextInputEditText etAccountNumber,
      @NonNull TextInputEditText etAmount, @NonNull ProgressBar progressBar,
      @NonNull Spinner spinnerBank, @NonNull TextInputLayout tilAccountName,
      @NonNull TextInputLayout tilAccountNumber, @NonNull TextInputLayout tilAmount,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvBalance, @NonNull TextView tvTotal) {
    // The fields are final, so each reference stays tied to one view for the life of the binding.
    this.rootView = rootView;
    this.btnWithdraw = btnWithdraw;
    this.etAccountName = etAccountName;
    this.etAccountNumber = etAccountNumber;
    this.etAmount = etAmount;
    this.progressBar = progressBar;
    this.spinnerBank = spinnerBank;
    this.tilAccountName = tilAccountName;
    this.tilAccountNumber = tilAccountNumber;
    this.tilAmount = tilAmount;
    this.toolbar = toolbar;
    this.tvBalance = tvBalance;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root on every call. It is the view to show or attach for this screen.
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives no container layout params and never reaches addView, so the
    // null parent is not dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent only decides whether root is added to parent afterwards; either way the binding
   * wraps the inflated layout root.
   */
  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_withdrawal, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when parent is null. Because attaching happens before bind,
      // the view stays in parent even if a lookup then fails.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated view, as long as it is the root of activity_withdrawal.
   */
  @NonNull
  public static ActivityWithdrawalBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first id that is not found.
    int id;
    // Example: if tilAmount is absent, eight lookups succeed, and the ninth sets id to
    // R.id.tilAmount and breaks. toolbar, tvBalance and tvTotal are never searched.
    missingId: {
      id = R.id.btnWithdraw;
      // findChildViewById searches below rootView, not rootView itself. It returns null when
      // rootView is not a ViewGroup, so such a root fails here.
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.etAccountName;
      // Found by its own id, independent of tilAccountName, so the inner field needs its own id in
      // the layout.
      TextInputEditText etAccountName = ViewBindings.findChildViewById(rootView, id);
      if (etAccountName == null) {
        break missingId;
      }

      id = R.id.etAccountNumber;
      TextInputEditText etAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAccountNumber == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerBank;
      Spinner spinnerBank = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBank == null) {
        break missingId;
      }

      id = R.id.tilAccountName;
      TextInputLayout tilAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tilAccountName == null) {
        break missingId;
      }

      id = R.id.tilAccountNumber;
      TextInputLayout tilAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilAccountNumber == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's own root; another view whose subtree holds these
      // ids fails here with ClassCastException.
      return new ActivityWithdrawalBinding((LinearLayout) rootView, btnWithdraw, etAccountName,
          etAccountNumber, etAmount, progressBar, spinnerBank, tilAccountName, tilAccountNumber,
          tilAmount, toolbar, tvBalance, tvTotal);
    }
    // Turns id into its package:type/entry resource name, so the message names the absent view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so no caller has to declare it. It surfaces at bind time, before
    // any binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
