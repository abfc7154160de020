/*
 * Binds the row_plan_variant_a layout, whose MaterialCardView root is exposed twice, through
 * getRoot and as the public card field, both the same object. Five text views are looked up by IDs
 * desc, duration, price, price_per and tag, in that order. inflate and bind follow the same path
 * as the other bindings here: detached inflation, optional attach, then lookups. A missing ID ends
 * in a NullPointerException naming it.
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

public final class RowPlanVariantBinding {
    @NonNull
    private final MaterialCardView rootView;
    /**
     * Same reference as rootView, so changes made through card or through getRoot affect the one
     * card.
     */
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final MaterialTextView desc;
    @NonNull
    public final MaterialTextView duration;
    @NonNull
    public final MaterialTextView price;
    @NonNull
    public final MaterialTextView pricePer;
    @NonNull
    public final MaterialTextView tag;

    /**
     * rootView and card receive the same object from bind; the constructor does not check this, it
     * only stores both.
     */
    private RowPlanVariantBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull MaterialTextView desc, @NonNull MaterialTextView duration, @NonNull MaterialTextView price, @NonNull MaterialTextView pricePer, @NonNull MaterialTextView tag) {
        this.rootView = rootView;
        this.card = card;
        this.desc = desc;
        this.duration = duration;
        this.price = price;
        this.pricePer = pricePer;
        this.tag = tag;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RowPlanVariantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attachToParent true with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.row_plan_variant_a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RowPlanVariantBinding.bind(root);
    }

    @NonNull
    public static RowPlanVariantBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view itself is also exposed as the card
            MaterialCardView card = (MaterialCardView) rootView;

            // Because the cast above runs before any lookup, a root of the wrong type throws
            // ClassCastException even when IDs are also missing; in the other bindings the cast
            // comes last.
            id = R.id.desc;
            MaterialTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.duration;
            MaterialTextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.price;
            MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_per;
            MaterialTextView pricePer = ViewBindings.findChildViewById(rootView, id);
            if (pricePer == null) {
                break missingId;
            }

            id = R.id.tag;
            MaterialTextView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            // The first argument casts the same object that card already holds, so this cast
            // cannot fail once card has been assigned.
            return new RowPlanVariantBinding((MaterialCardView) rootView, card, desc, duration, price,
                    pricePer, tag);
        }
        // Example: if price_per is missing, desc, duration and price pass, id holds the price_per
        // value and the message ends in id/price_per; tag is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
