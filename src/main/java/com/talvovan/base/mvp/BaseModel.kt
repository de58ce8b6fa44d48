package com.talvovan.base.mvp

/**
 * Des:model基类
 */
class BaseModel
