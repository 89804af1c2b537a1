/*
 * Binds the views of the chat screen layout to typed fields so an activity can reach them without
 * doing its own lookups. A caller either inflates R.layout.activity_chat through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated tree to bind directly.
 * bind resolves thirty-five child ids in a fixed order. Only when all of them are found does it
 * build an instance through the private constructor; otherwise it throws a NullPointerException
 * that names the first id it could not find. An instance holds final references and no other
 * state, so each field points at the same view for the whole life of the binding.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Instances exist only through bind, so holding one means every listed child view was present and
 * of the declared class when it was built.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root it is given to that class. It stays private
   * and is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field's class comes from the typed local in bind that receives the generic
   * findChildViewById result. A view with the right id but an incompatible class fails there with
   * a ClassCastException, not with the missing-id error.
   */
  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomAreaContainer;

  @NonNull
  public final Button cancelRecordingButton;

  @NonNull
  public final Button closeEmojiPickerButton;

  @NonNull
  public final TextView connectionStatus;

  @NonNull
  public final ImageView contactAvatar;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final LinearLayout emojiPickerLayout;

  @NonNull
  public final RecyclerView emojiRecyclerView;

  @NonNull
  public final LinearLayout emptyMessagesLayout;

  @NonNull
  public final TextView emptyMessagesText;

  @NonNull
  public final ProgressBar footerProgress;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout inputArea;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final FrameLayout messagesContainer;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final ImageButton micButton;

  /**
   * progressBar is a Material LinearProgressIndicator, while footerProgress is a plain
   * ProgressBar. Code that swaps one for the other must match these declared classes, or bind
   * fails at the typed assignment.
   */
  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingInstructionsText;

  @NonNull
  public final TextView recordingStatusText;

  @NonNull
  public final TextView recordingTimerText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageButton retryConnectionButton;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final Button sendRecordingButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout typingIndicatorLayout;

  @NonNull
  public final TextView typingIndicatorText;

  @NonNull
  public final LinearLayout voiceRecordingOverlay;

  @NonNull
  public final LinearLayout waveformLayout;

  @NonNull
  public final LinearLayout webSocketFooter;

  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton attachButton,
      @NonNull ImageButton backButton, @NonNull LinearLayout bottomAreaContainer,
      @NonNull Button cancelRecordingButton, @NonNull Button closeEmojiPickerButton,
      @NonNull TextView connectionStatus, @NonNull ImageView contactAvatar,
      @NonNull TextView contactName, @NonNull ImageButton emojiButton,
      @NonNull LinearLayout emojiPickerLayout, @NonNull RecyclerView emojiRecyclerView,
      @NonNull LinearLayout emptyMessagesLayout, @NonNull TextView emptyMessagesText,
      @NonNull ProgressBar footerProgress, @NonNull TextView footerText,
      @NonNull LinearLayout inputArea, @NonNull EditText messageInput,
      @NonNull FrameLayout messagesContainer, @NonNull RecyclerView messagesRecyclerView,
      @NonNull ImageButton micButton, @NonNull LinearProgressIndicator progressBar,
      @NonNull ImageView recordingIcon, @NonNull TextView recordingInstructionsText,
      @NonNull TextView recordingStatusText, @NonNull TextView recordingTimerText,
      @NonNull Button retryButton, @NonNull ImageButton retryConnectionButton,
      @NonNull ImageButton sendButton, @NonNull Button sendRecordingButton,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout typingIndicatorLayout,
      @NonNull TextView typingIndicatorText, @NonNull LinearLayout voiceRecordingOverlay,
      @NonNull LinearLayout waveformLayout, @NonNull LinearLayout webSocketFooter) {
    // Assignments only; no listeners, text or visibility are set here, so callers configure the
    // views after bind returns.
    this.rootView = rootView;
    this.attachButton = attachButton;
    this.backButton = backButton;
    this.bottomAreaContainer = bottomAreaContainer;
    this.cancelRecordingButton = cancelRecordingButton;
    this.closeEmojiPickerButton = closeEmojiPickerButton;
    this.connectionStatus = connectionStatus;
    this.contactAvatar = contactAvatar;
    this.contactName = contactName;
    this.emojiButton = emojiButton;
    this.emojiPickerLayout = emojiPickerLayout;
    this.emojiRecyclerView = emojiRecyclerView;
    this.emptyMessagesLayout = emptyMessagesLayout;
    this.emptyMessagesText = emptyMessagesText;
    this.footerProgress = footerProgress;
    this.footerText = footerText;
    this.inputArea = inputArea;
    this.messageInput = messageInput;
    this.messagesContainer = messagesContainer;
    this.messagesRecyclerView = messagesRecyclerView;
    this.micButton = micButton;
    this.progressBar = progressBar;
    this.recordingIcon = recordingIcon;
    this.recordingInstructionsText = recordingInstructionsText;
    this.recordingStatusText = recordingStatusText;
    this.recordingTimerText = recordingTimerText;
    this.retryButton = retryButton;
    this.retryConnectionButton = retryConnectionButton;
    this.sendButton = sendButton;
    this.sendRecordingButton = sendRecordingButton;
    this.toolbar = toolbar;
    this.typingIndicatorLayout = typingIndicatorLayout;
    this.typingIndicatorText = typingIndicatorText;
    this.voiceRecordingOverlay = voiceRecordingOverlay;
    this.waveformLayout = waveformLayout;
    this.webSocketFooter = webSocketFooter;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout. Callers therefore get the layout's
   * root without a cast, usually to pass to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, the root view gets no layout
   * params from a container, and the caller must add it to a window or view itself.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. If attachToParent is true, parent must be non-null,
   * because it is dereferenced to add the new root.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that a non-null parent only supplies layout params during inflation.
    // Attaching then happens in the explicit addView step below, and the root returned here is the
    // inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // Adds the root before binding. A missing view therefore still throws from bind after the root
    // has already joined the parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout and whose descendants carry all the ids below,
   * for example a view restored or inflated elsewhere. No partial binding is ever returned: the
   * result has every field set, or the call throws.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the lookup with its id.
    int id;
    // The labeled block gives every failed lookup one shared exit. A break jumps past the return
    // straight to the error code, and id still holds the value that was being looked up.
    missingId: {
      // Lookups run in the same order as the fields, and the first gap stops the search. For
      // example, if attachButton is found but backButton is absent, id equals R.id.backButton when
      // the break happens, and no later ids are checked.
      id = R.id.attachButton;
      ImageButton attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomAreaContainer;
      LinearLayout bottomAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAreaContainer == null) {
        break missingId;
      }

      id = R.id.cancelRecordingButton;
      Button cancelRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRecordingButton == null) {
        break missingId;
      }

      id = R.id.closeEmojiPickerButton;
      Button closeEmojiPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (closeEmojiPickerButton == null) {
        break missingId;
      }

      id = R.id.connectionStatus;
      TextView connectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatus == null) {
        break missingId;
      }

      id = R.id.contactAvatar;
      ImageView contactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.emojiButton;
      ImageButton emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emojiPickerLayout;
      LinearLayout emojiPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiPickerLayout == null) {
        break missingId;
      }

      id = R.id.emojiRecyclerView;
      RecyclerView emojiRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyMessagesLayout;
      LinearLayout emptyMessagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessagesLayout == null) {
        break missingId;
      }

      id = R.id.emptyMessagesText;
      TextView emptyMessagesText = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessagesText == null) {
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

      id = R.id.inputArea;
      LinearLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messagesContainer;
      FrameLayout messagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagesContainer == null) {
        break missingId;
      }

      id = R.id.messagesRecyclerView;
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.micButton;
      ImageButton micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordingIcon;
      ImageView recordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingIcon == null) {
        break missingId;
      }

      id = R.id.recordingInstructionsText;
      TextView recordingInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (recordingInstructionsText == null) {
        break missingId;
      }

      id = R.id.recordingStatusText;
      TextView recordingStatusText = ViewBindings.findChildViewById(rootView, id);
      if (recordingStatusText == null) {
        break missingId;
      }

      id = R.id.recordingTimerText;
      TextView recordingTimerText = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimerText == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retryConnectionButton;
      ImageButton retryConnectionButton = ViewBindings.findChildViewById(rootView, id);
      if (retryConnectionButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendRecordingButton;
      Button sendRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (sendRecordingButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typingIndicatorLayout;
      LinearLayout typingIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (typingIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.typingIndicatorText;
      TextView typingIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (typingIndicatorText == null) {
        break missingId;
      }

      id = R.id.voiceRecordingOverlay;
      LinearLayout voiceRecordingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordingOverlay == null) {
        break missingId;
      }

      id = R.id.waveformLayout;
      LinearLayout waveformLayout = ViewBindings.findChildViewById(rootView, id);
      if (waveformLayout == null) {
        break missingId;
      }

      id = R.id.webSocketFooter;
      LinearLayout webSocketFooter = ViewBindings.findChildViewById(rootView, id);
      if (webSocketFooter == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups succeeded. The cast throws ClassCastException if
      // the root passed in is not a LinearLayout, even though every child was found.
      return new ActivityChatBinding((LinearLayout) rootView, attachButton, backButton,
          bottomAreaContainer, cancelRecordingButton, closeEmojiPickerButton, connectionStatus,
          contactAvatar, contactName, emojiButton, emojiPickerLayout, emojiRecyclerView,
          emptyMessagesLayout, emptyMessagesText, footerProgress, footerText, inputArea,
          messageInput, messagesContainer, messagesRecyclerView, micButton, progressBar,
          recordingIcon, recordingInstructionsText, recordingStatusText, recordingTimerText,
          retryButton, retryConnectionButton, sendButton, sendRecordingButton, toolbar,
          typingIndicatorLayout, typingIndicatorText, voiceRecordingOverlay, waveformLayout,
          webSocketFooter);
    }
    // Converts the numeric id into its full resource name in package:type/entry form for the
    // message. If the id itself is unknown to these resources, getResourceName throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here signals a layout that lacks a required view, not a null
    // argument. The message carries the resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
