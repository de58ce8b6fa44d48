/*
 * Holds two TextBean values, each a new default instance, and is declared Serializable.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class GreenBean(
    var name:TextBean = TextBean(),
    var avatar:TextBean = TextBean()
):Serializable
