/*
 * An empty presenter that only ties SettingSecrecyActivity into the shared presenter base.
 */
package com.talvovan.mine.setting.secrecy

import com.talvovan.base.mvp.BasePresenter

class SettingSecrecyPresenter : BasePresenter<SettingSecrecyActivity>()
