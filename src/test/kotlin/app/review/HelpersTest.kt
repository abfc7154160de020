/*
 * Checks small app helpers under Robolectric against fixed inputs: ISO timestamp parsing, plan
 * labels built from a store product's period string, phone-number formatting, and the config
 * values RemoteConfig hands back. Only the last test touches shared state, by setting the
 * application context on AndroidApp before RemoteConfig is read.
 */
package app.review

import android.content.Context
import com.google.gson.Gson
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import com.solvetor.secondphone.AndroidApp
import com.solvetor.secondphone.models.onboarding.EntranceOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import phonenumber.PhoneNumberKit
import services.RemoteConfig

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Only the period varies between products. A null period gives a product with no Period at
     * all, which is the case behind the empty-label check.
     */
    private fun product(period: String?) =
        StoreProduct("plan", Price("$4.99", 4_990_000, "USD"), period?.let { Period(it) })

    @Test
    fun backendTimesParseToTheMillisecondAndBadInputGivesNull() {
        // 2024-05-01T10:20:30Z is 1714558830 s after the epoch; the microseconds keep their 123 ms
        assertEquals(1_714_558_830_123L, "2024-05-01T10:20:30.123456Z".parseIsoDate()!!.time)
        // A space in place of the T separator is rejected, so the parser gives null instead of a
        // partial date.
        assertNull("2024-05-01 10:20:30".parseIsoDate())
        assertNull("yesterday".parseIsoDate())
    }

    @Test
    fun periodAndFreeTrialLabels() {
        assertEquals("Monthly", product("P1M").getPeriodLabel(context))
        assertEquals("/ 3 months", product("P3M").getPeriodSuffix(context))
        // With no period the label is empty. A two-year period has no wording in these
        // expectations, so its suffix keeps only the "/ " prefix.
        assertEquals("", product(null).getPeriodLabel(context))
        assertEquals("/ ", product("P2Y").getPeriodSuffix(context))
        assertEquals("3 days free trial", "P3D".getFreeTrialLabel(context))
        assertEquals("1 week free trial", "P1W".getFreeTrialLabel(context))
        // Only day and week trials get a label; a one-month trial gives an empty string.
        assertEquals("", "P1M".getFreeTrialLabel(context))
    }

    @Test
    fun formatNumberFormatsThroughTheFormatter() {
        val kit = PhoneNumberKit.Builder(context).build()
        assertEquals("+1 415-555-2671", kit.formatNumber("4155552671"))
        assertEquals("+44 7911 123456", kit.formatNumber("+447911123456"))
        assertEquals("call me", kit.formatNumber("call me"))
        assertEquals("", kit.formatNumber(null))
    }

    @Test
    fun remoteConfigHandsTheShippedValuesToTheFetchCallback() {
        AndroidApp.appContext = context
        var fetched: Map<String, String> = emptyMap()
        // `fetched` is read straight after this call with no waiting, so the callback must run
        // before fetchRemoteConfig returns.
        RemoteConfig.fetchRemoteConfig { fetched = it }

        assertEquals("A", fetched["ab_onboarding"])
        assertEquals("false", fetched["android_demo_is_active"])
        // A key with no shipped value is left out of the map, and getString of an unknown key
        // gives an empty string, not null.
        assertFalse(fetched.containsKey("android_demo_code"))
        val options = Gson().fromJson(fetched["entrance_options"], EntranceOptions::class.java)
        assertEquals(listOf("US", "GB"), options.data.map { it.countryCode })
        assertEquals(fetched["plan_list_type"], RemoteConfig.getString("plan_list_type"))
        assertEquals("", RemoteConfig.getString("not_a_key"))
    }
}
