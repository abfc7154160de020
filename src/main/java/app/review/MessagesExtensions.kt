/*
 * Keeps a view's content out from under the system bars and the keyboard by turning the current
 * insets into padding.
 */
package app.review

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Pads the view by the system bars and the keyboard at its sides and bottom, so its content stays
 * clear of them when the window draws behind them.
 */
fun View.applyWindowInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        // Left, right and bottom padding from the layout is replaced, not added to; the top keeps
        // its layout value.
        view.updatePadding(left = bars.left, right = bars.right, bottom = bars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
}
