/*
 * Binds activity_main, a CoordinatorLayout holding a BottomNavigationView and a ViewPager2, to
 * typed fields. inflate builds the layout unattached, attaches it if asked and hands it to bind.
 * bind finds both children in order and either returns a binding with both set or throws naming
 * the missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class MainBinding {
    private final CoordinatorLayout rootView;
    public final BottomNavigationView bottomNavView;
    /**
     * Only the ViewPager2 view is bound here; it needs an adapter set elsewhere before it shows
     * pages.
     */
    public final ViewPager2 pager;

    private MainBinding(CoordinatorLayout rootView2, BottomNavigationView bottomNavigationView, ViewPager2 viewPager2) {
        this.rootView = rootView2;
        this.bottomNavView = bottomNavigationView;
        this.pager = viewPager2;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the CoordinatorLayout root rather than the parent, which is
        // what bind casts.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or addView throws before bind.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainBinding bind(View rootView2) {
        // bottom_nav_view is looked up before pager, so a layout missing both reports only
        // bottom_nav_view.
        int id = R.id.bottom_nav_view;
        BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView2, R.id.bottom_nav_view);
        if (bottomNavigationView != null) {
            id = R.id.pager;
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView2, R.id.pager);
            if (viewPager2 != null) {
                // The cast requires a CoordinatorLayout root; another root throws
                // ClassCastException.
                return new MainBinding((CoordinatorLayout) rootView2, bottomNavigationView, viewPager2);
            }
        }
        // Example: if bottom_nav_view is found but pager is not, id is R.id.pager when the message
        // is built.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
