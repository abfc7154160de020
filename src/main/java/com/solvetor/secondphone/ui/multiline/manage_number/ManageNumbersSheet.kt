/*
 * Bottom sheet that offers rename and delete for one purchased number, which it receives through
 * the argument bundle built by newInstance. It shows the formatted number as its title, passes the
 * chosen action to the hosting ManageNumbersActivity, and then dismisses itself. The caller must
 * set phoneNumberKit before the view is created.
 */
package com.solvetor.secondphone.ui.multiline.manage_number

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solvetor.secondphone.models.manage_numbers.NumberObject
import app.ui.binding.ManageNumberSheetBinding
import app.review.formatNumber

class ManageNumbersSheet : BaseBottomSheetFragment() {
    private lateinit var binding: ManageNumberSheetBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Set from outside; if it is still unset when onViewCreated formats the title, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var phoneNumberKit: phonenumber.PhoneNumberKit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ManageNumberSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet's parent view must carry a BottomSheetBehavior, or BottomSheetBehavior.from
        // throws IllegalArgumentException.
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().parent as View)
        // The key must match the one written in newInstance; if the argument is missing, the !! on
        // the next line throws.
        val numberObject = requireArguments().getParcelable<Parcelable>("NUMBER") as NumberObject?
        val number = numberObject!!.purchasedPhoneNumber
        binding.title.text = phoneNumberKit.formatNumber(number.number)

        // Both actions cast the host to ManageNumbersActivity, so showing this sheet from any
        // other activity throws ClassCastException on a tap.
        binding.renameButton.setOnClickListener { view: View? ->
            (requireActivity() as ManageNumbersActivity).renameNumber(number.id, number.name)
            dismiss()
        }
        binding.deleteButton.setOnClickListener { view: View? ->
            (requireActivity() as ManageNumbersActivity).deleteNumber(number.id)
            dismiss()
        }
    }

    companion object {
        fun newInstance(number: NumberObject): ManageNumbersSheet {
            val frag = ManageNumbersSheet()
            val args = Bundle()
            args.putParcelable("NUMBER", number)
            frag.arguments = args
            return frag
        }
    }
}
