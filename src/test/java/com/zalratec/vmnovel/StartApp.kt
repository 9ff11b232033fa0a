/*
 * Walks the app from its launcher activity through every activity that each screen starts, without
 * any taps, and records each screen it reaches. The loop in start polls the current activity's
 * shadow for the next started intent, builds that intent's activity, and passes it to show. show
 * prints the visible texts gathered by texts, prints any dialogs that are showing, and renders the
 * decor view to a numbered PNG. The app advances only through app.run, so the AppRule field is
 * what drives the timing.
 */
package com.zalratec.vmnovel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalratec.vmnovel.ui.activity.launch.LaunchAt
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as its host does (`mvn test -Dtest=StartApp`): the server stand-in runs, the
 * launcher screen opens, and each screen that comes up is printed with its visible texts and
 * drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val app = AppRule()

    /**
     * Recurses depth-first. A hidden view hides its whole subtree, and blank TextViews are
     * dropped, so what remains is the readable text in layout order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, step: Int) {
        val root = activity.window.decorView
        println("screen ${activity.javaClass.simpleName}: ${texts(root)}")
        // Dialogs have windows of their own and are not under the activity's decor view, so they
        // are listed separately, and only those still showing.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { println("  dialog: ${texts(it.window!!.decorView)}") }
        // createBitmap rejects a zero side, and a view that was never laid out has width or height
        // 0, so each side is raised to at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // The step number leads the file name, so files sort in the order the screens appeared and
        // a repeated activity does not overwrite an earlier file.
        File("target/screens/$step-${activity.javaClass.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(LaunchAt::class.java).setup().get()
        var step = 1
        show(activity, step)
        while (true) {
            // The intent is polled up to 50 times with app.run(100) in between, so a screen that
            // starts its successor after a delay still counts. An intent without a component is
            // not followed.
            var intent = shadowOf(activity).nextStartedActivity
            for (i in 0 until 50) {
                if (intent?.component != null) break
                app.run(100)
                intent = shadowOf(activity).nextStartedActivity
            }
            // When no explicit activity has started within the polling window, the walk ends; this
            // is the only way the test finishes.
            if (intent?.component == null) break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // The new activity gets the intent that started it, so its extras arrive.
            // app.run(1500) lets it load before it is drawn.
            activity = Robolectric.buildActivity(type, intent).setup().get()
            app.run(1500)
            show(activity, ++step)
        }
    }
}
