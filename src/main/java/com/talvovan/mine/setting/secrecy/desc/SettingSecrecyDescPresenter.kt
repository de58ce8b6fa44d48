/*
 * Empty presenter for the privacy document list; it adds nothing to BasePresenter.
 */
package com.talvovan.mine.setting.secrecy.desc

import com.talvovan.base.mvp.BasePresenter

class SettingSecrecyDescPresenter : BasePresenter<SettingSecrecyDescActivity>() {
}
