/*
 * Serializable VIP record whose id defaults to -1 when not passed.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class Vip(
    val id: Int = -1
) : Serializable
