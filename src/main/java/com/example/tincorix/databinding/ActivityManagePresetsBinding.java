/*
 * Exposes twelve views of activity_manage_presets as final, typed, non-null fields. Either inflate
 * overload inflates the layout unattached, optionally adds it to the parent, and passes the root
 * to bind. bind searches the root's descendants for the twelve ids in declaration order and builds
 * the binding only when all exist. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Immutable after bind: every field is final and is set once by the private constructor.
 */
public final class ActivityManagePresetsBinding implements ViewBinding {
  /**
   * The root passed to bind, not one of the looked-up views; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three Chip fields are looked up by id on their own. Nothing here links them to
   * filterChipGroup, so selection handling is up to callers.
   */
  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipUnverified;

  @NonNull
  public final Chip chipVerified;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ChipGroup filterChipGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as the androidx.appcompat Toolbar. MaterialToolbar extends it, so either class under
   * this id passes the cast.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalDownloadsCount;

  @NonNull
  public final TextView totalEarningsCount;

  /**
   * Private, so instances come only from bind. The three Chip and two TextView parameters share
   * types, so a swapped argument would compile and bind the wrong view.
   */
  private ActivityManagePresetsBinding(@NonNull LinearLayout rootView, @NonNull Chip chipAll,
      @NonNull Chip chipUnverified, @NonNull Chip chipVerified, @NonNull LinearLayout emptyLayout,
      @NonNull EditText etSearch, @NonNull ChipGroup filterChipGroup,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull TextView totalDownloadsCount, @NonNull TextView totalEarningsCount) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipUnverified = chipUnverified;
    this.chipVerified = chipVerified;
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.filterChipGroup = filterChipGroup;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.totalDownloadsCount = totalDownloadsCount;
    this.totalEarningsCount = totalEarningsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManagePresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attachToRoot false so that bind always gets the layout root. When
   * attachToParent is true, the root is then added with addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityManagePresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manage_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManagePresetsBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, a null lookup breaks out with id still naming that lookup. For
    // example, a layout lacking etSearch leaves id equal to R.id.etSearch, and the lookups from
    // filterChipGroup onward are skipped.
    missingId: {
      id = R.id.chipAll;
      // The generic result is cast to Chip on assignment, so a non-Chip view with this id throws
      // ClassCastException rather than counting as missing.
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipUnverified;
      Chip chipUnverified = ViewBindings.findChildViewById(rootView, id);
      if (chipUnverified == null) {
        break missingId;
      }

      id = R.id.chipVerified;
      Chip chipVerified = ViewBindings.findChildViewById(rootView, id);
      if (chipVerified == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.filterChipGroup;
      ChipGroup filterChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterChipGroup == null) {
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

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalDownloadsCount;
      TextView totalDownloadsCount = ViewBindings.findChildViewById(rootView, id);
      if (totalDownloadsCount == null) {
        break missingId;
      }

      id = R.id.totalEarningsCount;
      TextView totalEarningsCount = ViewBindings.findChildViewById(rootView, id);
      if (totalEarningsCount == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityManagePresetsBinding((LinearLayout) rootView, chipAll, chipUnverified,
          chipVerified, emptyLayout, etSearch, filterChipGroup, progressBar, recyclerView,
          swipeRefreshLayout, toolbar, totalDownloadsCount, totalEarningsCount);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that no longer matches this class; the message ends with the missing name,
    // such as id/recyclerView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
