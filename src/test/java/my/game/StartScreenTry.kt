/*
 * Builds the activity the manifest's launcher intent names and advances the main looper two
 * seconds so startup work finishes. It then prints each visible view of the decor tree with
 * indentation and, in native graphics mode, renders the tree into a PNG.
 */
package my.game

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Not a test: the README's start command. It starts the app as a device's launcher does, prints
 * the views shown and, with -Drobolectric.graphicsMode=NATIVE, saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreenTry {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        // The launcher intent names the start activity, which is loaded by class name instead of
        // being written into the test.
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("application: ${application.javaClass.name}, screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        print(root, "")
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            // The bitmap takes the decor view's laid-out size, so setup and idling must have run
            // first.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The relative path resolves against the test's working directory. Quality 100 has no
            // effect on PNG, which is lossless.
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("saved target/start-screen.png")
        }
    }

    private fun print(view: View, indent: String) {
        // A view that isn't VISIBLE is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Views without a positive id print an empty name, so the resource lookup never runs for
        // an id that names no resource.
        val name = view.resources.takeIf { view.id > 0 }?.getResourceEntryName(view.id) ?: ""
        println("$indent${view.javaClass.simpleName} $name ${(view as? TextView)?.text ?: ""}")
        // Children are printed recursively, indented two spaces deeper per level.
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
