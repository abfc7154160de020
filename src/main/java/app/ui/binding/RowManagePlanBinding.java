/*
 * Binds a list-row layout with a ConstraintLayout root holding description, price, renewal and
 * type labels and a radio image. Only the three-argument inflate exists, so callers always supply
 * the parent and attach choice. bind looks up the five children by id in order, builds the binding
 * once all are found, and throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class RowManagePlanBinding {
    /**
     * The same view that bind received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final MaterialTextView descLbl;

    public final AppCompatTextView priceLbl;

    public final ImageView radio;

    public final MaterialTextView renewalLbl;

    public final MaterialTextView typeLbl;

    /**
     * Reached only from bind once all five views are non-null. The three MaterialTextView
     * parameters share a type, so their order must match the call there.
     */
    private RowManagePlanBinding(ConstraintLayout rootView, MaterialTextView descLbl,
            AppCompatTextView priceLbl, ImageView radio, MaterialTextView renewalLbl,
            MaterialTextView typeLbl) {
        this.rootView = rootView;
        this.descLbl = descLbl;
        this.priceLbl = priceLbl;
        this.radio = radio;
        this.renewalLbl = renewalLbl;
        this.typeLbl = typeLbl;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no parent-less overload here, unlike the screen and dialog bindings.
     */
    @NonNull
    public static RowManagePlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so that attaching, if asked for, is done explicitly
        // before bind. A non-null parent still supplies layout params for the row root.
        View root = inflater.inflate(R.layout.row_manage_plan, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowManagePlanBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // Lookup order is desc_lbl, price_lbl, radio, renewal_lbl and then type_lbl; when several
        // are absent only the earliest is named.
        missingId: {
            id = R.id.desc_lbl;
            MaterialTextView descLbl = ViewBindings.findChildViewById(rootView, id);
            if (descLbl == null) {
                break missingId;
            }

            id = R.id.price_lbl;
            AppCompatTextView priceLbl = ViewBindings.findChildViewById(rootView, id);
            if (priceLbl == null) {
                break missingId;
            }

            id = R.id.radio;
            ImageView radio = ViewBindings.findChildViewById(rootView, id);
            if (radio == null) {
                break missingId;
            }

            id = R.id.renewal_lbl;
            MaterialTextView renewalLbl = ViewBindings.findChildViewById(rootView, id);
            if (renewalLbl == null) {
                break missingId;
            }

            id = R.id.type_lbl;
            MaterialTextView typeLbl = ViewBindings.findChildViewById(rootView, id);
            if (typeLbl == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the row's top-level element is not a
            // ConstraintLayout.
            return new RowManagePlanBinding((ConstraintLayout) rootView, descLbl, priceLbl, radio,
                    renewalLbl, typeLbl);
        }
        // For example, a row layout lacking renewal_lbl leaves that id in id, and the message ends
        // with its entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
