/*
 * Shows switches for storage, album, camera, network and device permissions. The switches do not
 * set anything themselves: a change on any of them calls toSetting. onResume rewrites every switch
 * from isHavePermissions, so the switch states are refreshed each time the screen returns to the
 * foreground, including after leaving it for toSetting.
 */
package com.talvovan.mine.setting.secrecy.setting

import android.Manifest
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.utils.isHavePermissions
import com.talvovan.base.utils.toSetting
import com.talvovan.mine.R
import com.talvovan.mine.widght.SettingItem
import com.talvovan.mine.widght.SettingTitle

/**
 * describe：系统权限设置
 */
@Route(path = "/mine/setting/secrecy/setting/")
class SettingSecrecySettingActivity : BaseMvpActivity<SettingSecrecySettingPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_setting_secrecy_setting

    override fun createPresenter(): SettingSecrecySettingPresenter = SettingSecrecySettingPresenter()

    override fun initView() {
        findViewById<SettingTitle>(R.id.st_title)?.setBackListener { callSuperBackPressed() }
        // All five switches share one listener, so they all behave the same way.
        findViewById<SettingItem>(R.id.si_store)?.setOnCheckChangeListener(permissionChangeListener)
        findViewById<SettingItem>(R.id.si_album)?.setOnCheckChangeListener(permissionChangeListener)
        findViewById<SettingItem>(R.id.si_camera)?.setOnCheckChangeListener(permissionChangeListener)
        findViewById<SettingItem>(R.id.si_net)?.setOnCheckChangeListener(permissionChangeListener)
        findViewById<SettingItem>(R.id.si_device)?.setOnCheckChangeListener(permissionChangeListener)
    }

    /**
     * The new checked value is ignored. The switch shows only what onResume last set from
     * isHavePermissions.
     */
    private val permissionChangeListener: (Boolean) -> Unit = {
        //前往设置页
        toSetting()
    }

    /**
     * Reading permissions here instead of in initView means a grant or revocation made while the
     * activity was paused shows up on return.
     */
    override fun onResume() {
        super.onResume()

        //获取存储权限状态
        val isStore = isHavePermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        //获取相册权限状态
        val isAlbum = isHavePermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        //获取相机权限状态
        val isCamera = isHavePermissions(this, Manifest.permission.CAMERA)
        //获取网络访问权限状态
        val isNet = isHavePermissions(this, Manifest.permission.ACCESS_NETWORK_STATE)
        //获取读取设备权限状态
        val isDevice = isHavePermissions(this, Manifest.permission.READ_PHONE_STATE)

        // Each setCheck uses a safe call, so a missing row is skipped without affecting the
        // others.
        findViewById<SettingItem>(R.id.si_store)?.setCheck(isStore)
        findViewById<SettingItem>(R.id.si_album)?.setCheck(isAlbum)
        findViewById<SettingItem>(R.id.si_camera)?.setCheck(isCamera)
        findViewById<SettingItem>(R.id.si_net)?.setCheck(isNet)
        findViewById<SettingItem>(R.id.si_device)?.setCheck(isDevice)
    }

    override fun initData() {
    }

}
