/*
 * Plain class with a fixed id and a mutable name and selection flag, so equality is by reference.
 */
package com.talvovan.base.common.entity

class DocEntity(
    val id:Int,
    var name:String,
    var isSelect:Boolean
)
