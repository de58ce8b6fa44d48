package com.talvovan.base.mvp

/**
 * Des:view基类
 */
interface IBaseView
