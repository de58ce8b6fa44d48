/*
 * Wraps one mutable UserData, which defaults to a newly constructed instance.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class MineInfo(var user:UserData=UserData()): Serializable
