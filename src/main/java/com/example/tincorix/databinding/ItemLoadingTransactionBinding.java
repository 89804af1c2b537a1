/*
 * Holds the LinearLayout root of item_loading_transaction and its CircularProgressIndicator. The
 * two inflate overloads create the layout and give its root to bind. bind finds the indicator by
 * id and returns the holder, or throws naming the missing id.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemLoadingTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Material circular indicator type, found under the shared R.id.progressBar.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  /**
   * Private, so instances exist only after bind has found the indicator.
   */
  private ItemLoadingTransactionBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the explicit addView below attaches the
    // view.
    View root = inflater.inflate(R.layout.item_loading_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingTransactionBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the resource-name lookup after it can read it.
    int id;
    missingId: {
      id = R.id.progressBar;
      // The assignment fails with ClassCastException if the view under this id is a different
      // widget type.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ItemLoadingTransactionBinding((LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only when the lookup returned null; the message always names progressBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
