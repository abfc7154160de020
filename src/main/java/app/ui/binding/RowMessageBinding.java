/*
 * Binds the row_message layout, a ConstraintLayout holding two ShapeableImageViews and a text
 * view, to typed fields. Only the three-argument inflate exists, so every inflation passes a
 * parent, which may be null when attachToParent is false. bind looks up bckg, content and pic in
 * order and either returns a binding with all three set or throws naming the first one missing.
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

public final class RowMessageBinding {
    private final ConstraintLayout rootView;
    /**
     * Bound from the id bckg, not an id named background.
     */
    public final ShapeableImageView background;
    public final MaterialTextView content;
    /**
     * pic has the same type as background; only its constructor position keeps the two apart.
     */
    public final ShapeableImageView pic;

    private RowMessageBinding(ConstraintLayout rootView2, ShapeableImageView shapeableImageView, MaterialTextView materialTextView, ShapeableImageView shapeableImageView2) {
        this.rootView = rootView2;
        this.background = shapeableImageView;
        this.content = materialTextView;
        this.pic = shapeableImageView2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static RowMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed so the row root is returned and the parent only supplies layout params;
        // attaching, if asked, is done next.
        View root = inflater.inflate(R.layout.row_message, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowMessageBinding bind(View rootView2) {
        // Lookups run bckg, content, pic; id always holds the one tried last.
        int id = R.id.bckg;
        ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(rootView2, R.id.bckg);
        if (shapeableImageView != null) {
            id = R.id.content;
            MaterialTextView materialTextView = ViewBindings.findChildViewById(rootView2, R.id.content);
            if (materialTextView != null) {
                id = R.id.pic;
                ShapeableImageView shapeableImageView2 = ViewBindings.findChildViewById(rootView2, R.id.pic);
                if (shapeableImageView2 != null) {
                    // The two ShapeableImageViews go first and third; swapping them compiles but
                    // binds the wrong views. The root must be a ConstraintLayout, or the cast
                    // throws.
                    return new RowMessageBinding((ConstraintLayout) rootView2, shapeableImageView, materialTextView, shapeableImageView2);
                }
            }
        }
        // Example: if bckg and content resolve but pic does not, id is R.id.pic and the message
        // ends with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
