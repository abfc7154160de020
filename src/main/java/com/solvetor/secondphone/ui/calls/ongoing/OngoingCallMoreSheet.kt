/*
 * Hosts a DialerFragment inside a bottom sheet and passes a show-more flag through to it.
 * newInstance stores the flag in the sheet's arguments, and onViewCreated reads it back to build
 * the dialer. onCreateView inflates the keypad container, and onViewCreated finds the sheet's
 * BottomSheetBehavior and places the dialer in R.id.frame through the child fragment manager. The
 * sheet must be created through newInstance, because requireArguments throws when no arguments are
 * set.
 */
package com.solvetor.secondphone.ui.calls.ongoing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui.dialer.DialerFragment
import app.ui.binding.KeypadContainerBinding

class OngoingCallMoreSheet : CallBottomSheetBase() {

    private lateinit var binding: KeypadContainerBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * The key is the same string in every instance, so newInstance can read it from the new sheet
     * before the sheet is shown.
     */
    private val showMoreKey = "SHOW_MORE"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = KeypadContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The behavior is attached to the parent of this fragment's root view, not to the root
        // view itself.
        val bottomSheet = requireView().parent as View
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        // The child fragment manager ties the dialer's lifecycle to this sheet, and the
        // transaction is recorded on the child back stack.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.frame,
                DialerFragment.newInstance(requireArguments().getBoolean(showMoreKey))
            )
            .addToBackStack(null)
            .commit()
    }

    companion object {
        fun newInstance(showMore: Boolean): OngoingCallMoreSheet {
            val sheet = OngoingCallMoreSheet()
            val args = Bundle().apply {
                putBoolean(sheet.showMoreKey, showMore)
            }
            sheet.arguments = args
            return sheet
        }
    }
}
