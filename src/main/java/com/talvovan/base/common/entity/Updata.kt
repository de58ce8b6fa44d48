/*
 * Wraps an UpdataResult; each construction without arguments evaluates a fresh UpdataResult() as
 * the default.
 */
package com.talvovan.base.common.entity

data class Updata(val result: UpdataResult = UpdataResult()) : java.io.Serializable
