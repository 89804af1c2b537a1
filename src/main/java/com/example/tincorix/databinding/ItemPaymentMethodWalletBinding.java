/*
 * Builds the view holder for the item_payment_method_wallet layout. Its LinearLayout root holds a
 * top-up Button, an icon and two TextViews for the method name and description. inflate creates
 * the root detached, optionally attaches it, and passes it to bind. bind looks up the four
 * children in a fixed order, or throws a NullPointerException naming the first id it could not
 * find. The root appears both as getRoot and as the root field.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemPaymentMethodWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button, so the view found under R.id.btnTopUp must be a Button. It is the one field
   * here that the sibling item_payment_method layout's binding does not have.
   */
  @NonNull
  public final Button btnTopUp;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Holds the same object as rootView, filled by one cast in bind.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvMethodDescription;

  @NonNull
  public final TextView tvMethodName;

  private ItemPaymentMethodWalletBinding(@NonNull LinearLayout rootView, @NonNull Button btnTopUp,
      @NonNull ImageView ivIcon, @NonNull LinearLayout root,
      @NonNull TextView tvMethodDescription, @NonNull TextView tvMethodName) {
    this.rootView = rootView;
    this.btnTopUp = btnTopUp;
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
  public static ItemPaymentMethodWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the wallet row itself because attachToRoot is false. Attaching afterwards
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_method_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodWalletBinding bind(@NonNull View rootView) {
    int id;
    // Order is btnTopUp, ivIcon, tvMethodDescription, tvMethodName. For example, if ivIcon and
    // tvMethodName are both absent, id is R.id.ivIcon at the break and only that name is reported.
    missingId: {
      id = R.id.btnTopUp;
      Button btnTopUp = ViewBindings.findChildViewById(rootView, id);
      if (btnTopUp == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Found by cast, because findChildViewById never matches the root view itself. A
      // non-LinearLayout root throws ClassCastException here, before the text views are searched.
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

      return new ItemPaymentMethodWalletBinding((LinearLayout) rootView, btnTopUp, ivIcon, root,
          tvMethodDescription, tvMethodName);
    }
    // Reached only after a break. The failing id is resolved to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
