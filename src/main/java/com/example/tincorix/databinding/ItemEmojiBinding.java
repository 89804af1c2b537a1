/*
 * Wraps the item_emoji layout, whose root is itself the single TextView, so bind needs no child
 * lookup. It casts the root once and stores the same object twice, as rootView and as emojiText.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.tincorix.R;

public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView emojiText;

  /**
   * Both arguments are the same view whenever the instance comes from bind.
   */
  private ItemEmojiBinding(@NonNull TextView rootView, @NonNull TextView emojiText) {
    this.rootView = rootView;
    this.emojiText = emojiText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiBinding bind(@NonNull View rootView) {
    // This holder does no lookup that could fail, so the only check on the way in is this explicit
    // null test.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException; emojiText and getRoot then
    // return one object.
    TextView emojiText = (TextView) rootView;

    return new ItemEmojiBinding((TextView) rootView, emojiText);
  }
}
