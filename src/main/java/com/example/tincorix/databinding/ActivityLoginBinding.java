package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed references to the views of activity_login. formSection is a LinearLayout, so views can be
 * added to it at run time; they get no field here.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout dragHandle;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final LinearLayout formSection;

  @NonNull
  public final LinearLayout headerSection;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView registerTextView;

  /**
   * Private so that every instance comes from bind with all nine views present.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout dragHandle, @NonNull TextInputEditText emailEditText,
      @NonNull LinearLayout formSection, @NonNull LinearLayout headerSection,
      @NonNull MaterialButton loginButton, @NonNull TextInputEditText passwordEditText,
      @NonNull ProgressBar progressBar, @NonNull TextView registerTextView) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.dragHandle = dragHandle;
    this.emailEditText = emailEditText;
    this.formSection = formSection;
    this.headerSection = headerSection;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.progressBar = progressBar;
    this.registerTextView = registerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only for layout params; attaching, when asked, happens through addView
   * so the binding still wraps the layout root.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first id that is not found.
    int id;
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      LinearLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      // Typed by the declared local, so a view of another class with this id fails with
      // ClassCastException.
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.formSection;
      LinearLayout formSection = ViewBindings.findChildViewById(rootView, id);
      if (formSection == null) {
        break missingId;
      }

      id = R.id.headerSection;
      LinearLayout headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.registerTextView;
      TextView registerTextView = ViewBindings.findChildViewById(rootView, id);
      if (registerTextView == null) {
        break missingId;
      }

      // The cast assumes rootView is the root of activity_login.
      return new ActivityLoginBinding((LinearLayout) rootView, arrowIcon, dragHandle, emailEditText,
          formSection, headerSection, loginButton, passwordEditText, progressBar, registerTextView);
    }
    // Reached only through a break; id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
