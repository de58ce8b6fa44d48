/*
 * Presenter for LoginActivity that adds nothing to BasePresenter.
 */
package com.talvovan.login

import com.talvovan.base.mvp.BasePresenter

class LoginPresenter : BasePresenter<LoginActivity>()
