/*
 * Presenter bound to MainActivity, with no behaviour beyond BasePresenter's.
 */
package com.talvovan.superspeech.page

import com.talvovan.base.mvp.BasePresenter

class MainPresenter: BasePresenter<MainActivity>()
