/*
 * Lists the phone numbers available for a chosen country, number type and optional area, lets the
 * user narrow them with a search query, and opens plans when one is tapped. onCreate reads the
 * selection from the intent, then collects the view model's state flow and asks it to fetch
 * numbers. Number states refill the shared phoneNumbers list that search filters against. A
 * details state may add a tappable banner for a pool number.
 */
package com.solvetor.secondphone.ui._onboarding.number

import android.os.Bundle
import androidx.activity.viewModels
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.Area
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberDetails
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.models.responses.PhoneNumber
import com.solvetor.secondphone.ui._custom_views.CustomSearchView
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberViewModel.ViewState
import app.ui.binding.SelectNumberBinding
import phonenumber.PhoneNumberKit
import app.navigation.Navigator
import services.Analytics
import services.RemoteConfig
import app.review.bindBanner
import app.review.showSnackbar
import app.review.collectLifecycleFlow
import app.review.getPhoneTypeLabelRes
import app.review.formatNumber
import javax.inject.Inject

class SelectNumberActivity : SelectNumberActivityBase(), CustomSearchView.QueryListener, PhoneNumberAdapter.OnPhoneNumberClickListener {

	@Inject
	lateinit var phoneNumberKit: PhoneNumberKit

	@Inject
	lateinit var goTo: Navigator

	private val viewModel: SelectNumberViewModel by viewModels()
	private val adapter = PhoneNumberAdapter(listener = this)
	/**
	 * Holds the last full list from the view model so each query filters from all numbers, not
	 * from an earlier filtered result.
	 */
	private val phoneNumbers = mutableListOf<PhoneNumber>()

	private lateinit var binding: SelectNumberBinding

	private var countryName: String = ""
	private var countryId: String = ""
	private var numberTypeName: String = ""
	private var numberTypeId: Int = 0
	private var areaName: String? = null
	private var areaId: String? = null
	/**
	 * Set only when the intent carries plain extras; with the Country parcelable path it stays 0.
	 */
	private var lines: Int = 0

	/**
	 * Takes one of two intent formats: a Country parcelable, which then also requires a
	 * NUMBER_TYPE parcelable, or plain string and int extras where COUNTRY_NAME, COUNTRY_ID and
	 * NUMBER_TYPE_NAME are required. A missing required extra throws.
	 */
	private fun readIntentExtras() {

		if (intent.getParcelableExtra<Country>("COUNTRY") != null) {
			val country = intent.getParcelableExtra<Country>("COUNTRY")!!

			countryName = country.name
			countryId = country.id

			val numberType = intent.getParcelableExtra<NumberType>("NUMBER_TYPE")!!

			numberTypeName = numberType.type
			numberTypeId = numberType.id

			val area = intent.getParcelableExtra<Area?>("AREA")

			if (area != null) {
				areaName = area.name
				areaId = area.id
			}

		} else {
			countryName = intent.getStringExtra("COUNTRY_NAME")!!
			countryId = intent.getStringExtra("COUNTRY_ID")!!

			numberTypeName = intent.getStringExtra("NUMBER_TYPE_NAME")!!
			numberTypeId = intent.getIntExtra("NUMBER_TYPE_ID", 0)

			areaName = intent.getStringExtra("AREA_NAME")
			areaId = intent.getStringExtra("AREA_ID")

			areaId = intent.getStringExtra("AREA_ID")
			lines = intent.getIntExtra("LINES", 0)
		}
	}

	private fun bindPoolBanner(details: NumberDetails) {
		// Kotlin's toBoolean is true only for the text "true" in any letter case, so an absent or
		// other value hides the banner.
		if (details.is_from_pool && RemoteConfig.getString("should_show_banner_on_number_list").toBoolean()) {
			val number = phoneNumberKit.formatNumber(details.number)

			with(binding.bannerLyt) {
				bindBanner(this@SelectNumberActivity, number, details.offer_text, this)

				card.setOnClickListener { goTo.openPlans(details.country_id, details.number, "S") }
			}
		}
	}

	private fun submitPhoneNumbers(list: List<PhoneNumber>) {
		// Replaced in place, so onQueryChanged always sees the latest fetched numbers.
		phoneNumbers.clear()
		phoneNumbers.addAll(list)

		adapter.submitList(phoneNumbers)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = SelectNumberBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Must run before the title, caption and fetch below, which all read the fields it fills.
		readIntentExtras()

		setToolbarTitle(getString(R.string.select_number, getString(numberTypeName.getPhoneTypeLabelRes()).lowercase()))

		// With an area the caption names both area and country, e.g. area and country format;
		// without one only the country.
		binding.caption.text = if (areaName != null) getString(R.string.area_country, areaName, countryName) else getString(R.string.only_country, countryName)
		binding.searchView.setListener(this)
		binding.regions.adapter = adapter

		collectLifecycleFlow(viewModel.getState()) { state ->

			when (state) {
				is ViewState.LoadingState -> showBaseProgressBar(show = state.isLoading)
				is ViewState.ErrorState -> showSnackbar(binding.root, state.message ?: getString(R.string.error))
				is ViewState.NumbersState -> submitPhoneNumbers(state.numbers)
				is ViewState.DetailsState -> bindPoolBanner(state.details)
			}
		}

		// No area is sent as an empty string rather than null.
		viewModel.fetchAvailablePhoneNumbers(countryId, numberTypeId, areaId ?: "", RemoteConfig.getString("ab_plans"))
	}

	override fun onPhoneNumberClick(phoneNumber: String) {
		Analytics.trackNumberSelected(phoneNumber)
		goTo.openPlansForArea(countryId, numberTypeId, phoneNumber, lines, areaId, null)
	}

	override fun onQueryChanged(query: String) {
		// Keeps numbers whose text contains the query, so an empty query keeps every number.
		val items = phoneNumbers.filter { it.phone_number.lowercase().contains(query, ignoreCase = false) }

		adapter.submitList(items)
	}
}
