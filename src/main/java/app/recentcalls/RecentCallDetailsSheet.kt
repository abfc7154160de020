/*
 * Shows a bottom sheet for one recent call, read from the parcelable argument that newInstance
 * stores, with buttons to call the number, message it or, when the call has a contact, open that
 * contact. goTo and phoneNumberKit are lateinit, so they must be assigned before onViewCreated
 * runs, because it and the click handlers use them. Each button hands the number and phone_id to
 * the navigator and then dismisses the sheet.
 */
package app.recentcalls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.navigation.Navigator
import app.review.formatNumber
import app.review.stripSpacesAndDashes
import app.ui.binding.RecentCallsMenuBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solvetor.secondphone.models.responses.recent_calls.RecentCall
import phonenumber.PhoneNumberKit

class RecentCallDetailsSheet : RecentCallDetailsSheetBase() {
    private lateinit var binding: RecentCallsMenuBinding
    lateinit var goTo: Navigator
    lateinit var phoneNumberKit: PhoneNumberKit

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecentCallsMenuBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet's content sits inside a parent view that must carry a BottomSheetBehavior;
        // BottomSheetBehavior.from throws if that parent has none.
        val parent = requireView().parent as View
        bottomSheetBehavior = BottomSheetBehavior.from(parent)


        // The !! makes a sheet created without newInstance fail here with a NullPointerException
        // instead of showing empty fields.
        val recentCall = requireArguments().getParcelable<RecentCall>(ARG_RECENT_CALL)!!

        recentCall.contact.apply {
            // The let block ends with setOnClickListener, which returns Unit and not null, so the
            // run branch runs only when contact is null; then the formatted number takes the
            // name's place and the contact button is hidden.
            this?.let { contact ->
                binding.name.text = contact.name
                binding.number.text =
                    phoneNumberKit.formatNumber(recentCall.contactNumber)

                binding.contactInfoBtn.isVisible = true
                binding.contactInfoBtn.setOnClickListener {
                    goTo.openPreviewContact(contact.id)
                    dismiss()
                }
            } ?: run {
                binding.name.text = phoneNumberKit.formatNumber(recentCall.contactNumber)
                binding.contactInfoBtn.isVisible = false
            }
        }

        binding.callBtn.setOnClickListener {
            goTo.startCallFromFragment(this@RecentCallDetailsSheet, recentCall.contactNumber, recentCall.phone_id)
            dismiss()
        }

        // Messages get the number with spaces and dashes removed by stripSpacesAndDashes, while
        // the call button above passes contactNumber unchanged.
        binding.sendMessageBtn.setOnClickListener {
            goTo.openMessages(
                recentCall.contactNumber.stripSpacesAndDashes(),
                recentCall.phone_id
            )
            dismiss()
        }
    }

    companion object {

        private const val ARG_RECENT_CALL = "RECENT_CALL"

        fun newInstance(recentCall: RecentCall): RecentCallDetailsSheet {
            val fragment = RecentCallDetailsSheet()
            val bundle= Bundle()
            bundle.putParcelable(ARG_RECENT_CALL, recentCall)
            fragment.arguments = bundle
            return fragment
        }
    }
}
