package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test: Robolectric is this app's Android host here. Starts the manifest's
 * launcher activity, lets its timers run, follows each Intent the app starts until the app waits
 * for the user, and for each screen prints its texts and saves a PNG under target/screens.
 * Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Null when the manifest has no launcher activity; the loop then never runs.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null) {
            // The intent's class is taken to be an Activity; setup fails otherwise.
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Gives start-up timers, such as a splash delay, 300 ms to run.
            run(300)
            val texts = ArrayList<String>()
            collect(activity.window.decorView, texts)
            println("== screen ${++screen}: ${cls.simpleName}\n   " + texts.joinToString("\n   "))
            // The screen count in the name keeps the PNGs in visiting order.
            save(activity, File("target/screens/$screen-${cls.simpleName}.png"))
            intent = next(activity)
        }
    }

    /** Lets the app's timers and main looper run for about [ms] milliseconds. */
    private fun run(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The next activity the app starts within 12 s, or null when it waits for the user. */
    private fun next(activity: Activity): Intent? {
        // After 12 s without a new start, the app is taken to be waiting for the user, and the
        // walk ends.
        val end = System.currentTimeMillis() + 12000
        while (System.currentTimeMillis() < end) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            run(100)
        }
        return null
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // Skips INVISIBLE and GONE views with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is WebView) texts.add("page: " + shadowOf(view).lastLoadedUrl)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun save(activity: Activity, file: File) {
        val root = activity.window.decorView
        // A fixed 480 x 800 layout gives every PNG the same size, whatever size the window would
        // otherwise take.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates target/screens on the first save; the path always has a parent directory.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   PNG: ${file.path}")
    }
}
