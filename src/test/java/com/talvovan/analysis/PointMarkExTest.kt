/*
 * Checks markClick through a Robolectric shadow of XNPlusApi that records each params map passed
 * to onClick. The recorded map must hold the caller's entries plus type=click, while the caller's
 * map stays unchanged, so markClick must not write the type into the map it is given.
 */
package com.talvovan.analysis

import com.quatatec.plus.statistic.plus.XNPlusApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PointMarkExTest.ShadowXNPlusApi::class])
class PointMarkExTest {
    @Implements(XNPlusApi::class)
    class ShadowXNPlusApi {
        @Implementation
        fun onClick(code: String, params: HashMap<String, Any>?) {
            // Records a copy so later changes to the map cannot alter it; a null map is recorded
            // as null.
            clicks += params?.let { HashMap(it) }
        }
    }

    companion object { val clicks = mutableListOf<HashMap<String, Any>?>() }

    @Test
    fun clickCarriesItsTypeAndLeavesTheCallersMapAlone() {
        val params = hashMapOf<String, Any>("page" to "home")
        markClick("tab", params)
        assertEquals(mapOf("page" to "home", "type" to "click"), clicks.last())
        assertEquals(mapOf("page" to "home"), params)
    }
}
