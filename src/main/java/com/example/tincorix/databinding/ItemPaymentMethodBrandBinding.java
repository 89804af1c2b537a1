/*
 * Builds the view holder for the item_payment_method_brand layout: a LinearLayout root holding
 * ivBrandIcon and tvBrandName. inflate builds the root detached, optionally attaches it to a
 * parent, and passes it to bind. bind finds both children by id, or throws a NullPointerException
 * naming the first one missing.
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

public final class ItemPaymentMethodBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBrandIcon;

  @NonNull
  public final TextView tvBrandName;

  private ItemPaymentMethodBrandBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBrandIcon, @NonNull TextView tvBrandName) {
    this.rootView = rootView;
    this.ivBrandIcon = ivBrandIcon;
    this.tvBrandName = tvBrandName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBrandBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always called with attachToRoot false so that it returns this layout's root.
    // attachToParent adds it afterwards and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_payment_method_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBrandBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked before the name. With both absent, id still holds R.id.ivBrandIcon, so
    // the message names the icon.
    missingId: {
      id = R.id.ivBrandIcon;
      ImageView ivBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandIcon == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even after both
      // lookups succeed.
      return new ItemPaymentMethodBrandBinding((LinearLayout) rootView, ivBrandIcon, tvBrandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
