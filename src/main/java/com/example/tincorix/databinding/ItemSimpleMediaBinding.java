/*
 * Wraps the item_simple_media layout with a CardView root and exposes its remove button, media
 * image, progress bar and video indicator as final fields. inflate creates the tree and delegates
 * to bind, which is the single place that calls the private constructor. bind returns only a fully
 * populated binding; an absent child makes it throw with that child's resource name.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * A ViewBinding implementation for item_simple_media.xml
 */
public final class ItemSimpleMediaBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Typed as ImageButton; bind finds it by id, so a view of another class under btnRemove fails
     * with ClassCastException inside bind.
     */
    @NonNull
    public final ImageButton btnRemove;

    @NonNull
    public final ImageView ivMedia;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final ImageView videoIndicator;

    private ItemSimpleMediaBinding(@NonNull CardView rootView, @NonNull ImageButton btnRemove,
                                   @NonNull ImageView ivMedia, @NonNull ProgressBar loadingIndicator,
                                   @NonNull ImageView videoIndicator) {
        this.rootView = rootView;
        this.btnRemove = btnRemove;
        this.ivMedia = ivMedia;
        this.loadingIndicator = loadingIndicator;
        this.videoIndicator = videoIndicator;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSimpleMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the caller must add the root
        // to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSimpleMediaBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // false is fixed so the inflater returns this layout's root. The flag takes effect
        // afterwards through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_simple_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSimpleMediaBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // btnRemove is checked first, so it is the one named whenever it is missing, whatever
            // else is missing too.
            id = R.id.btnRemove;
            ImageButton btnRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnRemove == null) {
                break missingId;
            }

            id = R.id.ivMedia;
            ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
            if (ivMedia == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.videoIndicator;
            ImageView videoIndicator = ViewBindings.findChildViewById(rootView, id);
            if (videoIndicator == null) {
                break missingId;
            }

            return new ItemSimpleMediaBinding((CardView) rootView, btnRemove, ivMedia, loadingIndicator,
                    videoIndicator);
        }
        // Reached only by a break, so id is then one of this layout's ids that getResourceName can
        // resolve.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
