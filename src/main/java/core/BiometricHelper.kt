/*
 * Checks for, then shows, a biometric prompt and reports its outcome to a caller-supplied
 * Callback. canAuthenticate and showPrompt use the same authenticator set, so a device that passes
 * the check can show the prompt. The activity's main executor delivers the results on the main
 * thread.
 */
package core

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** The biometric check that guards the app's start and its unlock setting. */
object BiometricHelper {
    interface Callback {
        fun onError(error: String)
        fun onAuthResult(result: BiometricPrompt.AuthenticationResult)
    }

    /**
     * BIOMETRIC_WEAK accepts any enrolled biometric, strong ones included. The device PIN or
     * pattern is not allowed, so the prompt info needs a negative button text or build() fails.
     */
    private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK

    /** True when the device has biometric hardware with an enrolled biometric. */
    fun canAuthenticate(context: Context) =
        BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS

    /** A failed attempt lets the user try again; only an error or the negative button ends the prompt. */
    fun showPrompt(title: String, negativeButtonText: String, activity: FragmentActivity, callback: Callback) {
        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                // Also called when the user cancels or taps the negative button; the platform's
                // message is passed on as plain text.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
                    callback.onError(errString.toString())

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
                    callback.onAuthResult(result)
            }
        )
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setNegativeButtonText(negativeButtonText)
                .setAllowedAuthenticators(AUTHENTICATORS)
                .build()
        )
    }
}
