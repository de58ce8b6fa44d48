/*
 * Supplies AudioMergeListActivity with RecordData from ObjectBox; getData returns the queryAll
 * result for that entity, cast to ArrayList.
 */
package com.talvovan.voice.presenter

import com.talvovan.base.mvp.BasePresenter
import com.talvovan.voice.AudioMergeListActivity
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData

class AudioMergeListPresenter : BasePresenter<AudioMergeListActivity>() {

    fun getData(): ArrayList<RecordData> {
        return ObjectBox.queryAll(RecordData::class.java) as ArrayList<RecordData>
    }
}
