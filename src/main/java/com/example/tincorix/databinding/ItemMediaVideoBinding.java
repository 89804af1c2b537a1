/*
 * Builds the view holder for the item_media_video layout. Its FrameLayout root holds three
 * ImageViews (error, play button, thumbnail), a ProgressBar and a VideoView. Each inflate overload
 * inflates the root detached, adds it to the parent on request, and hands it to bind. bind
 * resolves the five children in a fixed order into final public fields. If one is absent, bind
 * throws a NullPointerException naming the first missing id instead of returning a partial
 * binding.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemMediaVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view to FrameLayout only after all five lookups succeed,
   * so a wrong root class fails with ClassCastException at that point.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView errorView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final VideoView videoView;

  private ItemMediaVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView errorView,
      @NonNull ImageView playButton, @NonNull ProgressBar progressBar,
      @NonNull ImageView thumbnailView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.thumbnailView = thumbnailView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent: the root's layout_* attributes get no parent to build layout
    // params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // instead of the new root, and bind needs the root. Attaching is done by hand on the next
    // lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_media_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run errorView, playButton, progressBar, thumbnailView, videoView. When several views
    // are absent, only the earliest in that order is reported. For example, missing playButton and
    // videoView yields a message about playButton.
    missingId: {
      id = R.id.errorView;
      ImageView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ItemMediaVideoBinding((FrameLayout) rootView, errorView, playButton, progressBar,
          thumbnailView, videoView);
    }
    // Reached only through a break, when id holds the failing view's id. getResourceName turns
    // that id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
