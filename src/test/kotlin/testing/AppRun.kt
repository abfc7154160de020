/*
 * One AppRun belongs to one test and is closed with use. Construction starts the backend and sets
 * up system state. launch and follow create activities and keep their controllers. idle and until
 * turn the main looper in real time so that replies posted from backend threads run. close tears
 * the activities down newest first and then stops the server. The server binds a fixed port, so
 * only one AppRun, StubBackend or SafeApiCallTest server can be open at a time in a JVM.
 */
package testing

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import backend.BackendServer
import com.revenuecat.purchases.Purchases
import com.solvetor.secondphone.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Runs the app as its host does: the stub backend on the app's api_base_url port, the activities the
 * app starts (each created through Robolectric with the application from the manifest), and the main
 * looper turning while the backend answers on other threads.
 */
class AppRun : AutoCloseable {
    val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
    /**
     * Kept so that recreate can find an activity's controller and close can destroy every
     * activity, newest first.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // As the system has it before the app runs: a device id, and the manifest's content providers
        // (Firebase, androidx.startup)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2d9a7b3e41")
        // A crash on another thread is logged, as the system log would show it (Firebase's session
        // service does not bind here)
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in ${thread.name}: $e") }
        // androidx.startup starts the process lifecycle (foreground or not) once per JVM: a later run
        // attaches it to its own application, as a new process would
        if (ProcessLifecycleOwner.get().lifecycle.currentState != Lifecycle.State.INITIALIZED) ProcessLifecycleInitializer().create(app)
        // Each provider the manifest declares is created and registered under its authority;
        // asSubclass makes a declared class that is not a ContentProvider fail here.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        // The class comes from the intent's component, so an intent without one fails on the !!.
        // The cast to T is unchecked, so a wrong type only fails where the caller uses the result.
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup runs create, start, post-create, resume and visible, so the activity returned is
        // on screen.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    /** Recreates [activity] as the system does on a rotation; the new instance. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T =
        (controllers.single { it.get() === activity } as ActivityController<T>).recreate().get().also { idle() }

    /** Launches the activity the app started last, or gives null when it started none. */
    fun <T : Activity> follow(): T? = shadowOf(app).nextStartedActivity?.let { launch(it) }

    /** Turns the main looper for [millis] of wall time, so answers from the backend arrive. */
    fun idle(millis: Long = 300) {
        // Looper idle runs only the messages that are due now. The loop therefore repeats it until
        // the deadline, and the sleep gives backend threads time to post their replies. The
        // do-while runs at least once, even for zero.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Turns the main looper until [done] holds (10 s at most). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // The deadline is checked before each slice, so a condition that never holds fails
            // with "timed out" after about ten seconds instead of hanging.
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(20)
        }
    }

    override fun close() {
        try {
            // Answers already on their way (billing's callbacks) reach the screens while they still stand
            shadowOf(Looper.getMainLooper()).idle()
            // Newest first, so a screen is destroyed before the screen that opened it; runCatching
            // keeps one failing teardown from skipping the others.
            controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
            // The process lifecycle reports the app stopped 700 ms after its last activity paused
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        } finally {
            // This is in finally, so the port is freed and the billing flag reset even when
            // teardown throws.
            server.stop()
            Purchases.sharedInstance.setStoreAnswersPaid(false)
        }
    }
}

/** The texts of the shown text views (buttons included), top to bottom. */
fun Activity.visibleTexts(): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips the
        // whole subtree; children are visited depth-first in child order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(window.decorView)
    return texts
}
