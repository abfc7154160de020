/*
 * Stateless helpers that act only on the views passed in. Expand and collapse just toggle
 * visibility, and rotateArrow is called alongside them with the same expanded state.
 */
package app.review

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

/** Keyboard and expand / collapse helpers for input fields and folding rows. */
object EditTextUtils {
    /** Focuses [editText] and opens the keyboard for it once it is laid out. */
    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        // The keyboard request is posted so that it runs after the focus change has been processed
        // and the view is attached; a request made straight away can be ignored.
        editText.post {
            val manager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun expandContent(content: View) {
        content.visibility = View.VISIBLE
    }

    fun collapseContent(content: View) {
        // GONE, unlike INVISIBLE, also frees the space the content took up.
        content.visibility = View.GONE
    }

    /** Points the arrow up while its row is expanded, down while collapsed. */
    fun rotateArrow(arrow: ImageView, expanded: Boolean) {
        arrow.animate().rotation(if (expanded) 180f else 0f).start()
    }
}
