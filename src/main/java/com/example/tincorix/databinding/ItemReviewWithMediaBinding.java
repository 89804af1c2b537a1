/*
 * Binds the seven required views of the item_review_with_media layout, which are text fields, a
 * rating bar, a circular user image and a nested RecyclerView, under a LinearLayout root. The
 * inflate overloads build the view tree and pass its root to bind, which alone constructs the
 * binding. Every field is final and assigned once, so a binding always points at the views of the
 * one tree it was built from. Binding a second tree needs a new bind call.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A ViewBinding implementation for item_review_with_media.xml
 */
public final class ItemReviewWithMediaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView comment;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView mediaLabel;

    /**
     * Only the RecyclerView itself is bound; this class sets no adapter or layout manager on it,
     * so the caller must supply them.
     */
    @NonNull
    public final RecyclerView mediaRecyclerView;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final CircleImageView userImage;

    @NonNull
    public final TextView userName;

    private ItemReviewWithMediaBinding(@NonNull LinearLayout rootView, @NonNull TextView comment,
                                       @NonNull TextView date, @NonNull TextView mediaLabel,
                                       @NonNull RecyclerView mediaRecyclerView, @NonNull RatingBar ratingBar,
                                       @NonNull CircleImageView userImage, @NonNull TextView userName) {
        this.rootView = rootView;
        this.comment = comment;
        this.date = date;
        this.mediaLabel = mediaLabel;
        this.mediaRecyclerView = mediaRecyclerView;
        this.ratingBar = ratingBar;
        this.userImage = userImage;
        this.userName = userName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReviewWithMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing receives the root yet, and it has no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReviewWithMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false always returns the layout root, which bind needs.
        // Adding it to parent afterwards then places it in the parent.
        View root = inflater.inflate(R.layout.item_review_with_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReviewWithMediaBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Seven lookups run in field order; the first null breaks out with id pointing at that
            // view and skips the rest. For example, a layout lacking both ratingBar and userName
            // reports ratingBar only.
            id = R.id.comment;
            TextView comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.mediaLabel;
            TextView mediaLabel = ViewBindings.findChildViewById(rootView, id);
            if (mediaLabel == null) {
                break missingId;
            }

            id = R.id.mediaRecyclerView;
            RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mediaRecyclerView == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.userImage;
            CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
            if (userImage == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; otherwise it throws
            // ClassCastException even though all seven children were found.
            return new ItemReviewWithMediaBinding((LinearLayout) rootView, comment, date, mediaLabel,
                    mediaRecyclerView, ratingBar, userImage, userName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so callers see a runtime failure with the
        // resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
