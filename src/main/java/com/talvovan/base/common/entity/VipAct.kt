/*
 * Serializable holder of two mutable PackageItem lists and a tip, each defaulting empty.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class VipAct(
    val packages: MutableList<PackageItem> = mutableListOf(),
    val notVipPackages: MutableList<PackageItem> = mutableListOf(),
    val tip: String = ""
) : Serializable
