/*
 * Groups string constants on an annotation type kept only in source, so the annotation is dropped
 * when compiled and code uses just its constant values.
 */
package com.talvovan.base.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppType {
    String APP_ZHIFUYE = "";//支付页
    String APP_LUYINZHUSHOU = "";//录音助手
    String APP_YUYINFANYI = "";//语音翻译
    String APP_LUYINDAORU = "luyindaoru";//录音导入
    String APP_SHISHILUYIN = "shishiluyin";//实时录音
    String APP_YINPINCAIJIAN = "yinpincaijian";//音频裁剪
    String APP_YINPINHEBING = "yinpinhebing";//音频合并
    String APP_YINGYONG = "yingyong";//应用
}
