/*
 * Holds the LinearLayout root of item_loading and its CircularProgressIndicator. Both inflate
 * overloads create the layout and pass the root to bind. bind finds the indicator under
 * R.id.progressBar, returns the holder, or throws naming that id when it is absent.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Material circular indicator type, not android.widget.ProgressBar, unlike the footer
   * holders that look up the same id.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  private ItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView attaches the view when requested.
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the code after it can turn the failed id into a resource
    // name.
    int id;
    missingId: {
      id = R.id.progressBar;
      // R.id.progressBar is shared with other layouts here; a view under this id that is not a
      // CircularProgressIndicator fails with ClassCastException.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ItemLoadingBinding((LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With one lookup, this message always names progressBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
