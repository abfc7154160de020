/*
 * Wraps dialog_name_new_number_popup, a MaterialCardView with a title, a subtitle, one edit field
 * and two text actions, in typed fields. Both inflate overloads inflate without attaching, add the
 * root to the parent on request and call bind. bind resolves close, new_name, save, subtitle and
 * title in that order. It either returns a binding with all five set or throws naming the first
 * one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class NameNewNumberPopupBinding {
    private final MaterialCardView rootView;
    /**
     * close and save are text views, not buttons, so their click handling has to be set on these
     * views.
     */
    public final AppCompatTextView close;
    /**
     * newName is the only editable view; it is the second constructor argument, between the close
     * and save text views.
     */
    public final AppCompatEditText newName;
    public final AppCompatTextView save;
    public final AppCompatTextView subtitle;
    public final AppCompatTextView title;

    /**
     * Parameters follow the lookup order; four of the five are AppCompatTextView, so swapping any
     * two of them compiles but binds the wrong views.
     */
    private NameNewNumberPopupBinding(MaterialCardView rootView2, AppCompatTextView appCompatTextView, AppCompatEditText appCompatEditText, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
        this.rootView = rootView2;
        this.close = appCompatTextView;
        this.newName = appCompatEditText;
        this.save = appCompatTextView2;
        this.subtitle = appCompatTextView3;
        this.title = appCompatTextView4;
    }

    public MaterialCardView getRoot() {
        return this.rootView;
    }

    public static NameNewNumberPopupBinding inflate(LayoutInflater inflater) {
        // Passing a null parent means the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    public static NameNewNumberPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the call return the card, which bind then casts.
        View root = inflater.inflate(R.layout.dialog_name_new_number_popup, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static NameNewNumberPopupBinding bind(View rootView2) {
        // id is set before each of the five lookups, so it always matches the lookup that ran
        // last.
        int id = R.id.close;
        AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView2, R.id.close);
        if (appCompatTextView != null) {
            id = R.id.new_name;
            // The generic lookup is cast to AppCompatEditText on assignment, so a view of another
            // class under new_name throws ClassCastException.
            AppCompatEditText appCompatEditText = ViewBindings.findChildViewById(rootView2, R.id.new_name);
            if (appCompatEditText != null) {
                id = R.id.save;
                AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView2, R.id.save);
                if (appCompatTextView2 != null) {
                    id = R.id.subtitle;
                    AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(rootView2, R.id.subtitle);
                    if (appCompatTextView3 != null) {
                        id = R.id.title;
                        AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(rootView2, R.id.title);
                        if (appCompatTextView4 != null) {
                            // Reached only when all five lookups succeed; the root must be a
                            // MaterialCardView, or the cast throws.
                            return new NameNewNumberPopupBinding((MaterialCardView) rootView2, appCompatTextView, appCompatEditText, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                        }
                    }
                }
            }
        }
        // Example: if close, new_name and save resolve but subtitle does not, id is R.id.subtitle
        // and title is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
