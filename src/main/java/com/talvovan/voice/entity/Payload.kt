package com.talvovan.voice.entity

data class Payload(
    val index: Int,// 结果索引
    val time: Int,// 断句时的音频时间（ms）
    val result: String,// 实时返回的识别结果
    val confidence: String,// 结果的置信度
    val words: Any,// 文字信息，数组中的单词顺序按原文顺序
    val status: Int, // 是否结束结果
    val gender: String, // 性别
    val begin_time: Int,
    val stash_result: Any,// 为了获得更好的识别效果而进行了非常轻微稳定处理后的识别结果,最终版本
    val audio_extra_info: Any,// 原音频中,音乐、噪声的时间段信息
    val sentence_id: String, // 结果索引ID
    val gender_score: String // 性别置信度
)
