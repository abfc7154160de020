/*
 * Picks the first onboarding screen from the case letter.
 */
package app.navigation

/**
 * Starts onboarding case [onboardingVersion] (remote config "ab_onboarding") for a region: cases B
 * and C open the plans for the region's country code [from], the others begin with the country list.
 */
fun Navigator.openOnboarding(onboardingVersion: String, from: String) {
    // The match is exact and case-sensitive: "b" or an empty string goes to the country list, with
    // an empty pool number and empty offer text.
    if (onboardingVersion == "B" || onboardingVersion == "C") openPlansForCountryCode(onboardingVersion, from)
    else openSelectCountry(onboardingVersion, "", "")
}
