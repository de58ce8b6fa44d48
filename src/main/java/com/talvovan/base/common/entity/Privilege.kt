/*
 * Serializable pair of icon and content strings, both empty unless given.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class Privilege(
    val icon: String = "",
    val content: String = ""
) : Serializable
