/*
 * Binds a layout with three children under a LinearLayout root: an empty-state container, a
 * ProgressBar and a RecyclerView named for stores. Callers get it from inflate, which builds the
 * view tree and then calls bind, or from bind alone on a tree that already exists. Either way the
 * three children are checked before any object is made.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * Holds only final references. Which of the three children shows at a given moment is left to the
 * code that uses this binding, and nothing here changes their visibility.
 */
public final class FragmentStoreHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView storesRecyclerView;

  private FragmentStoreHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView storesRecyclerView) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.progressBar = progressBar;
    this.storesRecyclerView = storesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the inflated LinearLayout; when asked, the root is
    // attached afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_store_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreHorizontalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run as emptyState, progressBar, storesRecyclerView. A layout lacking the last two
    // reports only progressBar.
    missingId: {
      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.storesRecyclerView;
      RecyclerView storesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (storesRecyclerView == null) {
        break missingId;
      }

      // Built only after all three lookups succeed. The cast of rootView to LinearLayout is the
      // last check that can fail.
      return new FragmentStoreHorizontalBinding((LinearLayout) rootView, emptyState, progressBar,
          storesRecyclerView);
    }
    // The numeric id becomes a readable name, for example com.example.tincorix:id/progressBar, so
    // the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
