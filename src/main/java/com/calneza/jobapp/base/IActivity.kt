/*
 * Screen contract: a layout id plus separate data and view initialization hooks.
 */
package com.calneza.jobapp.base

interface IActivity {
    fun initData()
    fun initView()
    val layoutId: Int
}
