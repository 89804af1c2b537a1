/*
 * Binds the payment layout, a LinearLayout root holding a back button, a reference text view and a
 * WebView, to typed fields. inflate loads the layout and passes its root to bind. bind looks up
 * the three children in order and either builds the holder or throws a NullPointerException naming
 * the first ID not found.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class FragmentPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView tvReference;

  @NonNull
  public final WebView webView;

  private FragmentPaymentBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull TextView tvReference, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvReference = tvReference;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes bind receive the layout's root rather than the parent, while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvReference;
      TextView tvReference = ViewBindings.findChildViewById(rootView, id);
      if (tvReference == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three children are found. A root of another
      // class throws ClassCastException here.
      return new FragmentPaymentBinding((LinearLayout) rootView, btnBack, tvReference, webView);
    }
    // id still names the failed lookup. With btnBack and tvReference present but webView absent,
    // it is R.id.webView and the message ends in ":id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
