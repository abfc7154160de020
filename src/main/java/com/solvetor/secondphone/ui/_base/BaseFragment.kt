package com.solvetor.secondphone.ui._base

import android.os.Bundle
import logging.Logger

open class BaseFragment : BaseFragmentBase {
    protected lateinit var fragmentName: String


    constructor(layoutResId: Int) : super(layoutResId) {}

    /**
     * fragmentName is set only here; reading it before this runs throws, since it is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val TAG: String = this.javaClass.simpleName
        fragmentName = TAG
        Logger.log( "$fragmentName onCreate()")
    }



    /**
     * Does nothing when activity is null. Otherwise a host that is not a BaseActivity throws
     * ClassCastException.
     */
    fun showBaseProgressBar(show: Boolean = true) {
        if (activity != null) {
            (activity as BaseActivity).showBaseProgressBar(show)
        }
    }
}
