/*
 * Binds the item_chat_message_sent layout: a LinearLayout for an outgoing message with its text,
 * time, a status label, a read-status image, a retry button and a media area with an image and a
 * video play icon. bind checks the eight children in declaration order and throws, naming the
 * first absent one. The inflate overloads only build the tree and then call bind. Unlike the
 * received layout it has no product card, but it adds messageStatus, readStatus and retryButton,
 * and bind requires all three.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemChatMessageSentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mediaContent;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final TextView messageStatus;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final ImageView readStatus;

  /**
   * An ImageButton, so the layout must declare that class or a subclass under retryButton. A plain
   * ImageView there would make the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final ImageButton retryButton;

  @NonNull
  public final ImageView videoPlayIcon;

  private ItemChatMessageSentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mediaContent, @NonNull ImageView mediaImage,
      @NonNull TextView messageStatus, @NonNull TextView messageText, @NonNull TextView messageTime,
      @NonNull ImageView readStatus, @NonNull ImageButton retryButton,
      @NonNull ImageView videoPlayIcon) {
    this.rootView = rootView;
    this.mediaContent = mediaContent;
    this.mediaImage = mediaImage;
    this.messageStatus = messageStatus;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.readStatus = readStatus;
    this.retryButton = retryButton;
    this.videoPlayIcon = videoPlayIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived for the root, and the caller must add getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.mediaContent;
      LinearLayout mediaContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaContent == null) {
        break missingId;
      }

      id = R.id.mediaImage;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.messageStatus;
      TextView messageStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageStatus == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.readStatus;
      ImageView readStatus = ViewBindings.findChildViewById(rootView, id);
      if (readStatus == null) {
        break missingId;
      }

      // Example: a layout with every view but retryButton passes the first six lookups, leaves id
      // at retryButton, and ends in the exception below with that name.
      id = R.id.retryButton;
      ImageButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.videoPlayIcon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order.
      // Swapping two TextViews here would still compile but would bind the wrong views.
      return new ItemChatMessageSentBinding((LinearLayout) rootView, mediaContent, mediaImage,
          messageStatus, messageText, messageTime, readStatus, retryButton, videoPlayIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
