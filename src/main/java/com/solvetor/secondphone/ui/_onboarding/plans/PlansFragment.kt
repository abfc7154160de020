/*
 * Runs the subscription-plan screen, both during onboarding and for a number the user has already
 * picked. onViewCreated reads the arguments that one of the companion builders wrote into fields,
 * then wires the buttons and starts collecting view-model events. It calls loadPlanConfig last,
 * which picks a plan request from the onboarding case and remote-config values. The resulting
 * events render plans through one of two adapters, show the offered number, or navigate. A chosen
 * plan is either bought through RevenueCat or handed to the view model for activation; only a
 * purchase with an active "secondphone" entitlement is then reported back to the view model.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.solvetor.secondphone.AndroidApp
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivity
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity
import com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeActivity
import com.solvetor.secondphone.ui.onBoarding.OnBoardingActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.GoogleProrationMode
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchaseWith
import app.ui.binding.DialogExitBinding
import app.ui.binding.PlansScreenBinding
import app.navigation.Navigator
import services.Analytics
import services.RemoteConfig
import app.review.openUrl
import app.review.showSnackbar
import app.review.collectFragmentLifecycleFlow
import app.review.deviceId as androidDeviceId
import app.review.formatNumber
import app.review.showIn

/**
 * Implements both adapter callbacks. A tap in PlanAdapter chooses a plan at once, while a
 * selection in SelectablePlanAdapter only records it for the subscribe button.
 */
class PlansFragment : PlansFragmentBase(R.layout.fragment_plans),
    PlanAdapter.OnPlanTapListener, SelectablePlanAdapter.OnPlanClickListener {

    /**
     * Non-null only between onViewCreated and onDestroyView. Every binding!! access below relies
     * on running inside that window.
     */
    private var binding: PlansScreenBinding? = null

    private val viewModel: PlansViewModel by viewModels()
    /**
     * Written only on the number path (empty onboarding case). On onboarding paths these keep
     * their defaults, 0 and false.
     */
    private var numberTypeId = 0
    /**
     * Copied from the isActive flag given to showPhoneNumber and passed on to the
     * pick-another-number sheet.
     */
    private var isPoolNumber = false
    /**
     * 0 means choosePlan starts a new store purchase and the dismiss button is shown. Any other
     * count routes the plan to viewModel.activateSubscriptionPlan instead.
     */
    private var lines = 0
    private var areaId: String? = null
    private var freeTrials: Boolean = false
    /**
     * Assigned in loadPlanConfig before any plan request is made, and read by showPlans when
     * building either adapter.
     */
    private lateinit var abShowTagsValues: ABShowTags
    /**
     * No line in this class assigns goTo or phoneNumberKit, so both must be set from outside
     * before an event or a number display uses them.
     */
    lateinit var goTo: Navigator
    lateinit var phoneNumberKit: phonenumber.PhoneNumberKit

    private var countryId = ""
    private var countryCode = ""
    private var phoneNumber = ""
    private var offerText = ""
    /**
     * Replaced by the "plan_list_type" remote value. "B" gives tap-to-buy rows, "A" gives
     * selectable rows plus a subscribe button, and any other value sets no adapter.
     */
    private var planListType = "A"
    /**
     * Stays empty when the fragment comes from newInstanceFromNumber, which writes no
     * ON_BOARDING_CASE key. Empty selects the number branch in onViewCreated and the full
     * getAbPlans request.
     */
    private var onBoardingCase = ""

    /**
     * Each builder writes a different set of argument keys, and onViewCreated reads whichever are
     * present.
     */
    companion object {
        /**
         * Case C's plans page, shown after the intro pages; its plans are looked up by country
         * code.
         */
        fun newInstance(onboardingCase: String, countryCode: String): PlansFragment =
            newInstanceForCountryCode(onboardingCase, countryCode)

        /**
         * Only the parcelled country's id is used; onViewCreated copies it into countryId.
         */
        fun newInstanceForCountry(
            onboardingCase: String,
            country: Country
        ): PlansFragment {
            return PlansFragment().apply {
                val bundle = Bundle()
                bundle.putString("ON_BOARDING_CASE", onboardingCase)
                bundle.putParcelable("COUNTRY", country)
                arguments = bundle
            }
        }

        /**
         * The default "" is passed on unchanged as the country id in the plan request for cases
         * "D" and "S".
         */
        fun newInstanceForCountryId(
            onboardingCase: String,
            countryId: String = "",
        ): PlansFragment {
            return PlansFragment().apply {
                val bundle = Bundle()
                bundle.putString("ON_BOARDING_CASE", onboardingCase)
                bundle.putString("COUNTRY_ID", countryId)
                arguments = bundle
            }
        }

        fun newInstanceForCountryCode(
            onboardingCase: String,
            countryCode: String
        ): PlansFragment {
            return PlansFragment().apply {
                val bundle = Bundle()
                bundle.putString("ON_BOARDING_CASE", onboardingCase)
                bundle.putString("COUNTRY_CODE", countryCode)
                arguments = bundle
            }
        }

        /**
         * No onboarding case is written, so the screen opens in its number mode. NUMBER must be
         * present because onViewCreated reads it with !!.
         */
        fun newInstanceFromNumber(
            numberTypeId: Int,
            phoneNumber: String,
            countryID: String,
            areaId: String?,
            lines: Int,
            freeTrial: Boolean
        ): PlansFragment {
            return PlansFragment().apply {
                val bundle = Bundle()
                bundle.putInt("NUMBER_TYPE_ID", numberTypeId)
                bundle.putString("NUMBER", phoneNumber)
                bundle.putString("COUNTRY_ID", countryID)
                bundle.putString("AREA_ID", areaId)
                bundle.putInt("LINES", lines)
                bundle.putBoolean("FREE_TRIALS", freeTrial)
                arguments = bundle
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so no view reference outlives the destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = PlansScreenBinding.bind(view)

        // Order matters: COUNTRY_ID is read before COUNTRY, so when both are present the parcelled
        // country's id wins.
        requireArguments().let { bundle ->
            bundle.getString("ON_BOARDING_CASE")?.let {
                onBoardingCase = it
            }

            countryId = bundle.getString("COUNTRY_ID") ?: ""

            countryCode = bundle.getString("COUNTRY_CODE") ?: ""

            bundle.getParcelable<Country>("COUNTRY")?.let {
                countryId = it.id
            }

            // No onboarding case: the screen was opened for an already chosen number
            if (onBoardingCase == "") {
                bundle.let { bundle ->
                    numberTypeId = bundle.getInt("NUMBER_TYPE_ID", 0)
                    // Always present when the fragment comes from newInstanceFromNumber, which is
                    // the only builder that reaches this branch.
                    val phoneNumber = bundle.getString("NUMBER")!!
                    // A number passed in arguments is shown as non-pool with no offer label, so
                    // isPoolNumber is false and offerText is "".
                    showPhoneNumber(phoneNumber, false, null)

                    areaId = bundle.getString("AREA_ID")

                    lines = bundle.getInt("LINES", 0)
                    freeTrials = bundle.getBoolean("FREE_TRIALS", false)
                }
            }
        }

        binding!!.let {
            // The pick-another-number button is shown only for cases B, C, D and S, so it stays
            // hidden on the number path.
            val isValid = onBoardingCase in listOf("B", "C", "D", "S")

            it.pickAnotherNumberBtn.visibility = if (isValid) {
                View.VISIBLE
            } else {
                View.GONE
            }

            it.backBtn.setOnClickListener(::onBackClick)
            // Back is offered for the number path and cases D and S. Cases B and C can still leave
            // through dismiss, which is visible because lines is 0 there.
            it.backBtn.visibility =
                if (onBoardingCase in listOf("", "D", "S")) View.VISIBLE else View.GONE
            it.dismissBtn.visibility = if (lines == 0) View.VISIBLE else View.GONE

            it.dismissBtn.setOnClickListener(::onDismissClick)
            it.terms.setOnClickListener(::onTermsClick)
            it.privacyPolicy.setOnClickListener(::onPrivacyClick)
            it.pickAnotherNumberBtn.setOnClickListener(::onPickAnotherNumberClick)


            // Collection starts before loadPlanConfig issues any request, so the loading, plans
            // and error events that request produces are handled here.
            collectFragmentLifecycleFlow(viewModel.events) { event ->
                when (event) {
                    is PlansViewModel.UiEvent.LoadingEvent -> {
                        showBaseProgressBar(event.isLoading)
                    }

                    is PlansViewModel.UiEvent.ErrorEvent -> {
                        showSnackbar(
                            it.root,
                            event.message ?: getString(R.string.error)
                        )
                    }

                    is PlansViewModel.UiEvent.SubscriptionNotActiveEvent -> {
                        showSnackbar(
                            it.root,
                            event.resId,
                        )
                    }

                    is PlansViewModel.UiEvent.TextEvent -> {
                        showError(event.text)
                    }

                    is PlansViewModel.UiEvent.SubscriptionEvent -> {
                        // Uses the first entry of the returned phones as the number to register
                        // and navigate with.
                        setPhoneNumberAndNavigate(event.data.phones[0].number)
                    }

                    is PlansViewModel.UiEvent.PlansLoadedEvent -> {
                        showPlans(event.plans)
                    }

                    is PlansViewModel.UiEvent.OnboardingLoadedEvent -> {
                        showPhoneNumber(event.number, event.isActive, event.label)
                    }

                    is PlansViewModel.UiEvent.ActivatePlanEvent -> {
                        // The view model's answer to activateSubscriptionPlan arrives here as a
                        // store upgrade from the given sku to the selected plan.
                        purchaseUpgrade(event.sku, event.selectedPlan)
                    }

                    is PlansViewModel.UiEvent.NumberIdEvent -> {
                        goTo.openMainPage(R.id.nav_settings, event.numberID)
                    }

                    is PlansViewModel.UiEvent.CountryEvent -> {
                        // Both fields are asserted non-null for this event.
                        handleNumberTypes(event.numberTypes!!, event.country!!)
                    }

                    else -> Unit
                }
            }
        }

        // Must follow the argument parsing above, because it reads onBoardingCase, countryId,
        // countryCode, numberTypeId, lines and freeTrials.
        loadPlanConfig()
    }

    private fun loadPlanConfig() {
        planListType = RemoteConfig.getString("plan_list_type")
        viewModel.billingPeriod = RemoteConfig.getString("preselected_plan")
        // String.toBoolean is true only for "true", ignoring case. An empty or missing remote
        // value therefore hides that tag.
        abShowTagsValues = ABShowTags(
            RemoteConfig.getString("should_show_weekly_tag").toBoolean(),
            RemoteConfig.getString("should_show_monthly_tag").toBoolean(),
            RemoteConfig.getString("should_show_three_months_tag").toBoolean()
        )

        val abPlans = RemoteConfig.getString("ab_plans")

        // For example, case "C" built with newInstance has only a country code, so it uses
        // getAbPlansCountryCode. Any unlisted case, including "", sends the full number-path
        // arguments.
        when (onBoardingCase) {
            "D", "S" -> {
                viewModel.getAbPlansCountryID(abPlans, countryId)
            }

            "B", "C" -> {
                viewModel.getAbPlansCountryCode(abPlans, countryCode)
            }

            else -> {
                viewModel.getAbPlans(abPlans, countryId, numberTypeId, lines, freeTrials)
            }
        }
    }

    private fun onPlanClick(subscriptionPlan: SubscriptionPlan, view: View) {
        choosePlan(subscriptionPlan)
    }

    private fun onTermsClick(view: View?) {
        openUrl(requireActivity(), "https://company.example/terms-conditions/")
    }

    private fun onPrivacyClick(view: View?) {
        openUrl(requireActivity(), "https://company.example/app-privacy/")
    }

    /**
     * With lines at 0 the user pays in the store right away. Otherwise the view model decides, and
     * a store upgrade follows only if it emits ActivatePlanEvent.
     */
    private fun choosePlan(subscriptionPlan: SubscriptionPlan) {
        if (lines == 0) {
            purchasePlan(subscriptionPlan)
        } else {
            viewModel.activateSubscriptionPlan(subscriptionPlan)
        }
    }

    private fun onBackClick(view: View?) {
        // Closes the whole host activity rather than popping this fragment.
        requireActivity().finish()
    }

    private fun onDismissClick(view: View?) {
        showInfoDialog()
    }


    private fun onPickAnotherNumberClick(view: View?) {
        Analytics.logPickAnotherNumber()
        val onboardingResponse = viewModel.onboardingResponse
        // When the view model already holds an onboarding response, the sheet is opened with its
        // country and number type plus the number and offer now on screen. Without one, plans are
        // requested again by country code and no sheet is shown.
        if (onboardingResponse != null) {
            PurchaseNumberBottomSheet.newInstance(
                onboardingResponse.country_id,
                onboardingResponse.country_code,
                onboardingResponse.country_name,
                onboardingResponse.phone_type,
                onboardingResponse.phone_type_id,
                isPoolNumber,
                phoneNumber,
                offerText
            ).showIn(childFragmentManager)
        } else {
            viewModel.getAbPlansCountryCode(RemoteConfig.getString("ab_plans"), countryCode)
        }
    }

    /**
     * Stores number, pool flag and label for later use by purchases, the bottom sheet and
     * number-type navigation; a null label becomes "". It then shows the number formatted by
     * phoneNumberKit.
     */
    private fun showPhoneNumber(
        number: String,
        isActive: Boolean,
        label: String?
    ) {
        phoneNumber = number
        isPoolNumber = isActive
        offerText = label ?: ""

        binding!!.randomNumber.apply {
            visibility = View.VISIBLE
            text = phoneNumberKit.formatNumber(phoneNumber)
        }
    }

    /**
     * More than one type opens type selection; otherwise the only type's number selection opens
     * directly with nTypesList[0].
     */
    private fun handleNumberTypes(nTypesList: ArrayList<NumberType>, country: Country) {
        if (nTypesList.size > 1) {
            goTo.openNumberTypeSelection(
                country,
                nTypesList,
                phoneNumber,
                offerText
            )
        } else {
            goTo.openNumberSelection(
                country,
                nTypesList[0],
                phoneNumber,
                offerText
            )
        }
    }

    /**
     * The negative action closes the listed onboarding activities, and the positive action only
     * closes the dialog. The transparent window background leaves the inflated layout's own shape
     * visible.
     */
    private fun showInfoDialog() {
        val dialogBinding = DialogExitBinding.inflate(LayoutInflater.from(requireActivity()))

        val dialog = AlertDialog.Builder(requireActivity()).create()
        dialog.setView(dialogBinding.root)

        dialogBinding.negativeAction.setOnClickListener(::navigateToOnboarding)
        dialogBinding.positiveAction.setOnClickListener { dialog.dismiss() }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.popup_slide_animation

        dialog.show()
    }

    private fun showPlans(plans: List<SubscriptionPlan>) {
        val binding = binding!!

        binding.let {
            it.terms.visibility = View.VISIBLE
            it.privacyPolicy.visibility = View.VISIBLE
            it.subTxt.visibility = View.VISIBLE
            // The subscribe button is hidden on every refresh and shown again only in the "A"
            // branch when a purchasable plan is selected.
            it.subscribeBtn.visibility = View.GONE
        }

        if (planListType == "B") {
            binding.plans.adapter = PlanAdapter(plans, abShowTagsValues, this)
        } else if (planListType == "A") {
            binding.plans.adapter =
                SelectablePlanAdapter(plans, abShowTagsValues, this)

            val selectedPlan = viewModel.getSelectedPlan()

            // The button appears only for a plan with a RevenueCat package, since purchasePlan
            // asserts that package non-null.
            if (selectedPlan != null && selectedPlan.revenueCatPackage != null) {
                binding.subTxt.visibility = View.VISIBLE
                binding.subscribeBtn.apply {
                    visibility = View.VISIBLE
                    // The listener keeps the plan selected at this moment and reads the view model
                    // again only when showPlans runs again.
                    setOnClickListener {
                        onPlanClick(
                            selectedPlan,
                            it
                        )
                    }
                    // The label is "try free" when the plan has a free trial, otherwise "subscribe
                    // now".
                    text = if (selectedPlan.has_free_trial) getString(R.string.try_free)
                    else getString(R.string.subscribe_now)
                }
            }

        }
    }

    private fun showError(text: String?) {
        showSnackbar(binding!!.root, text ?: getString(R.string.error))
        // The log entry pairs the device id with the text, for example "abc : timeout"; a null
        // text appears as "null".
        Analytics.logError(requireActivity().androidDeviceId + " : " + text)
    }

    private fun navigateToOnboarding(view: View) {
        // The list includes PlansActivity, so the screen hosting this fragment closes along with
        // the other onboarding screens.
        AndroidApp.finishActivities(
            listOf(
                SelectNumberActivity::class.java,
                SelectAreaActivity::class.java,
                SelectCountryActivity::class.java,
                NumberTypeActivity::class.java,
                PlansActivity::class.java,
                OnBoardingActivity::class.java
            )
        )
    }

    private fun setPhoneNumberAndNavigate(number: String) {
        // Records the number as the RevenueCat phone-number attribute before opening the settings
        // tab with no number id.
        Purchases.sharedInstance.setPhoneNumber(number)
        goTo.openMainPage(R.id.nav_settings, null)
    }

    /**
     * The progress bar stays up until one of the two callbacks hides it in onPurchaseError or
     * onPurchaseSuccess.
     */
    private fun purchasePlan(plan: SubscriptionPlan) {
        showBaseProgressBar()
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(requireActivity(), plan.revenueCatPackage!!).build(),
            { error: PurchasesError, userCancelled: Boolean ->
                onPurchaseError(
                    error,
                    userCancelled
                )
            },
            { storeTransaction: StoreTransaction?, customerInfo: CustomerInfo ->
                onPurchaseSuccess(
                    storeTransaction,
                    customerInfo,
                    plan
                )
            }
        )
    }

    private fun purchaseUpgrade(sku: String, selectedPlan: SubscriptionPlan) {
        showBaseProgressBar()

        // oldProductId names the subscription being replaced. IMMEDIATE_WITHOUT_PRORATION switches
        // at once without prorating the price for the rest of the current period.
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(
                requireActivity(),
                selectedPlan.revenueCatPackage!!
            )
                .oldProductId(sku)
                .googleProrationMode(GoogleProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                .build(),
            { error: PurchasesError, userCancelled: Boolean ->
                showBaseProgressBar(false)
                showSnackbar(
                    binding!!.root,
                    if (userCancelled) {
                        getString(R.string.purchase_cancelled)
                    } else {
                        error.message
                    }
                )
            },
            { storeTransaction: StoreTransaction?, customerInfo: CustomerInfo ->
                showBaseProgressBar(false)
                // Same entitlement check as onPurchaseSuccess, but a confirmed purchase is
                // reported through upgradeSubscription instead.
                val entitlement = customerInfo.entitlements.get("secondphone")
                val activeForEntitlement = (entitlement != null) && entitlement.isActive
                if (activeForEntitlement) {
                    Analytics.logPurchase(selectedPlan.id)
                    storeTransaction?.let {
                        viewModel.upgradeSubscription(
                            selectedPlan.id,
                            it.orderId ?: "",
                            it.purchaseToken,
                            phoneNumber,
                            areaId
                        )
                    }
                }
            }
        )
    }

    private fun onPurchaseError(error: PurchasesError, userCancelled: Boolean) {
        showBaseProgressBar(false)
        showSnackbar(
            binding!!.root,
            if (userCancelled) {
                getString(R.string.purchase_cancelled)
            } else {
                error.message
            }
        )

        // User cancellations still show a snackbar but are not logged as errors.
        if (!userCancelled) {
            Analytics.logError(requireActivity().androidDeviceId + " : " + error.message)
        }
    }

    private fun onPurchaseSuccess(
        storeTransaction: StoreTransaction?,
        customerInfo: CustomerInfo,
        selectedPlan: SubscriptionPlan
    ) {
        showBaseProgressBar(false)
        // The backend is told only when the "secondphone" entitlement exists and is active. A
        // completed store transaction without it is neither logged nor reported.
        val entitlement = customerInfo.entitlements["secondphone"]
        val activeForEntitlement = (entitlement != null) && entitlement.isActive
        if (activeForEntitlement) {
            Analytics.logPurchase(selectedPlan.id)
            storeTransaction?.let {
                viewModel.purchaseSubscription(
                    selectedPlan.id,
                    it.orderId ?: "",
                    it.purchaseToken,
                    phoneNumber,
                    areaId
                )
            }
        }
    }

    /**
     * Called by PlanAdapter, where a tap goes straight to purchase or activation.
     */
    override fun onPlanTapped(subscriptionPlan: SubscriptionPlan) {
        choosePlan(subscriptionPlan)
    }

    /**
     * Called by SelectablePlanAdapter; it only updates the view model's selection and starts no
     * purchase.
     */
    override fun onPlanSelected(subscriptionPlan: SubscriptionPlan) {
        viewModel.updateSelectedPlan(subscriptionPlan)
    }
}
