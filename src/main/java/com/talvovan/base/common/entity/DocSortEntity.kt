/*
 * Plain class with a string type, id and selection flag, all mutable and compared by reference.
 */
package com.talvovan.base.common.entity

class DocSortEntity(
    var type:String,
    var id:Int,
    var isSelect:Boolean
)
