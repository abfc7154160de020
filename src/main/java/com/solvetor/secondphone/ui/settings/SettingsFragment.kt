/*
 * Shows the account settings screen and keeps it in step with the view model's state flow. Once
 * the view is created, it binds the layout, asks for the selected purchased number and renders
 * each state the flow emits: a progress bar, an error snackbar, the full settings or the number.
 * Settings are requested again on every resume and whenever the fragment is unhidden. Each render
 * rewires the buy, renew and top-up buttons with the latest plan, phone and subscription, and
 * switches between the active and expired layouts. The biometric switch changes only after a
 * successful prompt, whose result comes back through this fragment's helper callbacks.
 */
package com.solvetor.secondphone.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.settings.Settings
import com.solvetor.secondphone.models.responses.settings.SettingsPhone
import com.solvetor.secondphone.models.responses.settings.SettingsSubscription
import com.solvetor.secondphone.models.responses.settings.SettingsSubscriptionPlan
import com.solvetor.secondphone.ui.settings.SettingsViewModel.ViewState
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SettingsBinding
import javax.inject.Inject
import app.navigation.Navigator
import phonenumber.PhoneNumberKit
import app.review.collectFragmentLifecycleFlow
import app.review.deviceId as androidId
import app.review.getInitials
import app.review.formatNumber
import app.review.openPlayStore
import app.review.openUrl
import app.review.sendFeedbackEmail
import app.review.showBanner
import app.review.showSnackbar
import services.Analytics
import util.AppPreferences
import core.BiometricHelper
import util.CreditChecker
import logging.Logger

@AndroidEntryPoint
class SettingsFragment : SettingsFragmentBase(R.layout.fragment_settings), BiometricHelper.Callback {

    /**
     * Scoped to this fragment, so the same view model and its flow outlive view recreation while
     * the binding does not.
     */
    private val viewModel: SettingsViewModel by viewModels()

    private var _binding: SettingsBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onViewCreated or after onDestroyView,
     * including from late asynchronous callbacks.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var goTo: Navigator

    @Inject
    lateinit var phoneNumberKit: PhoneNumberKit

    private fun onBiometricClick(view: View) {
        showBiometricPrompt()
    }

    private fun onManageSubscriptionsClick(view: View) {
        goTo.openManagePlans()
    }

    private fun onRateUsClick(view: View) {
        requireActivity().openPlayStore()
    }

    private fun onYourNumberClick(view: View) {
        goTo.openManageNumbers()
    }

    private fun onPrivacyPolicyClick(view: View) {
        val url = "https://app.example/privacy/"
        openUrl(requireActivity(), url)
    }

    private fun onContactSupportClick(view: View) {
        requireActivity().sendFeedbackEmail()
    }

    /**
     * Passing this fragment as the callback routes the outcome to onAuthResult or onError below.
     */
    private fun showBiometricPrompt() {
        val title = getString(R.string.biometric_check)
        val negativeButtonText = getString(R.string.cancel)
        val activity = requireActivity()
        BiometricHelper.showPrompt(title, negativeButtonText, activity, this)
    }

    /**
     * Sets the change-number button to the name's initials and shows the formatted number; with no
     * number in the state, the initials become null.
     */
    private fun bindNumber(state: SettingsViewModel.ViewState.NumberState) {
        val number = state.number
        binding.changeNumberBtn.text = number?.name?.getInitials()
        binding.yourNumber.text = phoneNumberKit.formatNumber(number?.number ?: "")
    }

    /**
     * Runs asynchronously after renderSettings has set the buy button from the expiry date, so its
     * success result can override that visibility. Any active subscription shows the button unless
     * the entitlement's period type is a trial. No active subscription leaves the button untouched
     * and shows a snackbar instead.
     */
    private fun observeCustomerInfo() {
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { error ->
                Logger.error("${error.message} ${error.code}")
                showSnackbar(binding.root, "${error.message} ${error.code}")
            },
            onSuccess = { purchaserInfo ->
                if (purchaserInfo.activeSubscriptions.isNotEmpty()) {
                    val entitlement = purchaserInfo.entitlements["secondphone"]
                    val isTrial =
                        entitlement?.periodType == PeriodType.TRIAL
                    // no extra number can be bought during a trial
                    binding.buyNumberBtn.isVisible = !isTrial
                } else {
                    showSnackbar(binding.root, R.string.subscription_not_active)
                }
            },
        )
    }

    private fun renderSettings(settings: Settings) {
        val plan = settings.plan
        val subscription = settings.subscription
        val phone = settings.phone

        // With no phone on the account, the Android device id is the only identifier given to
        // analytics.
        if (phone == null) {
            // user without any phone numbers
            requireActivity().androidId
                .let { Analytics.setDeviceId(it) }
        }
        // Shared flag read elsewhere; true only when exactly zero credits remain.
        CreditChecker.hasNoCredits = subscription.remaining_credits == 0
        // Expiry depends only on whether the timestamp is present, not on its value: any non-null
        // expired_at counts as expired.
        val isPlanExpired = subscription.expired_at != null

        // The listener is replaced on every render, so the click always uses the plan and phone
        // from the latest settings.
        binding.buyNumberBtn.setOnClickListener {
            onBuyNumberClick(plan, phone, it)
        }
        binding.buyNumberBtn.isVisible = !isPlanExpired
        observeCustomerInfo()

        binding.yourNumberLbl.isVisible = !isPlanExpired
        binding.yourNumber.isVisible = !isPlanExpired
        binding.line1.isVisible = !isPlanExpired
        binding.manageSubscriptionsBtn.isVisible = !isPlanExpired
        binding.topUpBtn.isVisible = !isPlanExpired
        binding.renewBtn.isVisible = isPlanExpired
        binding.renewLbl.isVisible = isPlanExpired
        binding.renewBtn.setOnClickListener {
            onRenewClick(it)
        }
        binding.balance.text = subscription.remaining_credits.toString()

        // Both branches run on every settings emission, so views toggled only in one branch keep
        // whatever state the other branch left.
        when (isPlanExpired) {
            true -> {
                binding.currentPlan.text = getString(R.string.expired)
                binding.creditsLbl.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.dark_gray
                    )
                )
                binding.balance.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.dark_gray
                    )
                )
            }

            // The top-up listener is set only while the plan is active; in the expired branch the
            // button is hidden instead.
            false -> {
                binding.topUpBtn.setOnClickListener {
                    onTopUpClick(subscription, it)
                }
                // Capitalises only the first character, e.g. "basic" becomes "Basic" and "pro
                // plan" becomes "Pro plan".
                val currentPlanString = plan.plan_type.replaceFirstChar {
                    it.uppercase()
                }
                binding.currentPlan.text = currentPlanString
                binding.currentPlanDesc.text =
                    subscription.human_readable_description ?: getString(R.string.desc_is_empty)
                // The raw number goes to the purchases SDK, but preferences receive the formatted
                // text read back from the view.
                phone?.let {
                    Purchases.sharedInstance.setPhoneNumber(it.number)
                    binding.yourNumber.text = phoneNumberKit.formatNumber(it.number)
                    AppPreferences.savePhoneNumber(binding.yourNumber.text.toString())
                }
                // Only this branch sets the button; the expired branch never hides it.
                binding.changeNumberBtn.isVisible = true
            }
        }
    }

    private fun onBuyNumberClick(
        plan: SettingsSubscriptionPlan,
        phone: SettingsPhone?,
        view: View
    ) {
        when (plan.lines) {
            1 -> {
                goTo.openSelectNumber(
                    plan.country,
                    plan.country_id,
                    plan.phone_type,
                    plan.phone_type_id,
                    plan.lines + 1,
                    phone?.area_id,
                    phone?.area_name
                )
            }

            2 -> {
                Analytics.logAvailableSoon()
                showBanner(
                    requireActivity(),
                    R.string.available_soon,
                    R.string.available_soon_desc,
                    R.string.ok
                )
            }
        }
    }

    private fun onRenewClick(view: View) {
        goTo.openSelectCountry(onboardingCase = "", numberFromPool = "", offerTxt = "")
    }

    /**
     * The current credit balance is handed to the packages screen so it starts from the remaining
     * amount.
     */
    private fun onTopUpClick(
        subscription: SettingsSubscription,
        view: View
    ) {
        goTo.openPackages(subscription.remaining_credits)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = SettingsBinding.bind(view)
        // The number is fetched once per view creation; settings come from the fetch in onResume.
        viewModel.getSelectedPurchasedNumber()
        // Captured once so the error branch uses the binding that existed when collection started.
        val viewBinding = binding
        collectFragmentLifecycleFlow(viewModel.stateFlow) { state ->
            when (state) {
                is ViewState.LoadingState -> showBaseProgressBar(state.loading)
                is ViewState.ErrorState -> {
                    val message = state.message ?: getString(R.string.error)
                    showSnackbar(viewBinding.root, message)
                }

                is ViewState.SettingsState -> renderSettings(state.settings)
                is ViewState.NumberState -> bindNumber(state)
            }
        }
        // The row appears only on devices that can authenticate; the switch starts from the stored
        // preference.
        binding.biometricUnlockRow.isVisible = BiometricHelper.canAuthenticate(requireActivity())
        binding.biometricUnlockSwitch.isChecked = AppPreferences.biometricEnabled
        binding.biometricUnlockRow.setOnClickListener { onBiometricClick(it) }
        binding.manageSubscriptionsBtn.setOnClickListener { onManageSubscriptionsClick(it) }
        binding.rateUsBtn.setOnClickListener { onRateUsClick(it) }
        binding.yourNumber.setOnClickListener { onYourNumberClick(it) }
        binding.privacyPolicyBtn.setOnClickListener { onPrivacyPolicyClick(it) }
        binding.contactSupportBtn.setOnClickListener { onContactSupportClick(it) }
    }

    override fun onError(error: String) {
        showSnackbar(binding.root, error)
    }

    override fun onAuthResult(result: BiometricPrompt.AuthenticationResult) {
        // Inverts the current switch state, e.g. an unchecked switch stores true and then shows as
        // checked, so the preference and the switch stay equal.
        AppPreferences.biometricEnabled = !binding.biometricUnlockSwitch.isChecked
        binding.biometricUnlockSwitch.isChecked = AppPreferences.biometricEnabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from keeping the destroyed view alive; any later
        // binding access throws.
        _binding = null
    }

    /**
     * Settings are refetched when the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing a fragment does not call onResume, so this branch covers returning to
        // a fragment that was hidden.
        if (!hidden) {
            viewModel.getSettings()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the first settings render happens here
        // rather than in onViewCreated.
        viewModel.getSettings()
    }
}
