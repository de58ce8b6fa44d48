/*
 * Describes a saved recording as an ObjectBox entity. Its companion factories stamp creation and
 * update times in whole epoch seconds. The playback and selection flags are marked transient, so
 * they exist only in memory and are never stored.
 */
package com.talvovan.voice.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import java.io.Serializable

@Entity
class RecordData : Serializable {

    /**
     * Left at 0 so ObjectBox treats the object as new and assigns an id on first put.
     */
    @Id
    var id = 0L

    var fileName = ""

    var localUrl = ""

    var duration = 0

    var createDate = 0L

    var updateDate = 0L

    var content = ""

    var requestId = ""

    var scenes = ""

    var fileType = -1

    companion object {

        fun create(
            localUrl: String,
            duration: Int,
            fileType: Int
        ): RecordData {
            // Uses the current epoch second as the file name, so two calls within the same second
            // produce the same name.
            return create(
                (System.currentTimeMillis() / 1000).toString(),
                localUrl,
                duration,
                fileType
            )
        }

        fun create(
            fileName: String,
            localUrl: String,
            duration: Int,
            fileType: Int
        ): RecordData {

            val data = RecordData()
            data.fileName = fileName
            data.localUrl = localUrl
            data.duration = duration
            data.fileType = fileType
            data.createDate = System.currentTimeMillis() / 1000
            data.updateDate = System.currentTimeMillis() / 1000
            return data
        }

        /**
         * Fixes duration at 0 and fileType at 5. createDate is set to now, but updateDate comes
         * from the caller unchanged.
         */
        fun create(
            fileName: String,
            localUrl: String,
            updateDate: Long
        ): RecordData {

            val data = RecordData()
            data.fileName = fileName
            data.localUrl = localUrl
            data.duration = 0
            data.fileType = 5
            data.createDate = System.currentTimeMillis() / 1000
            data.updateDate = updateDate
            return data
        }
    }

    @Transient
    var isPlaying = false

    @Transient
    var isSelected = false
}
