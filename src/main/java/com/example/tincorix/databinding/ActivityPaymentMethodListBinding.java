/*
 * Binds the activity_payment_method_list layout: a LinearLayout root with a progress bar, a
 * RecyclerView, a MaterialToolbar and a title TextView. Both inflate overloads end in bind, which
 * checks the four ids in order. It returns a binding only when all four are present and otherwise
 * throws, naming the first missing id. The binding keeps these views as final fields and does
 * nothing else with them, so the adapter, title and visibility are set by whoever holds it.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding for activity_payment_method_list. toolbarTitle is a TextView inside the toolbar, bound on
 * its own.
 */
public final class ActivityPaymentMethodListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The lookup casts to MaterialToolbar, so a plain appcompat Toolbar under this id fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * bind searches for it from rootView, not from toolbar, so it is found wherever it sits below
   * the root.
   */
  @NonNull
  public final TextView toolbarTitle;

  private ActivityPaymentMethodListBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodListBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent, so the root's layout attributes are not resolved until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout root, which bind needs;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_method_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentMethodListBinding bind(@NonNull View rootView) {
    // If any of the four views is missing, control breaks to the throw, which names the id.
    int id;
    missingId: {
      // progressBar is checked first, so when it and recyclerView are both absent, only
      // progressBar is named in the exception.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityPaymentMethodListBinding((LinearLayout) rootView, progressBar,
          recyclerView, toolbar, toolbarTitle);
    }
    // id holds the failed lookup, for example R.id.toolbar when only the toolbar is absent, and
    // getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
