/*
 * Lifecycle contract a presenter implements: attaching and detaching the view, resume, and
 * destroy.
 */
package com.talvovan.base.mvp

interface IPresenter<V> {

    fun onAttachView(view: V)

    fun onDetachView()

    fun onResume()

    fun onDestroy()
}
