/*
 * Calls Throwable.addSuppressed through reflection, looked up once when ThrowableMethods is first
 * used, and supplies the default stack trace strategy. Both methods are open for subclasses to
 * replace.
 */
package app.throwable

import strategy.ReflectionStackTraceStrategy
import strategy.StackTraceStrategy
import java.lang.reflect.Method

open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching method was found, the safe call makes this a no-op.
        ThrowableMethods.addSuppressed?.invoke(cause, exception)
    }

    open fun createStackTraceStrategy(): StackTraceStrategy {
        return ReflectionStackTraceStrategy()
    }

    /**
     * Reflective access to Java's Throwable suppression methods.
     */
    private object ThrowableMethods {
        /** `Throwable.addSuppressed(Throwable)` */
        val addSuppressed: Method?
        /** `Throwable.getSuppressed()` */
        val getSuppressed: Method?

        init {
            val methods = Throwable::class.java.methods

            // The name check runs first, so single() is evaluated only on methods named
            // addSuppressed.
            addSuppressed = methods.firstOrNull { method: Method ->
                method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java
            }
            getSuppressed = methods.firstOrNull { method: Method -> method.name == "getSuppressed" }
        }
    }
}
