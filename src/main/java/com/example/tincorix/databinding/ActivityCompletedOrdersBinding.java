/*
 * Gives the completed-orders layout a typed holder whose fields reference its 22 required child
 * views. Either inflate overload inflates R.layout.activity_completed_orders and sends the
 * resulting root to bind. bind resolves each id in a fixed order and, if any lookup comes back
 * null, throws with that id's name instead of building the binding. Callers therefore receive
 * either a binding whose fields are all non-null or an exception, and never a partial one.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Cannot be constructed outside bind, so every instance has passed the full set of lookups. Its
 * final fields fix the view references for the binding's lifetime.
 */
public final class ActivityCompletedOrdersBinding implements ViewBinding {
  /**
   * This is the View passed to bind, cast to CoordinatorLayout. It is returned unchanged by
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton clearSearchButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView endOfListIndicator;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final MaterialButton filterButton;

  @NonNull
  public final LinearLayout footerLoadingLayout;

  @NonNull
  public final TextView footerLoadingText;

  @NonNull
  public final ProgressBar footerProgressBar;

  @NonNull
  public final LinearLayout initialLoadingLayout;

  @NonNull
  public final ProgressBar initialLoadingProgress;

  @NonNull
  public final TextView initialLoadingText;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView ordersRecyclerView;

  @NonNull
  public final TextView paginationInfo;

  @NonNull
  public final TextView pendingEscrowText;

  @NonNull
  public final TextView releasedEscrowText;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final MaterialButton sortButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView totalOrdersText;

  /**
   * Assigns each argument to the field of the same name and nothing more. Correctness depends on
   * bind passing the views in this exact parameter order.
   */
  private ActivityCompletedOrdersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton clearSearchButton, @NonNull TextView emptyText,
      @NonNull TextView endOfListIndicator, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull MaterialButton filterButton,
      @NonNull LinearLayout footerLoadingLayout, @NonNull TextView footerLoadingText,
      @NonNull ProgressBar footerProgressBar, @NonNull LinearLayout initialLoadingLayout,
      @NonNull ProgressBar initialLoadingProgress, @NonNull TextView initialLoadingText,
      @NonNull ProgressBar loadMoreProgress, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView ordersRecyclerView, @NonNull TextView paginationInfo,
      @NonNull TextView pendingEscrowText, @NonNull TextView releasedEscrowText,
      @NonNull EditText searchEditText, @NonNull MaterialButton sortButton,
      @NonNull MaterialToolbar toolbar, @NonNull TextView totalOrdersText) {
    this.rootView = rootView;
    this.clearSearchButton = clearSearchButton;
    this.emptyText = emptyText;
    this.endOfListIndicator = endOfListIndicator;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.filterButton = filterButton;
    this.footerLoadingLayout = footerLoadingLayout;
    this.footerLoadingText = footerLoadingText;
    this.footerProgressBar = footerProgressBar;
    this.initialLoadingLayout = initialLoadingLayout;
    this.initialLoadingProgress = initialLoadingProgress;
    this.initialLoadingText = initialLoadingText;
    this.loadMoreProgress = loadMoreProgress;
    this.loadingProgress = loadingProgress;
    this.ordersRecyclerView = ordersRecyclerView;
    this.paginationInfo = paginationInfo;
    this.pendingEscrowText = pendingEscrowText;
    this.releasedEscrowText = releasedEscrowText;
    this.searchEditText = searchEditText;
    this.sortButton = sortButton;
    this.toolbar = toolbar;
    this.totalOrdersText = totalOrdersText;
  }

  /**
   * Always returns the same CoordinatorLayout instance; all other fields are views inside it.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ActivityCompletedOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since the attach step dereferences it.
   */
  @NonNull
  public static ActivityCompletedOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent to the inflater but attaches nothing here, so the returned root is the
    // layout's own top view and not the parent. A non-null parent still supplies matching
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_completed_orders, parent, false);
    // Attachment is done by hand after inflation, which keeps the tree handed to bind rooted at
    // the inflated layout either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree already built from this layout. The root must be a CoordinatorLayout for the
   * final cast to succeed.
   */
  @NonNull
  public static ActivityCompletedOrdersBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names that view.
    int id;
    missingId: {
      // The checks run in declaration order, so when several views are absent, the first in this
      // sequence is the one reported. For example, if both emptyText and toolbar are missing, the
      // error names emptyText.
      id = R.id.clearSearchButton;
      // The local variable's type sets the cast. A view found under this id but of a different
      // class raises ClassCastException instead of the missing-view error.
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.endOfListIndicator;
      TextView endOfListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (endOfListIndicator == null) {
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

      id = R.id.filterButton;
      MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.footerLoadingLayout;
      LinearLayout footerLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLoadingLayout == null) {
        break missingId;
      }

      id = R.id.footerLoadingText;
      TextView footerLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (footerLoadingText == null) {
        break missingId;
      }

      id = R.id.footerProgressBar;
      ProgressBar footerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (footerProgressBar == null) {
        break missingId;
      }

      id = R.id.initialLoadingLayout;
      LinearLayout initialLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (initialLoadingLayout == null) {
        break missingId;
      }

      id = R.id.initialLoadingProgress;
      ProgressBar initialLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (initialLoadingProgress == null) {
        break missingId;
      }

      id = R.id.initialLoadingText;
      TextView initialLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (initialLoadingText == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.ordersRecyclerView;
      RecyclerView ordersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ordersRecyclerView == null) {
        break missingId;
      }

      id = R.id.paginationInfo;
      TextView paginationInfo = ViewBindings.findChildViewById(rootView, id);
      if (paginationInfo == null) {
        break missingId;
      }

      id = R.id.pendingEscrowText;
      TextView pendingEscrowText = ViewBindings.findChildViewById(rootView, id);
      if (pendingEscrowText == null) {
        break missingId;
      }

      id = R.id.releasedEscrowText;
      TextView releasedEscrowText = ViewBindings.findChildViewById(rootView, id);
      if (releasedEscrowText == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.sortButton;
      MaterialButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalOrdersText;
      TextView totalOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (totalOrdersText == null) {
        break missingId;
      }

      // Only reached after all 22 lookups returned non-null views. The cast requires the layout's
      // top element to be a CoordinatorLayout.
      return new ActivityCompletedOrdersBinding((CoordinatorLayout) rootView, clearSearchButton,
          emptyText, endOfListIndicator, errorLayout, errorText, filterButton, footerLoadingLayout,
          footerLoadingText, footerProgressBar, initialLoadingLayout, initialLoadingProgress,
          initialLoadingText, loadMoreProgress, loadingProgress, ordersRecyclerView, paginationInfo,
          pendingEscrowText, releasedEscrowText, searchEditText, sortButton, toolbar,
          totalOrdersText);
    }
    // Resolves the id that triggered the break to its package:id/entry name, so the message is
    // readable and not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps every binding complete. Removing or renaming one of these ids in the
    // layout surfaces on the first bind rather than as a null later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
