/*
 * Binds the activity_wishlist layout: its LinearLayout root plus thirteen views found by id,
 * including a SwipeRefreshLayout, a RecyclerView, three Buttons, three TextViews, three
 * LinearLayouts, a ProgressBar and the toolbar. Either inflate overload creates the layout and
 * passes its root to bind, and bind can also be called directly on an existing root. Binding
 * either succeeds with every field set or throws before any instance exists. The only state is the
 * set of final references.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed references for activity_wishlist. The list sits alone in swipeRefresh; the three state
 * panels and the progress bar are its siblings, so the refresh gesture follows the list's own
 * scroll position.
 */
public final class ActivityWishlistBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout there and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button browseButton;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final LinearLayout errorState;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout loginRequiredState;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the reference is held. No adapter or layout manager is set here, so the caller must
   * attach both before items appear.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button retryButton;

  /**
   * No refresh listener is set here, so a pull runs no app code until the caller attaches one.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, and bind is its only caller. Three Button, three TextView and three LinearLayout
   * parameters besides the root share types, so a swapped argument still compiles but binds the
   * wrong view.
   */
  private ActivityWishlistBinding(@NonNull LinearLayout rootView, @NonNull Button browseButton,
      @NonNull TextView countTextView, @NonNull LinearLayout emptyState,
      @NonNull LinearLayout errorState, @NonNull TextView errorTextView,
      @NonNull Button loginButton, @NonNull LinearLayout loginRequiredState,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Button retryButton, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView titleTextView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.browseButton = browseButton;
    this.countTextView = countTextView;
    this.emptyState = emptyState;
    this.errorState = errorState;
    this.errorTextView = errorTextView;
    this.loginButton = loginButton;
    this.loginRequiredState = loginRequiredState;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.swipeRefresh = swipeRefresh;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give no container layout params and skip addView, so the null parent
    // is never used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. With attachToParent true, the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.activity_wishlist, parent, false);
    if (attachToParent) {
      // The view is added before bind, so it stays inside parent even if a lookup then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in turn and throws on the first absent one.
   */
  @NonNull
  public static ActivityWishlistBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Example: if loginButton is absent, five lookups succeed, and the sixth sets id to
    // R.id.loginButton and breaks. The seven later lookups are skipped.
    missingId: {
      id = R.id.browseButton;
      // Returns null when nothing under rootView has the id, or when rootView is not a ViewGroup.
      // In the second case binding stops at this first check.
      Button browseButton = ViewBindings.findChildViewById(rootView, id);
      if (browseButton == null) {
        break missingId;
      }

      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.errorState;
      LinearLayout errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginRequiredState;
      LinearLayout loginRequiredState = ViewBindings.findChildViewById(rootView, id);
      if (loginRequiredState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      // Each lookup searches the whole tree below rootView, not only its direct children. That is
      // why recyclerView, which sits inside swipeRefresh, was already found before swipeRefresh
      // itself.
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. This fails if the root is not a
      // LinearLayout.
      return new ActivityWishlistBinding((LinearLayout) rootView, browseButton, countTextView,
          emptyState, errorState, errorTextView, loginButton, loginRequiredState, progressBar,
          recyclerView, retryButton, swipeRefresh, titleTextView, toolbar);
    }
    // Only reached through a break. The resource name identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout missing one of these views fails at the first bind and never yields a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
