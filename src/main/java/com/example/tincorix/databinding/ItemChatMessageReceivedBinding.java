/*
 * Binds the item_chat_message_received layout: a LinearLayout holding a received message's text
 * and time, a media area with an image and a video play icon, and a product context card with its
 * own image and title. bind resolves the eight children in declaration order and constructs the
 * binding only when every one exists. Otherwise it throws, naming the first missing id. Both
 * inflate overloads create the tree and pass its root to bind, so a section that should not show
 * for a message has to be hidden, not left out of the layout.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemChatMessageReceivedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so the layout must use that class or a subclass under this id.
   * Otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout mediaContent;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final LinearLayout productContextCard;

  /**
   * productImage and mediaImage share the ImageView type but have separate ids, so each is looked
   * up and held on its own.
   */
  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final ImageView videoPlayIcon;

  private ItemChatMessageReceivedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mediaContent, @NonNull ImageView mediaImage,
      @NonNull TextView messageText, @NonNull TextView messageTime,
      @NonNull LinearLayout productContextCard, @NonNull ImageView productImage,
      @NonNull TextView productTitle, @NonNull ImageView videoPlayIcon) {
    this.rootView = rootView;
    this.mediaContent = mediaContent;
    this.mediaImage = mediaImage;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.productContextCard = productContextCard;
    this.productImage = productImage;
    this.productTitle = productTitle;
    this.videoPlayIcon = videoPlayIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params from the parent
    // without being added to it. It also makes the call return the row's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_chat_message_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageReceivedBinding bind(@NonNull View rootView) {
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

      // If this lookup fails, the four views found before it are discarded. Nothing is
      // constructed, and the message names productContextCard.
      id = R.id.productContextCard;
      LinearLayout productContextCard = ViewBindings.findChildViewById(rootView, id);
      if (productContextCard == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayIcon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      return new ItemChatMessageReceivedBinding((LinearLayout) rootView, mediaContent, mediaImage,
          messageText, messageTime, productContextCard, productImage, productTitle, videoPlayIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
