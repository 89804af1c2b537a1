/*
 * Binds the followers-list screen's views to typed, non-null fields of one immutable object.
 * inflate builds the layout without attaching, adds it to parent only on request, then hands the
 * root to bind. bind looks up all sixteen child ids under the root and either calls the private
 * constructor or throws for the first one absent. Showing the list, the two empty states or the
 * error panel is left to callers, which reach those views through these fields; nothing here
 * changes visibility or content.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
 * Holds the views of activity_followers_list. contentLayout holds the refreshable list and both
 * empty states; errorLayout replaces it on failure. The retry button in errorLayout has no id and
 * is wired through android:onClick, so it has no field.
 */
public final class ActivityFollowersListBinding implements ViewBinding {
  /**
   * Not searched for by bind; it is the argument itself, cast to LinearLayout, and getRoot returns
   * it with that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearSearchButton;

  /**
   * Bound as a FrameLayout; if the layout changes this tag to another class, bind throws
   * ClassCastException at the lookup instead of reporting a missing view.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateSubtitle;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  /**
   * Found even when it sits inside swipeRefreshLayout, because the search reaches all descendants
   * of rootView, not just its direct children.
   */
  @NonNull
  public final RecyclerView followersRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout searchEmptyStateLayout;

  @NonNull
  public final TextView searchEmptyStateSubtitle;

  @NonNull
  public final TextView searchEmptyStateTitle;

  @NonNull
  public final TextView searchResultsText;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only from bind. Several parameters share TextView or LinearLayout, so an argument
   * swap compiles yet binds the wrong view.
   */
  private ActivityFollowersListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton clearSearchButton, @NonNull FrameLayout contentLayout,
      @NonNull LinearLayout emptyStateLayout, @NonNull TextView emptyStateSubtitle,
      @NonNull TextView emptyStateTitle, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull RecyclerView followersRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull EditText searchEditText,
      @NonNull LinearLayout searchEmptyStateLayout, @NonNull TextView searchEmptyStateSubtitle,
      @NonNull TextView searchEmptyStateTitle, @NonNull TextView searchResultsText,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.clearSearchButton = clearSearchButton;
    this.contentLayout = contentLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateSubtitle = emptyStateSubtitle;
    this.emptyStateTitle = emptyStateTitle;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.followersRecyclerView = followersRecyclerView;
    this.progressBar = progressBar;
    this.searchEditText = searchEditText;
    this.searchEmptyStateLayout = searchEmptyStateLayout;
    this.searchEmptyStateSubtitle = searchEmptyStateSubtitle;
    this.searchEmptyStateTitle = searchEmptyStateTitle;
    this.searchResultsText = searchResultsText;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with parent null and attachToParent false, the one combination that cannot reach the
   * null-parent case below.
   */
  @NonNull
  public static ActivityFollowersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent affects only its layout params.
    View root = inflater.inflate(R.layout.activity_followers_list, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws here.
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so any id missing from the layout surfaces here.
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first absent id.
   */
  @NonNull
  public static ActivityFollowersListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup that returns null breaks out of this block; only the path that finds all sixteen
    // views reaches the return inside it.
    missingId: {
      id = R.id.clearSearchButton;
      // The unchecked generic result is cast to ImageButton at this assignment. A different view
      // class under this id throws ClassCastException, not the NullPointerException below.
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateSubtitle;
      TextView emptyStateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateSubtitle == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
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

      id = R.id.followersRecyclerView;
      RecyclerView followersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (followersRecyclerView == null) {
        break missingId;
      }

      // R.id.progressBar is one app-wide id that other layouts may reuse. The search is limited to
      // rootView's descendants, so only this layout's bar is found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchEmptyStateLayout;
      LinearLayout searchEmptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyStateLayout == null) {
        break missingId;
      }

      id = R.id.searchEmptyStateSubtitle;
      TextView searchEmptyStateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyStateSubtitle == null) {
        break missingId;
      }

      id = R.id.searchEmptyStateTitle;
      TextView searchEmptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyStateTitle == null) {
        break missingId;
      }

      id = R.id.searchResultsText;
      TextView searchResultsText = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsText == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Looked up after followersRecyclerView, so a layout missing both is reported as missing
      // followersRecyclerView.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Declared as MaterialToolbar, so a plain Toolbar under this id fails the cast, while a
      // subclass of MaterialToolbar passes.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // ClassCastException follows if rootView is not a LinearLayout.
      return new ActivityFollowersListBinding((LinearLayout) rootView, clearSearchButton,
          contentLayout, emptyStateLayout, emptyStateSubtitle, emptyStateTitle, errorLayout,
          errorText, followersRecyclerView, progressBar, searchEditText, searchEmptyStateLayout,
          searchEmptyStateSubtitle, searchEmptyStateTitle, searchResultsText, swipeRefreshLayout,
          toolbar);
    }
    // getResourceName maps the numeric id back to its package:id/name form, for example a name
    // ending in id/searchResultsText.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with that name appended, so a crash log shows which id is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
