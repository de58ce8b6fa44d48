/*
 * Shows the user's recorded documents as a two-column grid (FileAdapter) or a list
 * (LinearLayoutAdapter), with a type filter popup, a sort popup, row menus for rename, share and
 * delete, and in-list playback. onResume asks the presenter for data, ads and banner, and rebuilds
 * the layout and type option lists from currentLayout and currentType. setData then installs the
 * records in allRecordData, picks the layout from the selected layout entry and re-applies
 * currentSort. When a type is chosen, sort in turn calls docChoose. Both adapters are kept holding
 * the same records in the same order, so a row position from either one can index the other.
 * Playback is tracked by currentPosition, which must be reset whenever rows are replaced,
 * reordered or removed.
 */
package com.talvovan.superspeech.page.doc

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.common.entity.AdBean
import com.talvovan.base.common.entity.AppData
import com.talvovan.base.common.entity.DocEntity
import com.talvovan.base.common.entity.DocSortEntity
import com.talvovan.base.common.entity.LayoutSortEntity
import com.talvovan.base.common.entity.PositionType
import com.talvovan.base.common.widget.AdDialog
import com.talvovan.base.common.widget.PosDialog
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.KEY_DOC_BOTTON_DIALOG_CLOSE
import com.talvovan.base.event.KEY_DOC_CENTER_DIALOG_CLOSE
import com.talvovan.base.mvp.BaseMvpFragment
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.Router
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.GridSpaceItemDecoration
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.ShareFileUtils
import com.talvovan.base.utils.dip2px
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.dialog.CommonDialogBuilder
import com.talvovan.network.core.LoadingDialog
import com.talvovan.superspeech.R
import com.talvovan.superspeech.adapter.DocSortAdapter
import com.talvovan.superspeech.adapter.DocTypeAdapter
import com.talvovan.superspeech.adapter.FileAdapter
import com.talvovan.superspeech.adapter.LinearLayoutAdapter
import com.talvovan.superspeech.utils.PinyinComparator
import com.talvovan.superspeech.widget.MoreDialog
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class DocFragment : BaseMvpFragment<DocPresenter>() {

    lateinit var imageLayout: ImageView
    lateinit var imageSort: ImageView
    lateinit var imageEdite: ImageView
    lateinit var recyclerView: SwipeRecyclerView
    lateinit var emptyLayout: LinearLayout
    lateinit var imageType: ImageView
    lateinit var toSearch: LinearLayout
    /**
     * Both decorations are built once in initView; each layout switch removes both before adding
     * one, so a decoration is never added twice.
     */
    lateinit var gridSpaceItemDecoration: GridSpaceItemDecoration
    lateinit var linearSpaceItemDecoration: DividerItemDecoration

    private lateinit var adDialog: AdDialog

    private lateinit var bottonDialog: PosDialog

    /**
     * Cleared by the bottom-dialog close event; while false, setPosTab never shows bottonDialog.
     */
    private var showDialog = true

    /**
     * Cleared by the center-dialog close event or by a VIP-only ad in setAd. While false, onResume
     * skips presenter.getAd and setAd does nothing.
     */
    private var showAd = true

    //文档排序
    private val docSortAdapter = DocSortAdapter()

    //文档类别
    private val docsAdapter = DocTypeAdapter()

    //列表布局:1 列表；0：缩略图
    var currentLayout = 1

    //  当前文档类别
    var currentType = -1

    /**
     * Id of the last sort picked in the sort popup, 0 to 5 as mapped in sort(). setData re-applies
     * it on every load, so 0 (update time, newest first) is used until the user picks another.
     */
    var currentSort = 0

    //文档排序
    var docSortEntity = arrayListOf<DocSortEntity>()

    //全部文档
    var allRecordData = arrayListOf<RecordData>()

    //布局集合
    var layoutSortEntity = arrayListOf<LayoutSortEntity>()

    /**
     * Adapter for the list layout (currentLayout 1). It also runs playback through startPlay and
     * stopPlay, which are keyed by row position.
     */
    var linearLayoutAdapter: LinearLayoutAdapter =
        LinearLayoutAdapter(LinearLayoutAdapter.ActionType.DEFAULT)
    /**
     * Adapter for the grid layout (currentLayout 0). delete, rename and the swipe menu read
     * records from this adapter's data whatever layout is showing.
     */
    var adapter = FileAdapter(FileAdapter.ActionType.DEFAULT)
    /**
     * Type entries for the type popup. docChoose indexes this list with the popup's row position,
     * so it must keep the same order as docsAdapter's data, which onResume copies from it.
     */
    var docs = arrayListOf<DocEntity>()

    /**
     * Row index of the last row whose play button was tapped in the list layout, or -1 for none.
     * It is only valid for the current row order.
     */
    private var currentPosition = -1


    override fun getLayoutId(): Int {
        return R.layout.fragment_doc
    }

    override fun createPresenter(): DocPresenter {
        return DocPresenter()
    }


    /**
     * Fills the sort popup's entries from the presenter. Their isSelect flags stay as delivered
     * until the user taps one.
     */
    override fun initData() {
        docSortEntity.clear()
        docSortEntity.addAll(presenter.getDocSortType())
        docSortAdapter.data.clear()
        docSortAdapter.addData(docSortEntity)
    }

    override fun initView(view: View) {

        imageLayout = view.findViewById(R.id.image_layout)
        imageSort = view.findViewById(R.id.image_sort)
        imageEdite = view.findViewById(R.id.image_edite)
        recyclerView = view.findViewById(R.id.recycle_view)
        emptyLayout = view.findViewById(R.id.empty)
        imageType = view.findViewById(R.id.image_type)
        toSearch = view.findViewById(R.id.ll_search)


        // 12 dp gaps over 2 columns, matching the 2-column GridLayoutManager used for the grid
        // layout.
        val spaceLine = dip2px(12f).toInt()
        gridSpaceItemDecoration = GridSpaceItemDecoration(spaceLine, 2)
        linearSpaceItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        // If the divider drawable can't be loaded, the decoration keeps its default divider.
        if (drawable != null) {
            linearSpaceItemDecoration.setDrawable(drawable)
        }

        bottonDialog =
            PosDialog(requireContext()).setPosition(PositionType.EVENT_FILE)

        adDialog =
            AdDialog(requireContext()).setAdPosition(2)

        toSearch.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // Only clears the isPlaying flag of the grid adapter's record at that index.
                // Playback is not stopped here, and currentPosition keeps its value.
                if(currentPosition!=-1){
                    adapter.data[currentPosition].isPlaying =false
                }
                // Passes the full allRecordData, not the filtered rows, as a Serializable extra.
                ARouter.getInstance().build("/app/search/")
                    .withSerializable("fileList", allRecordData)
                    .withTransition(R.anim.bottom_to_top,0).navigation()
            }
        })

        imageSort.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                hideSoftKeySpan()
                showPopupDocSort(imageSort)
            }

        })

        imageType.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                hideSoftKeySpan()
                showPopupWindow(imageType)
            }
        })
        imageEdite.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                hideSoftKeySpan()
                // Navigates once for each selected layout entry, passing that entry's type as
                // state. With exactly one selected entry, this is the layout now shown.
                for (i in layoutSortEntity.indices) {
                    if (layoutSortEntity[i].isSelect) {
                        if (currentPosition != -1) {
                            adapter.data[currentPosition].isPlaying = false
                        }
                        ARouter.getInstance().build("/app/edit/")
                            .withSerializable("fileList", allRecordData)
                            .withInt("state", layoutSortEntity[i].type)
                            .navigation()
                    }
                }
            }
        })

        imageLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideSoftKeySpan()
                // Flipping every flag switches the selection when exactly one of two entries is
                // selected. For example, [type 0: false, type 1: true] becomes [true, false], and
                // the loop below then picks type 0 (grid).
                for (i in layoutSortEntity.indices) {
                    layoutSortEntity[i].isSelect = !layoutSortEntity[i].isSelect
                }
                // If no entry ends up selected, layoutType stays 0, so the grid branch runs while
                // currentLayout keeps its old value.
                var layoutType = 0
                for (i in layoutSortEntity.indices) {
                    if (layoutSortEntity[i].isSelect) {
                        layoutType = layoutSortEntity[i].type
                        currentLayout = layoutType
                        imageLayout.setImageResource(layoutSortEntity[i].id)
                    }
                }
                if (layoutType == 0) {
                    val gridLayoutManager = GridLayoutManager(context, 2)
                    // Removing a decoration that was never added has no effect, so both are
                    // removed regardless of the current layout.
                    recyclerView.removeItemDecoration(gridSpaceItemDecoration)
                    recyclerView.removeItemDecoration(linearSpaceItemDecoration)
                    recyclerView.addItemDecoration(gridSpaceItemDecoration)
                    recyclerView.layoutManager =
                        gridLayoutManager
                    recyclerView.adapter = adapter
                    // The swipe menu stays off in both layouts. Rows reach rename, share and
                    // delete through the more buttons.
                    recyclerView.setSwipeItemMenuEnabled(false)
                } else {
                    val linearLayoutManager = LinearLayoutManager(mContext)
                    recyclerView.removeItemDecoration(gridSpaceItemDecoration)
                    recyclerView.removeItemDecoration(linearSpaceItemDecoration)
                    recyclerView.removeItemDecoration(gridSpaceItemDecoration)
                    recyclerView.addItemDecoration(linearSpaceItemDecoration)
                    recyclerView.layoutManager =
                        linearLayoutManager
                    recyclerView.adapter = linearLayoutAdapter
                    recyclerView.setSwipeItemMenuEnabled(false)
                }
            }
        })

        setSideslipMenu()
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Records the document in RecentDoc before opening it, so the recent entry is set
                // even if navigation fails.
                RecentDoc.setFileDoc(adapter.data[position] as RecordData)
                ARouter.getInstance().build("/voice/deal_with")
                    .withSerializable("data", adapter.data[position] as RecordData).navigation()
            }
        })

        linearLayoutAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                RecentDoc.setFileDoc(adapter.data[position] as RecordData)
                ARouter.getInstance().build("/voice/deal_with").withSerializable("data", adapter.data[position] as RecordData)
                    .navigation()
            }
        })
            linearLayoutAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data = adapter.data[position] as RecordData
                when (view.id) {
                    R.id.fl_image -> {
                        // Switching rows stops the old one first. For example, with row 2 playing,
                        // tapping row 5 calls stopPlay(2), refreshes row 2, sets currentPosition
                        // to 5, then calls startPlay on row 5's localUrl.
                        if (currentPosition != -1 && currentPosition != position) {
                            linearLayoutAdapter.stopPlay(currentPosition)
                            linearLayoutAdapter.notifyItemChanged(currentPosition)
                        }
                        currentPosition = position
                        // Tapping the playing row again stops it. currentPosition still points at
                        // it.
                        if (data.isPlaying) {
                            linearLayoutAdapter.stopPlay(position)
                        } else {
                            linearLayoutAdapter.startPlay(data.localUrl, position)
                        }
                        linearLayoutAdapter.notifyItemChanged(currentPosition);
                    }
                }
            }

        })

        linearLayoutAdapter.setOnMoreClickListener(object :LinearLayoutAdapter.OnMoreClickListener{
            override fun onClick(position: Int, item: RecordData) {
                // The position comes from the list adapter, but rename and delete read
                // FileAdapter's data at that same index.
                MoreDialog.newInstance(mContext)
                    .setRenameOnClickListener(object : MoreDialog.OnItemClickListener {
                        override fun onClick(moreDialog: MoreDialog) {
                            rename(position, 2)
                            moreDialog.dismiss()
                        }
                    })
                    .setShareOnClickListener(object : MoreDialog.OnItemClickListener {
                        override fun onClick(moreDialog: MoreDialog) {
                            ShareFileUtils.shareFile(requireActivity(), item.localUrl)
                            moreDialog.dismiss()
                        }
                    })
                    .setDeleteOnClickListener(object : MoreDialog.OnItemClickListener {
                        override fun onClick(moreDialog: MoreDialog) {
                            delete(position, 2)
                            moreDialog.dismiss()
                        }
                    })
            }

        })

        adapter.setOnMoreClickListener(object :FileAdapter.OnMoreClickListener{
            override fun onClick(position: Int, item: RecordData) {
                // Same menu as the list layout's more button, with positions from the grid
                // adapter.
                MoreDialog.newInstance(mContext)
                    .setRenameOnClickListener(object : MoreDialog.OnItemClickListener {
                        override fun onClick(moreDialog: MoreDialog) {
                            rename(position, 2)
                            moreDialog.dismiss()
                        }
                    })
                    .setShareOnClickListener(object : MoreDialog.OnItemClickListener {
                        override fun onClick(moreDialog: MoreDialog) {
                            ShareFileUtils.shareFile(requireActivity(), item.localUrl)
                            moreDialog.dismiss()
                        }
                    })
                    .setDeleteOnClickListener(object : MoreDialog.OnItemClickListener {
                        override fun onClick(moreDialog: MoreDialog) {
                            delete(position, 2)
                            moreDialog.dismiss()
                        }
                    })
            }

        })


    }

    override fun onPause() {
        super.onPause()
        // Dismissing both dialogs here keeps them from staying over other pages. setAd and
        // setPosTab show them again on a later load only while showAd and showDialog are still
        // true.
        bottonDialog.dismiss()
        adDialog.dismiss()
        if (currentPosition != -1) {
            // Playback stops, but currentPosition keeps its value. The next setData, sort or
            // docChoose resets it.
            linearLayoutAdapter.stopPlay(currentPosition)
        }
    }


    /**
     * Stops the playing row and forgets its position, before the list is replaced or shrunk.
     */
    private fun stopCurrentPlay() {
        if (currentPosition != -1) {
            linearLayoutAdapter.stopPlay(currentPosition)
        }
        currentPosition = -1
    }

    /**
     * 文档类别切换
     */
    private fun docChoose(position: Int) {
        // Rows are about to be replaced, so the old currentPosition would point at a different
        // record.
        stopCurrentPlay()

        // An entry with id -1 shows every record. Any other id keeps only the records whose
        // fileType equals that id, in allRecordData's current order.
        val records = if (docs[position].id == -1) {
            allRecordData
        } else {
            getFiles(docs[position].id)
        }
        if (records.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        }
        // Both adapters get the same records in the same order, which keeps the shared row
        // positions valid.
        adapter.data.clear()
        adapter.addData(records)
        adapter.notifyDataSetChanged()
        linearLayoutAdapter.data.clear()
        linearLayoutAdapter.addData(records)
        linearLayoutAdapter.notifyDataSetChanged()

    }

    /**
     * Sticky, so a close event posted before this subscriber registered is still delivered once it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: EventMessage<String>) {
        when (event.code) {
            KEY_DOC_CENTER_DIALOG_CLOSE -> {
                showAd = false
            }
            KEY_DOC_BOTTON_DIALOG_CLOSE -> {
                showDialog = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //获取数据
        //获取文档
        presenter.getData()

        //获取广告
        if (showAd) {
            // Skipped once showAd is false, so a closed or VIP-only ad is not fetched again.
            presenter.getAd(requireActivity())
        }

        //获取轮播图
        presenter.getBanner(requireActivity())


        // Rebuilt on every resume. Entries whose type equals currentLayout are selected. For
        // example, with currentLayout 1, the type-1 entry is selected and entry 0 is cleared
        // below, which leaves one selected entry for setData and the layout button.
        layoutSortEntity.clear()
        layoutSortEntity.addAll(presenter.getSortLayout())
        val sortCount = layoutSortEntity.size
        for (i in 0 until sortCount) {
            if (layoutSortEntity[i].type == currentLayout) {
                layoutSortEntity[i].isSelect = true
            }
        }
        // This reads index 0, so the presenter's list must not be empty when currentLayout is not
        // 0.
        if (currentLayout != 0) {
            layoutSortEntity[0].isSelect = false
        }

        docs.clear()
        docs.addAll(presenter.getDocData())
        val docCount = docs.size
        for (i in 0 until docCount) {
            if (docs[i].id == currentType) {
                docs[i].isSelect = true
            }
        }
        // As with layouts, the entry matching currentType is selected and entry 0 is cleared. This
        // needs a non-empty docs list when currentType is not -1.
        if (currentType != -1) {
            docs[0].isSelect = false
        }
        docsAdapter.data.clear()
        docsAdapter.addData(docs)


    }

    /**
     * 侧滑菜单
     */
    private val swipeMenuCreator =
        SwipeMenuCreator { leftMenu, rightMenu, position ->
            val deleteItem = SwipeMenuItem(mContext)
                .setBackgroundColor(resources.getColor(R.color.color_F54336))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(dip2px(60f).toInt())
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            val reNameItem = SwipeMenuItem(mContext)
                .setBackgroundColor(resources.getColor(R.color.color_9E9E9E))
                .setText("重命名")
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(dip2px(60f).toInt())
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            val shareItem = SwipeMenuItem(mContext)
                .setBackgroundColor(resources.getColor(R.color.color_FE9800))
                .setText("分享")
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(dip2px(60f).toInt())
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

            // Only rightMenu gets items, in the order rename, share, delete, and
            // mItemMenuClickListener depends on that order.
            rightMenu.addMenuItem(reNameItem)
            rightMenu.addMenuItem(shareItem)
            rightMenu.addMenuItem(deleteItem)
        }

    /**
     * 删除文件
     */
    private fun delete(position: Int, type: Int) {


        val deleteItems = arrayListOf<RecordData>()
        // The record is read from the grid adapter at this position, whichever layout opened the
        // dialog.
        deleteItems.add(adapter.data[position])

        CommonDialogBuilder(mContext)
            .withType("3")
            .withTitle("删除")
            .withTitleBlod(true)
            .withTitleColor(resources.getColor(R.color.color_19191A))
            .withTitleSize(17f)
            .withMessage("确认删除该文档吗？")
            .withMessageColor(resources.getColor(R.color.color_313233))
            .withMessageSize(16f)
            .withCancleColor(resources.getColor(R.color.color_313233))
            .withCancleSize(17f)
            .withNegative("取消") { _, dialog ->
                dialog.dismiss()
            }
            .withConfirmColor(resources.getColor(R.color.color_18191A))
            .withConfirmSize(17f)
            .withConfirmBlod(true)
            .withPositive("确定") { _, dialog ->
                for (i in deleteItems.indices) {
                    // Stamps the record with the time in milliseconds just before it is removed
                    // from the ObjectBox store.
                    deleteItems[i].updateDate = System.currentTimeMillis()
                    ObjectBox.remove(RecordData::class.java, deleteItems[i])
                }
                // Removing a row shifts positions, so the playing index would otherwise point at a
                // neighbour.
                stopCurrentPlay()
                // removeAll matches by equals, so each list drops the record wherever it sits, and
                // a list that lacks it is unchanged.
                linearLayoutAdapter.data.removeAll(deleteItems)
                linearLayoutAdapter.notifyDataSetChanged()
                adapter.data.removeAll(deleteItems)
                adapter.notifyDataSetChanged()
                allRecordData.removeAll(deleteItems)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 文档重命名
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun rename(position: Int, type: Int) {

        // Dialog type "5" shows an input field. Its text arrives as the third argument of the
        // positive callback.
        CommonDialogBuilder(mContext)
            .withType("5")
            .withTitle("重命名")
            .withTitleBlod(true)
            .withTitleColor(resources.getColor(R.color.color_19191A))
            .withTitleSize(17f)
            .withCancleColor(resources.getColor(R.color.color_313233))
            .withCancleSize(17f)
            .withNegative("取消") { _, dialog ->
                dialog.dismiss()
            }
            .withInputHint("请输入名称")
            .withInpputSize(16f)
            .withInputColor(resources.getColor(R.color.color_292F33))
            .withInputHintColor(resources.getColor(R.color.color_C4C7CC))
            .withInputBgColor(resources.getColor(R.color.color_F2F3F5))
            .withInputClick(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    when (motionEvent?.action) {

                    }
                    // Returning false lets the touch continue to the input's own handling, so
                    // focus and the keyboard behave as usual.
                    return false
                }
            })
            .withConfirmColor(resources.getColor(R.color.color_18191A))
            .withConfirmSize(17f)
            .withConfirmBlod(true)
            .withPositive("确定") { _, dialog, data ->
                val inputData = data as String? ?: ""
                // An empty name only shows a toast and leaves the dialog open.
                if(EmptyUtil.isEmpty(inputData)){
                    "名称不能为空".showToast()
                }else{
                    // Both adapters hold the same records in the same order (also after a category
                    // filter or a sort), and allRecordData holds those same objects.
                    adapter.data[position].fileName = inputData
                    adapter.notifyItemChanged(position)
                    linearLayoutAdapter.data[position].fileName = inputData
                    linearLayoutAdapter.notifyItemChanged(position)
                    // Saves the grid adapter's record. The list adapter holds the same object at
                    // that index, so one save covers both rows.
                    saveData(adapter.data[position])
                    hideSoftKeySpan()
                    dialog.dismiss()
                }
            }
            .show()

    }

    /**
     * 保存文档
     */
    private fun saveData(recordData: RecordData) {
        // updateDate is stored in seconds here, then the whole record is saved.
        recordData.updateDate = System.currentTimeMillis() / 1000
        ObjectBox.save(RecordData::class.java, recordData)
    }

    /**
     * 设置侧滑菜单
     */
    private fun setSideslipMenu() {
        // Installs the creator and click handler but leaves swiping disabled. Each layout switch
        // in this class also passes false.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator)
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener)
        recyclerView.setSwipeItemMenuEnabled(false)
    }


    var mItemMenuClickListener: OnItemMenuClickListener? =
        object : OnItemMenuClickListener {
            override fun onItemClick(bridge: SwipeMenuBridge, adapterPosition: Int) {
                bridge.closeMenu()
                // bridge.position is the index of the tapped menu item, and adapterPosition is the
                // row. With items added as rename, share, delete, 0 renames, 1 shares and any
                // other value deletes.
                val direction = bridge.direction
                val position = bridge.position
                if (position==0) {
                    rename(adapterPosition, 1)
                } else if (position ==1) {
                    // The share path is read from the grid adapter's record at the row index.
                    val data = adapter.data[adapterPosition]
                    ShareFileUtils.shareFile(requireActivity(), data.localUrl)
                } else {
                    delete(adapterPosition, 1)
                }
            }
        }

    /**
     * 隐藏键盘
     */
    private fun hideSoftKeySpan() {
        val manager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the fragment root's window token; when the fragment has no view, a null token is
        // passed.
        manager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    //显示popwindow
    private fun showPopupWindow(v: View?) {
        // A new popup and content view are built on each tap, so its decoration and listeners
        // start fresh every time.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop, null, false)
        val backView = contentView.findViewById<View>(R.id.view_blank)
        // Focusable (last argument true), so taps outside it and the back key dismiss it and fire
        // the dismiss listener.
        val mPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                mPopupWindow.dismiss()
                // Every way of closing, including the item tap below, returns both top buttons to
                // their plain look.
                resetTopBtn(2)
            }
        })
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView_doc)
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        val space = dip2px(10f).toInt()
        recyclerView.addItemDecoration(
            GridSpaceItemDecoration(
                space,
                4
            )
        )
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = docsAdapter
        backView.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (mPopupWindow.isShowing) {
                    mPopupWindow.dismiss()
                    resetTopBtn(2)
                }
            }
        })
        // Replaces any listener set by an earlier popup on the shared docsAdapter, so only the
        // current popup is dismissed.
        docsAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val docCount = docsAdapter.data.size
                for (i in 0 until docCount) {
                    (docsAdapter.data[i] as DocEntity).isSelect = false
                }
                (docsAdapter.data[position] as DocEntity).isSelect = true
                // currentType is what onResume and sort use to restore the filter later.
                currentType = (docsAdapter.data[position] as DocEntity).id
                docsAdapter.notifyDataSetChanged()
                mPopupWindow.dismiss()
                // The popup's row position indexes docs, because docsAdapter holds the same
                // entries in the same order.
                docChoose(position)
            }
        })
        mPopupWindow.showAsDropDown(v, 0, 0)
        // Highlights the type button only after the popup is shown. Closing it resets the button
        // via resetTopBtn(2).
        resetTopBtn(0)
    }

    /**
     * Bubble sort in place on allRecordData, oldest createDate first. For example, dates [3,1,2]
     * go to [1,3,2] then [1,2,3] in the first pass. Equal dates are never swapped, so their
     * relative order is kept. The returned list is allRecordData itself.
     */
    private fun createTimeSortASC(): List<RecordData> {
        val allRecord = allRecordData
        var temp: RecordData
        for (i in 0 until allRecord.size) {
            for (j in 0 until allRecord.size - i - 1) {
                if (allRecord[j].createDate > allRecord[j + 1].createDate) {
                    temp = allRecord[j + 1]
                    allRecord[j + 1] = allRecord[j]
                    allRecord[j] = temp
                }
            }
        }
        return allRecord
    }

    /**
     * Same in-place bubble sort, newest createDate first.
     */
    private fun createTimeSortDESC(): List<RecordData> {
        val allRecord = allRecordData
        var temp: RecordData
        for (i in 0 until allRecord.size) {
            for (j in 0 until allRecord.size - i - 1) {
                if (allRecord[j].createDate < allRecord[j + 1].createDate) {
                    temp = allRecord[j + 1]
                    allRecord[j + 1] = allRecord[j]
                    allRecord[j] = temp
                }
            }
        }
        return allRecord
    }

    /**
     * In-place bubble sort by updateDate, smallest first.
     */
    private fun updateTimeSortASC(): List<RecordData> {
        val allRecord = allRecordData
        var temp: RecordData
        for (i in 0 until allRecord.size) {
            for (j in 0 until allRecord.size - i - 1) {
                if (allRecord[j].updateDate > allRecord[j + 1].updateDate) {
                    temp = allRecord[j + 1]
                    allRecord[j + 1] = allRecord[j]
                    allRecord[j] = temp
                }
            }
        }
        return allRecord
    }

    /**
     * In-place bubble sort by updateDate, largest first.
     */
    private fun updateTimeSortDESC(): List<RecordData> {
        val allRecord = allRecordData
        var temp: RecordData
        for (i in 0 until allRecord.size) {
            for (j in 0 until allRecord.size - i - 1) {
                if (allRecord[j].updateDate < allRecord[j + 1].updateDate) {
                    temp = allRecord[j + 1]
                    allRecord[j + 1] = allRecord[j]
                    allRecord[j] = temp
                }
            }
        }
        return allRecord
    }

    private fun pingyinSortASC(): List<RecordData> {
        val allRecord = allRecordData
        // Collections.sort is stable, so records that PinyinComparator treats as equal keep their
        // order.
        Collections.sort(allRecord,PinyinComparator())
        return allRecord
    }

    /**
     * Sorts allRecordData ascending in place, then returns a new reversed list. For example,
     * [A,B,C] yields C, B, A, while allRecordData itself stays A, B, C.
     */
    private fun pingyinSortDESC(): List<RecordData> {
        val allRecord = pingyinSortASC()
        val descdata = ArrayList<RecordData>()
        for (i in allRecord.indices) {
            descdata.add(allRecord[allRecord.size - i - 1])
        }
        return descdata
    }

    /**
     * 获取文档类型
     */
    private fun getFiles(actionType: Int): ArrayList<RecordData> {
        // Returns a new list of the records whose fileType equals actionType, in allRecordData's
        // order. It is empty when none match.
        val doc = arrayListOf<RecordData>()
        val count = allRecordData.size
        for (i in 0 until count) {
            if (actionType == allRecordData[i].fileType) {
                doc.add(allRecordData[i])
            }
        }
        return doc
    }

    /**
     * 文档排序
     */
    private fun sort(sortType: Int) {
        // Reordering invalidates the playing row's index.
        stopCurrentPlay()
        // Copies the sorted order into a fresh list before handing it to the adapters. The sort
        // helpers reorder allRecordData in place, and the copy keeps the adapters' list apart from
        // it. Ids 0 to 5 map to update time newest and oldest first, create time newest and oldest
        // first, then pinyin A to Z and Z to A. Any other id leaves result empty, which
        // clears both lists.
        var result = arrayListOf<RecordData>()
        when (sortType) {
            0 -> result.addAll(updateTimeSortDESC())
            1 -> result.addAll(updateTimeSortASC())
            2 -> result.addAll(createTimeSortDESC())
            3 -> result.addAll(createTimeSortASC())
            4 -> result.addAll(pingyinSortASC())
            5 -> result.addAll(pingyinSortDESC())
        }
        adapter.replaceData(result);
        linearLayoutAdapter.replaceData(result)
        adapter.notifyDataSetChanged()
        linearLayoutAdapter.notifyDataSetChanged()
        // The chosen type stays applied over the new order.
        if (currentType != -1) docChoose(docs.indexOfFirst { it.id == currentType })

    }

    //显示popwindow
    private fun showPopupDocSort(v: View?) {
        // Built afresh on each tap like the type popup, but showing the shared docSortAdapter in a
        // single column.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_sort, null, false)

        val mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val recyclerView: RecyclerView = contentView.findViewById(R.id.recyclerView_sorts)
        val backView: View = contentView.findViewById(R.id.view_blank)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = docSortAdapter
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                mPopupWindow.dismiss()
                resetTopBtn(2)
            }
        })
        backView.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                mPopupWindow.dismiss()
                resetTopBtn(2)

            }
        })
        // Replaces the previous popup's listener on the shared docSortAdapter.
        docSortAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val docCount = docSortAdapter.data.size
                for (i in 0 until docCount) {
                    (docSortAdapter.data[i] as DocSortEntity).isSelect = false
                }
                (docSortAdapter.data[position] as DocSortEntity).isSelect = true
                // Stored so that setData re-applies this sort on each later load.
                currentSort = (docSortAdapter.data[position] as DocSortEntity).id
                docSortAdapter.notifyDataSetChanged()
                mPopupWindow.dismiss()
                sort((docSortAdapter.data[position] as DocSortEntity).id)
            }
        })
        mPopupWindow.showAsDropDown(v, 0, 0)

        resetTopBtn(1)
    }

    /**
     * 0 highlights the type button, 1 the sort button, and 2 shows both plain. Any other value
     * changes nothing.
     */
    fun resetTopBtn(type: Int) {
        when (type) {
            0 -> {
                //改变文档类别
                imageType.setImageResource(R.mipmap.icon_type_selected)
                imageType.setBackgroundResource(R.drawable.bg_coner_f0f4fa_r_16)
                imageSort.setImageResource(R.drawable.icon_sort)
                imageSort.setBackgroundColor(mContext.getColor(R.color.white))
            }
            1 -> {
                //改变文档排序
                imageType.setImageResource(R.drawable.icon_type)
                imageType.setBackgroundColor(mContext.getColor(R.color.white))
                imageSort.setImageResource(R.drawable.icon_sort_selected)
                imageSort.setBackgroundResource(R.drawable.bg_coner_f0f4fa_r_16)
            }
            2 -> {
                imageType.setImageResource(R.drawable.icon_type)
                imageType.setBackgroundColor(mContext.getColor(R.color.white))
                imageSort.setImageResource(R.drawable.icon_sort)
                imageSort.setBackgroundColor(mContext.getColor(R.color.white))
            }

        }
    }


    fun setAd(data: AdBean?) {
        if (data != null) {
            if (showAd) {
                if (data.rules.onlyToVip) {
                    // GlobalScope is not tied to the fragment, so the VIP page opens 3000 ms later
                    // even if the fragment has been left.
                    GlobalScope.launch {
                        delay(3000)
                        Router.toPage("/mine/vip/")
                    }
                    // Set right away, so an ad arriving during the delay is ignored and onResume
                    // stops requesting ads.
                    showAd = false
                } else {
                    // With no picture, nothing is shown and showAd stays true, so the next resume
                    // asks again.
                    if (EmptyUtil.isNotEmpty(data.pic)) {
                        //设置广告
                        adDialog.setUrl(data.pic).setAdWebUrl(data.link).show()
                    }
                }

            }

        }

    }


    /**
     * 获取文档
     */
    fun setData(data: List<RecordData>) {
        // Entry point for loaded records. It stops playback before the rows are replaced.
        LoadingDialog.cancelLoading()
        stopCurrentPlay()
        //设置布局
        val sortCount = layoutSortEntity.size
        // Defaults to the list layout when no layout entry is selected. The last selected entry
        // wins if several are.
        var layoutType = 1
        for (i in 0 until sortCount) {
            if (layoutSortEntity[i].isSelect) {
                layoutType = layoutSortEntity[i].type
                currentLayout = layoutType
                imageLayout.setImageResource(layoutSortEntity[i].id)
            }
        }
        // Same layout switch as the layout button, applied here so a reload keeps the layout
        // chosen before.
        if (layoutType == 0) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            recyclerView.removeItemDecoration(gridSpaceItemDecoration)
            recyclerView.removeItemDecoration(linearSpaceItemDecoration)
            recyclerView.addItemDecoration(gridSpaceItemDecoration)
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = adapter
            recyclerView.setSwipeItemMenuEnabled(false)

        } else {
            recyclerView.removeItemDecoration(linearSpaceItemDecoration)
            recyclerView.removeItemDecoration(gridSpaceItemDecoration)
            recyclerView.addItemDecoration(linearSpaceItemDecoration)
            val linearLayoutManager = LinearLayoutManager(mContext)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = linearLayoutAdapter
            recyclerView.setSwipeItemMenuEnabled(false)

        }
        allRecordData.clear()
        adapter.data.clear()
        linearLayoutAdapter.data.clear()
        // The cast requires the delivered list to be an ArrayList at runtime. From here on, the
        // sort helpers reorder that same list in place.
        allRecordData = data as ArrayList<RecordData>
        adapter.replaceData(allRecordData);
        linearLayoutAdapter.replaceData(data)

        // With no records, the empty view replaces the list and sort is not run.
        if(EmptyUtil.isEmpty(allRecordData)){
            recyclerView.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }else{
            recyclerView.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            // Re-applies the last chosen sort and type on every load, so a refresh from onResume
            // keeps the order and the filter picked in the popups. With no documents both are
            // skipped and the empty view is shown instead.
            sort(currentSort)
        }
    }

    /**
     * Shows the bottom dialog for the first application of the first entry stored under key "6".
     * Nothing happens if the map, entry list or applications are empty, or if showDialog is false.
     */
    fun setPosTab(data: HashMap<String, ArrayList<AppData>>) {
        if (EmptyUtil.isNotEmpty(data)) {
            val datas = data[6.toString()]
            if (datas != null && datas.size > 0) {
                val applications = datas[0].applications
                if (applications != null && applications.size > 0 && showDialog) {
                    bottonDialog.setUrl(applications[0].icon)
                        .setAdWebUrl(applications[0].url).show()
                }
            }
        }

    }

}
