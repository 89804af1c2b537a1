/*
 * Binds R.layout.activity_change_password, a ScrollView-rooted tree with a MaterialButton, three
 * TextInputEditText views and a MaterialToolbar, to typed final fields. inflate produces the tree
 * and calls bind. bind returns an instance only after all five ids are found under the root, and
 * throws otherwise, so no field of a returned binding is null.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Root returned by getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reached only through bind, which has already rejected any null view.
   */
  private ActivityChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnChangePassword, @NonNull TextInputEditText etConfirmPassword,
      @NonNull TextInputEditText etCurrentPassword, @NonNull TextInputEditText etNewPassword,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent's layout params; the caller must place getRoot() into a
   * hierarchy.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView call rather than by the inflater, so attachToParent set to
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The three TextInputEditText views share one type, so the id alone tells them apart. Ids are
   * checked in constructor-parameter order, and a root that is not a ScrollView fails at the cast
   * before construction.
   */
  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so after a break the code below reports
    // that one. For example, a missing etNewPassword gives a message ending with
    // com.example.tincorix:id/etNewPassword.
    missingId: {
      id = R.id.btnChangePassword;
      MaterialButton btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etCurrentPassword;
      TextInputEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((ScrollView) rootView, btnChangePassword,
          etConfirmPassword, etCurrentPassword, etNewPassword, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
