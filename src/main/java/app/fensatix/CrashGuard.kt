package app.fensatix

import android.os.Handler
import android.os.Looper
import g1.x_2
import java.util.Collections
import java.util.WeakHashMap
import z1.b_2
import z1.c_2

/**
 * Remembers the objects whose code threw and, once enabled, hands each throwable
 * to the crash log.
 */
object CrashGuard {
    /**
     * Backed by a WeakHashMap, so being marked as reported never keeps an object alive, and its
     * mark disappears once it is garbage collected.
     */
    private val reported: MutableSet<Any> = Collections.newSetFromMap<Any>(WeakHashMap())
    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun isReported(o: Any): Boolean = reported.contains(o)

    // Always false, so postCrash never schedules the throwable again
    @JvmStatic
    fun isEnabled(): Boolean = false

    @JvmStatic
    fun report(n: Throwable?, o: Any) {
        // Until enable() is called, nothing is recorded, logged or posted.
        if (!enabled) return
        reported.add(o)
        if (x_2.p()) {
            b_2.c(n)
            c_2.a_2.b(n, c_2.c_3.FensaTix).g()
        }
        postCrash(n)
    }

    /**
     * Throws the given throwable again on the main thread.
     */
    private class RaiseCrash(private val enclosing: CrashGuard, private val n: Throwable?) : Runnable {
        override fun run() {
            // A runnable already marked as reported returns without throwing again.
            if (enclosing.isReported(this)) return
            try {
                if (enclosing.isReported(this)) return
                try {
                    // Wrapping keeps n as the cause, and the catch below marks this runnable as
                    // reported.
                    throw RuntimeException(n)
                } catch (inner: Throwable) {
                    enclosing.report(inner, this)
                }
            } catch (inner: Throwable) {
                enclosing.report(inner, this)
            }
        }
    }

    @JvmStatic
    fun postCrash(n: Throwable?) {
        if (!isEnabled()) {
            return
        }
        Handler(Looper.getMainLooper()).post(RaiseCrash(this, n))
    }
}
