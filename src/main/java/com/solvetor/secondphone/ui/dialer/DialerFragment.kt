/*
 * Dialer screen: keypad buttons build a number in a field the keyboard cannot edit, and the whole
 * text is reformatted through PhoneNumberKit after every key. The call button checks credit, then
 * non-empty input, then a selected number, before asking Navigator to start the call. The selected
 * number arrives two ways: from the view model's state flow started in onViewCreated, and from a
 * local "TEMP_NUMBER" broadcast registered between onResume and onPause. Both paths go through
 * showSelectedNumber, which stores the number for the call and menu dialogs. binding exists only
 * between onViewCreated and onDestroyView, and goTo and phoneNumberKit must be assigned before the
 * view is used.
 */
package com.solvetor.secondphone.ui.dialer

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.binding.DialerBinding
import app.dialer.DialerMenuFragment
import com.solvetor.secondphone.R
import app.db.PurchasedNumber
import app.changenumber.CallDialogFragment
import phonenumber.PhoneNumberKit
import app.review.collectFragmentLifecycleFlow
import app.review.getInitials
import app.review.formatNumber
import app.review.showBanner
import app.review.showSnackbar
import util.CreditChecker
import logging.Logger
import session.NumberSession
import app.navigation.Navigator

class DialerFragment : DialerBaseFragment(R.layout.fragment_dialer) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so the fragment holds no view after it is
     * destroyed.
     */
    private var binding: DialerBinding? = null

    private val viewModel: DialerViewModel by viewModels()

    /**
     * Throws a NullPointerException when no view exists, so every caller must run while the view
     * is alive.
     */
    private fun requireBinding() : DialerBinding {
        return binding!!
    }

    /**
     * Seeded from NumberSession at construction; showSelectedNumber replaces it only with non-null
     * numbers.
     */
    private var selectedNumber: PurchasedNumber? = NumberSession.selectedNumber()
    /**
     * Neither is assigned in this class; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var goTo: Navigator
    lateinit var phoneNumberKit: PhoneNumberKit

    /**
     * A null number hides the change-number row but keeps the earlier selectedNumber, so calls and
     * menus can still use it.
     */
    private fun showSelectedNumber(number: PurchasedNumber?) {
        number?.let {
            selectedNumber = number
        }
        requireBinding().changeNumberLyt.visibility = if (number == null) View.GONE else View.VISIBLE
        requireBinding().changeNumberBtn.text = number?.name?.getInitials()
        // Null numbers become an empty string, so formatNumber never receives null.
        requireBinding().selectedNumber.text = phoneNumberKit.formatNumber(number?.number?:"")
    }

    /**
     * Recreated in every onResume and unregistered in onPause, so onPause depends on onResume
     * having run first.
     */
    private lateinit var myReceiver: NumberReceiver
    /**
     * The whole field is reformatted after every key. For example, text "12" plus "3" passes "123"
     * to formatNumber.
     */
    private fun appendDigit(digit: String) {
        val digits = requireBinding().numberToCall.text.toString().plus(digit)
        requireBinding().numberToCall.setText(phoneNumberKit.formatNumber(digits))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(myReceiver)
    }

    override fun onResume() {
        super.onResume()
        myReceiver = NumberReceiver()
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(myReceiver, IntentFilter("TEMP_NUMBER"))
    }

    /**
     * An instance field rather than a constant, which is why newInstance reads it from the
     * fragment it just built.
     */
    private val showMoreKey = "SHOW_MORE"
    /**
     * Stays true when no arguments were given; it sets the call button's visibility and allows the
     * more button to show.
     */
    private var showMore = true

    companion object {
        /**
         * Stores showMore in the arguments bundle, which the system keeps across fragment
         * recreation; onViewCreated reads it back.
         */
        fun newInstance(showMore: Boolean): DialerFragment {
            val myFragment = DialerFragment()

            val args = Bundle()
            args.putBoolean(myFragment.showMoreKey, showMore)
            myFragment.arguments = args

            return myFragment
        }
    }

    // Receives a number picked elsewhere in the app through a local broadcast.
    private inner class NumberReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "NUMBER" extra gives null, and showSelectedNumber then hides the row.
            val number = intent.getParcelableExtra<PurchasedNumber>("NUMBER")
            showSelectedNumber(number)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DialerBinding.bind(view)
        // requireArguments throws when the fragment was created without newInstance; the catch
        // logs that case and leaves showMore at true.
        try {
            showMore = requireArguments().getBoolean(showMoreKey)
        } catch (e: Exception) {
            Logger.log("noargs $arguments")
        }
        // Starts the view model collecting the selected number; each value comes back through
        // state below.
        viewModel.getSelectedPurchasedNumber()

        collectFragmentLifecycleFlow(viewModel.state) { uiState ->
            when(uiState) {
                is DialerViewModel.UiState.NumberSelected -> {
                    showSelectedNumber(uiState.number)
                }
            }
        }

        requireBinding().changeNumberLyt.setOnClickListener {
            // Passes the current selection, which is null until some number has been seen.
            val callDialog = CallDialogFragment.newInstance(selectedNumber)
            callDialog.show(parentFragmentManager, callDialog.tag)
        }

        requireBinding().callBtn.setOnClickListener {
            // Checks run in this order: no credits shows a banner whose action opens packages; an
            // empty field shows the empty-number snackbar; a filled field with no selection shows
            // the subscription snackbar; only otherwise does the call start, with the typed text
            // and the number's id.
            if (CreditChecker.hasNoCredits) showBanner(
                requireActivity(),
                R.string.not_enough_credit,
                R.string.not_enough_credit_msg,
                R.string.buy_credits,
                R.string.close,
                onAction = { goTo.openPackages(0) }
            )
            else if (requireBinding().numberToCall.text.toString().isNotEmpty()
            ) {
                if (selectedNumber != null) {
                    goTo.startCallFromFragment(this, requireBinding().numberToCall.text.toString(), selectedNumber!!.id)
                } else {
                    showSnackbar(requireBinding().root, R.string.subscription_not_active)
                }
            } else {
                showSnackbar(requireBinding().root, R.string.empty_phone_number)
            }
        }

        requireBinding().moreBtn.setOnClickListener {
            // The menu opens only when the field has text; with an empty field the tap does
            // nothing.
            if (!TextUtils.isEmpty(requireBinding().numberToCall.text.toString()))
                DialerMenuFragment.newInstance(requireBinding().numberToCall.text.toString(), selectedNumber).show(
                    parentFragmentManager,
                    "DialerMenuFragment"
                )
        }

        requireBinding().backspaceBtn.setOnClickListener {
            val text = requireBinding().numberToCall.text.toString()
            if (!TextUtils.isEmpty(text)) {
                // Drops the last character of the shown text and then reformats it, so "123"
                // becomes "12" before formatting.
                val numbers = text.substring(0, text.length - 1)
                requireBinding().numberToCall.setText(phoneNumberKit.formatNumber(numbers))
            }
        }
        // Long press clears the field, and returning true consumes the event so the click handler
        // does not also run.
        requireBinding().backspaceBtn.setOnLongClickListener {
            requireBinding().numberToCall.setText("")
            true
        }
        requireBinding().phone0Btn.setOnClickListener {
            appendDigit("0")
        }
        // Long press on 0 types "+", which matches the "0\n+" label set below.
        requireBinding().phone0Btn.setOnLongClickListener {
            appendDigit("+")
            true
        }
        requireBinding().phone1Btn.setOnClickListener {
            appendDigit("1")
        }
        requireBinding().phone2Btn.setOnClickListener {
            appendDigit("2")
        }
        requireBinding().phone3Btn.setOnClickListener {
            appendDigit("3")
        }
        requireBinding().phone4Btn.setOnClickListener {
            appendDigit("4")
        }
        requireBinding().phone5Btn.setOnClickListener {
            appendDigit("5")
        }
        requireBinding().phone6Btn.setOnClickListener {
            appendDigit("6")
        }
        requireBinding().phone7Btn.setOnClickListener {
            appendDigit("7")
        }
        requireBinding().phone8Btn.setOnClickListener {
            appendDigit("8")
        }
        requireBinding().phone9Btn.setOnClickListener {
            appendDigit("9")
        }
        requireBinding().phoneStarBtn.setOnClickListener {
            appendDigit("*")
        }
        requireBinding().phoneHashBtn.setOnClickListener {
            appendDigit("#")
        }
        // INVISIBLE rather than GONE, so the hidden call button still takes up its layout space.
        requireBinding().callBtn.visibility = if (showMore) View.VISIBLE else View.INVISIBLE
        // Only the character at index 0 to 1, the "0", is drawn at twice the size, so the "+"
        // below it looks smaller.
        val zero = SpannableString("0\n+")
        zero.setSpan(RelativeSizeSpan(2f), 0, 1, 0)
        requireBinding().phone0Btn.text = zero
        // TYPE_NULL keeps the soft keyboard from opening, so text comes only from the dial
        // buttons.
        requireBinding().numberToCall.inputType = InputType.TYPE_NULL
        requireBinding().numberToCall.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(chars: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs on every setText, including the reformatted text from appendDigit and
            // backspace, so the button visibility always follows the field.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val length = charSequence.length
                requireBinding().moreBtn.visibility = if (length > 0 && showMore ) View.VISIBLE else View.GONE
                requireBinding().backspaceBtn.visibility = if (length <= 0) View.GONE else View.VISIBLE
                val text = requireBinding().numberToCall.text
                // Keep the end of a long number in view.
                if (text!!.length > 10) {
                    // post waits until layout has measured the new text, so numberToCall.right
                    // reflects its new width when the scroll happens.
                    requireBinding().numberToCallScroll.post {
                        requireBinding().numberToCallScroll.scrollTo(
                            requireBinding().numberToCall.right,
                            requireBinding().numberToCall.top
                        )
                    }
                }
            }
        })
    }
}
