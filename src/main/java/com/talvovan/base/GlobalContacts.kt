/*
 * Key names for stored values: a prefix for statistics entries, plus the token, user, one-key and
 * subject-selector keys.
 */
package com.talvovan.base

const val KV_KEY_STATISTICS_PREFIX = "kv_key_statistics_"

const val SP_KEY_TOKEN = "sp_key_token"

const val SP_KEY_USER = "sp_key_user"

// 一键加速是否执行过
const val SP_KEY_ONE_KEY_HAS_ACCELERATE = "sp_key_one_key_has_accelerate"

const val SP_KEY_SUBJECT_SELECTOR = "sp_key_subject_selector"
