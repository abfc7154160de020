/*
 * The sheet is built through newInstance, which stores the number and the optional line as
 * fragment arguments, so the framework restores them when it recreates the sheet. onViewCreated
 * reads them back, titles the sheet with the number formatted by phoneNumberKit, and wires the
 * three buttons to the injected navigator. DialerMenuFragmentBase sets goTo and phoneNumberKit
 * during attach, which comes before any view callback runs.
 */
package app.dialer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.db.PurchasedNumber
import app.navigation.Navigator
import app.review.formatNumber
import app.review.stripSpacesAndDashes
import app.ui.binding.DialerMenuBinding
import phonenumber.PhoneNumberKit

/**
 * The dialer's more sheet for the typed number: message it from the selected line, add it to a
 * contact picked from the list, or make a new contact with it. Each action closes the sheet.
 */
class DialerMenuFragment : DialerMenuFragmentBase() {
    lateinit var goTo: Navigator
    lateinit var phoneNumberKit: PhoneNumberKit

    private lateinit var binding: DialerMenuBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialerMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This throws when the sheet was built without newInstance, because the number is
        // required; the line read below may be null.
        val number = requireArguments().getString(ARG_NUMBER)!!
        val line = requireArguments().getParcelable<PurchasedNumber>(ARG_LINE)

        binding.title.text = phoneNumberKit.formatNumber(number)
        binding.sendMessageBtn.setOnClickListener {
            // Only the message action strips spaces and dashes; the two contact actions get the
            // number exactly as it was passed in. With no line, fromNumber is null.
            goTo.openMessages(number.stripSpacesAndDashes(), line?.id)
            dismiss()
        }
        binding.addToContactBtn.setOnClickListener {
            goTo.openSelectContact(number)
            dismiss()
        }
        binding.newContactBtn.setOnClickListener {
            goTo.openEditContactWithNumber(number)
            dismiss()
        }
    }

    companion object {
        private const val ARG_NUMBER = "NUMBER"
        private const val ARG_LINE = "LINE"

        fun newInstance(number: String, line: PurchasedNumber?) =
            DialerMenuFragment().apply { arguments = bundleOf(ARG_NUMBER to number, ARG_LINE to line) }
    }
}
