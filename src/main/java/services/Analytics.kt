/*
 * Each public method names one event and hands an optional value to logEvent, which builds one
 * space-separated line. The device id is appended only after setDeviceId has been called.
 */
package services

import logging.Logger

/** The onboarding and purchase events, written to the log under the "Analytics" tag. */
object Analytics {
    /**
     * Held in memory only, so it is unset again after the process restarts.
     */
    private var deviceId: String? = null

    fun setDeviceId(id: String) {
        deviceId = id
    }

    fun logScreenView() = logEvent("screen_view")
    fun logCountrySelected(country: String) = logEvent("country_selected", country)
    fun logAreaSelected(area: String) = logEvent("area_selected", area)
    fun trackNumberType(type: String) = logEvent("number_type_selected", type)
    fun trackNumberSelected(number: String) = logEvent("number_selected", number)
    fun trackOnboardingCaseB() = logEvent("onboarding_case", "B")
    fun trackOnboardingCaseC() = logEvent("onboarding_case", "C")
    fun trackOnboardingCaseD() = logEvent("onboarding_case", "D")
    fun logPickAnotherNumber() = logEvent("pick_another_number")
    fun logPurchase(planId: String) = logEvent("purchase", planId)
    fun logAvailableSoon() = logEvent("available_soon")
    fun logError(message: String) = logEvent("error", message)

    private fun logEvent(name: String, value: String? = null) {
        // listOfNotNull drops a missing value or device id, giving for example "purchase p1
        // device=abc" or just "screen_view".
        Logger.log(listOfNotNull(name, value, deviceId?.let { "device=$it" }).joinToString(" "), tag = "Analytics")
    }
}
