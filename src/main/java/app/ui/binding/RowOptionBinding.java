/*
 * Binds the row_option layout, whose MaterialCardView root holds three text views with IDs desc,
 * tag and title. Only the three-argument inflate exists, so callers always pass a parent, possibly
 * null, and say whether to attach. bind then looks the IDs up in that order and throws on the
 * first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class RowOptionBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final MaterialTextView desc;
    @NonNull
    public final MaterialTextView tag;
    @NonNull
    public final MaterialTextView title;

    private RowOptionBinding(@NonNull MaterialCardView rootView, @NonNull MaterialTextView desc, @NonNull MaterialTextView tag, @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.desc = desc;
        this.tag = tag;
        this.title = title;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RowOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; when attachToParent is true, addView appends the card as parent's
        // last child, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.row_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RowOptionBinding.bind(root);
    }

    @NonNull
    public static RowOptionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.desc;
            MaterialTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.tag;
            MaterialTextView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The card root is cast only after desc, tag and title were found; a root of another
            // type throws ClassCastException here.
            return new RowOptionBinding((MaterialCardView) rootView, desc, tag, title);
        }
        // Example: if tag is missing, desc was found first, id holds the tag value, and the
        // message ends in id/tag; title is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
