/*
 * Holds a gallery item card with a CardView root: a thumbnail image, a play button and a video
 * indicator image. inflate builds the views and hands the root to bind. bind resolves the three
 * children by ID in turn. It either returns an instance with all of them non-null or throws a
 * NullPointerException naming the first one it could not find.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class MediaGalleryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView mediaThumbnail;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageView videoIndicator;

  /**
   * Private, so callers obtain instances only through bind or inflate.
   */
  private MediaGalleryItemBinding(@NonNull CardView rootView, @NonNull ImageView mediaThumbnail,
      @NonNull ImageButton playButton, @NonNull ImageView videoIndicator) {
    this.rootView = rootView;
    this.mediaThumbnail = mediaThumbnail;
    this.playButton = playButton;
    this.videoIndicator = videoIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card root itself. A non-null parent still
    // supplies layout params, and attaching below requires that parent to be non-null.
    View root = inflater.inflate(R.layout.media_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break reports the first missing view in the
    // order thumbnail, play button, indicator.
    missingId: {
      id = R.id.mediaThumbnail;
      ImageView mediaThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaThumbnail == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.videoIndicator;
      ImageView videoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new MediaGalleryItemBinding((CardView) rootView, mediaThumbnail, playButton,
          videoIndicator);
    }
    // Maps the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
