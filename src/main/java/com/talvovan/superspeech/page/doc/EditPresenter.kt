/*
 * Presenter for EditActivity, adding nothing to BasePresenter.
 */
package com.talvovan.superspeech.page.doc

import com.talvovan.base.mvp.BasePresenter

class EditPresenter : BasePresenter<EditActivity>(){
}
