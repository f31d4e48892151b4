/*
 * The TV is started before anything else and stopped in the finally block, so its port is released
 * even when launching, drawing or writing fails. The activity is not named here: its class is
 * looked up from the package's launch intent, so the run follows whichever activity the manifest
 * marks as the launcher. Setup is followed by about two seconds of looper time and two seconds of
 * real time before the decor view is drawn to a bitmap and its visible texts are gathered.
 */
package com.mirotor.remoterokutv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.connectsdk.standin.StandInTv
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`, left out of the normal run): starts the app as Android
 * would, with the stand-in TV on loopback, lets the main looper run, and writes what the screen shows to
 * target/start/screen.png and target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class StartApp {
    @Test
    fun start() {
        val tv = StandInTv().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, launch).setup().get()
            // Both steps are needed: idleFor runs main-looper tasks due within the next 100 ms of
            // the paused clock, while the sleep gives work on other threads real time to finish
            // and post its results. Twenty rounds give 2000 ms of each.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            val root = activity.window.decorView
            // createBitmap throws on a zero width or height, so this relies on setup() having laid
            // out the decor view at the 360x720 dp size set in @Config.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val dir = File("target/start").apply { mkdirs() }
            File(dir, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = mutableListOf<String>().also { collectTexts(root, it) }
            File(dir, "texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))
            println("${type.simpleName} shows (${dir.path}/screen.png):\n" + texts.joinToString("\n"))
        } finally {
            tv.stop()
        }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole and none of its texts reach texts.txt.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
