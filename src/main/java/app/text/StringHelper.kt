/*
 * Stateless helpers. They do simple arithmetic, pass one indexed element to a callback, join
 * strings, create or fill string builders, put new lists into maps and write log lines. Methods
 * that take a builder change it in place and return all of its text.
 */
package app.text

import android.graphics.Canvas
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.lzy.okgo.db.ColumnEntity
import com.lzy.okgo.db.TableEntity
import com.lzy.okgo.utils.OkLogger
import com.umeng.commonsdk.debug.UMLogUtils
import java.util.LinkedHashMap

object StringHelper {
    /**
     * Maps f linearly. With f=5, start=2, scale=3 and offset=1, the result is (5-2)*3+1 = 10.
     */
    fun mapValue(f: Float, start: Float, scale: Float, offset: Float): Float {
        return (f - start) * scale + offset
    }

    /**
     * i / v is integer division truncating toward zero, so i=7, v=2, i2=10, i3=1 gives 10-3-1 = 6;
     * v = 0 throws ArithmeticException.
     */
    fun computeOffset(i: Int, v: Int, i2: Int, i3: Int): Int {
        return i2 - i / v - i3
    }

    /**
     * A negative i becomes its two's-complement UInt and the sum wraps, so 5u with i = -1 gives
     * 4u.
     */
    fun addUnsigned(ui: UInt, i: Int): UInt {
        return ui + i.toUInt()
    }

    fun appendColumn(name: String, type: String, entity: TableEntity): TableEntity {
        return entity.addColumn(ColumnEntity(name, type))
    }

    /**
     * Returns whatever the callback returns; an index out of bounds throws before the callback
     * runs, as in the unsigned-array variants below.
     */
    fun applyCharAt(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? {
        return function(sequence[index])
    }

    fun applyByteAt(bytes: UByteArray, index: Int, function: (UByte) -> Any?): Any? {
        return function(bytes[index])
    }

    fun applyIntAt(ints: UIntArray, index: Int, function: (UInt) -> Any?): Any? {
        return function(ints[index])
    }

    fun applyLongAt(longs: ULongArray, index: Int, function: (ULong) -> Any?): Any? {
        return function(longs[index])
    }

    fun applyShortAt(shorts: UShortArray, index: Int, function: (UShort) -> Any?): Any? {
        return function(shorts[index])
    }

    fun concatInt(s: String, i: Int): String {
        return s + i
    }

    fun concatIntString(s: String, i: Int, s1: String): String {
        return s + i + s1
    }

    fun concatLong(s: String, l: Long): String {
        return s + l
    }

    fun concatFragment(s: String, fragment: Fragment, s1: String): String {
        return s + fragment + s1
    }

    fun concatObject(s: String, o: Any?): String {
        return s + o
    }

    @JvmStatic
    fun concatStrings(s: String, s1: String): String {
        return s + s1
    }

    fun concatThree(s: String, s1: String, s2: String): String {
        return s + s1 + s2
    }

    /**
     * Appends to the caller's builder, so text already in it leads the returned string.
     */
    fun appendUrl(s: String, builder: StringBuilder): String {
        return builder.append(UMLogUtils.makeUrl(s)).toString()
    }

    fun appendIntChar(builder: StringBuilder, i: Int, c: Char): String {
        return builder.append(i).append(c).toString()
    }

    fun appendIntString(builder: StringBuilder, i: Int, s: String): String {
        return builder.append(i).append(s).toString()
    }

    /**
     * A null s is appended as the text null.
     */
    @JvmStatic
    fun appendTwoStrings(builder: StringBuilder, s: String?, s1: String): String {
        return builder.append(s).append(s1).toString()
    }

    fun newStringBuffer(s: String): StringBuffer {
        return StringBuffer().append(s)
    }

    /**
     * Replaces any list already stored under key; a key already present in a LinkedHashMap keeps
     * its iteration position.
     */
    fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        return ArrayList<Any?>().also { map[key] = it }
    }

    fun putNewListInMap(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        return ArrayList<Any?>().also { map[key] = it }
    }

    fun restoreCanvas(startMarker: Int, canvas: Canvas, count: Int, endMarker: Int) {
        canvas.restoreToCount(count)
    }

    /**
     * Elapsed milliseconds go into the given builder before logging: start 1000 with a clock
     * reading of 1250 appends 250.
     */
    fun logElapsed(start: Long, builder: StringBuilder, suffix: String, tag: String) {
        builder.append(System.currentTimeMillis() - start).append(suffix)
        OkLogger.v(tag, builder.toString())
    }

    fun setViewTag(view: ImageView?, name: String, value: Int) {
        // A null view throws IllegalStateException before any tag is set.
        checkNotNull(view) { "$name must not be null" }
        view.setTag(value)
    }

    fun logError(prefix: String, e: Exception, tag: String) {
        // The exception becomes text through its toString, so the log gets class and message but
        // no stack trace.
        Log.e(tag, prefix + e)
    }

    fun logThrowable(prefix: String, e: Throwable, tag: String) {
        Log.e(tag, prefix + e)
    }

    fun appendAll(builder: StringBuilder, s: String, s1: String, s2: String, s3: String) {
        builder.append(s).append(s1).append(s2).append(s3)
    }

    fun newStringBuilder(s: String): StringBuilder {
        return StringBuilder().append(s)
    }

    fun buildString(s: String, i: Int, s1: String): StringBuilder {
        return StringBuilder().append(s).append(i).append(s1)
    }

    fun buildPair(s: String, s1: String): StringBuilder {
        return StringBuilder().append(s).append(s1)
    }

    fun logFragment(s: String, fragment: Fragment, s1: String) {
        // s1 is the tag; s joined with the fragment's toString is the message.
        Log.v(s1, s + fragment)
    }
}
