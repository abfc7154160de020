/*
 * Binds row_message_date, whose root is itself the only view, a MaterialTextView. inflate builds
 * it with the parent's layout params, adds it on request and calls bind, which does no id lookup:
 * it checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class RowMessageDateBinding {
    private final MaterialTextView rootView;
    /**
     * text and rootView hold the same object, since the layout's root is the text view.
     */
    public final MaterialTextView text;

    private RowMessageDateBinding(MaterialTextView rootView2, MaterialTextView materialTextView) {
        this.rootView = rootView2;
        this.text = materialTextView;
    }

    public MaterialTextView getRoot() {
        return this.rootView;
    }

    public static RowMessageDateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the MaterialTextView as the returned view so bind can cast it.
        View root = inflater.inflate(R.layout.row_message_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowMessageDateBinding bind(View rootView2) {
        // There are no child lookups to fail, so null is the only case handled; a root of the
        // wrong class throws ClassCastException on the next line.
        if (rootView2 != null) {
            MaterialTextView materialTextView = (MaterialTextView) rootView2;
            return new RowMessageDateBinding(materialTextView, materialTextView);
        }
        // The message is the parameter name, as no resource id is involved.
        throw new NullPointerException("rootView");
    }
}
