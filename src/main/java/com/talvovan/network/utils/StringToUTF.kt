/*
 * Copies a string character by character, replacing each backslash-u escape with its character.
 */
package com.talvovan.network.utils

class StringToUTF {
    companion object {
        /**
         * 把字符串中的 \uXXXX 转义序列还原为对应的字符
         */
        fun unicodeToUTF_8(src: String?): String? {
            if (src == null) {
                return null
            }
            println("src: $src")
            val out = StringBuilder()
            var i = 0
            while (i < src.length) {
                val c = src[i]
                if (i + 6 <= src.length && c == '\\' && src[i + 1] == 'u') {
                    val hex = src.substring(i + 2, i + 6)
                    try {
                        val cInt = Integer.parseInt(hex, 16)
                        out.append(cInt.toChar())
                    } catch (e: NumberFormatException) {
                        e.fillInStackTrace()
                    }

                    // Adds 5 here plus the loop's 1 to skip the whole escape.
                    i += 5
                } else {
                    out.append(src[i])
                }
                i++
            }
            return out.toString()
        }
    }
}
