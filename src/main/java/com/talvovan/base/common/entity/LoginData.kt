/*
 * Holds a token, a UserData and a social union id, all mutable with defaults, and is declared
 * Serializable.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class LoginData(
    var token: String = "",
    var user: UserData = UserData(),
    var socialUnionId: String = "",
):Serializable
