/*
 * Runs the country step of getting a number: it loads countries through SelectCountryViewModel,
 * shows them with CountryAdapter, and reacts to each UI state the view model emits. Tapping a
 * country either opens plans directly for onboarding case "D" or asks the view model for number
 * types. When the types arrive, several types lead to number type selection and one type leads
 * straight to number selection. For a US country with premium access, a limited messaging screen
 * comes first, and only its RESULT_OK result continues that routing. selectedCountry and
 * numberTypes carry state between these steps and are saved across recreation.
 */
package com.solvetor.secondphone.ui._onboarding.country

import android.app.Activity.RESULT_OK
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.solvetor.secondphone.AndroidApp
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SelectCountryBinding
import javax.inject.Inject
import app.navigation.Navigator
import phonenumber.PhoneNumberKit
import services.Analytics
import services.RemoteConfig
import app.review.hasShownRateDialog
import app.review.bindBanner
import app.review.collectLifecycleFlow
import app.review.formatNumber
import app.review.rateUsIfEnabled
import app.review.showSnackbar

@AndroidEntryPoint
class SelectCountryActivity : SelectCountryActivityBase(),
    CountryAdapter.CountrySelectionListener {

    @Inject
    lateinit var phoneNumberKit: PhoneNumberKit

    @Inject
    lateinit var goTo: Navigator

    private val viewModel: SelectCountryViewModel by viewModels()
    /**
     * Takes this activity as its selection listener, so row taps arrive in onCountrySelected.
     */
    private val adapter = CountryAdapter(this)
    /**
     * Filled by handleNumberTypes and read again when the launched screen returns; it is cleared
     * before each refill so types from an earlier country do not linger.
     */
    private val numberTypes = ArrayList<NumberType>()
    private lateinit var binding: SelectCountryBinding
    private var selectedCountry: Country? = null

    // Continues to number type selection once the launched screen returns RESULT_OK
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {

                val numberFromPool = intent.getStringExtra("PHONE_NUMBER_FROM_POOL")
                    ?: ""
                val offerTxt = intent.getStringExtra("OFFER_TXT") ?: ""

                // Set in onCountrySelected before the number types that launch this result are
                // requested, and kept across a recreation of this screen.
                val country = selectedCountry!!
                // Repeats the routing of handleNumberTypes with the stored types, since the result
                // callback gets no list of its own.
                if (numberTypes.size > 1) goTo.openNumberTypeSelection(
                    country,
                    numberTypes,
                    numberFromPool,
                    offerTxt
                )
                else goTo.openNumberSelection(country, numberTypes[0], numberFromPool, offerTxt)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen gets back the country and its types, which the launched screen's
        // result still needs.
        savedInstanceState?.let {
            selectedCountry = it.getParcelable("COUNTRY")
            // onSaveInstanceState always writes this key, so a restored bundle carries the list,
            // possibly empty.
            numberTypes.addAll(it.getParcelableArrayList<NumberType>("NUMBER_TYPES")!!)
        }
        binding = SelectCountryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()
        setSupportActionBar(binding.toolbar)
        val onBoardingCase = intent.getStringExtra("ON_BOARDING_CASE")

        // A missing or empty onboarding case gets a back arrow; any onboarding case instead offers
        // the rate prompt, unless it has been shown before.
        if (onBoardingCase.isNullOrEmpty()) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            binding.toolbar.setNavigationIcon(R.drawable.img_back)
        } else {
            if (!hasShownRateDialog()) rateUsIfEnabled(
                "should_display_native_rate_on_onboarding",
                "should_display_custom_rate_on_onboarding",
                "rate_app_after_onboarding"
            )
        }

        binding.collapsingToolbar.title = getString(R.string.select_a_country)
        Analytics.logScreenView()
        binding.countries.adapter = adapter
        binding.restorePurchasesBtn.setOnClickListener {
            viewModel.checkForPurchasesToRestore()
        }

        // The button shows only when country_list_type is "A", the same remote config value passed
        // to getAvailableCountries at the end of onCreate.
        binding.seeAllCountriesBtn.isVisible =
            RemoteConfig.getString("country_list_type") == "A"

        binding.seeAllCountriesBtn.setOnClickListener {
            // Swaps in viewModel.getCountries(), whose size also labels this button in
            // updateCountryList, then hides the button so it works once.
            adapter.submitList(viewModel.getCountries())
            binding.collapsingToolbar.title = getString(R.string.all_countries)
            it.isVisible = false
        }

        // Each UiState maps to one UI reaction; an ErrorState without a message falls back to the
        // generic error string.
        collectLifecycleFlow(viewModel.stateFlow) {
            when (it) {
                is SelectCountryViewModel.UiState.LoadingState -> {
                    showBaseProgressBar(it.loading)
                }
                is SelectCountryViewModel.UiState.ErrorState -> {
                    val errorMsg = it.error ?: getString(R.string.error)
                    showSnackbar(binding.root, errorMsg)
                }

                is SelectCountryViewModel.UiState.CountriesLoaded -> {
                    updateCountryList(it.countries)
                }

                is SelectCountryViewModel.UiState.IdleState -> {
                    showSnackbar(binding.root, R.string.no_available_subscriptions)
                }

                is SelectCountryViewModel.UiState.SubscribedState -> {
                    // A SubscribedState leaves this flow for the main page at the messages
                    // destination.
                    goTo.openMainPage(R.id.nav_messages, null)
                }

                is SelectCountryViewModel.UiState.NumberTypesLoaded -> {
                    handleNumberTypes(it.data, it.country)
                }
            }
        }

        setupBanner()
        viewModel.getAvailableCountries(RemoteConfig.getString("country_list_type"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are saved even before a country is picked; a null country is restored as
        // null.
        outState.putParcelable("COUNTRY", selectedCountry)
        outState.putParcelableArrayList("NUMBER_TYPES", numberTypes)
    }

    override fun onCountrySelected(country: Country) {
        Analytics.logCountrySelected(country.name)
        selectedCountry = country
        // Onboarding case "D" goes straight to plans for the country and loads no number types, so
        // numberTypes keeps whatever it already held.
        if (intent.getStringExtra("ON_BOARDING_CASE") == "D") {
            goTo.openPlansForCountry(country, intent.getStringExtra("ON_BOARDING_CASE")!!)
        } else {
            viewModel.getAvailableNumberTypes(country)
        }
    }

    private fun handleNumberTypes(list: java.util.ArrayList<NumberType>, country: Country) {
        // does our response have multiple available types?
        numberTypes.clear()
        numberTypes.addAll(list)
        // For example, code "US" with premium access launches limited messaging through
        // activityLauncher, and routing waits for its RESULT_OK; every other case routes at once.
        if (country.code == "US" && AndroidApp.hasPremiumAccess()) {
            goTo.launchLimitedMessaging(activityLauncher)
        } else {
            val numberFromPool = intent.getStringExtra("PHONE_NUMBER_FROM_POOL") ?: ""
            val offerTxt = intent.getStringExtra("OFFER_TXT") ?: ""

            // Two or more types open type selection with the whole list; exactly one opens number
            // selection with that single type.
            if (list.size > 1) goTo.openNumberTypeSelection(country, list, numberFromPool, offerTxt)
            else goTo.openNumberSelection(country, list[0], numberFromPool, offerTxt)
        }
    }

    private fun setupBanner() {
        val numberFromPool = intent.getStringExtra("PHONE_NUMBER_FROM_POOL")
        val offerTxt = intent.getStringExtra("OFFER_TXT")

        // toBoolean treats only "true", in any letter case, as true; any other value leaves the
        // banner unbound.
        if (RemoteConfig.getString("should_show_banner_on_country_list").toBoolean()) {
            bindBanner(
                context = this,
                highlightText = phoneNumberKit.formatNumber(numberFromPool),
                offerTxt = offerTxt,
                viewBinding = binding.bannerLyt
            )
            // Tapping the banner closes this screen instead of moving forward.
            binding.bannerLyt.card.setOnClickListener { finish() }
        }
    }

    private fun updateCountryList(list: List<Country>) {
        adapter.submitList(list)
        // The count comes from viewModel.getCountries(), not from the submitted list, so it can
        // differ from the number of rows shown.
        binding.seeAllCountriesIcon.isVisible = true
        binding.seeAllCountriesLbl.text =
            getString(R.string.see_all_countries, viewModel.getCountries().size)
    }

}
