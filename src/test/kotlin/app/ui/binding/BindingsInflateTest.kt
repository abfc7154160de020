/*
 * Inflates every view binding against its real layout under the app theme. A binding whose views
 * are missing, or of another class, fails here rather than on a screen. Each binding is wrapped in
 * a lambda and the lambdas run in turn, so the first one that throws fails the test. Fragment
 * bindings bind a layout inflated here as a detached view. Row bindings inflate against a
 * FrameLayout parent without attaching to it. The test ends by checking the order of the bottom
 * navigation menu.
 */
package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.children
import com.solvetor.secondphone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies the resources and the LayoutInflater, so the actual layout XML is inflated
 * without a device.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    /**
     * Every binding inflates its layout through its own inflate (or binds the fragment layout it is
     * made for): a view missing from a layout, or of another class than the binding casts to, throws.
     */
    @Test
    fun everyBindingFindsItsViewsInItsLayout() {
        // Wrapping the application in AppTheme makes the theme attributes used by the layouts
        // resolve during inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The parent only supplies layout params to the row layouts. With attachToRoot false
        // nothing is ever added to it, so one parent serves every row.
        val parent = FrameLayout(context)
        // Gives a detached root view for the bind-style bindings, which look up their views in an
        // existing root instead of inflating one.
        fun layout(id: Int) = inflater.inflate(id, parent, false)

        // Lambdas rather than instances, so no binding is built while the list is created; each is
        // built only when the forEach below calls it.
        val bindings: List<() -> Any> = listOf(
            { ActionRowBinding.bind(layout(R.layout.row_action)) },
            { ActivityBaseBinding.inflate(inflater) },
            { ActivityContactsBinding.bind(layout(R.layout.fragment_contacts)) },
            { ChatsBinding.bind(layout(R.layout.fragment_conversations)) },
            { SelectAreaBinding.inflate(inflater) },
            { SelectNumberBinding.inflate(inflater) },
            { ActivityCallBinding.inflate(inflater) },
            { ActivityCreateMessageBinding.inflate(inflater) },
            { ActivityManageNumbersBinding.inflate(inflater) },
            { ActivityManagePlansBinding.inflate(inflater) },
            { ActivityMessagesBinding.inflate(inflater) },
            { ActivityNumberTypeBinding.inflate(inflater) },
            { BannerBinding.bind(layout(R.layout.layout_banner)) },
            { CapabilityRowBinding.inflate(inflater, parent, false) },
            { ContactNumberRowBinding.inflate(inflater, parent, false) },
            { ConversationRowBinding.inflate(inflater, parent, false) },
            { CountryItemBinding.inflate(inflater, parent, false) },
            { CountryRowBinding.inflate(inflater, parent, false) },
            { DeleteDialogBinding.inflate(inflater) },
            { DialerBinding.bind(layout(R.layout.fragment_dialer)) },
            { DialogBuyCreditsBinding.inflate(inflater) },
            { DialogContactsPermissionBinding.inflate(inflater) },
            { DialogDeleteMessagesBinding.inflate(inflater) },
            { DialogDemoActivationBinding.inflate(inflater) },
            { DialogExitBinding.inflate(inflater) },
            { DialogRateBinding.inflate(inflater) },
            { DialogRateFeedbackBinding.inflate(inflater) },
            { DialogRateReviewBinding.inflate(inflater) },
            { DialogRenamePopupBinding.inflate(inflater) },
            { DialogSendMessageToUsBinding.inflate(inflater) },
            { EditContactBinding.inflate(inflater) },
            { EditContactNumberRowBinding.inflate(inflater, parent, false) },
            { EntranceBinding.inflate(inflater) },
            { KeypadContainerBinding.inflate(inflater, parent, false) },
            { LimitedMessagingBinding.inflate(inflater) },
            { MainBinding.inflate(inflater) },
            { ManageNumberSheetBinding.inflate(inflater, parent, false) },
            { NameNewNumberPopupBinding.inflate(inflater) },
            { NumberItemBinding.inflate(inflater, parent, false) },
            { NumberMenuSheetBinding.inflate(inflater, parent, false) },
            { OnboardingBinding.inflate(inflater) },
            { PackagesBinding.inflate(inflater) },
            { PickAnotherNumberBinding.inflate(inflater, parent, false) },
            { PlanVariantBinding.inflate(inflater, parent, false) },
            { PlansScreenBinding.bind(layout(R.layout.fragment_plans)) },
            { PreviewContactBinding.inflate(inflater) },
            { RecentCallBinding.inflate(inflater, parent, false) },
            { RecentCallsBinding.bind(layout(R.layout.fragment_recent_calls)) },
            { RecentCallsMenuBinding.inflate(inflater, parent, false) },
            { RegionRowBinding.inflate(inflater, parent, false) },
            { RowManagePlanBinding.inflate(inflater, parent, false) },
            { RowManageSubscriptionBinding.inflate(inflater, parent, false) },
            { RowMessageBinding.inflate(inflater, parent, false) },
            { RowMessageDateBinding.inflate(inflater, parent, false) },
            { RowMessageMineBinding.inflate(inflater, parent, false) },
            { RowNewMessageContactNumberBinding.inflate(inflater, parent, false) },
            { RowNewMessageContactsBinding.inflate(inflater, parent, false) },
            { RowNumberBinding.inflate(inflater, parent, false) },
            { RowNumberTypeBinding.inflate(inflater, parent, false) },
            { RowOptionBinding.inflate(inflater, parent, false) },
            { RowPackageBinding.inflate(inflater, parent, false) },
            { RowPlanVariantBinding.inflate(inflater, parent, false) },
            { SelectContactBinding.inflate(inflater) },
            { SelectCountryBinding.inflate(inflater) },
            { SettingsBinding.bind(layout(R.layout.fragment_settings)) },
            { SplashBinding.inflate(inflater) },
        )
        // A binding that throws stops the test there with its exception, and the bindings after it
        // are not tried.
        bindings.forEach { it() }

        // MainActivity maps the tabs to the pages in this order
        assertEquals(
            listOf(R.id.nav_messages, R.id.nav_contacts, R.id.nav_dialer, R.id.nav_call_history, R.id.nav_settings),
            MainBinding.inflate(inflater).bottomNavView.menu.children.map { it.itemId }.toList(),
        )
    }
}
