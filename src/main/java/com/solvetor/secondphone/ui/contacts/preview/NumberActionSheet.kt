/*
 * Shows a bottom sheet of actions for one phone number of a contact being edited. newInstance
 * packs the number and its list index into the fragment arguments, and onViewCreated reads them
 * back to title the sheet with the formatted number and wire the two buttons. Each button hands
 * the index to the hosting EditContactActivity and then dismisses the sheet, so the sheet must be
 * created through newInstance and shown from that activity.
 */
package com.solvetor.secondphone.ui.contacts.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solvetor.secondphone.ui.contacts.edit.EditContactActivity
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.NumberMenuSheetBinding
import app.review.formatNumber
import app.db.PhoneNumber
import phonenumber.PhoneNumberKit
import javax.inject.Inject

@AndroidEntryPoint
class NumberActionSheet : NumberActionSheetBase() {
    @Inject
    lateinit var phoneNumberKit: PhoneNumberKit
    private lateinit var binding: NumberMenuSheetBinding
    private lateinit var behavior: BottomSheetBehavior<*>

    /**
     * The cast throws if the host is any other activity, because the edit and remove calls exist
     * only on EditContactActivity.
     */
    private fun onEditClick(index: Int, view: View) {
        (requireActivity() as EditContactActivity).editNumber(index)
        dismiss()
    }

    private fun onRemoveClick(index: Int, view: View) {
        (requireActivity() as EditContactActivity).removeNumber(index)
        dismiss()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = NumberMenuSheetBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The sheet's behavior is attached to the parent container, not to this fragment's own
        // root view.
        behavior =
            BottomSheetBehavior.from<View>(requireView().parent as View)
        val index = requireArguments().getInt("INDEX", 0)
        // The value is forced non-null, so arguments without NUMBER (as when the sheet is not
        // built by newInstance) crash here, while a missing INDEX falls back to 0.
        val number = requireArguments().getParcelable<PhoneNumber>("NUMBER")!!

        binding.title.text =
            phoneNumberKit.formatNumber(number.number)
        binding.edit.setOnClickListener { onEditClick(index, it) }
        binding.delete.setOnClickListener { onRemoveClick(index, it) }
    }

    companion object {
        fun newInstance(
            contactPhone: PhoneNumber,
            index: Int
        ): NumberActionSheet {
            val numMenuSheet = NumberActionSheet()
            val bundle = Bundle()
            bundle.putParcelable("NUMBER", contactPhone)
            bundle.putInt("INDEX", index)
            numMenuSheet.setArguments(bundle)
            return numMenuSheet
        }
    }
}
