/*
 * Holds home and homeTopRight BtnGroup lists, reassignable, each starting as a fresh empty list.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class ResultBean(
    var home: MutableList<BtnGroup> = mutableListOf(),
    var homeTopRight: MutableList<BtnGroup> = mutableListOf()
) : Serializable
