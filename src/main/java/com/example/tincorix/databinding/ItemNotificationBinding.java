/*
 * Builds the view holder for the item_notification layout. Its ConstraintLayout root holds an
 * icon, three TextViews (title, message, time) and an unread indicator. Both inflate overloads
 * inflate the root detached, optionally add it to a parent, and delegate to bind. bind finds the
 * five children by id into final public fields, or throws a NullPointerException naming the first
 * absent one. The container field is the root itself, so it never needs a lookup.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. Callers can reach the root either through this field or
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout notificationContainer;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationTime;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup. Callers get only
   * View methods on it.
   */
  @NonNull
  public final View unreadIndicator;

  private ItemNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationContainer, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationMessage, @NonNull TextView notificationTime,
      @NonNull TextView notificationTitle, @NonNull View unreadIndicator) {
    this.rootView = rootView;
    this.notificationContainer = notificationContainer;
    this.notificationIcon = notificationIcon;
    this.notificationMessage = notificationMessage;
    this.notificationTime = notificationTime;
    this.notificationTitle = notificationTitle;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root rather than the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that after a break it names the missing view. For
    // example, with notification_time absent, the message uses the resource name of
    // R.id.notification_time.
    missingId: {
      // Taken by cast rather than by findChildViewById, which searches only the root's children.
      // The cast runs first, so a non-ConstraintLayout root throws ClassCastException before any
      // lookup.
      ConstraintLayout notificationContainer = (ConstraintLayout) rootView;

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_message;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notification_time;
      TextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.unread_indicator;
      View unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      return new ItemNotificationBinding((ConstraintLayout) rootView, notificationContainer,
          notificationIcon, notificationMessage, notificationTime, notificationTitle,
          unreadIndicator);
    }
    // Runs only after a break. getResourceName converts the saved id into a package:type/entry
    // string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
