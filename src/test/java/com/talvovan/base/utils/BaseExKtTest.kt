/*
 * Checks that hideMidPhoneNumber turns each hidden digit into one star, with spaces around the
 * stars; the two longer numbers keep three leading and four trailing digits, e.g. 12 digits give
 * five stars.
 */
package com.talvovan.base.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseExKtTest {
    @Test
    fun maskedNumbersKeepTheirLengthInStars() {
        assertEquals("133 **** 6666", "13312346666".hideMidPhoneNumber())
        assertEquals("133 ***** 6666", "133123456666".hideMidPhoneNumber())
        assertEquals("12 ** 5", "12345".hideMidPhoneNumber())
        assertEquals("1 * 3", "123".hideMidPhoneNumber())
    }
}
