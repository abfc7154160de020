/*
 * A bottom sheet with two choices: reopen number selection for the stored country and number type,
 * or open country selection. newInstance puts every input into the arguments bundle under string
 * keys. Both click handlers read those keys back with requireArguments and non-null assertions, so
 * the sheet only works when built through newInstance. onCreateView wires the two buttons, and
 * onViewCreated looks up the sheet's BottomSheetBehavior. goTo is lateinit and must be assigned
 * before either button is clicked.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.Navigator
import app.ui.binding.PickAnotherNumberBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType

class PurchaseNumberBottomSheet : PurchaseNumberBottomSheetBase() {

    lateinit var goTo: Navigator

    private lateinit var binding: PickAnotherNumberBinding

    /**
     * Rebuilds the country and number type from the arguments and reopens number selection with
     * the stored number and S text; any missing string key throws on !!.
     */
    private fun onSameCountryClicked(view: View) {
        // Same Country
        val country = Country(
            requireArguments().getString("COUNTRY_ID")!!,
            requireArguments().getString("COUNTRY")!!,
            requireArguments().getString("COUNTRY_CODE")!!
        )
        val numberType = NumberType(
            requireArguments().getInt("NUMBER_TYPE_ID"),
            requireArguments().getString("NUMBER_TYPE")!!,
            ""
        )
        goTo.openNumberSelection(
            country,
            numberType,
            requireArguments().getString("NUMBER")!!,
            requireArguments().getString("S")!!
        )
    }

    /**
     * A pool number passes the stored number and S text on to country selection; otherwise all
     * three values are empty strings and only the pool flag is read.
     */
    private fun onDifferentCountryClicked(view: View) {
        if (requireArguments().getBoolean("PHONE_NUMBER_FROM_POOL")) {
            goTo.openSelectCountry(
                onboardingCase = "",
                numberFromPool = requireArguments().getString("NUMBER")!!,
                offerTxt = requireArguments().getString("S")!!
            )
        } else {
            goTo.openSelectCountry("", "", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PickAnotherNumberBinding.inflate(inflater, container, false)

        binding.sameCountry.setOnClickListener(::onSameCountryClicked)
        binding.differentCountry.setOnClickListener(::onDifferentCountryClicked)

        return binding.root
    }

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The behavior is taken from the parent of this view; BottomSheetBehavior.from throws if
        // that parent carries no BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().parent as View)
    }

    companion object {
        fun newInstance(
            countryID: String,
            countryCode: String,
            country: String,
            numberType: String,
            numberTypeId: Int,
            phoneNumberFromPool: Boolean,
            phoneNumber: String,
            specialOfferTxt: String,
        ): PurchaseNumberBottomSheet =
            PurchaseNumberBottomSheet().apply {
                // These keys must match the ones read in the click handlers; renaming "S" here
                // alone makes the same-country handler throw on !!.
                arguments = Bundle().apply {
                    putString("COUNTRY_ID", countryID)
                    putString("COUNTRY_CODE", countryCode)
                    putString("COUNTRY", country)
                    putString("NUMBER_TYPE", numberType)
                    putInt("NUMBER_TYPE_ID", numberTypeId)
                    putBoolean("PHONE_NUMBER_FROM_POOL", phoneNumberFromPool)
                    putString("NUMBER", phoneNumber)
                    putString("S", specialOfferTxt)
                }
            }
    }
}
