/*
 * Wraps the activity_wallet layout root and nine views found beneath it by id: three Buttons, two
 * ProgressBars, a RecyclerView, a LinearLayout, a TextView and the toolbar. inflate creates the
 * layout and hands its root to bind. bind checks every id in a fixed order and either builds the
 * binding or throws, naming the first missing id. The references are final, and the class keeps no
 * other state.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed view references for activity_wallet. Two ProgressBars are bound: progressBar for the
 * balance and transactionProgress for the transaction list.
 */
public final class ActivityWalletBinding implements ViewBinding {
  /**
   * The inflated or supplied root, cast to LinearLayout in bind and handed out only by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTopUp;

  @NonNull
  public final Button btnViewAllTransactions;

  @NonNull
  public final Button btnWithdraw;

  @NonNull
  public final LinearLayout emptyTransactionState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ProgressBar transactionProgress;

  /**
   * No adapter or layout manager is set here, so the caller supplies both.
   */
  @NonNull
  public final RecyclerView transactionRecyclerView;

  @NonNull
  public final TextView tvBalance;

  /**
   * Reachable only from bind. progressBar and transactionProgress share a type, so swapping them
   * compiles yet binds the wrong indicator.
   */
  private ActivityWalletBinding(@NonNull LinearLayout rootView, @NonNull Button btnTopUp,
      @NonNull Button btnViewAllTransactions, @NonNull Button btnWithdraw,
      @NonNull LinearLayout emptyTransactionState, @NonNull ProgressBar progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull ProgressBar transactionProgress,
      @NonNull RecyclerView transactionRecyclerView, @NonNull TextView tvBalance) {
    this.rootView = rootView;
    this.btnTopUp = btnTopUp;
    this.btnViewAllTransactions = btnViewAllTransactions;
    this.btnWithdraw = btnWithdraw;
    this.emptyTransactionState = emptyTransactionState;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.transactionProgress = transactionProgress;
    this.transactionRecyclerView = transactionRecyclerView;
    this.tvBalance = tvBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no container layout params and no attach, so the null parent
    // is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the layout root; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      // This runs before bind, so the view is already inside parent even if a later lookup throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view, not only one from inflate. It returns a binding only when all nine ids are
   * found under rootView and rootView is a LinearLayout.
   */
  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: with tvBalance absent, the first eight lookups succeed and id is left as
    // R.id.tvBalance when the break fires, so the message names tvBalance.
    missingId: {
      id = R.id.btnTopUp;
      // findChildViewById searches below rootView, not rootView itself. It yields null when
      // rootView is not a ViewGroup, which stops binding at this first check.
      Button btnTopUp = ViewBindings.findChildViewById(rootView, id);
      if (btnTopUp == null) {
        break missingId;
      }

      id = R.id.btnViewAllTransactions;
      Button btnViewAllTransactions = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAllTransactions == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.emptyTransactionState;
      LinearLayout emptyTransactionState = ViewBindings.findChildViewById(rootView, id);
      if (emptyTransactionState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar and transactionProgress are looked up by separate ids, so each one must be
      // present on its own.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transactionProgress;
      ProgressBar transactionProgress = ViewBindings.findChildViewById(rootView, id);
      if (transactionProgress == null) {
        break missingId;
      }

      id = R.id.transactionRecyclerView;
      RecyclerView transactionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityWalletBinding((LinearLayout) rootView, btnTopUp, btnViewAllTransactions,
          btnWithdraw, emptyTransactionState, progressBar, toolbar, transactionProgress,
          transactionRecyclerView, tvBalance);
    }
    // Resolves id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout lacking a required view fails at the first bind
    // rather than later at a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
