/*
 * Describes one package option; every constructor field has a default, so it can be built from any
 * subset of arguments.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class PackageItem(

    val id:String = "",
    val packageType:Int=-1,
    val title:String = "",
    val month:Int = -1,
    val money:String = "",
    val showMoney:String = "",
    val tip:String = "",
    val iosProductId: String = "",
    val moneyLabel: String = "",
    val buttonText :String = "",
    val intro :String = "", //套餐介绍
    val canContract: Boolean = false //是否可以签订合同
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var isSelected: Boolean = false
}
