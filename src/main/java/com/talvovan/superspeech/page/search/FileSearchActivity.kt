/*
 * Runs a keyword search over a list of voice records and shows the matches in a list where each
 * row can be played, opened, renamed, shared or deleted. The source list is loaded once in
 * initView, either from the launching intent or from the presenter, and is kept in fileList. Each
 * non-blank edit of the search box hands the trimmed keyword and fileList to the presenter, and
 * setData replaces the adapter rows with the result it is given. Playback is tracked by
 * currentPosition, a single adapter index or -1, which is cleared before the rows are replaced or
 * shrunk. Renames and deletes are written through ObjectBox, then shown in the adapter, in
 * fileList or by a fresh search.
 */
package com.talvovan.superspeech.page.search

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.KeyboardHelper
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.ShareFileUtils
import com.talvovan.base.utils.dip2px
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.dialog.CommonDialogBuilder
import com.talvovan.network.core.LoadingDialog
import com.talvovan.superspeech.R
import com.talvovan.superspeech.adapter.LinearLayoutAdapter
import com.talvovan.superspeech.widget.MoreDialog
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * Registered with ARouter under this path, so other screens open it by route rather than by class.
 */
@Route(path = "/app/search/")
class FileSearchActivity : BaseMvpActivity<FileSearchPresenter>() {


    /**
     * Each lazy view lookup resolves on first use, so none may be read before the content view
     * holding these ids is set.
     */
    private val tvSearchCancle: TextView by lazy {
        findViewById<TextView>(R.id.tv_search_cancle)
    }

    private val imageSearchDel: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_search_del)
    }

    private val recyclerView: SwipeRecyclerView by lazy {
        findViewById<SwipeRecyclerView>(R.id.recyclerView)
    }

    private val emptyLayout: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_empty)
    }
    private val recyclerLayout: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_recycler)
    }
    /**
     * Where fileList comes from, read from the "from" intent extra: 0, which is also the default
     * when the extra is missing, means the caller passed the list, and any other value asks the
     * presenter.
     */
    var from: Int = 0

    val etKey: EditText by lazy {
        findViewById<EditText>(R.id.et_key)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_file_search
    }

    override fun initData() {
    }

    /**
     * Replaces the exit transition with top_to_bottom and no animation for the incoming screen,
     * since 0 means none; the call has to come right after super.finish() to take effect.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            0,
            R.anim.top_to_bottom
        )
    }

    /**
     * Loads fileList, wires every listener, and attaches the adapter to the RecyclerView as the
     * last step.
     */
    override fun initView() {
        KeyboardHelper.openKeyBoard(etKey)
        if (intent != null) {
            from = intent.getIntExtra("from", 0)
            // When from is 0, the intent must carry an ArrayList of RecordData under "fileList".
            if (from == 0) {
                fileList = intent.getSerializableExtra("fileList") as ArrayList<RecordData>
            } else {
                fileList = presenter.getData()
            }
        }
        imageSearchDel.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                etKey.setText("")
            }

        })
        tvSearchCancle.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                KeyboardHelper.hideKeyBoard(etKey)
                finish()
            }
        })
        // Tapping a row opens the "/voice/deal_with" route with that record as the "data" extra.
        linearLayoutAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            ARouter.getInstance()
                .build("/voice/deal_with")
                .withSerializable("data", adapter.data[position] as RecordData)
                .navigation()
        })
        // Only taps on the fl_image child are handled, and at most one row is tracked as playing.
        // Example: row 2 is playing and row 5 is tapped, so row 2 is stopped and redrawn,
        // currentPosition becomes 5, and row 5 starts. Tapping row 5 again skips the first step
        // and stops it, going by its isPlaying flag.
        linearLayoutAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val item = adapter.data[position] as RecordData
                when (view.id) {
                    R.id.fl_image -> {
                        if (currentPosition != -1 && currentPosition != position) {
                            linearLayoutAdapter.stopPlay(currentPosition)
                            linearLayoutAdapter.notifyItemChanged(currentPosition)
                        }
                        currentPosition = position
                        if (item.isPlaying) {
                            linearLayoutAdapter.stopPlay(position)
                        } else {
                            linearLayoutAdapter.startPlay(item.localUrl, position)
                        }
                        // Redraws the tapped row so its play state shows; a previously playing row
                        // was already redrawn above.
                        linearLayoutAdapter.notifyItemChanged(currentPosition)
                    }
                }
            }
        }
        etKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on every keystroke. "  " trims to empty and takes the else branch,
                // while " ab " searches for "ab".
                if (chars != null && EmptyUtil.isNotEmpty(chars.toString().trim())) {
                    imageSearchDel.visibility = View.VISIBLE
                    presenter.getData(chars.toString().trim(), fileList)
                } else {
                    // Blank input hides both the result list and the empty view, so neither stale
                    // rows nor a "no results" message shows. Playback stops before the rows are
                    // cleared, so currentPosition never points into an empty list.
                    imageSearchDel.visibility = View.GONE
                    recyclerLayout.visibility = View.GONE
                    emptyLayout.visibility = View.GONE
                    stopCurrentPlay()
                    linearLayoutAdapter.data.clear()
                    linearLayoutAdapter.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Installs the swipe menu, which setSideslipMenu leaves switched off.
        setSideslipMenu()
        // The row's "more" action builds a MoreDialog whose rename, share and delete handlers all
        // act on the position captured at click time.
        linearLayoutAdapter.setOnMoreClickListener(object : LinearLayoutAdapter.OnMoreClickListener {
            override fun onClick(position: Int, item: RecordData) {
                val moreDialog = MoreDialog.newInstance(context)
                moreDialog.setRenameOnClickListener(object : MoreDialog.OnItemClickListener {
                    override fun onClick(dialog: MoreDialog) {
                        // Rename prompt: a type "5" dialog with a text input, whose positive
                        // callback receives the entered text as data.
                        CommonDialogBuilder(context).withType("5").withTitle("重命名")
                            .withTitleBlod(true)
                            .withTitleColor(resources.getColor(R.color.color_19191A)).withTitleSize(17f)
                            .withCancleColor(resources.getColor(R.color.color_313233))
                            .withCancleSize(17f)
                            .withNegative("取消") { _: View, dialog: Dialog ->
                                dialog.dismiss()
                            }
                            .withInputHint("请输入名称")
                            .withInpputSize(16f)
                            .withInputColor(resources.getColor(R.color.color_292F33))
                            .withInputHintColor(resources.getColor(R.color.color_C4C7CC))
                            .withInputBgColor(resources.getColor(R.color.color_F2F3F5))
                            .withInputClick { _: View?, event: MotionEvent? ->
                                event?.action
                                false
                            }
                            .withConfirmColor(resources.getColor(R.color.color_18191A)).withConfirmSize(17f)
                            .withConfirmBlod(true)
                            .withPositive("确定") { _: View, dialog: Dialog, data: Any? ->
                                val name: String = if (data != null) {
                                    data as String
                                } else {
                                    ""
                                }
                                // A null data value becomes an empty name. Either case is rejected
                                // with a toast and the prompt stays open.
                                if (EmptyUtil.isEmpty(name)) {
                                    showToast("名称不能为空")
                                } else {
                                    // The new name is set on the adapter's record and saved to
                                    // ObjectBox. The current keyword is then searched again over
                                    // fileList so the results are rebuilt after the change.
                                    linearLayoutAdapter.data[position].fileName = name
                                    saveData(linearLayoutAdapter.data[position])
                                    presenter.getData(etKey.text.toString().trim(), fileList)
                                    KeyboardHelper.hideKeyBoard(etKey)
                                    dialog.dismiss()
                                }
                            }.show()
                        // MoreDialog closes as soon as the rename prompt is shown, leaving only
                        // the prompt.
                        dialog.dismiss()

                    }
                }).setShareOnClickListener(object : MoreDialog.OnItemClickListener {
                    override fun onClick(dialog: MoreDialog) {
                        // Shares the file at the record's localUrl.
                        val item = linearLayoutAdapter.data[position]
                        ShareFileUtils.shareFile(this@FileSearchActivity, item.localUrl)
                        dialog.dismiss()
                    }

                }).setDeleteOnClickListener(object : MoreDialog.OnItemClickListener {
                    override fun onClick(dialog: MoreDialog) {
                        // delete shows its own confirmation, so MoreDialog can close right away.
                        delete(position)
                        dialog.dismiss()

                    }
                })

            }
        })
        // Builds a vertical list with R.drawable.divider between rows. If that drawable cannot be
        // loaded, the decoration keeps its default divider.
        val layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.divider)
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = linearLayoutAdapter
    }

    /**
     * Asks for confirmation, then removes the record from ObjectBox, the adapter and fileList. The
     * record is taken from position when the dialog is built, not when it is confirmed. Wrapping
     * it in a one-item list lets the same object go to ObjectBox.remove and to both removeAll
     * calls, which match by equals.
     */
    internal fun delete(position: Int) {
        val list: ArrayList<RecordData> = ArrayList()
        list.add(linearLayoutAdapter.data[position])
        CommonDialogBuilder(context)
            .withType("3")
            .withTitle("删除").withTitleBlod(true)
            .withTitleColor(resources.getColor(R.color.color_19191A)).withTitleSize(17f)
            .withMessage("确认删除该文档吗？（删除后可在【我的】-【云同步管理】-【回收站】里内找回文件）")
            .withMessageColor(resources.getColor(R.color.color_313233)).withMessageSize(16f)
            .withCancleColor(resources.getColor(R.color.color_313233))
            .withCancleSize(17f)
            .withNegative("取消") { _: View, dialog: Dialog ->
                dialog.dismiss()
            }
            .withConfirmColor(resources.getColor(R.color.color_18191A)).withConfirmSize(17f)
            .withConfirmBlod(true)
            .withPositive("确定") { _: View, dialog: Dialog ->
                ObjectBox.remove(RecordData::class.java, list)
                // Playback stops before the removal because the rows after the removed one shift
                // up, and the old currentPosition could then name a different row.
                stopCurrentPlay()
                linearLayoutAdapter.data.removeAll(list)
                linearLayoutAdapter.notifyDataSetChanged()
                // Removing the record from fileList as well keeps later searches from returning
                // the deleted record.
                fileList.removeAll(list)
                dialog.dismiss()
            }.show()
    }

    /**
     * Stops the playing row when the screen leaves the foreground. currentPosition is kept, so a
     * later tap on another row still stops this one first.
     */
    override fun onPause() {
        super.onPause()
        if (currentPosition != -1) {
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
     * Takes a search result and first closes the loading dialog. It then stops playback, because
     * the row indices are about to change. An empty result shows only the empty layout and leaves
     * the old adapter rows hidden but still present, while a non-empty result replaces every row.
     */
    fun setData(data: List<RecordData>) {
        LoadingDialog.cancelLoading()
        stopCurrentPlay()

        if (data.isEmpty()) {
            recyclerLayout.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
            recyclerLayout.visibility = View.VISIBLE
            // Clearing before addData replaces the rows instead of appending to them.
            linearLayoutAdapter.data.clear()
            linearLayoutAdapter.addData(data)

        }
    }

    override fun createPresenter(): FileSearchPresenter {
        return FileSearchPresenter()
    }

    /**
     * The full list that each query searches. It is set once in initView and shrunk by delete.
     */
    internal var fileList: ArrayList<RecordData> = arrayListOf()
    /**
     * Attaches the menu creator and the click handler, then turns the swipe item menu off, so the
     * menu is not enabled here.
     */
    private fun setSideslipMenu() {
        recyclerView.setSwipeMenuCreator(swipeMenuCreator)
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener)
        recyclerView.setSwipeItemMenuEnabled(false)

    }

    /**
     * Writes the record to ObjectBox. It is used after a rename so the new fileName is kept.
     */
    internal fun saveData(recordData: RecordData) {
        ObjectBox.save(RecordData::class.java, recordData)
    }

    /**
     * Builds the same right-side menu for every row: rename, share and delete in that order, each
     * 60 dp wide and as tall as the row. This order fixes the menu indexes 0, 1 and 2 that
     * mItemMenuClickListener switches on.
     */
    val swipeMenuCreator =
        SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, position ->
            val width: Int = dip2px(60f).toInt()
            val deleteItem = SwipeMenuItem(context).setBackgroundColor(resources.getColor(R.color.color_F54336))
                .setText("删除")
                .setTextColor(Color.WHITE) // 文字颜色。
                .setTextSize(15) // 文字大小。
                .setWidth(width).setHeight(MATCH_PARENT)
            val renameItem = SwipeMenuItem(context).setBackgroundColor(resources.getColor(R.color.color_9E9E9E))
                .setText("重命名")
                .setTextColor(Color.WHITE) // 文字颜色。
                .setTextSize(15) // 文字大小。
                .setWidth(width).setHeight(MATCH_PARENT)
            val shareItem = SwipeMenuItem(context).setBackgroundColor(resources.getColor(R.color.color_FE9800))
                .setText("分享")
                .setTextColor(Color.WHITE) // 文字颜色。
                .setTextSize(15) // 文字大小。
                .setWidth(width).setHeight(MATCH_PARENT)
            swipeRightMenu.addMenuItem(renameItem)
            swipeRightMenu.addMenuItem(shareItem)
            swipeRightMenu.addMenuItem(deleteItem)
        }
    /**
     * One adapter is shared by every listener above. Positions passed to the handlers index into
     * its data list.
     */
    val linearLayoutAdapter = LinearLayoutAdapter(LinearLayoutAdapter.ActionType.DEFAULT)

    /**
     * Adapter index of the row last toggled for playback, or -1 when none is tracked.
     */
    private var currentPosition = -1;


    @SuppressLint("ClickableViewAccessibility")
    var mItemMenuClickListener: OnItemMenuClickListener? = object : OnItemMenuClickListener {
        override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
            // The swipe menu closes before any action runs.
            menuBridge.closeMenu()
            val direction = menuBridge.direction
            val positionMenu = menuBridge.position

            // The switch is on the menu item index, not the row: 0 renames, 1 shares, and any
            // other index deletes.
            when (positionMenu) {
                0 -> {
                    CommonDialogBuilder(context).withType("5").withTitle("重命名")
                        .withTitleBlod(true)
                        .withTitleColor(resources.getColor(R.color.color_19191A)).withTitleSize(17f)
                        .withCancleColor(resources.getColor(R.color.color_313233)).withCancleSize(17f)
                        .withNegative("取消") { _: View, dialog: Dialog ->
                            dialog.dismiss()

                        }
                        .withInputHint("请输入名称")
                        .withInpputSize(16f)
                        .withInputColor(resources.getColor(R.color.color_292F33))
                        .withInputHintColor(resources.getColor(R.color.color_C4C7CC))
                        .withInputBgColor(resources.getColor(R.color.color_F2F3F5))
                        .withInputClick { _: View?, event: MotionEvent? ->
                            event?.action
                            false
                        }
                        .withConfirmColor(resources.getColor(R.color.color_18191A)).withConfirmSize(17f)
                        .withConfirmBlod(true)
                        .withPositive("确定") { _: View, dialog: Dialog, data: Any? ->
                            val name: String = if (data != null) {
                                data as String
                            } else {
                                ""
                            }
                            if (EmptyUtil.isEmpty(name)) {
                                showToast("名称不能为空")
                            } else {
                                // This is the same rename flow as the MoreDialog one, with the
                                // same empty-name check and re-search.
                                linearLayoutAdapter.data[position].fileName = name
                                saveData(linearLayoutAdapter.data[position])
                                presenter.getData(etKey.text.toString().trim(), fileList)
                                KeyboardHelper.hideKeyBoard(etKey)
                                dialog.dismiss()
                            }
                        }.show()
                }
                // Shares right away with no dialog to close.
                1 -> {
                    val item = linearLayoutAdapter.data[position]
                    ShareFileUtils.shareFile(this@FileSearchActivity, item.localUrl)
                }
                else -> {
                    // Covers the delete item at index 2, which opens the same confirmation as the
                    // more dialog.
                    delete(position)
                }
            }

        }
    };
}
