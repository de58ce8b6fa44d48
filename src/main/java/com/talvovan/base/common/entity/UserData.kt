/*
 * Serializable, mutable user profile whose fields all default to empty strings, zero, false or
 * freshly built nested objects, so it can be created with no arguments.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class UserData(
    var userId: String = "",
    var avatar: String = "",
    var name: String = "",
    var mobile: String = "",
    var createdAt: String = "",
    var birthday: String = "",
    var sex: Int = 0,
    var isVip: Boolean = false,
    var storage: StorageBean = StorageBean(),
    var powers: Powers = Powers(),
    var green: GreenBean = GreenBean(),
    var mobileCompleted: Boolean = false,
    var vipTypeLabel: String = "",
    var expiredAt: String = ""
) : Serializable
