/*
 * Wraps R.layout.activity_category_list, a CoordinatorLayout root with seven required views, in a
 * binding of typed final fields. inflate creates the tree and hands it to bind. bind confirms each
 * id in turn, builds the instance once every id is found, and otherwise throws with the resource
 * name of the first absent id. Callers therefore get either a complete binding or an exception,
 * never a partly filled one.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCategoryListBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final LinearLayout errorState;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Called only from bind, with views already checked against null, so it just stores them.
   */
  private ActivityCategoryListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull LinearLayout emptyState,
      @NonNull LinearLayout errorState, @NonNull TextInputEditText etSearch,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvCategories,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.emptyState = emptyState;
    this.errorState = errorState;
    this.etSearch = etSearch;
    this.progressBar = progressBar;
    this.rvCategories = rvCategories;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached; the
   * caller places getRoot() itself.
   */
  @NonNull
  public static ActivityCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params. addView
    // then attaches only when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view must be of the declared type, or assigning it throws ClassCastException.
   * rootView must be a CoordinatorLayout for the cast made before construction.
   */
  @NonNull
  public static ActivityCategoryListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return. Because id was set before the failed
    // lookup, it still identifies that view when the exception is built.
    missingId: {
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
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

      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCategoryListBinding((CoordinatorLayout) rootView, btnRetry, emptyState,
          errorState, etSearch, progressBar, rvCategories, toolbar);
    }
    // Example: if btnRetry, emptyState, errorState and etSearch are found but progressBar is not,
    // the message ends with com.example.tincorix:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
