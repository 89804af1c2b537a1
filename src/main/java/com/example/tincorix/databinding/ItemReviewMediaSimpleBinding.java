/*
 * Wraps the item_review_media_simple layout, whose root is a CardView, and exposes its progress
 * bar and two image views as final fields. inflate creates the views and hands the root to bind.
 * bind looks each required child up by id and builds the binding through the private constructor.
 * A missing child or a root of the wrong type makes bind throw instead of returning a partial
 * binding.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * A ViewBinding implementation for item_review_media_simple.xml
 */
public final class ItemReviewMediaSimpleBinding implements ViewBinding {
    /**
     * Kept private and read through getRoot, whose return type narrows View to CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final ImageView mediaImage;

    @NonNull
    public final ImageView videoIndicator;

    private ItemReviewMediaSimpleBinding(@NonNull CardView rootView,
                                         @NonNull ProgressBar loadingIndicator, @NonNull ImageView mediaImage,
                                         @NonNull ImageView videoIndicator) {
        this.rootView = rootView;
        this.loadingIndicator = loadingIndicator;
        this.mediaImage = mediaImage;
        this.videoIndicator = videoIndicator;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReviewMediaSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReviewMediaSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached; when attachToParent is set it is added afterwards, so
        // the parent must then be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_review_media_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReviewMediaSimpleBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in the order loadingIndicator, mediaImage, videoIndicator, and that
            // order decides which id the error names when several are absent.
            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.mediaImage;
            ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
            if (mediaImage == null) {
                break missingId;
            }

            id = R.id.videoIndicator;
            ImageView videoIndicator = ViewBindings.findChildViewById(rootView, id);
            if (videoIndicator == null) {
                break missingId;
            }

            return new ItemReviewMediaSimpleBinding((CardView) rootView, loadingIndicator, mediaImage,
                    videoIndicator);
        }
        // getResourceName turns the int id into its full resource name, ending in id/mediaImage
        // for example, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
