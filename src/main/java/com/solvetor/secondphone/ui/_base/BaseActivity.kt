/*
 * Shared activity base that wraps each screen's content view in a common layout with a toolbar,
 * app bar and progress overlay, and forces a font scale of 1. setContentView(View) inflates the
 * base binding, installs the toolbar as the action bar with a back icon, and adds the subclass
 * view into the content frame. Every helper that touches binding relies on that call having run
 * first. Subclasses use the protected helpers to colour the system bars, collapse or hide the app
 * bar, set titles and show a touch-blocking progress bar.
 */
package com.solvetor.secondphone.ui._base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import logging.Logger
import app.ui.binding.ActivityBaseBinding
import com.google.android.material.appbar.AppBarLayout
import com.solvetor.secondphone.R

@Suppress("PropertyName")
open class BaseActivity : BaseActivityBase() {

    /**
     * Assigned only in setContentView(View); attachAppBarBehavior, hideToolbar,
     * setToolbarCollapsed and showBaseProgressBar throw UninitializedPropertyAccessException if
     * called before it.
     */
    private lateinit var binding: ActivityBaseBinding
    private lateinit var content: FrameLayout


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate, so layouts inflated later in a subclass's onCreate use
        // the reset scale.
        resources.configuration.let { resetFontScale(it) }
    }

    /**
     * Overrides the user's system font size: with fontScale 1, scaledDensity equals density, so sp
     * and dp match. Example: density 2.75 gives scaledDensity 1 × 2.75 = 2.75 whatever the device
     * font setting is.
     */
    private fun resetFontScale(configuration: Configuration) {
        configuration.fontScale = 1F
        val metrics: DisplayMetrics = resources.displayMetrics
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.resources.updateConfiguration(configuration, metrics)
    }

    protected open fun applyNavigationBarColor(color: Int) {
        window.navigationBarColor = (ContextCompat.getColor(this, color))
    }

    /**
     * The status bar colour only applies when the window draws system bar backgrounds, so the flag
     * is added before the colour is set.
     */
    protected open fun applyStatusBarColor(color: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = (ContextCompat.getColor(this, color))
    }

    /**
     * Collapses the app bar, then stops viewGroup's nested scrolling, so scrolling it no longer
     * expands or collapses the bar. A Behavior is created when the layout params have none,
     * because the cast below needs one. The drag callback then blocks dragging the bar itself.
     */
    protected fun attachAppBarBehavior(viewGroup: ViewGroup) {
        setToolbarCollapsed()
        ViewCompat.setNestedScrollingEnabled(viewGroup, false)
        val params: CoordinatorLayout.LayoutParams =
            binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
        if (params.behavior == null) {
            params.behavior = AppBarLayout.Behavior()
        }
        (params.behavior as AppBarLayout.Behavior).setDragCallback(NonDraggableAppBarCallback())
    }

    protected open fun hideToolbar() {
        binding.appBar.visibility = View.GONE
    }

    fun hideKeyboard() {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) view = View(this)
        view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }


    /**
     * The toolbar's up arrow finishes this activity, returning to whatever lies below it in the
     * task, rather than using parent navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The default of true collapses the bar; false expands it.
     */
    protected fun setToolbarCollapsed(collapsed: Boolean = true) {
        binding.appBar.setExpanded(!collapsed)
    }

    protected open fun setToolbarTitle(@StringRes id: Int) {
        setTitle(id)
    }

    protected open fun setToolbarTitle(title: String) {
        setTitle(title)
    }
    /**
     * canDrag returns false for every AppBarLayout, so touch drags on the bar never move it.
     */
    class NonDraggableAppBarCallback() : AppBarLayout.Behavior.DragCallback() {

        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }

    /**
     * While the bar is shown, FLAG_NOT_TOUCHABLE makes the whole window ignore touches. Input
     * returns only when this is called with false.
     */
    fun showBaseProgressBar(show: Boolean = true) {
       if (show) {
           binding.progressBar.visibility = View.VISIBLE
           window.setFlags(
                   WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                   WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
           )
       } else {
           binding.progressBar.visibility = View.GONE
           window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
       }
    }

    /**
     * The subclass view becomes a child of the base layout's content frame, so the activity's root
     * view is always the base layout.
     */
    override fun setContentView(view: View?) {
        val TAG: String = this.javaClass.simpleName
        Logger.log("$TAG setContentView()")
        binding = ActivityBaseBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.img_back)
        content = binding.content
        content.addView(view)
        super.setContentView(binding.root)
    }



}
