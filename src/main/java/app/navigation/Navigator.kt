/*
 * Lists every screen change as one method taking plain values, so screens call this interface
 * instead of starting activities themselves. The onboarding values onboardingCase, numberFromPool
 * and offerTxt recur across the country, number type, number and plan methods, so one flow can
 * carry them from screen to screen.
 */
package app.navigation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.solvetor.secondphone.models.responses.Area
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType

/** Where each screen goes next; ActivityNavigator starts the activities. */
interface Navigator {
    fun openSelectCountry(onboardingCase: String, numberFromPool: String, offerTxt: String)
    fun openCreateMessage()
    fun openManagePlans()
    fun openSelectNumber(countryName: String, countryID: String, numberType: String, numberTypeId: Int, lines: Int, areaId: String?, areaName: String?)
    fun startOutgoingCall(contactNumber: String, fromNumberId: String)
    fun openNumberSelection(country: Country, numberType: NumberType, numberFromPool: String, offerTxt: String)
    fun openPackages(usedCredit: Int)
    fun openPlans(countryID: String, phoneNumber: String, onboardingCase: String)
    fun openEditContact(contactId: Int, phoneNumber: String?)
    fun openPlansForCountryCode(case: String, countryCode: String)
    fun openSelectContact(number: String)
    /**
     * Unlike startOutgoingCall, this takes the fragment from which the call is started.
     */
    fun startCallFromFragment(fragment: Fragment, contactNumber: String, fromNumberId: String)
    fun openPlansForArea(countryID: String, numberTypeId: Int, phoneNumber: String, lines: Int, areaId: String?, showTrials: Boolean?)
    fun openManageNumbers()
    fun openMainPage(pageIndex: Int, phoneNumber: String?)
    /**
     * The caller registers and owns the launcher, so the result arrives in the caller's own
     * callback.
     */
    fun launchLimitedMessaging(resultLauncher: ActivityResultLauncher<Intent>)
    fun openEditContactWithNumber(number: String)
    /**
     * The defaults let callers pass only the number and the line; DialerMenuFragment passes null
     * for fromNumber when no line is selected.
     */
    fun openMessages(contactPhone: String, fromNumber: String?, isOtherContact: Boolean = false, messages: String? = null)
    fun openPreviewContact(contactId: Int)
    fun openEntrance()
    fun openNumberTypeSelection(country: Country, numberTypes: ArrayList<NumberType>, numberFromPool: String, offerTxt: String)
    fun openPlansForCountry(country: Country, onboardingCase: String)
    fun openNewContact()
    fun openSelectNumberWithArea(country: Country, numberType: NumberType, area: Area?, numberFromPool: String, offerTxt: String)
}
