/*
 * Gives typed, non-null access to the eleven descendants of the R.layout.activity_voucher tree:
 * four tab TextViews, a RecyclerView, a progress bar, empty-state and login-prompt groups, and a
 * toolbar. Both inflate overloads end in bind, which checks the ids in order and builds the
 * binding only when all are found. getRoot() returns the LinearLayout at the top.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityVoucherBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one or the cast
   * fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final LinearLayout loginPrompt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewVouchers;

  /**
   * The tabs are bound as plain TextViews, so the element with each of these ids must be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView tabAll;

  @NonNull
  public final TextView tabGlobal;

  @NonNull
  public final TextView tabMulti;

  @NonNull
  public final TextView tabPersonal;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so every instance comes through bind after its null checks; six TextView parameters
   * make the argument order easy to swap unnoticed.
   */
  private ActivityVoucherBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyMessage,
      @NonNull LinearLayout emptyState, @NonNull TextView emptyTitle,
      @NonNull LinearLayout loginPrompt, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewVouchers, @NonNull TextView tabAll,
      @NonNull TextView tabGlobal, @NonNull TextView tabMulti, @NonNull TextView tabPersonal,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.emptyState = emptyState;
    this.emptyTitle = emptyTitle;
    this.loginPrompt = loginPrompt;
    this.progressBar = progressBar;
    this.recyclerViewVouchers = recyclerViewVouchers;
    this.tabAll = tabAll;
    this.tabGlobal = tabGlobal;
    this.tabMulti = tabMulti;
    this.tabPersonal = tabPersonal;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivityVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root, and a non-null parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.activity_voucher, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Missing ids are reported in check order: with tabAll and toolbar both absent, tabAll is named.
   */
  @NonNull
  public static ActivityVoucherBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Only a break leaves this block without returning, which is why id is definitely assigned for
    // the lookup after it.
    missingId: {
      id = R.id.emptyMessage;
      // findChildViewById looks below rootView only; a match of the wrong class throws
      // ClassCastException on assignment.
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.loginPrompt;
      LinearLayout loginPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginPrompt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewVouchers;
      RecyclerView recyclerViewVouchers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVouchers == null) {
        break missingId;
      }

      id = R.id.tabAll;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tabGlobal;
      TextView tabGlobal = ViewBindings.findChildViewById(rootView, id);
      if (tabGlobal == null) {
        break missingId;
      }

      id = R.id.tabMulti;
      TextView tabMulti = ViewBindings.findChildViewById(rootView, id);
      if (tabMulti == null) {
        break missingId;
      }

      id = R.id.tabPersonal;
      TextView tabPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tabPersonal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast only after all eleven lookups have
      // passed.
      return new ActivityVoucherBinding((LinearLayout) rootView, emptyMessage, emptyState,
          emptyTitle, loginPrompt, progressBar, recyclerViewVouchers, tabAll, tabGlobal, tabMulti,
          tabPersonal, toolbar);
    }
    // The id is turned into its resource name, so the NullPointerException message identifies
    // which element the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
