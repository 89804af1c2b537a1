/*
 * Holds a load-more footer: a LinearLayout root containing one progress bar. inflate builds the
 * views and hands the root to bind. bind requires loadMoreProgress by ID and either returns an
 * instance with it non-null or throws a NullPointerException that names the missing ID.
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

public final class TemLoadingFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadMoreProgress;

  private TemLoadingFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadMoreProgress) {
    this.rootView = rootView;
    this.loadMoreProgress = loadMoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemLoadingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemLoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the footer root itself, while a non-null parent still
    // provides layout params. Attaching below requires that parent to be non-null.
    View root = inflater.inflate(R.layout.tem_loading_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemLoadingFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before the lookup so that the error path can name this ID.
      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new TemLoadingFooterBinding((LinearLayout) rootView, loadMoreProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
