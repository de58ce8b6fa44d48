/*
 * Data class whose id defaults to -1 and url to empty, and is not Serializable.
 */
package com.talvovan.base.common.entity

data class ImageEntity(
    var id:Int = -1,
    var url:String = ""
)
