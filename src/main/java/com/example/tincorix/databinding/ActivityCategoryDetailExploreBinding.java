/*
 * Binds the eight required views of R.layout.activity_category_detail_explore, a
 * LinearLayout-rooted tree that includes a SwipeRefreshLayout, two ProgressBars and a
 * RecyclerView. Both inflate overloads end in bind, and only bind calls the private constructor,
 * so every instance a caller holds has all eight fields non-null. When an id is absent, bind
 * throws a NullPointerException carrying that id's resource name instead of returning.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityCategoryDetailExploreBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as LinearLayout rather than the View that ViewBinding declares.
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
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final RecyclerView presetsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the views bind has already found. Nothing outside this class can reach it, so no null
   * checks are repeated here.
   */
  private ActivityCategoryDetailExploreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyMessage, @NonNull LinearLayout emptyState,
      @NonNull TextView emptyTitle, @NonNull ProgressBar loadMoreProgress,
      @NonNull RecyclerView presetsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.emptyState = emptyState;
    this.emptyTitle = emptyTitle;
    this.loadMoreProgress = loadMoreProgress;
    this.presetsRecyclerView = presetsRecyclerView;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the tree is built detached, and the root gets no
   * layout params from a container.
   */
  @NonNull
  public static ActivityCategoryDetailExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryDetailExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so the addView below does the attaching while
    // inflating against parent still gives the root layout params that match parent's type. parent
    // may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_category_detail_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id under rootView in constructor-parameter order. A view whose class does not
   * match the local's declared type fails with ClassCastException at assignment, and a root that
   * is not a LinearLayout fails at the cast in the return.
   */
  @NonNull
  public static ActivityCategoryDetailExploreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, never after, so a break leaves it naming the view that
    // came back null. Views after the first absent one are not checked.
    missingId: {
      id = R.id.emptyMessage;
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

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.presetsRecyclerView;
      RecyclerView presetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCategoryDetailExploreBinding((LinearLayout) rootView, emptyMessage,
          emptyState, emptyTitle, loadMoreProgress, presetsRecyclerView, progressBar,
          swipeRefreshLayout, toolbar);
    }
    // Worked case: emptyMessage, emptyState and emptyTitle are found but loadMoreProgress is not.
    // id then equals R.id.loadMoreProgress, and the message ends with
    // com.example.tincorix:id/loadMoreProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
