package com.talvovan.base.common.entity

import java.io.Serializable

/**
 * @property recommends List<Recommend>
 * @property interests List<Privilege>
 * @property vip VipAct
 */
data class VipEntity(
    val recommends: List<Recommend> = ArrayList(),
    val interests: List<Privilege> = ArrayList(),
    val vip: VipAct = VipAct()
) : Serializable {
    override fun toString(): String {
        return "VipEntity(recommends=$recommends, interests=$interests, vip=$vip)"
    }
}
