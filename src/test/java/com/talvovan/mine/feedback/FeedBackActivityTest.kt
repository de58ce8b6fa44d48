/*
 * Tests the feedback screen of a logged-in user: the character counter and its 200 cap, the
 * refusal of empty text, sending text with an image to the server, and an image that can no longer
 * be read. setUp resets the app, logs in with one key and routes to the screen. Robolectric only
 * records activities started for a result, so pickImage walks the picker chain by hand: it builds
 * ImageSelectorActivity from the intent the page sent, answers the selector's picker request with
 * a file URI, and passes the selector's result back to the page.
 */
package com.talvovan.mine.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.ImageSelectorActivity
import com.talvovan.base.router.Router
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.idleUntil
import com.talvovan.login.LoginFlow.lastToast
import com.talvovan.login.LoginFlow.next
import com.talvovan.login.LoginFlow.oneKeyLogin
import com.talvovan.mine.R
import com.talvovan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {
    private lateinit var page: FeedBackActivity

    @Before
    fun setUp() {
        LoginFlow.agreedApp()
        oneKeyLogin()
        Router.toPage("/mine/feedback/")
        page = next(FeedBackActivity::class.java)
    }

    private fun text(id: Int) = page.findViewById<TextView>(id)

    /** Taps the "add" tile and picks one image file in the picker, as the user would. */
    private fun pickImage(file: File) {
        val images = page.findViewById<RecyclerView>(R.id.recyclerView_image)
        // With no image picked, position 0 is the add tile.
        images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_item).performClick()
        val toSelector = shadowOf(page).nextStartedActivityForResult.intent
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, toSelector).setup().get()
        val toSystemPicker = shadowOf(selector).nextStartedActivityForResult.intent
        // Answers the selector's picker request with RESULT_OK and the file URI.
        shadowOf(selector).receiveResult(toSystemPicker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Hands back whatever the selector set as its result, as the system would when it
        // finishes.
        shadowOf(page).receiveResult(toSelector, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        assertEquals(2, images.adapter!!.itemCount) // the image and the "add" tile
    }

    @Test
    fun feedbackWithTextAndAnImageReachesTheServer() {
        text(R.id.et_feedback).text = "转写很准确"
        // The counter counts characters: five for this text.
        assertEquals("5/200", text(R.id.tv_number).text.toString())
        val image = File(page.cacheDir, "shot.png").apply {
            // Writes a real 16 × 16 PNG so the picked image has bytes to compress and upload.
            outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        pickImage(image)

        text(R.id.tv_right).performClick()
        assertTrue(idleUntil { page.isFinishing })
        assertEquals("提交成功", lastToast())
        // single() also checks that exactly one feedback reached the server.
        val got = StandInServer.feedbacks().single()
        assertEquals("转写很准确", got.fields["content"])
        // The uploaded file arrives at the picked file's byte size.
        assertEquals(image.length().toInt(), got.files.single().bytes.size)
    }

    @Test
    fun anImageThatCannotBeReadIsReported() {
        text(R.id.et_feedback).text = "转写很准确"
        val image = File(page.cacheDir, "gone.png").apply {
            outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        pickImage(image)
        image.delete() // removed from the gallery after it was picked

        text(R.id.tv_right).performClick()
        // With the file gone, the compression step fails and the page reports it with a toast
        // instead of sending.
        assertTrue(idleUntil { lastToast() == "图片压缩失败" })
    }

    @Test
    fun textIsCappedAt200AndEmptyFeedbackIsRefused() {
        // Submitting with no text is refused with a toast.
        text(R.id.tv_right).performClick()
        assertEquals("请填写内容", lastToast())
        val feedback = page.findViewById<EditText>(R.id.et_feedback)
        feedback.append("转写")
        feedback.append(" ")
        feedback.append("准确")
        feedback.setSelection(2)
        // Inserting at the cursor position 2 moves the cursor to 3, after the new character.
        feedback.text.insert(2, "很")
        assertEquals("转写很 准确", feedback.text.toString())
        assertEquals(3, feedback.selectionStart)
        // 205 characters are cut to 200, and the counter reads 200/200.
        page.findViewById<EditText>(R.id.et_feedback).setText("好".repeat(205))
        assertEquals(200, text(R.id.et_feedback).text.length)
        assertEquals("200/200", text(R.id.tv_number).text.toString())
    }
}
