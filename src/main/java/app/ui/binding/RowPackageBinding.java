/*
 * Binds the row_package layout: a ConstraintLayout root with four text views for IDs best_value,
 * credits, price and title. inflate creates the tree detached, attaches it only when asked and
 * passes it to bind. bind searches the root's descendants for each ID in that order and stops at
 * the first one not found. The returned object keeps the root and the four views in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class RowPackageBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MaterialTextView bestValue;
    @NonNull
    public final MaterialTextView credits;
    @NonNull
    public final MaterialTextView price;
    @NonNull
    public final MaterialTextView title;

    /**
     * Parameters follow lookup order; all four children are MaterialTextView, so a swapped
     * argument would compile and bind text to the wrong field.
     */
    private RowPackageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView bestValue, @NonNull MaterialTextView credits, @NonNull MaterialTextView price, @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.bestValue = bestValue;
        this.credits = credits;
        this.price = price;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RowPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, otherwise parent.addView throws
        // NullPointerException. When false, parent only shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.row_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RowPackageBinding.bind(root);
    }

    @NonNull
    public static RowPackageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.best_value;
            MaterialTextView bestValue = ViewBindings.findChildViewById(rootView, id);
            if (bestValue == null) {
                break missingId;
            }

            id = R.id.credits;
            MaterialTextView credits = ViewBindings.findChildViewById(rootView, id);
            if (credits == null) {
                break missingId;
            }

            id = R.id.price;
            MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast comes after all four lookups, so a wrong root type is reported as
            // ClassCastException, not as a missing view.
            return new RowPackageBinding((ConstraintLayout) rootView, bestValue, credits, price,
                    title);
        }
        // Example: with price absent, best_value and credits are found, id stays at the price
        // value and the message ends in id/price; title is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
