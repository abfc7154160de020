/*
 * Binds a dialog layout whose MaterialCardView root holds a title, a message and two action text
 * views. inflate builds the tree from the layout resource, attaching it to a parent only on
 * request, and hands the root to bind. bind looks up the four children by id in order and returns
 * a binding only when all exist. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvetor.secondphone.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class DialogExitBinding {
    private final MaterialCardView rootView;

    public final AppCompatTextView message;

    public final AppCompatTextView negativeAction;

    public final AppCompatTextView positiveAction;

    public final AppCompatTextView title;

    /**
     * Called only by bind, with views already known to be non-null. The four text parameters share
     * a type, so their order must match the call in bind.
     */
    private DialogExitBinding(MaterialCardView rootView, AppCompatTextView message,
            AppCompatTextView negativeAction, AppCompatTextView positiveAction,
            AppCompatTextView title) {
        this.rootView = rootView;
        this.message = message;
        this.negativeAction = negativeAction;
        this.positiveAction = positiveAction;
        this.title = title;
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params; adding to parent happens below, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_exit, parent, false);
        // attachToParent true with a null parent fails at addView, before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExitBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // Checks run message, negative_action, positive_action, title, so the first absent one in
        // that order is reported.
        missingId: {
            id = R.id.message;
            AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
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

            // Reached only when every lookup succeeded. The cast requires the root to be a
            // MaterialCardView.
            return new DialogExitBinding((MaterialCardView) rootView, message, negativeAction,
                    positiveAction, title);
        }
        // The resource name turns the numeric id into a readable package:type/entry form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
