/*
 * Wraps the dialog_rate layout, a MaterialCardView with a title, a message and two text actions,
 * in an object with one typed field per view. Both inflate overloads build the layout unattached,
 * add it to the parent only when asked, and then pass the root to bind. bind looks up all four
 * children and throws if any is missing, so a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvetor.secondphone.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class DialogRateBinding {
    /**
     * Holds the same object that was passed to bind, typed as the card; getRoot returns it
     * unchanged.
     */
    private final MaterialCardView rootView;
    public final AppCompatTextView message;
    public final AppCompatTextView negativeAction;
    public final AppCompatTextView positiveAction;
    public final AppCompatTextView title;

    private DialogRateBinding(MaterialCardView rootView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
        this.rootView = rootView2;
        this.message = appCompatTextView;
        this.negativeAction = appCompatTextView2;
        this.positiveAction = appCompatTextView3;
        this.title = appCompatTextView4;
    }

    public MaterialCardView getRoot() {
        return this.rootView;
    }

    public static DialogRateBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater has no parent layout params to give the root, and
        // nothing is ever attached.
        return inflate(inflater, null, false);
    }

    public static DialogRateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attachToParent is true, because with true the
        // inflater would return the parent rather than the card; the parent still supplies the
        // root's layout params.
        View root = inflater.inflate(R.layout.dialog_rate, parent, false);
        if (attachToParent) {
            // Here parent must be non-null, so calling with attachToParent true and a null parent
            // throws before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run message, negative_action, positive_action, title. The first null result ends the
     * chain, and id still holds that view's id for the error message.
     */
    public static DialogRateBinding bind(View rootView2) {
        int id = R.id.message;
        AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView2, R.id.message);
        if (appCompatTextView != null) {
            id = R.id.negative_action;
            AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView2, R.id.negative_action);
            if (appCompatTextView2 != null) {
                id = R.id.positive_action;
                AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(rootView2, R.id.positive_action);
                if (appCompatTextView3 != null) {
                    id = R.id.title;
                    AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(rootView2, R.id.title);
                    if (appCompatTextView4 != null) {
                        // The cast requires the layout's root to be a MaterialCardView; any other
                        // root type fails with ClassCastException even after all four lookups
                        // succeed.
                        return new DialogRateBinding((MaterialCardView) rootView2, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                    }
                }
            }
        }
        // getResourceName turns the int id into its full resource name, so the message names the
        // missing view rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
