/*
 * Holds the views of item_loading_footer: a LinearLayout root with a loadingText label and a
 * standard ProgressBar. The inflate overloads create the layout and hand the root to bind. bind
 * finds both children by id in order and builds the holder only if both exist.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemLoadingFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingText;

  /**
   * Plain android.widget.ProgressBar, although other holders find a CircularProgressIndicator
   * under the same R.id.progressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind calls it only after both lookups succeeded.
   */
  private ItemLoadingFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; attaching happens through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_loading_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingFooterBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // loadingText is searched first, so when both children are missing the exception names
    // loadingText and progressBar is never searched.
    missingId: {
      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // A view under this id that is not a ProgressBar fails here with ClassCastException.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ItemLoadingFooterBinding((LinearLayout) rootView, loadingText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names whichever of the two ids was being searched when the lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
