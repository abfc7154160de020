/*
 * Lets the user pick a number type for a country that arrives through the intent, then passes that
 * choice on to navigation. onCreate reads the country and the type list from extras. It builds the
 * title around the country name and hands the list to NumberTypeAdapter, with this activity as the
 * listener. A row tap calls onNumberTypeSelected, which logs the type and opens number selection
 * with the stored country, plus the pool number and offer text read from the same intent.
 */
package com.solvetor.secondphone.ui._onboarding.number_type

import android.os.Bundle
import android.view.View
import services.Analytics
import app.navigation.Navigator
import app.review.makePurple
import app.ui.binding.ActivityNumberTypeBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType
import javax.inject.Inject

class NumberTypeActivity : NumberTypeActivityBase(), NumberTypeAdapter.OnNumberTypeListener {

    @Inject
    lateinit var goTo: Navigator

    private lateinit var binding: ActivityNumberTypeBinding
    private lateinit var country: Country

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNumberTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.img_back)
        applyStatusBarColor(R.color.subtle_white)
        applyNavigationBarColor(R.color.subtle_white)

        // Both extras are required, so the !! throws and onCreate fails if either is absent;
        // country is kept in a field because onNumberTypeSelected needs it after creation.
        country = intent.getParcelableExtra<Country>("COUNTRY")!!
        val numberTypes = intent.getParcelableArrayListExtra<NumberType>("NUMBER_TYPES")!!
        val title = binding.title
        title.visibility = View.VISIBLE
        // Setting text first replaces any earlier content, so the appends give message1, then the
        // country name passed through makePurple, then message2.
        title.text = getString(R.string.new_number_message1)
        title.append(country.name.makePurple(this))
        title.append(getString(R.string.new_number_message2))
        binding.numberTypes.adapter = NumberTypeAdapter(numberTypes, this)
    }

    override fun onNumberTypeSelected(numberType: NumberType) {
        Analytics.trackNumberType(numberType.type)
        // A missing pool number or offer becomes an empty string, so neither is passed on as null.
        val phoneNumber = intent.getStringExtra("PHONE_NUMBER_FROM_POOL") ?: ""
        goTo.openNumberSelection(country, numberType, phoneNumber, intent.getStringExtra("OFFER_TXT") ?: "")
    }
}
