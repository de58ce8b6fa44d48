/*
 * Home screen that shows a banner, shortcut buttons, a top-right button, popup ads and a list of
 * recent recordings that can be played inline. Data arrives through HomePresenter: loadData asks
 * for the home buttons, and each onResume asks for the banner map, the file list and, while
 * allowed, the centre ad. The presenter then calls back setHomeBtn, setPosTab, getBannerError,
 * setFileData and setAd. The showDialog and showAd flags, which sticky EventBus messages can
 * clear, decide whether popups appear. initView must run before these callbacks and the lifecycle
 * methods, because they use the lateinit views, adapters and dialogs it assigns.
 */
package com.talvovan.superspeech.page.home

import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvovan.base.common.AppRouter
import com.talvovan.base.common.entity.AppData
import com.talvovan.base.common.entity.AppItemData
import com.talvovan.base.common.entity.BtnBean
import com.talvovan.base.common.entity.PopupData
import com.talvovan.base.common.entity.PositionType
import com.talvovan.base.common.entity.ResultBean
import com.talvovan.base.common.widget.AdDialog
import com.talvovan.base.common.widget.PosDialog
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.KEY_HOME_BOTTON_DIALOG_CLOSE
import com.talvovan.base.event.KEY_HOME_CENTER_DIALOG_CLOSE
import com.talvovan.base.mvp.BaseMvpFragment
import com.talvovan.base.router.Router
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.superspeech.R
import com.talvovan.superspeech.adapter.LinearLayoutAdapter
import com.talvovan.superspeech.adapter.MyBannerAdapter
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * 首页。
 */
@BindEventBus
class HomeFragment : BaseMvpFragment<HomePresenter>() {

    /**
     * rvDoc lists the recordings from setFileData, and docAdapter also plays a row's audio through
     * startPlay and stopPlay.
     */
    private lateinit var rvDoc: RecyclerView
    private lateinit var docAdapter: LinearLayoutAdapter

    //空视图
    private lateinit var emptyView: LinearLayout

    //banner
    private lateinit var banner: Banner<*, *>

    //banner适配器
    private lateinit var bannerAdapter: MyBannerAdapter

    //banner数据
    private var bannerList: ArrayList<AppItemData> = arrayListOf()

    //会议按钮
    private lateinit var siRecorder: FrameLayout

    //听书按钮
    private lateinit var siTts: FrameLayout

    //导入按钮
    private lateinit var siImport: FrameLayout

    //翻译技能
    private lateinit var tvTranslate: TextView

    //音频裁剪
    private lateinit var tvAudioCrop: TextView

    //音频合成
    private lateinit var tvAudioMerge: TextView

    //全部能力
    private lateinit var tvAllAbility: TextView

    //顶部按钮
    private lateinit var ivVipHome: ImageView

    /**
     * Holds the first application of the first homeTopRight entry, set in setHomeBtn and opened
     * when ivVipHome is clicked.
     */
    private lateinit var topBtn: BtnBean

    /**
     * Centre popup filled and shown by setAd and dismissed in onPause.
     */
    private lateinit var adDialog: AdDialog

    //首页底部弹窗
    private lateinit var bottonDialog: PosDialog

    private var btnList: ArrayList<BtnBean> = arrayListOf()

    /**
     * Index of the row last given a play click, or -1 when none; setFileData resets it because row
     * indexes change on reload.
     */
    private var currentPosition = -1 //当前播放位置

    /**
     * 初始化Banner。
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun initBanner() {
        // The adapter shares bannerList, which setPosTab later clears and refills before calling
        // setDatas.
        bannerAdapter = MyBannerAdapter(requireContext(), bannerList)
        // The field is declared with star projections, so it is cast to the concrete type to
        // accept a typed adapter and listener.
        @Suppress("UNCHECKED_CAST")
        (banner as Banner<AppItemData, MyBannerAdapter>).setAdapter(bannerAdapter)
        banner.setIndicator(RectangleIndicator(requireContext()))
        banner.setIndicatorGravity(IndicatorConfig.Direction.LEFT)
        banner.setIndicatorSelectedColor(requireContext().getColor(R.color.white))
        // Unselected indicators use a translucent white, while the selected one uses
        // R.color.white.
        banner.setIndicatorNormalColor(Color.parseColor("#80ffffff"))
        banner.setIndicatorSpace(requireContext().resources.getDimension(R.dimen.dp_4).toInt())
        // Two widths are given, dp_4 and dp_10, for the normal and the selected indicator.
        banner.setIndicatorWidth(
            requireContext().resources.getDimension(R.dimen.dp_4).toInt(),
            requireContext().resources.getDimension(R.dimen.dp_10).toInt()
        )
        banner.setIndicatorHeight(requireContext().resources.getDimension(R.dimen.dp_3).toInt())
        banner.setIndicatorRadius(0)
        (banner as Banner<AppItemData, MyBannerAdapter>).setOnBannerListener(bannerListener)
        // The page change listener has only empty callbacks.
        banner.addOnPageChangeListener(pageChangeListener())
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun createPresenter(): HomePresenter = HomePresenter()

    /**
     * Binds every view field, builds the recent-document list with its divider and click handlers,
     * sets up the banner, wires the shortcut buttons and creates both dialogs.
     */
    override fun initView(v: View) {
        banner = v.findViewById(R.id.banner)
        emptyView = v.findViewById(R.id.empty)
        //文件列表
        rvDoc = v.findViewById(R.id.recycle_view)
        //顶部按钮
        ivVipHome = v.findViewById(R.id.iv_vip_home)

        //会议
        siRecorder = v.findViewById(R.id.fl_audio_meet)
        //导入
        siImport = v.findViewById(R.id.fl_audio_import)
        //听书
        siTts = v.findViewById(R.id.si_tts)
        //翻译技能
        tvTranslate = v.findViewById(R.id.tv_translation)
        //音频裁剪
        tvAudioCrop = v.findViewById(R.id.tv_audio_crop)
        //音频合成
        tvAudioMerge = v.findViewById(R.id.tv_audio_merge)
        //全部能力
        tvAllAbility = v.findViewById(R.id.tv_all_ability)

        //文件列表
        docAdapter = LinearLayoutAdapter(LinearLayoutAdapter.ActionType.HOME)
        rvDoc.layoutManager = LinearLayoutManager(requireActivity())
        //添加分割线
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If the drawable is null, the decoration keeps its default divider.
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable)
        }
        rvDoc.addItemDecoration(divider)
        rvDoc.adapter = docAdapter

        docAdapter.setOnItemClickListener(docItemClickListener)

        // A tap on a row's fl_image child toggles that row's playback, and only one row is kept
        // playing at a time.
        docAdapter.setOnItemChildClickListener { adapter, view, position ->
            val recordData = adapter.data[position] as RecordData
            when (view!!.id) {
                R.id.fl_image -> {
                    // Example: row 2 is playing and row 5 is tapped, so row 2 is stopped and
                    // redrawn, currentPosition becomes 5, row 5 starts and is redrawn. Tapping row
                    // 5 again finds isPlaying true and stops it.
                    if (currentPosition != -1 && currentPosition != position) {
                        docAdapter.stopPlay(currentPosition)
                        docAdapter.notifyItemChanged(currentPosition)
                    }
                    currentPosition = position
                    if (recordData.isPlaying) {
                        docAdapter.stopPlay(position)
                    } else {
                        docAdapter.startPlay(recordData.localUrl, position)
                    }
                    // The row is redrawn so its icon matches the new playing state.
                    docAdapter.notifyItemChanged(currentPosition)
                }
            }
        }

        initBanner()

        ivVipHome.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                AppRouter.appStart(topBtn.url)
            }
        })
        siRecorder.setOnClickListener(siRecorderClick())
        siTts.setOnClickListener(siTtsClick())
        siImport.setOnClickListener(siImportClick())
        tvTranslate.setOnClickListener(tvTranslateClick())
        tvAudioCrop.setOnClickListener(tvAudioCropClick())
        tvAudioMerge.setOnClickListener(tvAudioMergeClick())
        tvAllAbility.setOnClickListener(tvAllAbilityClick())
        // The bottom dialog is created once here and reused by each setPosTab call that shows it.
        bottonDialog = PosDialog(requireContext()).setPosition(PositionType.EVENT_HOME)
        adDialog = AdDialog(requireContext()).setAdPosition(0)
    }

    /**
     * Leaving the foreground pauses the banner's auto-scroll, closes both popups and stops the row
     * that was last played.
     */
    override fun onPause() {
        super.onPause()
        banner.stop()
        bottonDialog.dismiss()
        adDialog.dismiss()
        // Playback is stopped when the page leaves the foreground; currentPosition is kept until
        // the list is reloaded, so the next row click compares against it.
        if (currentPosition != -1) {
            docAdapter.stopPlay(currentPosition)
        }
    }

    /**
     * Data is reloaded on every resume, so returning from another page refreshes the list and the
     * banner. The ad is requested only while showAd is still true.
     */
    override fun onResume() {
        super.onResume()
        banner.start()
        mPresenter.getBanner(requireActivity())
        mPresenter.getFileData()

        if (showAd) {
            mPresenter.getAd(requireActivity())
        }
    }

    /**
     * showDialog gates the bottom dialog in setPosTab, and showAd gates both the ad request and
     * setAd. Both start true and are only ever set to false.
     */
    private var showDialog = true
    private var showAd = true

    /**
     * Being sticky, a close message posted before this fragment registered is still delivered when
     * it registers, and it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: EventMessage<String>) {
        when (message.code) {
            KEY_HOME_BOTTON_DIALOG_CLOSE -> {
                showDialog = false
            }
            KEY_HOME_CENTER_DIALOG_CLOSE -> {
                showAd = false
            }
        }
    }

    /**
     * 获取广告数据显示。
     */
    fun setAd(popupData: PopupData) {
        // Nothing happens when the popup has no picture, or once showAd is false.
        if (!EmptyUtil.isEmpty(popupData.popup.pic)) {
            val adBean = popupData.popup
            if (showAd) {
                // For VIP-only ads no dialog is shown. A coroutine opens the VIP page after a
                // delay, and showAd is cleared so later resumes skip the ad request.
                if (adBean.rules.onlyToVip) {
                    GlobalScope.launch {
                        onlyToVipAd()
                    }
                    showAd = false
                } else {
                    if (EmptyUtil.isNotEmpty(adBean.pic)) {
                        adDialog.setUrl(adBean.pic).setAdWebUrl(adBean.link).show()
                    }
                }
            }
        }
    }

    /**
     * 获取文件列表。
     */
    fun setFileData(list: List<RecordData>) {
        // The reloaded list may be shorter, so no played row is kept from the old one.
        currentPosition = -1
        // An empty list shows the empty view instead of the list and leaves the adapter's old data
        // in place.
        if (EmptyUtil.isEmpty(list)) {
            emptyView.visibility = View.VISIBLE
            rvDoc.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            rvDoc.visibility = View.VISIBLE
            // The adapter's data is replaced with the new list, then the whole list is redrawn.
            docAdapter.setNewData(list)
            docAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 获取首页按钮列表。
     */
    fun setHomeBtn(resultBean: ResultBean) {
        // The button is shown only when homeTopRight has at least one entry and its first entry
        // has at least one application, otherwise it is hidden.
        if (!EmptyUtil.isEmpty(resultBean.homeTopRight) && !EmptyUtil.isEmpty(resultBean.homeTopRight[0].applications)) {
            val view: View = requireView().findViewById(R.id.iv_vip_home)
            view.visibility = View.VISIBLE
            topBtn = resultBean.homeTopRight[0].applications[0]
            //加载图片
            val requestOptions = RequestOptions()
            // If loading fails, ic_vip_home is shown, and the cropped result is what goes to the
            // disk cache.
            requestOptions
                .centerCrop()
                .error(R.drawable.ic_vip_home)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            GlideWrapper.with(this)
                .load(topBtn.icon)
                .apply(requestOptions)
                .into(ivVipHome)
        } else {
            val view: View = requireView().findViewById(R.id.iv_vip_home)
            view.visibility = View.GONE
        }
    }

    /**
     * Banner数据。
     */
    fun setPosTab(map: HashMap<String, ArrayList<AppData>>) {
        // Only the entries under keys "8" (banner) and "5" (bottom popup) are read, and an empty
        // map changes nothing.
        if (EmptyUtil.isNotEmpty(map)) {
            //Banner
            val bannerData = map["8"]
            if (bannerData != null && bannerData.size > 0) {
                // The list is cleared even when the entry has no applications, so the adapter then
                // gets an empty list while the banner's visibility is left as it was.
                bannerList.clear()
                if (bannerData[0].applications.size > 0) {
                    banner.visibility = View.VISIBLE
                    // At most five items are shown. With 4 applications all 4 are added, with
                    // exactly 5 all 5 are added, and with 8 only indexes 0 to 4 are added.
                    if (bannerData[0].applications.size < 6) {
                        //添加到集合
                        bannerList.addAll(bannerData[0].applications)
                    } else {
                        //先取5张
                        for (i in 0 until 5) {
                            bannerList.add(bannerData[0].applications[i])
                        }
                    }
                }
                bannerAdapter.setDatas(bannerList)
                bannerAdapter.notifyDataSetChanged()
            }

            //底部弹窗广告
            val pop = map["5"]
            // The bottom dialog uses the first application's icon as its image and its url as the
            // link, and shows only while showDialog is true.
            if (pop != null && pop.size > 0 && pop[0].applications != null && pop[0].applications.size > 0) {
                if (showDialog) {
                    bottonDialog.setUrl(pop[0].applications[0].icon).setAdWebUrl(pop[0].applications[0].url).show()
                }
            }
        }
    }

    /**
     * Banner获取失败时隐藏。
     */
    fun getBannerError() {
        // Only the banner is hidden, and the next successful setPosTab makes it visible again.
        banner.visibility = View.GONE
    }

    /**
     * 加载首页按钮。
     */
    override fun loadData() {
        // The presenter answers through setHomeBtn.
        mPresenter.getHomeBtn(requireActivity())
    }

    /**
     * Banner点击: opens the item the same way as the top-right button.
     */
    private val bannerListener = OnBannerListener<AppItemData> { data, _ -> AppRouter.appStart(data.url) }

    private fun pageChangeListener() = object : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * 最近文档点击: remembered as recently opened, then opened for processing.
     */
    private val docItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
        val recordData = adapter.data[position] as RecordData
        // The record is saved as recent first, then passed as a Serializable extra under the key
        // "data" to the processing page.
        RecentDoc.setFileDoc(recordData)
        ARouter.getInstance().build("/voice/deal_with").withSerializable("data", recordData).navigation()
    }

    private fun siRecorderClick() = toPageClick("/voice/new_recording")

    private fun siTtsClick() = toPageClick("/voice/audio_to_text")

    private fun siImportClick() = toPageClick("/voice/import")

    private fun tvTranslateClick() = toPageClick("/page/translate")

    private fun tvAudioCropClick() = toPageClick("/voice/audio_crop_list")

    private fun tvAudioMergeClick() = toPageClick("/voice/audio_merge_list")

    private fun tvAllAbilityClick() = toPageClick("/app/tools/")

    /**
     * Every shortcut button shares this factory, which only routes to its fixed path.
     */
    private fun toPageClick(path: String): View.OnClickListener = object : OnMultiClickListener() {
        override fun onMultiClick(v: View?) {
            Router.toPage(path)
        }
    }

    /**
     * VIP-only ad: the VIP page opens after 3 s instead of the ad dialog.
     */
    private suspend fun onlyToVipAd() {
        // delay suspends without blocking a thread. The coroutine runs in GlobalScope, not in a
        // scope tied to this fragment, so the VIP page opens 3 s later even if the home page was
        // left.
        delay(3000)
        Router.toPage("/mine/vip/")
    }
}
