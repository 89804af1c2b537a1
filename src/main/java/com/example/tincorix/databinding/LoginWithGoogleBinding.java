/*
 * Holds a sign-in layout whose LinearLayout root contains a progress bar and a sign-in button.
 * inflate builds the views and hands the root to bind. bind requires the two children by ID, and
 * any missing one stops construction with a NullPointerException that names it.
 * loginWithGoogleLayout is not a separate child: it is the root itself, so it is the same object
 * that getRoot returns.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.gms.common.SignInButton;

public final class LoginWithGoogleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar googleProgressBar;

  /**
   * Refers to the same view as rootView, not to a nested layout.
   */
  @NonNull
  public final LinearLayout loginWithGoogleLayout;

  @NonNull
  public final SignInButton signInButton;

  private LoginWithGoogleBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar googleProgressBar, @NonNull LinearLayout loginWithGoogleLayout,
      @NonNull SignInButton signInButton) {
    this.rootView = rootView;
    this.googleProgressBar = googleProgressBar;
    this.loginWithGoogleLayout = loginWithGoogleLayout;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWithGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginWithGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root. Attaching happens below
    // and needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.login_with_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWithGoogleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, progress bar then button. The first one found missing is the one named
    // in the exception, because id is set before each lookup.
    missingId: {
      id = R.id.google_progress_bar;
      ProgressBar googleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (googleProgressBar == null) {
        break missingId;
      }

      // No lookup is needed for the root, so it cannot be reported missing. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout loginWithGoogleLayout = (LinearLayout) rootView;

      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      return new LoginWithGoogleBinding((LinearLayout) rootView, googleProgressBar,
          loginWithGoogleLayout, signInButton);
    }
    // Reached only through a break. It converts the last assigned id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
