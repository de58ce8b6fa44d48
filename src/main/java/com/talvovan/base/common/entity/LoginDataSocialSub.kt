/*
 * Has the same fields and defaults as LoginData but is not declared Serializable.
 */
package com.talvovan.base.common.entity

data class LoginDataSocialSub(
    var token: String = "",
    var user: UserData = UserData(),
    var socialUnionId: String = "",
)
