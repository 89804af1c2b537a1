/*
 * Binds the item_chat_contact layout, a LinearLayout row whose nine child views show the contact's
 * avatar, name, last-message preview and time, an online indicator and several badges. All nine
 * are required. bind looks each one up in declaration order, and the first absent id stops the
 * search and becomes the message of a NullPointerException. The inflate overloads only create the
 * view tree and hand it to bind, so callers that already hold a row view can call bind directly.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemChatContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each badge is a required child, so a badge that should not show must be hidden through
   * visibility. Removing it from the layout makes bind throw.
   */
  @NonNull
  public final TextView adminBadge;

  /**
   * Typed as CircleImageView, so the layout must declare that class or a subclass under this id.
   * Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleImageView contactAvatar;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView lastMessagePreview;

  @NonNull
  public final TextView lastMessageTime;

  @NonNull
  public final TextView newContactBadge;

  @NonNull
  public final View onlineIndicator;

  @NonNull
  public final TextView unreadCountBadge;

  @NonNull
  public final ImageView verifiedBadge;

  private ItemChatContactBinding(@NonNull LinearLayout rootView, @NonNull TextView adminBadge,
      @NonNull CircleImageView contactAvatar, @NonNull TextView contactName,
      @NonNull TextView lastMessagePreview, @NonNull TextView lastMessageTime,
      @NonNull TextView newContactBadge, @NonNull View onlineIndicator,
      @NonNull TextView unreadCountBadge, @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.adminBadge = adminBadge;
    this.contactAvatar = contactAvatar;
    this.contactName = contactName;
    this.lastMessagePreview = lastMessagePreview;
    this.lastMessageTime = lastMessageTime;
    this.newContactBadge = newContactBadge;
    this.onlineIndicator = onlineIndicator;
    this.unreadCountBadge = unreadCountBadge;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.adminBadge;
      TextView adminBadge = ViewBindings.findChildViewById(rootView, id);
      if (adminBadge == null) {
        break missingId;
      }

      id = R.id.contactAvatar;
      CircleImageView contactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.lastMessagePreview;
      TextView lastMessagePreview = ViewBindings.findChildViewById(rootView, id);
      if (lastMessagePreview == null) {
        break missingId;
      }

      id = R.id.lastMessageTime;
      TextView lastMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTime == null) {
        break missingId;
      }

      id = R.id.newContactBadge;
      TextView newContactBadge = ViewBindings.findChildViewById(rootView, id);
      if (newContactBadge == null) {
        break missingId;
      }

      // Looked up and held as a plain View, so any view type under this id passes, and only
      // View-level properties are available without a cast.
      id = R.id.onlineIndicator;
      View onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.unreadCountBadge;
      TextView unreadCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountBadge == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root cast then requires the layout's top
      // element to be a LinearLayout.
      return new ItemChatContactBinding((LinearLayout) rootView, adminBadge, contactAvatar,
          contactName, lastMessagePreview, lastMessageTime, newContactBadge, onlineIndicator,
          unreadCountBadge, verifiedBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so if verifiedBadge were missing the
    // message would end in id/verifiedBadge.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
