/*
 * Builds the view holder for the item_media_image layout. Its RelativeLayout root holds an
 * ImageView, a PhotoView and a ProgressBar. Both inflate overloads create the layout, optionally
 * add it to a parent, and pass the root to bind. bind looks up the three children by id and stores
 * them in final public fields. If one cannot be found, it throws a NullPointerException naming the
 * first missing one.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ItemMediaImageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the supplied view to RelativeLayout, so a
   * root of any other class throws ClassCastException when the binding is constructed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView errorView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemMediaImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView errorView,
      @NonNull PhotoView photoView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.photoView = photoView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_* attributes become layout params, while attachToRoot
    // stays false so inflate returns the new root rather than the parent. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_media_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaImageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. For
    // example, with photoView absent, id stays R.id.photoView and its resource name ends up in the
    // message.
    missingId: {
      id = R.id.errorView;
      ImageView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemMediaImageBinding((RelativeLayout) rootView, errorView, photoView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
