/*
 * Lets the user select and delete voice records, shown as a two-column grid or a divided list
 * depending on the "state" extra. Both adapters are filled from the shared companion fileList, and
 * selection lives in each RecordData's isSelected flag, so every toggle changes the same objects
 * either adapter draws. Each selection change recounts the selected rows, then updates the title,
 * the select-all button and the delete button. Deleting asks for confirmation, then removes the
 * selected records from ObjectBox, from fileList and from both adapters. In list mode a row's
 * audio can be played, and currentPosition tracks that row so it can be stopped on pause or
 * delete.
 */
package com.talvovan.superspeech.page.doc

import android.view.View
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.utils.GridSpaceItemDecoration
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.dip2px
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.base.weight.dialog.CommonDialogBuilder
import com.talvovan.superspeech.R
import com.talvovan.superspeech.adapter.FileAdapter
import com.talvovan.superspeech.adapter.LinearLayoutAdapter
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData

@Route(path = "/app/edit/")
class EditActivity : BaseMvpActivity<EditPresenter>() {
    /**
     * Mode of the title's right button: 0 means tapping selects every row, 1 means tapping clears
     * every row.
     */
    var btnType = 0
    /**
     * Layout mode read from the intent: 0 uses the grid and FileAdapter, any other value uses the
     * list and LinearLayoutAdapter.
     */
    var state = 0
    private val titleBar: TitleBar by lazy { findViewById<TitleBar>(R.id.titleBar) }
    private val tvDelete: CheckedTextView by lazy { findViewById<CheckedTextView>(R.id.tv_delect) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * Both adapters are created and filled, but only the one matching state is attached to the
     * RecyclerView.
     */
    val adapter = FileAdapter(FileAdapter.ActionType.EDIT)
    val lineadapter = LinearLayoutAdapter(LinearLayoutAdapter.ActionType.EDIT)
    /**
     * Row whose audio was last started in list mode, or -1 when no row has been played.
     */
    var   currentPosition=-1
    override fun createPresenter(): EditPresenter {
        return EditPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit
    }

    override fun initData() {
        // Both adapters receive the same RecordData objects, so a flag set on a fileList entry
        // shows in whichever adapter is on screen.
        adapter.addData(fileList)
        lineadapter.addData(fileList)
        lineadapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()


    }

    override fun initView() {
        if (intent != null) {
            state = intent.getIntExtra("state", 0)
            // Replaces the shared companion list with the records passed by the caller, so
            // fileList must hold them before initData copies them into the adapters.
            fileList = intent.getSerializableExtra("fileList") as ArrayList<RecordData>
        }

        if (state == 0) {
            val gridLayoutManager = GridLayoutManager(this, 2)
            recyclerView.layoutManager = gridLayoutManager
            // Grid spacing is 12dp converted to pixels, for 2 columns.
            recyclerView.addItemDecoration(GridSpaceItemDecoration(dip2px(12F).toInt(), 2))
            recyclerView.adapter = adapter
        } else {
            val linearLayoutManager = LinearLayoutManager(this)
            val mDividerItemDecoration = DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
            val   drawable=ContextCompat.getDrawable(this, R.drawable.divider)
            // The custom divider drawable is applied only if it resolves.
            if(drawable!=null)  mDividerItemDecoration.setDrawable(drawable)
            recyclerView.addItemDecoration(mDividerItemDecoration)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = lineadapter
        }

        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        titleBar.setTitleText("")
        titleBar.setRightText("全选")
        titleBar.setRightTextOnClickListener(object : TitleBar.OnClickListener {
            override fun onClick(v: View) {
                // Sets or clears every row's flag at once, then flips btnType so the next tap does
                // the opposite.
                if (btnType == 0) {
                    btnType = 1
                    titleBar.setRightText("取消全选")
                    for (i in 0 until fileList.size) {
                        fileList[i].isSelected = true
                    }
                } else {
                    btnType = 0
                    titleBar.setRightText("全选")
                    for (i in 0 until fileList.size) {
                        fileList[i].isSelected = false
                    }
                }
                if (state == 0) adapter.notifyDataSetChanged()
                else lineadapter.notifyDataSetChanged()
                titleBar.setTitleText("已选择" + fileList.size + "项")
                // updateBtn recounts the flags and rewrites the title set on the line above, so
                // after clearing all rows the title reads 0, not the list size.
                updateBtn()
            }
        })

        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>?, view: View?, position: Int) {
                // Tapping a row opens the "/voice/deal_with" route and passes the tapped record as
                // "data".
                val   postcard=   ARouter.getInstance().build("/voice/deal_with")
                postcard.withSerializable("data",adapter!!.data[position]as RecordData)
                 postcard.navigation()
            }
        }
        //线性布局
            lineadapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>?, view: View?, position: Int) {
                    val   postcard=   ARouter.getInstance().build("/voice/deal_with")
                    postcard.withSerializable("data",adapter!!.data[position]as RecordData)
                    postcard.navigation()
                }
            }




        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.fl_checked -> {
                        // One pass flips the tapped row and counts every selected row; with rows 0
                        // and 2 selected out of 3, tapping row 1 gives select = 3.
                        var   select=  0
                        for (i in 0 until fileList.size) {
                            if (i == position) fileList[i].isSelected = !fileList[i].isSelected
                            if (fileList[i].isSelected)  select++

                        }
                        this@EditActivity.adapter.notifyDataSetChanged()
                        titleBar.setTitleText("已选择${ select} 项")
                        // When select equals the list size the title button switches to cancel,
                        // otherwise back to select-all.
                        updateSelectAll(select)

                        if (select > 0) {
                             tvDelete.text = "删除(${ select})"
                            tvDelete.isChecked = true // 已经选中
                        } else {
                            tvDelete.isChecked = false
                            tvDelete.text = "删除(0)"

                        }
                    }
                }
            }
        }

        lineadapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>?, view: View?, position: Int) {
                  val   item=adapter!!.data[position] as RecordData
                when (view!!.id) {
                    R.id.fl_image -> {
                        // If another row was playing, it is stopped and redrawn before the tapped
                        // row becomes current; tapping the current row again skips this step.
                        if (currentPosition != -1) {
                            if(currentPosition!=position) {
                                lineadapter.stopPlay(currentPosition)
                                lineadapter.notifyItemChanged(currentPosition)
                            }
                        }
                        currentPosition=position
                        // The row's isPlaying flag decides the action, so the same icon both
                        // starts and stops that row's audio.
                        if (item.isPlaying) {
                            lineadapter.stopPlay(position)
                        } else {
                            lineadapter.startPlay(item.localUrl,position)
                        }
                        lineadapter.notifyItemChanged(currentPosition)
                    }
                    R.id.fl_checked -> {
                        var   select=  0
                        for (i in 0 until fileList.size) {
                            if (i == position) fileList[i].isSelected = !fileList[i].isSelected
                            if (fileList[i].isSelected)  select++

                        }
                        lineadapter.notifyDataSetChanged()
                        titleBar.setTitleText("已选择${select} 项")
                        updateSelectAll(select)
                        if (select > 0) {
                            tvDelete.text = "删除(${ select})"
                            tvDelete.isChecked = true // 已经选中
                        } else {
                            tvDelete.isChecked = false
                            tvDelete.text = "删除(0)"

                        }
                    }

                }
            }
        }


        tvDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // delete itself handles the case where rows exist but none is selected, by showing
                // a toast.
                if (fileList.size > 0) {
                    delete()
                }
            }
        })
    }

    /**
     * With every row selected the title button offers cancel, otherwise select-all. With an empty
     * list, select and size are both 0, so the button switches to the cancel state.
     */
    private fun updateSelectAll(select: Int) {
        if (select == fileList.size) {
            btnType = 1
            titleBar.setRightText("取消")
        } else {
            btnType = 0
            titleBar.setRightText("全选")
        }
    }

    private fun delete() {

        // Collects the selected records first, so the dialog's confirm action removes exactly this
        // set.
        val   data = ArrayList<RecordData>()
        for (i in 0 until fileList.size) {
            if (fileList[i].isSelected) {
                data.add(fileList[i])
            }
        }
        if (data.size == 0) {
            showToast("请选择文件夹")
            return
        }

        // Nothing is removed until the user confirms; cancel only closes the dialog.
        CommonDialogBuilder(this)
            .withType("3")
            .withTitle("删除")
            .withTitleBlod(true)
            .withTitleColor(resources.getColor(R.color.color_19191A))
            .withTitleSize(17f)
            .withMessage("确认删除该文档吗？")
            .withMessageColor(resources.getColor(R.color.color_313233))
            .withMessageSize(16f)
            .withCancleColor(
                resources.getColor(R.color.color_313233)
            )
            .withCancleSize(17f)
            .withNegative("取消") { _, dialog ->
                dialog.dismiss()
            }
            .withConfirmColor(resources.getColor(R.color.color_18191A))
            .withConfirmSize(17f)
            .withConfirmBlod(true)
            .withPositive("确定") { _, dialog ->
                ObjectBox.remove(RecordData::class.java,data)
                // The list shrinks, so the played row is stopped and its position dropped.
                if (currentPosition != -1) {
                    lineadapter.stopPlay(currentPosition)
                }
                currentPosition = -1
                // The shared list and each adapter's own data list each have the records removed,
                // so both layouts stop showing them.
                fileList.removeAll(data)
                adapter.data.removeAll(data)
                lineadapter.data.removeAll(data)
                adapter.notifyDataSetChanged()
                lineadapter.notifyDataSetChanged()
                dialog.dismiss()
                // All selected rows are gone, so the recount sets the title and delete button to
                // 0.
                updateBtn()
            }
            .show()
    }

    /**
     * Counts from the grid adapter even in list mode; both adapters hold the same objects, so the
     * count matches.
     */
    private fun updateBtn() {
        var   select=  0
        for (item in  adapter.data) {
           if (item.isSelected) select++

        }
        tvDelete.text = "删除(${select})"
        titleBar.setTitleText("已选择${select} 项")

        tvDelete.isChecked = select != 0
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every EditActivity and lasts beyond one
         * instance; initView replaces it from the intent.
         */
        var fileList=ArrayList<RecordData>()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops when the screen leaves the foreground; currentPosition keeps the row so
        // the next tap can reset it.
        if (currentPosition != -1) {
            lineadapter.stopPlay(currentPosition)
        }
    }
}
