/*
 * Wraps the dialog_rate_feedback card, which has a close image, a message, one text action and a
 * title, in typed fields. The inflate overloads inflate without attaching, optionally add the root
 * to the parent, and hand it to bind. bind either finds all four children or throws naming the
 * first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class DialogRateFeedbackBinding {
    /**
     * This is the card passed to bind; only getRoot exposes it.
     */
    private final MaterialCardView rootView;
    public final ImageView closeBtn;
    public final AppCompatTextView message;
    public final AppCompatTextView positiveAction;
    public final AppCompatTextView title;

    private DialogRateFeedbackBinding(MaterialCardView rootView2, ImageView imageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = rootView2;
        this.closeBtn = imageView;
        this.message = appCompatTextView;
        this.positiveAction = appCompatTextView2;
        this.title = appCompatTextView3;
    }

    public MaterialCardView getRoot() {
        return this.rootView;
    }

    public static DialogRateFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogRateFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the card as the returned view, so bind gets the card itself;
        // any attaching happens on the next lines.
        View root = inflater.inflate(R.layout.dialog_rate_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRateFeedbackBinding bind(View rootView2) {
        // id is updated just before each lookup, in the order close_btn, message, positive_action,
        // title, so on failure it holds the id that came back null.
        int id = R.id.close_btn;
        // The generic result is cast to the local's type, so a view of another class under this id
        // throws ClassCastException, not the NullPointerException below.
        ImageView imageView = ViewBindings.findChildViewById(rootView2, R.id.close_btn);
        if (imageView != null) {
            id = R.id.message;
            AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView2, R.id.message);
            if (appCompatTextView != null) {
                id = R.id.positive_action;
                AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView2, R.id.positive_action);
                if (appCompatTextView2 != null) {
                    id = R.id.title;
                    AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(rootView2, R.id.title);
                    if (appCompatTextView3 != null) {
                        // Arguments follow constructor order; the three text views share a type,
                        // so swapping them would compile but bind the wrong views.
                        return new DialogRateFeedbackBinding((MaterialCardView) rootView2, imageView, appCompatTextView, appCompatTextView2, appCompatTextView3);
                    }
                }
            }
        }
        // Example: if close_btn and message resolve but positive_action does not, id is
        // R.id.positive_action and title is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
