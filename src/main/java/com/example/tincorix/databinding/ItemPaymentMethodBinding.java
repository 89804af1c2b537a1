/*
 * Builds the view holder for the item_payment_method layout. Its LinearLayout root holds an
 * ImageView icon and two TextViews, tvMethodName and tvMethodDescription. inflate creates the root
 * detached, optionally adds it to a parent, and calls bind. bind finds the three children by id,
 * or throws a NullPointerException naming the first absent one. The root is exposed twice: through
 * getRoot and through the root field, which hold the same object.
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

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Same object as rootView. bind fills both from a single cast of the supplied view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvMethodDescription;

  @NonNull
  public final TextView tvMethodName;

  private ItemPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout root, @NonNull TextView tvMethodDescription,
      @NonNull TextView tvMethodName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.root = root;
    this.tvMethodDescription = tvMethodDescription;
    this.tvMethodName = tvMethodName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root, not the parent. Attaching by
    // hand afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ivIcon, tvMethodDescription, tvMethodName. A missing ivIcon is reported even
    // if the text views are also absent, because id holds R.id.ivIcon at the break.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Obtained by cast, not lookup, since findChildViewById searches only children. A
      // non-LinearLayout root throws ClassCastException here, before the text views are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvMethodDescription;
      TextView tvMethodDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodDescription == null) {
        break missingId;
      }

      id = R.id.tvMethodName;
      TextView tvMethodName = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodName == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((LinearLayout) rootView, ivIcon, root, tvMethodDescription,
          tvMethodName);
    }
    // Only reached through a break. getResourceName resolves the failing id into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
