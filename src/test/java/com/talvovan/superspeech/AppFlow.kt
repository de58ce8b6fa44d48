package com.talvovan.superspeech

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.talvovan.standin.StandInServer
import com.talvovan.superspeech.page.MainActivity
import com.talvovan.superspeech.page.SplashActivity
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** The app's start as a user makes it, and what the tests need to follow its navigation. */
object AppFlow {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Route paths of the screens the app opened since the last call, in order (each started
     * activity looked up in ARouter's loaded route table).
     */
    fun openedPaths(): List<String> {
        // Warehouse.routes is ARouter's static path-to-RouteMeta map, read by reflection because
        // it is not public; it holds only groups already loaded.
        val routes = ReflectionHelpers.getStaticField<Map<String, RouteMeta>>(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "routes")
        // nextStartedActivity pops the most recent intent first and the sequence ends at the first
        // null, draining the queue; the list is reversed into opening order, and intents with no
        // route are dropped.
        return generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { intent ->
            routes.entries.firstOrNull { it.value.destination.name == intent.component?.className }?.key
        }.toList().asReversed()
    }

    /** Text of the last toast (the app's toasts carry their text in a custom view). */
    fun toastText() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** The view showing this text inside this one, or null. */
    fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        // Depth-first search; the first match in child order wins.
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps the view showing this text in the dialog on top. */
    fun clickInDialog(text: String) {
        ShadowDialog.getLatestDialog().window!!.decorView.withText(text)!!.performClick()
        // Idling runs the work the click posted before the caller checks its effects.
        idle()
    }

    /**
     * The rows a RecyclerView shows, as the user sees and taps them (inside a SwipeRecyclerView's
     * swipe wrapper when it has one).
     */
    fun RecyclerView.rows(): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // lets a layout pass run
        return (0 until adapter!!.itemCount).map { position ->
            val item = findViewHolderForAdapterPosition(position)!!.itemView
            // With no swipe wrapper the lookup returns null and the item view is used; rows not
            // laid out make the !! above throw.
            item.findViewById<ViewGroup>(com.yanzhenjie.recyclerview.x.R.id.swipe_content)?.getChildAt(0) ?: item
        }
    }

    /** The names the rows show. */
    fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleUntil(condition: () -> Boolean) {
        // Polls for up to 10 s and returns without failing on timeout, so callers assert the
        // condition themselves.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * A recording left by the voice screens: its file, which the shadow MediaPlayer plays for 3 s,
     * and its RecordData in ObjectBox.
     */
    fun record(name: String, fileType: Int = 0, content: String = ""): RecordData {
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "record/$name.wav")
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(44))
        // MediaInfo takes the duration (3000 ms) and a preparation delay (0).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        // The 3 s length matches the 3000 ms registered for the shadow player.
        return RecordData.create(name, file.path, 3, fileType).also {
            it.content = content
            ObjectBox.save(RecordData::class.java, it)
        }
    }

    /**
     * Splash with the agreement accepted and permissions granted, then /app/main as the splash opens
     * it; popups: whether the server has ads and bottom pop-ups to show.
     */
    fun startMain(popups: Boolean = false): MainActivity {
        StandInServer.start()
        StandInServer.reset()
        StandInServer.setPopupsEnabled(popups)
        // Sticky events left by an earlier test would be delivered to the new activities when they
        // register.
        EventBus.getDefault().removeAllStickyEvents()
        // FileProvider caches its path strategy per authority in this static map; a strategy
        // cached in an earlier test can still point at that test's directories.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree).performClick()
        // The splash opens main asynchronously; wait until it has asked for an activity.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return startNext()
    }

    /** The last activity startNext started, to pause and resume it as the system would. */
    lateinit var started: ActivityController<out Activity>

    /** Starts the activity the app last asked for, with its intent, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> startNext(): T {
        // Consuming the intent here means openedPaths no longer sees it.
        val intent = shadowOf(app).nextStartedActivity
        started = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        return started.get() as T
    }
}
