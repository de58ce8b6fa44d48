/*
 * Base activity that gets its presenter from createPresenter and attaches itself as that
 * presenter's view. It forwards onResume, then detaches and destroys the presenter in onDestroy.
 */
package com.talvovan.base.mvp

import android.os.Bundle
import com.talvovan.base.BaseActivity

abstract class BaseMvpActivity<P : BasePresenter<*>> : BaseActivity(), IBaseView {

    lateinit var mPresenter: P
    val presenter: P get() = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so mPresenter is ready for anything that call triggers.
        mPresenter = createPresenter()
        (mPresenter as BasePresenter<IBaseView>).onAttachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDetachView()
        mPresenter.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }

    /**
     * 获取Presenter的实例
     * */
    abstract fun createPresenter(): P


}
