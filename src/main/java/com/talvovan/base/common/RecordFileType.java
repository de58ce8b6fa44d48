/*
 * Holds integer file codes on a source-only annotation; FILE_NONE is -1 so it cannot clash with
 * the real codes, which run from 0 to 5.
 */
package com.talvovan.base.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecordFileType {
    int FILE_NONE = -1;//无类型
    int FILE_RECORD = 0;//原始录音
    int FILE_RECORD_TO_TEXT = 1;//录音转文字
    int FILE_RECORD_MERGE = 2;//录音合并
    int FILE_RECORD_CUT = 3;//录音剪切
    int FILE_RECORD_CROP = 4;//音频裁剪
    int FILE_IMPORT = 5;//导入
}
