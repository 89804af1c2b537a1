/*
 * Binds the views of the contact list screen layout to typed fields, in the same pattern as the
 * chat screen binding. The inflate methods inflate R.layout.activity_chat_contacts and pass the
 * result to bind. bind resolves fourteen child ids in order and builds an instance only when all
 * of them are found, and otherwise throws a NullPointerException naming the first missing id.
 * Fields are final, so each one refers to one view for the life of the binding.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Constructed only by bind, so every public field is non-null and of its declared class on any
 * instance.
 */
public final class ActivityChatContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearSearchButton;

  @NonNull
  public final RecyclerView contactsRecyclerView;

  @NonNull
  public final Button emptyStateActionButton;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateMessage;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final ProgressBar footerProgress;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ImageButton retryConnectionButton;

  @NonNull
  public final EditText searchView;

  /**
   * A SwipeRefreshLayout here means the layout must declare that exact class or a subclass of it
   * under this id. A plain container with the same id makes bind throw ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout webSocketFooter;

  /**
   * Private, so a caller cannot pass nulls; the only call site supplies views that bind has
   * already checked.
   */
  private ActivityChatContactsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton clearSearchButton, @NonNull RecyclerView contactsRecyclerView,
      @NonNull Button emptyStateActionButton, @NonNull LinearLayout emptyStateLayout,
      @NonNull TextView emptyStateMessage, @NonNull TextView emptyStateTitle,
      @NonNull ProgressBar footerProgress, @NonNull TextView footerText,
      @NonNull LinearProgressIndicator progressBar, @NonNull ImageButton retryConnectionButton,
      @NonNull EditText searchView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout webSocketFooter) {
    this.rootView = rootView;
    this.clearSearchButton = clearSearchButton;
    this.contactsRecyclerView = contactsRecyclerView;
    this.emptyStateActionButton = emptyStateActionButton;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
    this.footerProgress = footerProgress;
    this.footerText = footerText;
    this.progressBar = progressBar;
    this.retryConnectionButton = retryConnectionButton;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.webSocketFooter = webSocketFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so a non-null parent only provides layout params. When attachToParent is true,
    // attaching is done explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a LinearLayout root, which is cast at the return. Each id must belong to a descendant
   * found by findChildViewById, or the lookup chain stops at that id.
   */
  @NonNull
  public static ActivityChatContactsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the lookup with its id.
    int id;
    // Any break leaves the block with id set to the lookup that failed. For example, if searchView
    // is missing, the first ten lookups succeed, id equals R.id.searchView, and
    // swipeRefreshLayout, toolbar and webSocketFooter are never looked up.
    missingId: {
      id = R.id.clearSearchButton;
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.contactsRecyclerView;
      RecyclerView contactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyStateActionButton;
      Button emptyStateActionButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateActionButton == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateMessage;
      TextView emptyStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessage == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.footerProgress;
      ProgressBar footerProgress = ViewBindings.findChildViewById(rootView, id);
      if (footerProgress == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retryConnectionButton;
      ImageButton retryConnectionButton = ViewBindings.findChildViewById(rootView, id);
      if (retryConnectionButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webSocketFooter;
      LinearLayout webSocketFooter = ViewBindings.findChildViewById(rootView, id);
      if (webSocketFooter == null) {
        break missingId;
      }

      // The only normal exit from bind, reached after all fourteen lookups returned views. The
      // order of arguments matches the constructor's parameter order.
      return new ActivityChatContactsBinding((LinearLayout) rootView, clearSearchButton,
          contactsRecyclerView, emptyStateActionButton, emptyStateLayout, emptyStateMessage,
          emptyStateTitle, footerProgress, footerText, progressBar, retryConnectionButton,
          searchView, swipeRefreshLayout, toolbar, webSocketFooter);
    }
    // Turns the failing id into its package:type/entry resource name so the exception identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
