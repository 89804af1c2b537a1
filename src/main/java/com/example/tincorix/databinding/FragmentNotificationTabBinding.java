/*
 * Binds the notification-tab layout to typed fields. inflate loads the layout and hands its root
 * to bind, which looks up each required child by ID and builds the holder only if every one is
 * found. Callers then reach the filter buttons, list, progress bar, empty-state views and status
 * title through the public final fields, and the root through getRoot. The fields are set once in
 * the private constructor and never reassigned, so a binding stays tied to the one view tree it
 * was built from. A missing child stops bind with a NullPointerException naming that ID.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * Holds one reference per child found by bind. Nine Button fields back the filter row inside
 * filterButtonsLayout and filterContainer, and the rest cover the clear-all control, list, loading
 * indicator and empty state.
 */
public final class FragmentNotificationTabBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the view it was given
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView here, while the notifications screen binding types the same ID as a Button,
   * so code handling both must not assume one widget class.
   */
  @NonNull
  public final TextView clearAllButton;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final Button filterAll;

  @NonNull
  public final LinearLayout filterButtonsLayout;

  @NonNull
  public final Button filterComments;

  @NonNull
  public final HorizontalScrollView filterContainer;

  @NonNull
  public final Button filterDeposits;

  @NonNull
  public final Button filterDisputes;

  @NonNull
  public final Button filterFollows;

  @NonNull
  public final Button filterLikes;

  @NonNull
  public final Button filterPurchases;

  @NonNull
  public final Button filterSystem;

  @NonNull
  public final Button filterWithdrawals;

  @NonNull
  public final RecyclerView notificationsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusTitle;

  /**
   * Private, so the only way to get an instance is bind, which passes a non-null view for every
   * parameter.
   */
  private FragmentNotificationTabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clearAllButton, @NonNull LinearLayout emptyState,
      @NonNull TextView emptyStateText, @NonNull Button filterAll,
      @NonNull LinearLayout filterButtonsLayout, @NonNull Button filterComments,
      @NonNull HorizontalScrollView filterContainer, @NonNull Button filterDeposits,
      @NonNull Button filterDisputes, @NonNull Button filterFollows, @NonNull Button filterLikes,
      @NonNull Button filterPurchases, @NonNull Button filterSystem,
      @NonNull Button filterWithdrawals, @NonNull RecyclerView notificationsRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.clearAllButton = clearAllButton;
    this.emptyState = emptyState;
    this.emptyStateText = emptyStateText;
    this.filterAll = filterAll;
    this.filterButtonsLayout = filterButtonsLayout;
    this.filterComments = filterComments;
    this.filterContainer = filterContainer;
    this.filterDeposits = filterDeposits;
    this.filterDisputes = filterDisputes;
    this.filterFollows = filterFollows;
    this.filterLikes = filterLikes;
    this.filterPurchases = filterPurchases;
    this.filterSystem = filterSystem;
    this.filterWithdrawals = filterWithdrawals;
    this.notificationsRecyclerView = notificationsRecyclerView;
    this.progressBar = progressBar;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while still returning the
    // layout's own root. With true, LayoutInflater would return the parent, and bind would then be
    // handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_notification_tab, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationTabBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each break jumps past the return straight to the throw below, so the first missing child
    // ends the method.
    missingId: {
      id = R.id.clearAllButton;
      // The view found under this ID is cast to the declared type on assignment. A view of another
      // class under this ID throws ClassCastException rather than being reported as missing.
      TextView clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID name. When several children are missing, only the
      // first one in this order is reported.
      id = R.id.filterAll;
      Button filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filterButtonsLayout;
      LinearLayout filterButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonsLayout == null) {
        break missingId;
      }

      id = R.id.filterComments;
      Button filterComments = ViewBindings.findChildViewById(rootView, id);
      if (filterComments == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      HorizontalScrollView filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filterDeposits;
      Button filterDeposits = ViewBindings.findChildViewById(rootView, id);
      if (filterDeposits == null) {
        break missingId;
      }

      id = R.id.filterDisputes;
      Button filterDisputes = ViewBindings.findChildViewById(rootView, id);
      if (filterDisputes == null) {
        break missingId;
      }

      id = R.id.filterFollows;
      Button filterFollows = ViewBindings.findChildViewById(rootView, id);
      if (filterFollows == null) {
        break missingId;
      }

      id = R.id.filterLikes;
      Button filterLikes = ViewBindings.findChildViewById(rootView, id);
      if (filterLikes == null) {
        break missingId;
      }

      id = R.id.filterPurchases;
      Button filterPurchases = ViewBindings.findChildViewById(rootView, id);
      if (filterPurchases == null) {
        break missingId;
      }

      id = R.id.filterSystem;
      Button filterSystem = ViewBindings.findChildViewById(rootView, id);
      if (filterSystem == null) {
        break missingId;
      }

      id = R.id.filterWithdrawals;
      Button filterWithdrawals = ViewBindings.findChildViewById(rootView, id);
      if (filterWithdrawals == null) {
        break missingId;
      }

      id = R.id.notificationsRecyclerView;
      RecyclerView notificationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusTitle;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all 17 lookups succeed. A root of any other class
      // throws ClassCastException here.
      return new FragmentNotificationTabBinding((LinearLayout) rootView, clearAllButton,
          emptyState, emptyStateText, filterAll, filterButtonsLayout, filterComments,
          filterContainer, filterDeposits, filterDisputes, filterFollows, filterLikes,
          filterPurchases, filterSystem, filterWithdrawals, notificationsRecyclerView, progressBar,
          statusTitle);
    }
    // Reached only through a break. getResourceName turns the stored ID into its full name, so
    // with filterAll absent the message ends in ":id/filterAll".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
