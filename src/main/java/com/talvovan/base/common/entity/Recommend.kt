/*
 * Serializable recommendation entry whose four string fields all default to empty text.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class Recommend(
    val name: String = "",
    val avatar: String = "",
    //标签
    val label: String = "",
    //导语
    val recommend: String = ""
) : Serializable
