/*
 * Wraps the account settings layout, whose root is a ScrollView, in one object with a final field
 * for each of its four required child views. A caller either calls inflate, which builds the view
 * tree and hands its root to bind, or passes a root it already has straight to bind. bind looks up
 * each child by id and builds the binding only when all four are found. Otherwise it throws,
 * naming the first id it could not find.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * ViewBinding interface for the R.layout.activity_account_settings layout.
 */
public final class ActivityAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout changePassword;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvJoinDate;

  private ActivityAccountSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout changePassword, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvEmail, @NonNull TextView tvJoinDate) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvJoinDate = tvJoinDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, while the
    // parent still supplies layout parameters. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below, and id still holds the id that
    // was not found.
    missingId: {
      id = R.id.changePassword;
      LinearLayout changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvJoinDate;
      TextView tvJoinDate = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinDate == null) {
        break missingId;
      }

      // This cast assumes rootView is a ScrollView; any other root type fails here with a
      // ClassCastException.
      return new ActivityAccountSettingsBinding((ScrollView) rootView, changePassword, toolbar,
          tvEmail, tvJoinDate);
    }
    // getResourceName gives the full resource name of the id. For example, a missing toolbar is
    // reported by its own name even though changePassword was already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
