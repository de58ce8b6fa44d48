/*
 * Plain class with mutable integer id and type and a selection flag, compared by reference.
 */
package com.talvovan.base.common.entity

class LayoutSortEntity(
    var id:Int,
    var isSelect:Boolean,
    var type:Int
)
