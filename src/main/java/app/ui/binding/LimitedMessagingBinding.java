/*
 * Binds the activity_limited_messaging layout, a NestedScrollView with two LinearLayouts, to typed
 * fields. inflate inflates without attaching, attaches on request, then calls bind. bind returns
 * only when both LinearLayouts exist, and otherwise throws naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class LimitedMessagingBinding {
    private final NestedScrollView rootView;
    /**
     * messagingNumber and usNumber share a type; their order in the constructor call alone keeps
     * them apart.
     */
    public final LinearLayout messagingNumber;
    public final LinearLayout usNumber;

    private LimitedMessagingBinding(NestedScrollView rootView2, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.rootView = rootView2;
        this.messagingNumber = linearLayout;
        this.usNumber = linearLayout2;
    }

    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static LimitedMessagingBinding inflate(LayoutInflater inflater) {
        // A null parent means no parent layout params and no attaching.
        return inflate(inflater, null, false);
    }

    public static LimitedMessagingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the NestedScrollView as the returned view; adding it to the parent is done
        // by hand below.
        View root = inflater.inflate(R.layout.activity_limited_messaging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LimitedMessagingBinding bind(View rootView2) {
        // messaging_number is tried first; if it is missing, id still equals R.id.messaging_number
        // and us_number is never looked up.
        int id = R.id.messaging_number;
        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView2, R.id.messaging_number);
        if (linearLayout != null) {
            id = R.id.us_number;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView2, R.id.us_number);
            if (linearLayout2 != null) {
                // Casting requires a NestedScrollView root; another root type throws
                // ClassCastException.
                return new LimitedMessagingBinding((NestedScrollView) rootView2, linearLayout, linearLayout2);
            }
        }
        // Example: if messaging_number is found and us_number is not, the message names us_number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
