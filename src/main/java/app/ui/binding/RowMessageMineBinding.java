/*
 * Binds row_message_mine, a ConstraintLayout with a background ShapeableImageView and a content
 * text, to typed fields. It has the same ids as the row_message binding but no pic view. inflate
 * always takes a parent argument, attaches on request and calls bind, which finds bckg then
 * content or throws naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class RowMessageMineBinding {
    private final ConstraintLayout rootView;
    /**
     * Filled from the id bckg; there is no id named background.
     */
    public final ShapeableImageView background;
    public final MaterialTextView content;

    private RowMessageMineBinding(ConstraintLayout rootView2, ShapeableImageView shapeableImageView, MaterialTextView materialTextView) {
        this.rootView = rootView2;
        this.background = shapeableImageView;
        this.content = materialTextView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static RowMessageMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the ConstraintLayout root as the returned view; the parent, if
        // non-null, only sets its layout params.
        View root = inflater.inflate(R.layout.row_message_mine, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here, before bind.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowMessageMineBinding bind(View rootView2) {
        // bckg is looked up first; if it is absent, content is never looked up.
        int id = R.id.bckg;
        ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(rootView2, R.id.bckg);
        if (shapeableImageView != null) {
            id = R.id.content;
            MaterialTextView materialTextView = ViewBindings.findChildViewById(rootView2, R.id.content);
            if (materialTextView != null) {
                // The cast requires a ConstraintLayout root; another root type throws
                // ClassCastException.
                return new RowMessageMineBinding((ConstraintLayout) rootView2, shapeableImageView, materialTextView);
            }
        }
        // Example: if bckg resolves and content does not, id is R.id.content, so the message names
        // content.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
