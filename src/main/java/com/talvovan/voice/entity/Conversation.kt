/*
 * Stored ObjectBox entity for one conversation entry, holding a path plus original and target
 * text; its type also serves as the adapter's item type.
 */
package com.talvovan.voice.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable

@Entity
class Conversation:MultiItemEntity,Serializable
{
    @Id
    var id:Long = 0
    var path = ""
    var originalContent = ""
    var targetContent = ""
    var type = 0
    var isSaved = false //标记是否已经保存过
    override val itemType: Int
        get() = type

    constructor( type: Int,path: String,original: String,target: String) {
        this.type = type
        this.path = path
        this.originalContent = original
        this.targetContent = target
    }

    constructor()


}
