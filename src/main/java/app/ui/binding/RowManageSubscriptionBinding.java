/*
 * Binds a list-row layout whose LinearLayout root holds a header container, a content container,
 * name, number type and flag labels, an arrow image, cancel text views and a nested RecyclerView.
 * inflate builds the row from its layout, attaching it to the parent only on request, and passes
 * the root to bind. bind looks up all nine children by id in a fixed order and creates the binding
 * only when every one is present. A missing child raises a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class RowManageSubscriptionBinding {
    /**
     * Row root; bind casts it to LinearLayout, so a different top-level type throws
     * ClassCastException.
     */
    private final LinearLayout rootView;

    public final ImageView arrow;

    public final AppCompatTextView cancelSubscriptionBtn;

    public final AppCompatTextView cancelSubscriptionTxt;

    /**
     * Bound as a container view. Any listed children it may hold are still looked up from the root
     * by their own ids, not through this field.
     */
    public final LinearLayout content;

    public final MaterialTextView flag;

    /**
     * Bound like content, as a container whose listed children are found separately from the root.
     */
    public final ConstraintLayout header;

    public final MaterialTextView name;

    public final MaterialTextView numberType;

    /**
     * Nested list inside the row. No adapter or layout manager is set in this class, so the holder
     * of the binding must configure it.
     */
    public final RecyclerView plans;

    /**
     * Called only from bind with non-null views. Several parameters share a type, so the order
     * must match the call in bind.
     */
    private RowManageSubscriptionBinding(LinearLayout rootView, ImageView arrow,
            AppCompatTextView cancelSubscriptionBtn, AppCompatTextView cancelSubscriptionTxt,
            LinearLayout content, MaterialTextView flag, ConstraintLayout header,
            MaterialTextView name, MaterialTextView numberType, RecyclerView plans) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.cancelSubscriptionBtn = cancelSubscriptionBtn;
        this.cancelSubscriptionTxt = cancelSubscriptionTxt;
        this.content = content;
        this.flag = flag;
        this.header = header;
        this.name = name;
        this.numberType = numberType;
        this.plans = plans;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only a three-argument form is offered, so a parent and an attach choice are always given.
     */
    @NonNull
    public static RowManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching happens below, before bind, so the
        // row can already be in parent when a missing child throws.
        View root = inflater.inflate(R.layout.row_manage_subscription, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowManageSubscriptionBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // The nine lookups run from arrow through plans in this order, and the first null stops
        // the rest from running.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            // cancel_subscription_btn and cancel_subscription_txt are separate ids, and both must
            // be present even though they share a type.
            id = R.id.cancel_subscription_btn;
            AppCompatTextView cancelSubscriptionBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelSubscriptionBtn == null) {
                break missingId;
            }

            id = R.id.cancel_subscription_txt;
            AppCompatTextView cancelSubscriptionTxt = ViewBindings.findChildViewById(rootView, id);
            if (cancelSubscriptionTxt == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.flag;
            MaterialTextView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.name;
            MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.number_type;
            MaterialTextView numberType = ViewBindings.findChildViewById(rootView, id);
            if (numberType == null) {
                break missingId;
            }

            id = R.id.plans;
            // Last lookup: reaching the return below means all nine children were found.
            RecyclerView plans = ViewBindings.findChildViewById(rootView, id);
            if (plans == null) {
                break missingId;
            }

            // Arguments follow the constructor order exactly, with the root cast to LinearLayout.
            return new RowManageSubscriptionBinding((LinearLayout) rootView, arrow,
                    cancelSubscriptionBtn, cancelSubscriptionTxt, content, flag, header, name,
                    numberType, plans);
        }
        // For example, if plans were missing, id would still hold the plans id and the message
        // would end with id/plans.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
