/*
 * Binds the activity_onboarding layout: a ConstraintLayout root holding a ViewPager, a
 * DotsIndicator, a text view with ID next_btn and a FrameLayout with ID next_btn_lyt. A caller
 * either uses one of the two inflate overloads, both of which end in bind, or calls bind on a tree
 * inflated elsewhere. bind checks the four IDs in order and throws on the first missing one. The
 * fields never change afterwards.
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
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class OnboardingBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final DotsIndicator indicator;
    @NonNull
    public final MaterialTextView nextBtn;
    @NonNull
    public final FrameLayout nextBtnLyt;
    @NonNull
    public final ViewPager pager;

    private OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull DotsIndicator indicator, @NonNull MaterialTextView nextBtn,
                              @NonNull FrameLayout nextBtnLyt, @NonNull ViewPager pager) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.nextBtn = nextBtn;
        this.nextBtnLyt = nextBtnLyt;
        this.pager = pager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut for a root with no parent; same as inflate(inflater, null, false), so attaching can
     * never be requested through it.
     */
    @NonNull
    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return OnboardingBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent and false, the inflater uses parent for the root's layout
        // parameters without attaching it. With the null parent of the one-argument overload,
        // layout attributes on the XML root are not applied.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return OnboardingBinding.bind(root);
    }

    @NonNull
    public static OnboardingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.indicator;
            DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.next_btn;
            MaterialTextView nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.next_btn_lyt;
            FrameLayout nextBtnLyt = ViewBindings.findChildViewById(rootView, id);
            if (nextBtnLyt == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only after indicator, next_btn, next_btn_lyt and pager were all found; the
            // cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new OnboardingBinding((ConstraintLayout) rootView, indicator, nextBtn, nextBtnLyt,
                    pager);
        }
        // Example: if next_btn_lyt is absent, indicator and next_btn were already found, id holds
        // the next_btn_lyt value and the message ends in id/next_btn_lyt; pager is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
