/*
 * Holds the LinearLayout root of item_loading_footer_horizontal and its one ProgressBar. Both
 * inflate overloads create the layout and pass its root to bind. bind finds the bar under
 * R.id.progressBar and throws with that id's name if it is missing.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemLoadingFooterHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A standard ProgressBar, matching the type used in the vertical loading footer holder.
   */
  @NonNull
  public final ProgressBar progressBar;

  private ItemLoadingFooterHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingFooterHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingFooterHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView attaches the view when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_loading_footer_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingFooterHorizontalBinding bind(@NonNull View rootView) {
    // Declared before the block so the failure path after it can read the id that was searched.
    int id;
    missingId: {
      id = R.id.progressBar;
      // Unlike the loading-more and transaction holders, this one expects
      // android.widget.ProgressBar under the shared id; a different widget type fails with
      // ClassCastException.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ItemLoadingFooterHorizontalBinding((LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is checked, so this message always names progressBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
