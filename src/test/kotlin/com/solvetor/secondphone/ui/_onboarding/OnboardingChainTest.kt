/*
 * Walks the onboarding chain through real ViewModels and repositories over HTTP to a BackendServer
 * started on the port taken from api_base_url. This lets the app's own OkHttp client and Api reach
 * the server unchanged. Each step feeds an id picked from the previous step's result into the next
 * ViewModel. A second test turns the default network off and checks that the country list ends in
 * the no-internet error.
 */
package com.solvetor.secondphone.ui._onboarding

import android.net.ConnectivityManager
import android.net.Uri
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import backend.BackendServer
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._onboarding.area.AreaRepository
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaViewModel
import com.solvetor.secondphone.ui._onboarding.country.CountriesRepository
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryViewModel
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryViewModel.UiState
import com.solvetor.secondphone.ui._onboarding.number.PhoneNumbersRepository
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Country -> number type -> area -> number, through the screens' ViewModels and repositories against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class OnboardingChainTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stopping the server after each test frees this port for the server the next test starts.
     */
    private val server = BackendServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
    private val api = ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app))

    @After
    fun stop() = server.stop()

    @Test
    fun eachStepListsWhatTheBackendHolds() {
        val countries = SelectCountryViewModel(CountriesRepository(api))
        countries.getAvailableCountries("B")
        // The last collected state is the one that ended the wait, so this cast fails only if the
        // 10 s limit ran out first.
        val all = (countries.stateFlow.collectUntil { it is UiState.CountriesLoaded }.last() as UiState.CountriesLoaded).countries
        assertEquals(listOf("US", "CA", "GB", "DE", "FR"), all.map { it.code })

        // all[0] is the first country asserted above, so the types, areas and numbers below all
        // belong to it.
        countries.getAvailableNumberTypes(all[0])
        val types = (countries.stateFlow.collectUntil { it is UiState.NumberTypesLoaded }.last() as UiState.NumberTypesLoaded).data
        assertEquals(listOf("mobile", "local", "tollFree"), types.map { it.type })

        val areasModel = SelectAreaViewModel(AreaRepository(api))
        areasModel.getAvailableAreas(all[0].id, types[0].id, "A")
        val areaEvents = areasModel.uiState.collectUntil { it is SelectAreaViewModel.UiState.NumberDetailsLoaded }
        // Calling single() also checks that the area list was emitted exactly once before the pool
        // number's details.
        val areas = areaEvents.filterIsInstance<SelectAreaViewModel.UiState.AreasLoaded>().single().areas
        assertEquals(listOf("us-212", "us-415", "us-312", "us-305"), areas.map { it.id })
        val pool = (areaEvents.last() as SelectAreaViewModel.UiState.NumberDetailsLoaded).numberDetails
        assertTrue(pool.is_from_pool)
        assertEquals("+12125550100", pool.number)

        val numbersModel = SelectNumberViewModel(PhoneNumbersRepository(api))
        // areas[1] is us-415, which is why every number offered must start with the 415 prefix
        // checked below.
        numbersModel.fetchAvailablePhoneNumbers(all[0].id, types[0].id, areas[1].id, "A")
        val numbers = numbersModel.getState().collectUntil { it is SelectNumberViewModel.ViewState.DetailsState }
            .filterIsInstance<SelectNumberViewModel.ViewState.NumbersState>().single().numbers
        assertEquals(10, numbers.size)
        assertTrue(numbers.all { it.phone_number.startsWith("+1415555") && it.locality == "San Francisco, CA" })
    }

    @Test
    fun offlineTheListEndsInTheErrorStateWithLoadingHidden() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val countries = SelectCountryViewModel(CountriesRepository(api))
        countries.getAvailableCountries("A")
        // The wait ends on loading being hidden, not on the error, so the test also checks that
        // the error path turns loading off.
        val events = countries.stateFlow.collectUntil { it is UiState.LoadingState && !it.loading }
        assertEquals(app.getString(R.string.no_internet), events.filterIsInstance<UiState.ErrorState>().single().error)
        assertTrue(events.none { it is UiState.CountriesLoaded })
    }
}
