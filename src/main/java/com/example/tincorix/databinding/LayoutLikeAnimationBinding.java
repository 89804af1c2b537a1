/*
 * Holds the like-animation layout, a FrameLayout root with one required icon view. inflate builds
 * the view tree and hands it to bind. bind either returns an instance whose likeIcon is non-null
 * or throws a NullPointerException that names the missing ID.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class LayoutLikeAnimationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView likeIcon;

  private LayoutLikeAnimationBinding(@NonNull FrameLayout rootView, @NonNull ImageView likeIcon) {
    this.rootView = rootView;
    this.likeIcon = likeIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLikeAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLikeAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root itself because attachToRoot is false. The parent is used only
    // for layout params here and is attached below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_like_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLikeAnimationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup so that the error path below can report which view was
      // not found.
      id = R.id.likeIcon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout.
      return new LayoutLikeAnimationBinding((FrameLayout) rootView, likeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
