package com.solvetor.secondphone.ui._base

import android.os.Bundle
import app.logging.Logger

open class BaseFragment : BaseFragment2 {
    protected lateinit var fragmentName: String


    constructor(layoutResId: Int) : super(layoutResId) {}

    /**
     * fragmentName is set only here; reading it before this runs throws, since it is lateinit.
     */
    override fun B0(savedInstanceState: Bundle?) {
        super.B0(savedInstanceState)
        val TAG: String = this.javaClass.simpleName
        fragmentName = TAG
        Logger.log( "$fragmentName onCreate()")
    }



    /**
     * Does nothing when x() is null. Otherwise a host that is not a BaseActivity throws
     * ClassCastException.
     */
    fun showBaseProgressBar(show: Boolean = true) {
        if (x() != null) {
            (x() as BaseActivity).showBaseProgressBar(show)
        }
    }
}
