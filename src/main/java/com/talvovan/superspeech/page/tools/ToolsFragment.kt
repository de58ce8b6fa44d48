/*
 * Builds a tools page whose buttons open audio tool pages, a translate page and a VIP page, and
 * shows up to two promotional dialogs fed by ToolsPresenter. On every resume it sets the VIP
 * labels from stored flags, asks the presenter for the ad while showAd is still true, and always
 * asks for the banner. The presenter answers through setAd and setPosTab. The flags showDialog and
 * showAd gate those dialogs. Close events and the VIP-only ad path clear them, and nothing here
 * sets them back to true. Both dialogs are dismissed on pause.
 */
package com.talvovan.superspeech.page.tools

import android.view.View
import android.widget.TextView
import com.talvovan.base.common.entity.AdBean
import com.talvovan.base.common.entity.AppData
import com.talvovan.base.common.entity.PositionType
import com.talvovan.base.common.widget.AdDialog
import com.talvovan.base.common.widget.PosDialog
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.KEY_TOOL_BOTTON_DIALOG_CLOSE
import com.talvovan.base.event.KEY_TOOL_CENTER_DIALOG_CLOSE
import com.talvovan.base.mvp.BaseMvpFragment
import com.talvovan.base.router.Router
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.SpHelper
import com.talvovan.superspeech.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ToolsFragment : BaseMvpFragment<ToolsPresenter>() {
    lateinit var slCut: TextView
    lateinit var slCrop: TextView
    lateinit var slMerge: TextView
    lateinit var slRecorder: TextView
    lateinit var slTTS: TextView
    lateinit var slAudioImport: TextView
    private lateinit var tvOff: TextView
    private lateinit var tvVipTitle: TextView
    /**
     * Gates the bottom PosDialog in setPosTab. Once KEY_TOOL_BOTTON_DIALOG_CLOSE clears it, it
     * stays false for this fragment instance.
     */
    private var showDialog = true
    /**
     * Gates both the ad request in onResume and the dialog in setAd, so clearing it stops the
     * network call as well as the dialog.
     */
    private var showAd = true
    /**
     * Both dialogs are built in initView and are used by onPause and by the presenter callbacks.
     */
    private lateinit var bottonDialog: PosDialog
    private lateinit var adDialog: AdDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools
    }

    override fun initView(view: View) {
        slCut = view.findViewById<TextView>(R.id.sl_audio_cut)
        slCrop = view.findViewById<TextView>(R.id.sl_audio_crop)
        slMerge = view.findViewById<TextView>(R.id.sl_audio_merge)
        slRecorder = view.findViewById<TextView>(R.id.si_recorder)
        slTTS = view.findViewById<TextView>(R.id.si_tts)
        tvOff = view.findViewById<TextView>(R.id.tv_off)
        slAudioImport = view.findViewById<TextView>(R.id.sl_audio_import)
        tvVipTitle = view.findViewById<TextView>(R.id.tv_vip_title)

        tvOff.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/mine/vip/")
            }
        })
        bottonDialog = PosDialog(requireContext()).setPosition(PositionType.EVENT_APP)
        // Position 3 is the same value ToolsPresenter.getAd requests, so this dialog and that
        // request refer to the same ad slot.
        adDialog = AdDialog(requireContext()).setAdPosition(3)
        slCut.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/voice/audio_cut_list")
            }
        })
        slCrop.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/voice/audio_crop_list")
            }
        })
        slMerge.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/voice/audio_merge_list")
            }
        })
        slRecorder.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/voice/new_recording")
            }

        })
        slTTS.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/voice/audio_to_text")
            }
        })
        slAudioImport.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/voice/import")
            }
        })
        // Unlike the other buttons, this one is looked up through requireView, and its listener is
        // attached only when the lookup returns non-null.
        requireView().findViewById<TextView>(R.id.si_voice_translation)?.run {
            setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    Router.toPage("/page/translate")
                }
            })
        }
    }

    override fun createPresenter(): ToolsPresenter {
        return ToolsPresenter()
    }

    /**
     * Nothing loads here. The requests are issued from onResume, so they repeat every time the
     * page comes back.
     */
    override fun initData() {
    }

    /**
     * Because the subscription is sticky, a close event posted before this fragment registers is
     * still delivered once it registers. A dialog closed earlier therefore stays suppressed for a
     * new instance.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: EventMessage<String>) {
        when (event.code) {
            KEY_TOOL_BOTTON_DIALOG_CLOSE -> {
                showDialog = false
            }

            KEY_TOOL_CENTER_DIALOG_CLOSE -> showAd = false

        }
    }

    /**
     * Dismissing here keeps the dialogs from staying over the next page. They can show again after
     * the next resume if the flags are still true.
     */
    override fun onPause() {
        super.onPause()
        bottonDialog.dismiss()
        adDialog.dismiss()
    }

    /**
     * Holds the delayed VIP navigation so that onDestroy can cancel it.
     */
    private var vipJump: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        vipJump?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The VIP labels follow is_vip only when logged in. When logged out, the default labels are
        // always used.
        val isLogin = SpHelper.get("sp_key_is_login", false) as Boolean
        if (isLogin) {
            val isVip = SpHelper.get("is_vip", false) as Boolean
            if (isVip) {
                tvOff.text = "续费会员"
                tvVipTitle.text = "已开启多项特权"
            } else {
                tvOff.text = "立即开通"
                tvVipTitle.text = resources.getString(R.string.tool_title)
            }
        } else {
            tvOff.text = "立即开通"
            tvVipTitle.text = resources.getString(R.string.tool_title)
        }
        // For example, after the VIP-only ad has run, showAd is false, so later resumes skip getAd
        // entirely while getBanner still runs.
        if (showAd) {
            presenter.getAd(requireActivity())
        }
        presenter.getBanner(requireActivity())
    }

    /**
     * Called by the presenter on the main thread with the fetched popup. Nothing happens for null
     * or once showAd is cleared.
     */
    fun setAd(data: AdBean?) {
        if (data != null && showAd) {
            // This path sets showAd to false, so the delayed jump to the VIP page happens at most
            // once per fragment instance. The coroutine is cancelled when the fragment is
            // destroyed.
            if (data.rules.onlyToVip) {
                // VIP-only ads open the VIP page after a short delay instead of showing a dialog
                vipJump = GlobalScope.launch {
                    delay(3000)
                    Router.toPage("/mine/vip/")
                }
                showAd = false
            } else {
                // An ad without a picture shows nothing and leaves showAd true, so the next resume
                // requests it again.
                if (EmptyUtil.isNotEmpty(data.pic)) {
                    adDialog.setUrl(data.pic).setAdWebUrl(data.link).show()
                }
            }
        }
    }

    /**
     * Reads only the "7" entry, matching the tab position getBanner requests, and uses the first
     * AppData and its first application. For example, {"7": [AppData(applications=[a, b])]} shows
     * a's icon and url. A missing key, an empty list or null applications show nothing.
     */
    fun setPosTab(data: HashMap<String, ArrayList<AppData>>) {
        if (EmptyUtil.isNotEmpty(data)) {
            val tabData = data[7.toString()]
            if (tabData != null && tabData.size > 0) {
                val item = tabData[0].applications
                if (item != null && item.size > 0) {
                    // showDialog is not cleared after showing, so the dialog appears again on each
                    // resume until the close event arrives.
                    if (showDialog) {
                        bottonDialog.setUrl(item[0].icon).setAdWebUrl(item[0].url).show()
                    }
                }
            }
        }
    }
}
