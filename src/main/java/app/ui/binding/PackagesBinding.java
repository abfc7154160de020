/*
 * Binds the activity_packages layout, whose root is a NestedScrollView rather than a
 * ConstraintLayout, so getRoot returns that type. It exposes a RecyclerView and three text views.
 * The inflate overloads create the tree detached, attach it only on request and hand it to bind.
 * bind looks up credits, credits_lbl, packages and pick_lbl in that order and throws on the first
 * one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class PackagesBinding {
    /**
     * Root type differs from most bindings here; code that treats getRoot as a ConstraintLayout
     * will not compile against this class.
     */
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final MaterialTextView credits;
    @NonNull
    public final MaterialTextView creditsLbl;
    @NonNull
    public final RecyclerView packages;
    @NonNull
    public final MaterialTextView pickLbl;

    private PackagesBinding(@NonNull NestedScrollView rootView, @NonNull MaterialTextView credits, @NonNull MaterialTextView creditsLbl, @NonNull RecyclerView packages, @NonNull MaterialTextView pickLbl) {
        this.rootView = rootView;
        this.credits = credits;
        this.creditsLbl = creditsLbl;
        this.packages = packages;
        this.pickLbl = pickLbl;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PackagesBinding inflate(@NonNull LayoutInflater inflater) {
        return PackagesBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PackagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; the one-argument overload
        // guarantees this.
        View root = inflater.inflate(R.layout.activity_packages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PackagesBinding.bind(root);
    }

    @NonNull
    public static PackagesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // RowPackageBinding also looks up an ID named credits, but each search covers only the
            // descendants of the view passed in.
            id = R.id.credits;
            MaterialTextView credits = ViewBindings.findChildViewById(rootView, id);
            if (credits == null) {
                break missingId;
            }

            id = R.id.credits_lbl;
            MaterialTextView creditsLbl = ViewBindings.findChildViewById(rootView, id);
            if (creditsLbl == null) {
                break missingId;
            }

            id = R.id.packages;
            RecyclerView packages = ViewBindings.findChildViewById(rootView, id);
            if (packages == null) {
                break missingId;
            }

            id = R.id.pick_lbl;
            MaterialTextView pickLbl = ViewBindings.findChildViewById(rootView, id);
            if (pickLbl == null) {
                break missingId;
            }

            // Cast happens last, so a wrong root type surfaces as ClassCastException only after
            // all four lookups pass.
            return new PackagesBinding((NestedScrollView) rootView, credits, creditsLbl, packages,
                    pickLbl);
        }
        // Example: a layout lacking pick_lbl passes the first three lookups, leaves id at the
        // pick_lbl value and throws with a message ending in id/pick_lbl.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
