/*
 * Presents a limited-messaging screen with two actions wired in onCreate. One finishes the
 * activity with RESULT_OK. The other asks the injected Navigator to open onboarding, passing the
 * variant read from the ab_onboarding remote config key and the origin tag PR.
 */
package com.solvetor.secondphone.ui.limited_messaging

import android.app.Activity
import android.os.Bundle
import android.view.View
import services.RemoteConfig
import app.ui.binding.LimitedMessagingBinding
import javax.inject.Inject
import app.navigation.Navigator
import app.navigation.openOnboarding

class LimitedMessagingActivity : LimitedMessagingActivityBase() {

    private lateinit var binding: LimitedMessagingBinding

    @Inject
    lateinit var goTo: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LimitedMessagingBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        hideToolbar()

        // usNumber is wired to the close handler and messagingNumber to the onboarding handler.
        binding.usNumber.setOnClickListener(::onCloseClick)
        binding.messagingNumber.setOnClickListener(::onOnboardingClick)
    }

    private fun onOnboardingClick(view: View) {
        goTo.openOnboarding(
            onboardingVersion = RemoteConfig.getString("ab_onboarding"),
            from = "PR"
        )
    }

    /**
     * Only this handler sets a result; the onboarding handler sets none.
     */
    private fun onCloseClick(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
