/*
 * Binds a dialog layout whose MaterialCardView root holds an editable code field, a title, a text
 * view and two action views. Callers inflate it, optionally attaching it to a parent. bind then
 * looks up the five children by id in a fixed order before creating the binding, and throws on the
 * first id it cannot find. The top-level element must be a card for the cast in bind to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind, and all view fields are final.
 */
public final class DialogDemoActivationBinding {
    private final MaterialCardView rootView;

    public final AppCompatEditText codeTxt;

    public final AppCompatTextView negativeAction;

    public final AppCompatTextView positiveAction;

    public final AppCompatTextView title;

    public final AppCompatTextView txt;

    private DialogDemoActivationBinding(MaterialCardView rootView, AppCompatEditText codeTxt,
            AppCompatTextView negativeAction, AppCompatTextView positiveAction,
            AppCompatTextView title, AppCompatTextView txt) {
        this.rootView = rootView;
        this.codeTxt = codeTxt;
        this.negativeAction = negativeAction;
        this.positiveAction = positiveAction;
        this.title = title;
        this.txt = txt;
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the card root gets no layout params from a container and is not
     * attached.
     */
    @NonNull
    public static DialogDemoActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDemoActivationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, whatever attachToParent says. Attaching is done
        // below, so it happens before bind and only when requested.
        View root = inflater.inflate(R.layout.dialog_demo_activation, parent, false);
        // With attachToParent true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDemoActivationBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // Lookup order is code_txt, negative_action, positive_action, title and then txt, which
        // decides which id is named when several are missing.
        missingId: {
            id = R.id.code_txt;
            AppCompatEditText codeTxt = ViewBindings.findChildViewById(rootView, id);
            if (codeTxt == null) {
                break missingId;
            }

            id = R.id.negative_action;
            AppCompatTextView negativeAction = ViewBindings.findChildViewById(rootView, id);
            if (negativeAction == null) {
                break missingId;
            }

            id = R.id.positive_action;
            AppCompatTextView positiveAction = ViewBindings.findChildViewById(rootView, id);
            if (positiveAction == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.txt;
            AppCompatTextView txt = ViewBindings.findChildViewById(rootView, id);
            if (txt == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a MaterialCardView, even
            // though all five children were found.
            return new DialogDemoActivationBinding((MaterialCardView) rootView, codeTxt,
                    negativeAction, positiveAction, title, txt);
        }
        // For example, if the layout had no positive_action view, id still holds that id here and
        // the message names positive_action.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
