/*
 * Empty presenter for the permission settings screen; all behaviour lives in the activity.
 */
package com.talvovan.mine.setting.secrecy.setting

import com.talvovan.base.mvp.BasePresenter

class SettingSecrecySettingPresenter : BasePresenter<SettingSecrecySettingActivity>() {
}
