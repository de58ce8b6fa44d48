/*
 * Runs a callback on the main thread after the given milliseconds, from a GlobalScope coroutine
 * that no lifecycle cancels.
 */
package com.talvovan.base.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun delayRun(time : Long, runnable: () -> Unit) {
    GlobalScope.launch {
        withContext(Dispatchers.Default) {
            delay(time)
        }
        withContext(Dispatchers.Main) {
            runnable.invoke()
        }
    }
}
