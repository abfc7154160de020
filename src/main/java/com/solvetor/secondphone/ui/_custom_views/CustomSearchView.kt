/*
 * Wraps the appcompat SearchView so that every text change and every tap on its close button reach
 * one QueryListener, and styles the inner text field from layout attributes. The init block wires
 * the listeners before it reads the attributes, and it finds and restyles inner views by their
 * appcompat IDs. Callers must call setListener before the user types or taps the close button,
 * because both callbacks read the lateinit listener.
 */
package com.solvetor.secondphone.ui._custom_views

import android.content.Context
import android.graphics.PorterDuff
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.solvetor.secondphone.R
import logging.Logger

class CustomSearchView(context: Context, attrs: AttributeSet) : androidx.appcompat.widget.SearchView(context, attrs) {

    interface QueryListener {
        fun onQueryChanged(query: String)
    }

    /**
     * Not set by construction, so reading it before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: QueryListener

    fun setListener(listener: QueryListener) {
        this.listener = listener
    }

    init {
        setupListeners()
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView).apply {
            // Only attributes actually present in the XML are visited, so any that are left out
            // keep the SearchView defaults.
            for (i in 0..<indexCount) {
                val attr = getIndex(i)
                // attribute index 0 is the input type, index 1 the hint
                when (attr) {
                    R.styleable.CustomSearchView_searchInputType -> inputType = getInt(attr, InputType.TYPE_CLASS_PHONE)
                    // search_src_text is the inner text field; its hint colour is changed only
                    // when a placeholder attribute is given.
                    R.styleable.CustomSearchView_searchPlaceholder -> findViewById<TextView>(R.id.search_src_text)!!.apply {
                        hint = getString(attr)
                        setHintTextColor(ContextCompat.getColor(context, R.color.dark_gray))
                    }
                    else -> Logger.log("Unknown attribute for ${CustomSearchView::class.java}: $attr")
                }
            }
        }.recycle()
    }

    private fun setupListeners() {
        setOnClickListener { it.expandOnClick() }
        setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks submit as handled, so SearchView does nothing further on
            // submit.
            override fun onQueryTextSubmit(query: String): Boolean = true

            override fun onQueryTextChange(newText: String): Boolean {
                listener.onQueryChanged(newText)
                return true
            }
        })
        // removes the background of the search plate
        findViewById<View>(R.id.search_plate)!!.background = null
        findViewById<ImageView>(R.id.search_close_btn)!!.apply {
            //searchview "X"
            setColorFilter(ContextCompat.getColor(context, R.color.txt), PorterDuff.Mode.MULTIPLY)
            setOnClickListener { clearOnClick(it) }
        }
    }

    private fun View.expandOnClick() {
        onActionViewExpanded()
    }

    private fun ImageView.clearOnClick(view: View) {
        // Passing false clears the text without submitting it.
        setQuery("", false)
        listener.onQueryChanged("")
        clearFocus()
    }
}
