/*
 * Pins DateUtils' duration helpers at their boundaries: seconds as hh:mm:ss, a millisecond span as
 * whole hours, and seconds as mm:ss.
 */
package com.talvovan.base.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {
    @Test
    fun durationsRollOverAtFullHoursAndMinutes() {
        assertEquals("00:59:59", DateUtils.timeConversion(3599))
        assertEquals("01:00:00", DateUtils.timeConversion(3600))
        assertEquals("01:01:00", DateUtils.timeConversion(3660))
        assertEquals("01:02:05", DateUtils.timeConversion(3725))
    }

    @Test
    fun distanceTimeCountsWholeHoursOfMilliseconds() {
        // One millisecond short of 24 hours still gives 23, so hours are truncated, not rounded.
        assertEquals(23, DateUtils.getDistanceTime(0L, 24 * 3600 * 1000L - 1))
        assertEquals(24, DateUtils.getDistanceTime(0L, 24 * 3600 * 1000L))
    }

    @Test
    fun secondsToMinutesKeepBothParts() {
        assertEquals("00:45", DateUtils.secondToMinutes(45))
        assertEquals("01:00", DateUtils.secondToMinutes(60))
        assertEquals("02:00", DateUtils.secondToMinutes(120))
        assertEquals("02:05", DateUtils.secondToMinutes(125))
    }
}
