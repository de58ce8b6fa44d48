package com.talvovan.superspeech.page.search

import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData

class FileSearchPresenter : BasePresenter<FileSearchActivity>() {

    fun getData(): ArrayList<RecordData> {
        val allList = ObjectBox.queryAll(RecordData::class.java)
        if (allList != null) {
            for (data: RecordData in allList) {
                // A fileType of -1 is set from content: empty content gives 0, otherwise 1, and
                // the record is saved once.
                if (data.fileType == -1) {
                    if (EmptyUtil.isEmpty(data.content)) {
                        data.fileType = 0
                    } else {
                        data.fileType = 1
                    }
                    ObjectBox.save(RecordData::class.java, data)
                }
            }
        }
        // If queryAll returned null, this cast throws rather than returning an empty list.
        return allList as ArrayList<RecordData>
    }

    fun getData(key: String, list: ArrayList<RecordData>) {
        // Filters the given list in place through its iterator, so the caller's list loses
        // non-matching entries.
        val it = list.iterator()
        while (it.hasNext()) {
            val data = it.next()
            // Case-insensitive substring match on fileName; an empty key keeps every entry.
            if (!data.fileName.toLowerCase().contains(key.toLowerCase())) {
                it.remove()
            }
        }
        mView?.setData(list)
    }
}
