/*
 * Fragment base that creates its presenter and attaches itself as the view in onCreate, then
 * detaches and destroys the presenter in onDestroy.
 */
package com.talvovan.base.mvp

import android.os.Bundle
import com.talvovan.base.BaseFragment

abstract class BaseMvpFragment<P : BasePresenter<*>> : BaseFragment(), IBaseView {

    /**
     * Lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: P
    val presenter: P get() = mPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        (mPresenter as BasePresenter<IBaseView>).onAttachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDetachView()
        mPresenter.onDestroy()
    }


    /**
     * 获取Presenter的实例
     * */
    abstract fun createPresenter(): P


}
