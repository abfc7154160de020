/*
 * Wraps the layout named fragment_keypad, whose ConstraintLayout root must contain a FrameLayout
 * with ID frame. inflate builds the view tree and passes it to bind, which either returns the
 * binding or throws, naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.solvetor.secondphone.R;

public final class KeypadContainerBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout frame;

    private KeypadContainerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.frame = frame;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static KeypadContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached, so parent only supplies layout parameters. Attaching is done
        // by hand below, which needs a non-null parent when attachToParent is true, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_keypad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return KeypadContainerBinding.bind(root);
    }

    @NonNull
    public static KeypadContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            return new KeypadContainerBinding((ConstraintLayout) rootView, frame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
