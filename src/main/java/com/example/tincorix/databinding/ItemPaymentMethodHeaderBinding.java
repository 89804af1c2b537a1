/*
 * Builds the view holder for the item_payment_method_header layout: a LinearLayout root with a
 * single TextView, tvHeader. inflate creates the root detached, optionally adds it to a parent,
 * and calls bind. bind returns the binding, or throws a NullPointerException carrying tvHeader's
 * resource name when that view is absent.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemPaymentMethodHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeader;

  private ItemPaymentMethodHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the header is created unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the header root instead of the parent. A true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_method_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodHeaderBinding bind(@NonNull View rootView) {
    // With a single lookup, no labeled block is needed: the failure is handled in place, and id is
    // always R.id.tvHeader in the message.
    int id = R.id.tvHeader;
    TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
    if (tvHeader == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // tvHeader has been found at this point. The root cast throws ClassCastException if the view
    // is not a LinearLayout.
    return new ItemPaymentMethodHeaderBinding((LinearLayout) rootView, tvHeader);
  }
}
