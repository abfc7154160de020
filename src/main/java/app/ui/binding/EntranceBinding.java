/*
 * Binds the activity_entrance layout, a NestedScrollView holding a RecyclerView and a title text,
 * to typed fields. inflate builds it unattached, attaches it on request and calls bind. bind finds
 * both children or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class EntranceBinding {
    /**
     * The scroll view passed to bind; getRoot returns it unchanged.
     */
    private final NestedScrollView rootView;
    public final RecyclerView options;
    public final MaterialTextView title;

    private EntranceBinding(NestedScrollView rootView2, RecyclerView recyclerView, MaterialTextView materialTextView) {
        this.rootView = rootView2;
        this.options = recyclerView;
        this.title = materialTextView;
    }

    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static EntranceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EntranceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the NestedScrollView itself is returned for bind to
        // cast.
        View root = inflater.inflate(R.layout.activity_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EntranceBinding bind(View rootView2) {
        // Lookup order is options then title; id holds whichever was tried last.
        int id = R.id.options;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView2, R.id.options);
        if (recyclerView != null) {
            id = R.id.title;
            MaterialTextView materialTextView = ViewBindings.findChildViewById(rootView2, R.id.title);
            if (materialTextView != null) {
                // The root must be a NestedScrollView, or the cast throws ClassCastException after
                // both children were found.
                return new EntranceBinding((NestedScrollView) rootView2, recyclerView, materialTextView);
            }
        }
        // Example: if options resolves but title does not, id is R.id.title and the message ends
        // with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
