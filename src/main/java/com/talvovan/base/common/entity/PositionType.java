package com.talvovan.base.common.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告位置: 首页 - 录音列表 - 应用
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PositionType {
    //首页广告
    int EVENT_HOME = 5;
    //幻灯广告
    int EVENT_HOME_BANNER = 8;
    //录音
    int EVENT_FILE = 6;
    //列表广告
    int EVENT_FILE_TOP = 10;
    //应用广告
    int EVENT_APP = 7;
    //应用位置广告
    int EVENT_APP_BANNER = 9;

}
