/*
 * Holds the attached view only through a WeakReference, so view returns null once detached or
 * garbage collected. onAttachView must run before view is read, since viewRef is lateinit.
 */
package com.talvovan.base.mvp

import java.lang.ref.WeakReference

/**
 * Des:presenter基类
 */
abstract class BasePresenter<V : IBaseView> : IPresenter<V> {

    lateinit var viewRef: WeakReference<V>
    var mView: V? = null
        get() = viewRef.get()
    val view: V? get() = mView

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun onDetachView() {
        viewRef.clear()
    }

    override fun onAttachView(view: V) {
        viewRef = WeakReference(view)
    }
}
