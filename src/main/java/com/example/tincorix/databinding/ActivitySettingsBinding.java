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
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of activity_settings: the toolbar and one LinearLayout per settings row.
 * deviceManagementSubtitle sits inside the deviceManagement row and is bound as well.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutApp;

  @NonNull
  public final LinearLayout accountSettings;

  @NonNull
  public final LinearLayout deviceManagement;

  @NonNull
  public final TextView deviceManagementSubtitle;

  @NonNull
  public final LinearLayout helpSupport;

  @NonNull
  public final LinearLayout languageSettings;

  @NonNull
  public final LinearLayout logoutSettings;

  @NonNull
  public final LinearLayout notificationSettings;

  @NonNull
  public final LinearLayout privacySettings;

  @NonNull
  public final LinearLayout rateApp;

  @NonNull
  public final LinearLayout shareApp;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only from bind. Ten parameters share the LinearLayout type, so a swapped argument
   * compiles yet binds the wrong row.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutApp,
      @NonNull LinearLayout accountSettings, @NonNull LinearLayout deviceManagement,
      @NonNull TextView deviceManagementSubtitle, @NonNull LinearLayout helpSupport,
      @NonNull LinearLayout languageSettings, @NonNull LinearLayout logoutSettings,
      @NonNull LinearLayout notificationSettings, @NonNull LinearLayout privacySettings,
      @NonNull LinearLayout rateApp, @NonNull LinearLayout shareApp,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.aboutApp = aboutApp;
    this.accountSettings = accountSettings;
    this.deviceManagement = deviceManagement;
    this.deviceManagementSubtitle = deviceManagementSubtitle;
    this.helpSupport = helpSupport;
    this.languageSettings = languageSettings;
    this.logoutSettings = logoutSettings;
    this.notificationSettings = notificationSettings;
    this.privacySettings = privacySettings;
    this.rateApp = rateApp;
    this.shareApp = shareApp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, since inflate would otherwise return parent instead of the
    // layout root.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in turn and throws on the first absent one.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id is set before each search, so on a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.aboutApp;
      LinearLayout aboutApp = ViewBindings.findChildViewById(rootView, id);
      if (aboutApp == null) {
        break missingId;
      }

      id = R.id.accountSettings;
      LinearLayout accountSettings = ViewBindings.findChildViewById(rootView, id);
      if (accountSettings == null) {
        break missingId;
      }

      id = R.id.deviceManagement;
      LinearLayout deviceManagement = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagement == null) {
        break missingId;
      }

      id = R.id.deviceManagementSubtitle;
      TextView deviceManagementSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagementSubtitle == null) {
        break missingId;
      }

      id = R.id.helpSupport;
      LinearLayout helpSupport = ViewBindings.findChildViewById(rootView, id);
      if (helpSupport == null) {
        break missingId;
      }

      id = R.id.languageSettings;
      LinearLayout languageSettings = ViewBindings.findChildViewById(rootView, id);
      if (languageSettings == null) {
        break missingId;
      }

      id = R.id.logoutSettings;
      LinearLayout logoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (logoutSettings == null) {
        break missingId;
      }

      id = R.id.notificationSettings;
      LinearLayout notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      id = R.id.privacySettings;
      LinearLayout privacySettings = ViewBindings.findChildViewById(rootView, id);
      if (privacySettings == null) {
        break missingId;
      }

      id = R.id.rateApp;
      LinearLayout rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.shareApp;
      LinearLayout shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every row was found. ClassCastException follows if rootView is not a LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, aboutApp, accountSettings,
          deviceManagement, deviceManagementSubtitle, helpSupport, languageSettings, logoutSettings,
          notificationSettings, privacySettings, rateApp, shareApp, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing row means the layout and this class disagree, so binding stops instead of leaving a
    // null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
