/*
 * The splash screen tags Firebase messaging and Crashlytics with the device id and locale, then
 * fetches remote config when online. A non-empty config either shows an unlock button that opens a
 * biometric prompt, or continues straight to the view model's start-up logic. A successful
 * authentication also starts that logic. The view model answers through eventFlow, whose events
 * open the main page or the entrance, or show a snackbar. Offline or with an empty config, no
 * start-up logic runs and the user stays on the splash with a message.
 */
package com.solvetor.secondphone.ui.splash

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import util.AppPreferences
import core.BiometricHelper
import core.PermissionHelper
import services.RemoteConfig
import app.navigation.Navigator
import network.NetworkUtils
import app.review.collectLifecycleFlow
import app.review.deviceId as androidDeviceId
import app.review.showSnackbar
import app.ui.binding.SplashBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.solvetor.secondphone.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StartActivity : StartActivityBase(), BiometricHelper.Callback {

    @Inject
    lateinit var goTo: Navigator

    private lateinit var binding: SplashBinding

    private val viewModel: StartViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SplashBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        initializeViews()

        // The topic is named by the device id, so a message sent to it reaches only this install.
        FirebaseMessaging.getInstance().subscribeToTopic(androidDeviceId)

        FirebaseCrashlytics.getInstance()
            .setCustomKey("Locale", Locale.getDefault().toString())

        FirebaseCrashlytics.getInstance()
            .setCustomKey("ID", androidDeviceId)

        // Events are collected with the activity's lifecycle. A ShowToast with null text falls
        // back to the generic error string, and UnreadCount shows the bare number as its message.
        collectLifecycleFlow(viewModel.eventFlow) { event ->
            when (event) {
                is StartViewModel.UiEvent.SubscriptionState -> onSubscriptionState(
                    isSubscribed = event.flag
                )

                is StartViewModel.UiEvent.Finished -> navigateAway()
                is StartViewModel.UiEvent.UnreadCount -> showSnackbar(
                    view = binding.root,
                    message = event.count.toString()
                )

                is StartViewModel.UiEvent.OpenMessages -> goTo.openMainPage(R.id.nav_messages, null)
                is StartViewModel.UiEvent.NavigateToDestination -> goTo.openMainPage(event.destinationId, null)
                is StartViewModel.UiEvent.ShowToast -> showSnackbar(
                    view = binding.root,
                    message = event.text ?: getString(R.string.error),
                )
            }
        }

        // Start-up is gated on the remote config fetch, which is only attempted while online.
        if (NetworkUtils.isOnline()) {
            RemoteConfig.fetchRemoteConfig { configValues: HashMap<String, String> ->
                onRemoteConfigSuccess(configValues)
            }
        } else {
            showSnackbar(
                view = binding.root,
                message = getString(R.string.no_internet)
            )
        }
    }

    // The splash shows no toolbar.
    private fun initializeViews() {
        hideToolbar()
    }

    /**
     * A biometric error only shows its message. The unlock button stays visible, so the user can
     * tap it to try again.
     */
    override fun onError(error: String) {
        showSnackbar(
            view = binding.root,
            message = error
        )
    }

    /**
     * This is the only way into start-up logic on the biometric path.
     */
    override fun onAuthResult(result: BiometricPrompt.AuthenticationResult) {
        loadStartState()
    }

    private fun onRemoteConfigSuccess(configValues: HashMap<String, String>) {
        if (configValues.isEmpty()) {
            showSnackbar(
                view = binding.root,
                stringRes = R.string.error_restart_needed
            )
        } else {
            // Both conditions must hold, the device supporting biometrics and the user preference
            // being on. If either fails, start-up runs without a prompt.
            if (BiometricHelper.canAuthenticate(this@StartActivity)
                && AppPreferences.biometricEnabled
            ) {
                binding.unlockBtn.visibility = View.VISIBLE

                binding.unlockBtn
                    .setOnClickListener(View.OnClickListener {
                        BiometricHelper.showPrompt(
                            title = getString(R.string.biometric_check),
                            negativeButtonText = getString(R.string.cancel),
                            activity = this@StartActivity,
                            callback = this@StartActivity
                        )
                    })
            } else {
                // The coroutine runs in lifecycleScope, so the wait is cancelled if the activity
                // is destroyed. Below Android 12 (API 31) start-up waits 2000 ms; from 12 on it
                // runs at once behind the cover view.
                lifecycleScope.launch {
                    binding.unlockBtn.visibility = View.GONE

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        delay(2000)
                    } else {
                        // On Android 12+ the splash cover is shown instead of waiting
                        binding.splashCover.visibility = View.VISIBLE
                    }

                    loadStartState()
                }
            }
        }
    }

    /**
     * Contact sync is requested only when READ_CONTACTS is already granted; no permission is asked
     * for here. The returned Job is not used by any caller in this class.
     */
    private fun loadStartState(): Job {
        return viewModel.runStartUpLogic(
            intent = intent,
            shouldSyncContacts = PermissionHelper.hasPermission(
                context = this@StartActivity,
                permission = Manifest.permission.READ_CONTACTS
            )
        )
    }

    /**
     * A subscribed user lands on the messages tab. Anyone else goes to the entrance, the same
     * place a Finished event leads.
     */
    private fun onSubscriptionState(isSubscribed: Boolean) {
        if (isSubscribed) goTo.openMainPage(R.id.nav_messages, null) else navigateAway()
    }

    /**
     * Without an active subscription the user starts the onboarding, at the entrance screen.
     */
    private fun navigateAway() {
        goTo.openEntrance()
    }
}
