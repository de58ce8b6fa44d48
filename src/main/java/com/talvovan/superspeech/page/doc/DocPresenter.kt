/*
 * Runs the document page of DocFragment: it fetches a popup ad and a banner for tab position 6
 * over the network, loads local RecordData records, and builds the fixed option lists for the
 * filter tabs, sort menu and layout switch. Network calls run on the io scheduler and hand results
 * to the view on the main thread, while null bodies and failures are dropped silently. Every
 * result goes through mView, so nothing is delivered while it is null. getData repairs stored
 * records before handing them over.
 */
package com.talvovan.superspeech.page.doc

import android.app.Activity

import com.talvovan.base.common.entity.DocEntity
import com.talvovan.base.common.entity.DocSortEntity
import com.talvovan.base.common.entity.LayoutSortEntity
import com.talvovan.base.common.entity.PopupData
import com.talvovan.base.common.entity.PosTabResult
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.LoadingDialog
import com.talvovan.network.core.RxSubscriber
import com.talvovan.superspeech.R
import com.talvovan.superspeech.api.MainService
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class DocPresenter : BasePresenter<DocFragment>() {

    fun getAd(activity:Activity){
        HttpHelper.create(
            MainService::class.java,
            API_BASE_URL
        ).getAd(2)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<PopupData>(activity) {
                // Only a non-null response reaches the view; its popup field is passed through
                // unchanged.
                override fun onSuccess(t: PopupData?) {
                    if (t != null) {
                        mView?.setAd(t.popup)
                    }
                }
                override fun onFailure(msg: String, code: Int) { }
            })
    }

    fun getBanner(activity:Activity){
        val  posList = arrayListOf<Int>()
        // The request asks for tab position 6 only, sent as a one-element list under the key
        // tabPosJson.
        posList.add(6)
        val  map = hashMapOf<String,ArrayList<Int>>()
        map["tabPosJson"] = posList
        HttpHelper.create(
            MainService::class.java,
            YUN_BASE_URL
        ).getTabPos("YOUR_APP_ID",map)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<PosTabResult>(activity,false) {
                override fun onSuccess(t: PosTabResult?) {
                    if (t != null) {
                        mView?.setPosTab(t.result)
                    }
                }
                override fun onFailure(msg: String, code: Int) { }
            })
    }

    fun getData(){
        LoadingDialog.showLoading(mView?.requireActivity())
        // Reads every stored record synchronously on the calling thread, with no sorting or
        // filtering.
        var list: List<RecordData> = ObjectBox.queryAll(
            RecordData::class.java
        )
        if(list !=null){
            for (data in list){
                // records without a file type get one from whether they have content
                if(data.fileType == -1){
                    if(EmptyUtil.isEmpty(data.content)){
                        data.fileType = 0
                    }else{
                        data.fileType = 1
                    }
                    ObjectBox.save(RecordData::class.java,data)
                }
            }
        }
        mView?.setData(list)
    }

    fun getDocData(): ArrayList<DocEntity> {
        val arr = arrayOf(
            "所有文档",
            "语音转字",
            "会议录音",
            "音频剪裁",
            "音频分割",
            "音频合并"
        )
        var list = ArrayList<DocEntity>()
        // Ids are file types, not positions: -1 means all documents, and 0 and 1 match the values
        // getData backfills, so a record with content falls under the speech-to-text tab (id 1).
        // Only the first entry starts selected.
        list.add(DocEntity(-1, arr[0], true))
        list.add(DocEntity(1, arr[1], false))
        list.add(DocEntity(0, arr[2], false))
        list.add(DocEntity(3, arr[3], false))
        list.add(DocEntity(4, arr[4], false))
        list.add(DocEntity(2, arr[5], false))
        return list
    }


    fun getDocSortType(): ArrayList<DocSortEntity> {
        var list = ArrayList<DocSortEntity>()
        val sortName = arrayOf(
            "修改时间(从新到旧)",
            "修改时间(从旧到新)",
            "创建时间(从新到旧)",
            "创建时间(从旧到新)",
            "文档名称(从A到Z)",
            "文档名称(从Z到A)"
        )

        // Each option's sort type equals its array index, so type 0 is modified time newest first,
        // and that option starts selected.
        for (i in 0..5) {
            if (i == 0) {
                list.add(DocSortEntity(sortName[i], i, true))
            } else {
                list.add(DocSortEntity(sortName[i], i, false))
            }
        }
        return list
    }


    fun getSortLayout(): ArrayList<LayoutSortEntity> {
        var list = ArrayList<LayoutSortEntity>()
        // Two layout choices with ids 0 and 1; the first starts selected.
        list.add(LayoutSortEntity(R.mipmap.icon_linea, true, 0))
        list.add(LayoutSortEntity(R.drawable.icon_layout, false, 1))
        return list
    }


}
