package com.talvovan.network.exception

/**
 * 自定义异常
 *
 */
class ServerException(var code: Int, override var message: String) : RuntimeException()
