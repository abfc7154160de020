/*
 * Turns each navigation request from the Navigator interface into an explicit Intent aimed at one
 * screen, fills it with string-keyed extras, and starts it from the wrapped activity. The
 * receiving screens read those same key strings, so a renamed key arrives there as missing. Most
 * calls leave the caller on the back stack, but openSelectCountry (with a non-empty case),
 * openMainPage and openEntrance also finish it. openNumberSelection is the one branching step: it
 * chooses between area selection and number selection before either screen opens.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.solvetor.secondphone.models.responses.Area
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.ui._main.MainActivity
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivity
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity
import com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity
import com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeActivity
import com.solvetor.secondphone.ui._onboarding.plans.PlansActivity
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity
import com.solvetor.secondphone.ui.contacts.edit.EditContactActivity
import com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivity
import com.solvetor.secondphone.ui.dialer.contacts.SelectContactActivity
import com.solvetor.secondphone.ui.limited_messaging.LimitedMessagingActivity
import com.solvetor.secondphone.ui.manage_plans.ManagePlansActivity
import com.solvetor.secondphone.ui.messages.conversation.MessagesActivity
import com.solvetor.secondphone.ui.messages.create.CreateMessageActivity
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersActivity
import com.solvetor.secondphone.ui.packages.PackagesActivity

// Implementation for Activity context
class ActivityNavigator(private val activity: Activity) : Navigator {
    
    /**
     * Finishing happens after startActivity, so the new screen is already started. With an empty
     * onboardingCase such as "", the caller stays and Back returns to it; any other value removes
     * it from the stack.
     */
    override fun openSelectCountry(onboardingCase: String, numberFromPool: String, offerTxt: String) {
        val intent = Intent(activity, SelectCountryActivity::class.java).apply {
            putExtra("ON_BOARDING_CASE", onboardingCase)
            putExtra("PHONE_NUMBER_FROM_POOL", numberFromPool)
            putExtra("OFFER_TXT", offerTxt)
        }
        activity.startActivity(intent)
        if (onboardingCase.isNotEmpty()) {
            activity.finish()
        }
    }

    /**
     * This is not an override of Navigator, so callers reach it through this class or through
     * openNumberSelection. It passes the whole Country and NumberType objects, so putExtra must
     * accept their types.
     */
    fun openSelectArea(
        country: Country,
        numberType: NumberType,
        numberFromPool: String,
        offerTxt: String
    ) {
        val intent = Intent(activity, SelectAreaActivity::class.java).apply {
            putExtra("COUNTRY", country)
            putExtra("NUMBER_TYPE", numberType)
            putExtra("PHONE_NUMBER_FROM_POOL", numberFromPool)
            putExtra("OFFER_TXT", offerTxt)
        }
        activity.startActivity(intent)
    }

    override fun openCreateMessage() {
        activity.startActivity(Intent(activity, CreateMessageActivity::class.java))
    }

    override fun openManagePlans() {
        activity.startActivity(Intent(activity, ManagePlansActivity::class.java))
    }

    /**
     * Unlike openSelectNumberWithArea, which sends whole objects, this sends the country, type and
     * area as separate names and ids. SelectNumberActivity therefore receives one of two key sets,
     * depending on the caller. A null areaId or areaName is stored as a null extra.
     */
    override fun openSelectNumber(
        countryName: String,
        countryID: String,
        numberType: String,
        numberTypeId: Int,
        lines: Int,
        areaId: String?,
        areaName: String?
    ) {
        activity.startActivity(Intent(activity, SelectNumberActivity::class.java).apply {
            putExtra("COUNTRY_NAME", countryName)
            putExtra("COUNTRY_ID", countryID)
            putExtra("NUMBER_TYPE_NAME", numberType)
            putExtra("NUMBER_TYPE_ID", numberTypeId)
            putExtra("LINES", lines)
            putExtra("AREA_NAME", areaName)
            putExtra("AREA_ID", areaId)
        })
    }

    /**
     * Uses the same three keys as startCallFromFragment, and OUTGOING_CALL is always true on this
     * path.
     */
    override fun startOutgoingCall(contactNumber: String, fromNumberId: String) {
        activity.startActivity(Intent(activity, CallActivity::class.java).apply {
            putExtra("NUMBER", contactNumber)
            putExtra("FROM_NUMBER", fromNumberId)
            putExtra("OUTGOING_CALL", true)
        })
    }

    override fun openNumberSelection(
        country: Country,
        numberType: NumberType,
        numberFromPool: String,
        offerTxt: String
    ) {
        // Area selection is shown only when the country has areas and the type is not toll free.
        // For example, a country with has_areas false, or a toll-free type, goes straight to
        // number selection with a null area.
        if (country.has_areas && numberType.isNotTollFree()) {
            openSelectArea(country, numberType, numberFromPool, offerTxt)
        } else {
            openSelectNumberWithArea(country, numberType, null, numberFromPool, offerTxt)
        }
    }

    override fun openPackages(usedCredit: Int) {
        activity.startActivity(Intent(activity, PackagesActivity::class.java).apply {
            putExtra("CREDIT", usedCredit)
        })
    }

    /**
     * PlansActivity is opened from four methods with different key sets: COUNTRY_ID and NUMBER
     * here, COUNTRY_CODE, AREA_ID and LINES, or a whole COUNTRY. The screen must handle any of
     * these keys being absent.
     */
    override fun openPlans(countryID: String, phoneNumber: String, onboardingCase: String) {
        activity.startActivity(Intent(activity, PlansActivity::class.java).apply {
            putExtra("COUNTRY_ID", countryID)
            putExtra("NUMBER", phoneNumber)
            putExtra("ON_BOARDING_CASE", onboardingCase)
        })
    }

    /**
     * openEditContactWithNumber omits CONTACT_ID and openNewContact sends no extras, so
     * EditContactActivity can receive either key missing.
     */
    override fun openEditContact(contactId: Int, phoneNumber: String?) {
        activity.startActivity(Intent(activity, EditContactActivity::class.java).apply {
            putExtra("CONTACT_ID", contactId)
            putExtra("NUMBER_TO_ADD", phoneNumber)
        })
    }

    override fun openPlansForCountryCode(case: String, countryCode: String) {
        activity.startActivity(Intent(activity, PlansActivity::class.java).apply {
            putExtra("ON_BOARDING_CASE", case)
            putExtra("COUNTRY_CODE", countryCode)
        })
    }

    override fun openSelectContact(number: String) {
        activity.startActivity(Intent(activity, SelectContactActivity::class.java).apply {
            putExtra("NUMBER", number)
        })
    }

    /**
     * The Intent is built with the activity as its context but launched through the fragment's own
     * startActivity, not the activity's.
     */
    override fun startCallFromFragment(fragment: Fragment, contactNumber: String, fromNumberId: String) {
        val intent = Intent(activity, CallActivity::class.java).apply {
            putExtra("NUMBER", contactNumber)
            putExtra("FROM_NUMBER", fromNumberId)
            putExtra("OUTGOING_CALL", true)
        }
        fragment.startActivity(intent)
    }

    override fun openPlansForArea(
        countryID: String,
        numberTypeId: Int,
        phoneNumber: String,
        lines: Int,
        areaId: String?,
        showTrials: Boolean?
    ) {
        activity.startActivity(Intent(activity, PlansActivity::class.java).apply {
            putExtra("COUNTRY_ID", countryID)
            putExtra("AREA_ID", areaId)
            putExtra("NUMBER_TYPE_ID", numberTypeId)
            putExtra("NUMBER", phoneNumber)
            putExtra("LINES", lines)
            putExtra("FREE_TRIALS", showTrials)
        })
    }

    override fun openManageNumbers() {
        activity.startActivity(Intent(activity, ManageNumbersActivity::class.java))
    }

    override fun openMainPage(pageIndex: Int, phoneNumber: String?) {
        activity.startActivity(Intent(activity, MainActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK empties the current task before MainActivity
            // starts, so it becomes the root and Back cannot return to earlier screens. finish()
            // then ends the calling activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("MAIN_PAGE", pageIndex)
            putExtra("NUMBER", phoneNumber)
        })
        activity.finish()
    }

    override fun launchLimitedMessaging(resultLauncher: ActivityResultLauncher<Intent>) {
        // The launcher is registered elsewhere, so any result from LimitedMessagingActivity goes
        // to that registration's callback, not to this class.
        resultLauncher.launch(Intent(activity, LimitedMessagingActivity::class.java))
    }

    override fun openEditContactWithNumber(number: String) {
        activity.startActivity(Intent(activity, EditContactActivity::class.java).apply {
            putExtra("NUMBER_TO_ADD", number)
        })
    }

    override fun openMessages(contactPhone: String, fromNumber: String?, isOtherContact: Boolean, messages: String?) {
        activity.startActivity(Intent(activity, MessagesActivity::class.java).apply {
            putExtra("NUMBER", contactPhone)
            putExtra("FROM_NUMBER", fromNumber)
            putExtra("NUMBER_TYPE", isOtherContact)
            putExtra("ON_BOARDING_MESSAGE", messages)
        })
    }

    override fun openPreviewContact(contactId: Int) {
        activity.startActivity(Intent(activity, PreviewContactActivity::class.java).apply {
            putExtra("CONTACT_ID", contactId)
        })
    }

    /**
     * Finishing the caller after the start leaves EntranceActivity in its place on the stack.
     */
    override fun openEntrance() {
        activity.startActivity(Intent(activity, EntranceActivity::class.java))
        activity.finish()
    }

    override fun openNumberTypeSelection(
        country: Country,
        numberTypes: ArrayList<NumberType>,
        numberFromPool: String,
        offerTxt: String
    ) {
        activity.startActivity(Intent(activity, NumberTypeActivity::class.java).apply {
            putExtra("COUNTRY", country)
            // putParcelableArrayListExtra requires NumberType to be Parcelable, and the list is
            // passed in its given order.
            putParcelableArrayListExtra("NUMBER_TYPES", numberTypes)
            putExtra("PHONE_NUMBER_FROM_POOL", numberFromPool)
            putExtra("OFFER_TXT", offerTxt)
        })
    }

    override fun openPlansForCountry(country: Country, onboardingCase: String) {
        activity.startActivity(Intent(activity, PlansActivity::class.java).apply {
            putExtra("COUNTRY", country)
            putExtra("ON_BOARDING_CASE", onboardingCase)
        })
    }

    override fun openNewContact() {
        activity.startActivity(Intent(activity, EditContactActivity::class.java))
    }

    /**
     * openNumberSelection calls this with a null area when area selection is skipped, and a null
     * area is written as a null AREA extra.
     */
    override fun openSelectNumberWithArea(
        country: Country,
        numberType: NumberType,
        area: Area?,
        numberFromPool: String,
        offerTxt: String
    ) {
        activity.startActivity(Intent(activity, SelectNumberActivity::class.java).apply {
            putExtra("COUNTRY", country)
            putExtra("NUMBER_TYPE", numberType)
            putExtra("AREA", area)
            putExtra("PHONE_NUMBER_FROM_POOL", numberFromPool)
            putExtra("OFFER_TXT", offerTxt)
        })
    }
}
