/*
 * Runs the app as a JUnit test, so Robolectric provides Android, with native graphics so drawing
 * the window produces real pixels. From the launcher or a named activity, it follows at most five
 * further starts, giving each three seconds of looper time, and stops at the first screen that
 * starts nothing.
 */
package testing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start here (README "Start"): starts the stub backend, launches the launcher activity (or
 * the activity named by the system property `activity`), follows the activities the app starts, then
 * prints the texts the last screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun start() = AppRun().use { run ->
        val name = System.getProperty("activity").orEmpty()
        val intent = if (name.isEmpty()) run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!
        else Intent().setClassName(run.app, name)
        var screen: Activity = run.launch(intent)
        run.idle(3_000)
        repeat(5) {
            screen = run.follow() ?: return@repeat
            run.idle(3_000)
        }
        println("== ${screen.javaClass.name}")
        screen.visibleTexts().forEach(::println)
        val root = screen.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing when the window was never laid out and
        // measures zero.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the stream cannot be opened if the
        // target folder is missing.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/screenshot.png")
    }
}
