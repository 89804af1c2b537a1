/*
 * Gives typed, non-null access to twelve views of the fullscreen media layout, whose root is a
 * FrameLayout. inflate builds the layout unattached, adds it to parent only when asked, and passes
 * the root to bind. bind searches the root's descendants for each id in declaration order. If all
 * are present, the private constructor stores them; the first one absent stops the search and is
 * named in a NullPointerException. Which of photoView, videoView or errorLayout is visible is not
 * set here.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binding for activity_media_fullscreen. photoView and videoView fill the same FrameLayout; the top
 * and bottom bars and the play button are laid over them.
 */
public final class ActivityMediaFullscreenBinding implements ViewBinding {
  /**
   * Unlike the other fields, this is not found by id; it is the view given to bind, and getRoot
   * returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton downloadButton;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so every instance comes from bind. The four ImageButton parameters share a type, so
   * their order alone keeps each button in its own field.
   */
  private ActivityMediaFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton backButton, @NonNull LinearLayout bottomBar,
      @NonNull ImageButton downloadButton, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull ProgressBar loadingProgress,
      @NonNull PhotoView photoView, @NonNull ImageButton playButton, @NonNull Button retryButton,
      @NonNull ImageButton shareButton, @NonNull LinearLayout topBar,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.downloadButton = downloadButton;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.loadingProgress = loadingProgress;
    this.photoView = photoView;
    this.playButton = playButton;
    this.retryButton = retryButton;
    this.shareButton = shareButton;
    this.topBar = topBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching; the root then has no layout params from a parent until it
   * is added to one.
   */
  @NonNull
  public static ActivityMediaFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root. With attachToParent true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_media_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any of the twelve ids may sit at any depth under rootView, since each child subtree is
   * searched, but rootView's own id is never matched.
   */
  @NonNull
  public static ActivityMediaFullscreenBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Worked case: a layout without topBar passes the first ten lookups, breaks with id equal to
    // R.id.topBar, and never looks for videoView.
    missingId: {
      id = R.id.backButton;
      // Cast to ImageButton on assignment; a view of another class here throws ClassCastException
      // instead of breaking out.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.photoView;
      // PhotoView is an ImageView subclass from the photoview library; a plain ImageView with this
      // id fails with ClassCastException.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.videoView;
      // VideoView is the android.widget class; a view of an unrelated class under this id would
      // fail this cast.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityMediaFullscreenBinding((FrameLayout) rootView, backButton, bottomBar,
          downloadButton, errorLayout, errorText, loadingProgress, photoView, playButton,
          retryButton, shareButton, topBar, videoView);
    }
    // Converts id to its full name, such as one ending in id/videoView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, while a view of the wrong class
    // surfaces earlier as a ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
