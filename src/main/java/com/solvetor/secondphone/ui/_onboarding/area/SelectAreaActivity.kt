/*
 * Lets the user pick an area of a country for one number type, then opens number selection for
 * that area. onCreate reads the country and number type from the intent, asks the view model for
 * areas and collects its UI state. Loaded areas replace the held list, number details may show a
 * banner, loading toggles the progress bar and errors show a snackbar. The full list stays in
 * areas, so each search filters from everything loaded while the adapter shows only the matches.
 */
package com.solvetor.secondphone.ui._onboarding.area

import android.os.Bundle
import androidx.activity.viewModels
import services.Analytics
import services.RemoteConfig
import app.navigation.Navigator
import phonenumber.PhoneNumberKit
import app.review.bindBanner
import app.review.collectLifecycleFlow
import app.review.formatNumber
import app.review.showSnackbar
import app.ui.binding.SelectAreaBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.Area
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberDetails
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.ui._custom_views.CustomSearchView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SelectAreaActivity : SelectAreaActivityBase(), AreasAdapter.AreaSelectListener,
    CustomSearchView.QueryListener {
    private val viewModel by viewModels<SelectAreaViewModel>()

    private lateinit var binding: SelectAreaBinding

    @Inject
    lateinit var goTo: Navigator

    @Inject
    lateinit var phoneNumberKit: PhoneNumberKit

    private val areaAdapter = AreasAdapter(this)
    private lateinit var country: Country
    private lateinit var numberType: NumberType

    /**
     * Every area from the last AreasLoaded state; onQueryChanged filters this list, not the
     * adapter's current one.
     */
    private val areas = ArrayList<Area>()
    private fun replaceAreas(regions: List<Area>) {
        // Clearing first makes a repeated AreasLoaded state replace the list instead of appending
        // to it.
        areas.clear()
        areas.addAll(regions)
        areaAdapter.submitList(areas)
    }

    private fun showPoolBanner(numberDetails: NumberDetails) {
        // toBoolean is true only for "true" in any case, so any other config value hides the
        // banner even for a pool number.
        if (numberDetails.is_from_pool && RemoteConfig.getString("should_show_banner_on_area_list").toBoolean()) {
            val text =
                phoneNumberKit.formatNumber(numberDetails.number)
            val offerText = numberDetails.offer_text
            with(binding.bannerLyt) {
                bindBanner(
                    this@SelectAreaActivity,
                    text,
                    offerText,
                    this,
                )
                // Tapping the banner opens plans for the pool number's country and number.
                card.setOnClickListener {
                    goTo.openPlans(
                        numberDetails.country_id,
                        numberDetails.number,
                        "S",
                    )
                }
            }
        }
    }


    /**
     * An empty query matches every area, because contains("") is always true. Names and query
     * are compared in lower case.
     */
    override fun onQueryChanged(query: String) {
        val list = ArrayList<Area>()
        areas.forEach {
            if (it.name.lowercase().contains(query.lowercase()))
                list.add(it)
        }
        areaAdapter.submitList(list)
    }

    override fun onAreaSelected(area: Area) {
        Analytics.logAreaSelected(area.name)
        // A missing pool number or offer text extra is passed on as an empty string.
        goTo.openSelectNumberWithArea(
            country = country,
            numberType = numberType,
            area = area,
            numberFromPool = intent.getStringExtra("PHONE_NUMBER_FROM_POOL") ?: "",
            offerTxt = intent.getStringExtra("OFFER_TXT") ?: ""
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectAreaBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The !! makes a missing COUNTRY or NUMBER_TYPE extra throw here, before any area is
        // requested.
        country = intent.getParcelableExtra("COUNTRY")!!
        numberType = intent.getParcelableExtra("NUMBER_TYPE")!!

        // The country name is appended straight after the title string, with no separator added
        // here.
        setToolbarTitle("${getString(R.string.select_area_title)}${country.name}")

        viewModel.getAvailableAreas(
            country.id,
            numberType.id,
            RemoteConfig.getString("ab_plans")
        )

        binding.searchView.setListener(this)
        binding.regions.adapter = areaAdapter

        collectLifecycleFlow(viewModel.uiState) { state ->
            when (state) {
                is SelectAreaViewModel.UiState.LoadingState -> {
                    showBaseProgressBar(state.loading)
                }

                is SelectAreaViewModel.UiState.ErrorState -> {
                    // A null error message falls back to the generic error string.
                    showSnackbar(binding.root,
                        state.error ?: getString(R.string.error)
                    )
                }

                is SelectAreaViewModel.UiState.AreasLoaded -> {
                    replaceAreas(state.areas)
                }

                is SelectAreaViewModel.UiState.NumberDetailsLoaded -> {
                    showPoolBanner(state.numberDetails)
                }
            }
        }
    }
}
