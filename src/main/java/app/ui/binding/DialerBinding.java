/*
 * Holds typed references to twenty views under a ConstraintLayout root. Twelve are MaterialButtons
 * bound to IDs phone_0 through phone_9, phone_hash and phone_star; the rest are a call button, an
 * editable number field, a horizontal scroll view and several other controls. There is no inflate
 * method: the caller inflates the layout and passes its root to bind. bind checks the IDs in
 * field-declaration order and either builds the object or throws, naming the first missing ID.
 * Fields are final and set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class DialerBinding {
    /**
     * Called rootView here rather than root as in ChatsBinding, but used the same way: private,
     * and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The backspace and more controls are MaterialCardView rather than button widgets, and
     * changeNumberBtn is a text view, so listeners are attached to whatever type is declared here.
     */
    @NonNull
    public final MaterialCardView backspaceBtn;
    @NonNull
    public final MaterialButton callBtn;
    @NonNull
    public final MaterialTextView changeNumberBtn;
    @NonNull
    public final LinearLayout changeNumberLyt;
    @NonNull
    public final MaterialCardView moreBtn;
    /**
     * Editable text field; the HorizontalScrollView below is bound by its own ID, so any scrolling
     * is done through numberToCallScroll, not through this field.
     */
    @NonNull
    public final AppCompatEditText numberToCall;
    @NonNull
    public final HorizontalScrollView numberToCallScroll;
    /**
     * phone0Btn to phone9Btn map one-to-one to IDs phone_0 to phone_9; the Btn suffix exists only
     * on the field names, which matters when searching the layout.
     */
    @NonNull
    public final MaterialButton phone0Btn;
    @NonNull
    public final MaterialButton phone1Btn;
    @NonNull
    public final MaterialButton phone2Btn;
    @NonNull
    public final MaterialButton phone3Btn;
    @NonNull
    public final MaterialButton phone4Btn;
    @NonNull
    public final MaterialButton phone5Btn;
    @NonNull
    public final MaterialButton phone6Btn;
    @NonNull
    public final MaterialButton phone7Btn;
    @NonNull
    public final MaterialButton phone8Btn;
    @NonNull
    public final MaterialButton phone9Btn;
    @NonNull
    public final MaterialButton phoneHashBtn;
    @NonNull
    public final MaterialButton phoneStarBtn;
    @NonNull
    public final MaterialTextView selectedNumber;

    /**
     * Takes the twenty views in the same order bind looks them up. Many parameters share the
     * MaterialButton type, so swapping two of them would still compile and would silently attach
     * the wrong view to a field.
     */
    private DialerBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView backspaceBtn, @NonNull MaterialButton callBtn, @NonNull MaterialTextView changeNumberBtn, @NonNull LinearLayout changeNumberLyt, @NonNull MaterialCardView moreBtn, @NonNull AppCompatEditText numberToCall, @NonNull HorizontalScrollView numberToCallScroll, @NonNull MaterialButton phone0Btn, @NonNull MaterialButton phone1Btn, @NonNull MaterialButton phone2Btn, @NonNull MaterialButton phone3Btn, @NonNull MaterialButton phone4Btn, @NonNull MaterialButton phone5Btn, @NonNull MaterialButton phone6Btn, @NonNull MaterialButton phone7Btn, @NonNull MaterialButton phone8Btn, @NonNull MaterialButton phone9Btn, @NonNull MaterialButton phoneHashBtn, @NonNull MaterialButton phoneStarBtn, @NonNull MaterialTextView selectedNumber) {
        this.rootView = rootView;
        this.backspaceBtn = backspaceBtn;
        this.callBtn = callBtn;
        this.changeNumberBtn = changeNumberBtn;
        this.changeNumberLyt = changeNumberLyt;
        this.moreBtn = moreBtn;
        this.numberToCall = numberToCall;
        this.numberToCallScroll = numberToCallScroll;
        this.phone0Btn = phone0Btn;
        this.phone1Btn = phone1Btn;
        this.phone2Btn = phone2Btn;
        this.phone3Btn = phone3Btn;
        this.phone4Btn = phone4Btn;
        this.phone5Btn = phone5Btn;
        this.phone6Btn = phone6Btn;
        this.phone7Btn = phone7Btn;
        this.phone8Btn = phone8Btn;
        this.phone9Btn = phone9Btn;
        this.phoneHashBtn = phoneHashBtn;
        this.phoneStarBtn = phoneStarBtn;
        this.selectedNumber = selectedNumber;
    }

    /**
     * Returns the same ConstraintLayout passed to bind; nothing is created or copied here.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each of the twenty lookups searches rootView's descendants. Any break skips the constructor
     * call, so a partly bound object is never returned.
     */
    @NonNull
    public static DialerBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so it still holds the failing ID when control leaves the
        // labeled block.
        int id;
        missingId: {
            id = R.id.backspace_btn;
            MaterialCardView backspaceBtn = ViewBindings.findChildViewById(rootView, id);
            if (backspaceBtn == null) {
                break missingId;
            }

            id = R.id.call_btn;
            MaterialButton callBtn = ViewBindings.findChildViewById(rootView, id);
            if (callBtn == null) {
                break missingId;
            }

            id = R.id.change_number_btn;
            MaterialTextView changeNumberBtn = ViewBindings.findChildViewById(rootView, id);
            if (changeNumberBtn == null) {
                break missingId;
            }

            id = R.id.change_number_lyt;
            LinearLayout changeNumberLyt = ViewBindings.findChildViewById(rootView, id);
            if (changeNumberLyt == null) {
                break missingId;
            }

            id = R.id.more_btn;
            MaterialCardView moreBtn = ViewBindings.findChildViewById(rootView, id);
            if (moreBtn == null) {
                break missingId;
            }

            id = R.id.number_to_call;
            AppCompatEditText numberToCall = ViewBindings.findChildViewById(rootView, id);
            if (numberToCall == null) {
                break missingId;
            }

            id = R.id.number_to_call_scroll;
            HorizontalScrollView numberToCallScroll = ViewBindings.findChildViewById(rootView, id);
            if (numberToCallScroll == null) {
                break missingId;
            }

            // Digits are checked from phone_0 to phone_9, then hash and star. This order only
            // decides which ID the error names when several are missing.
            id = R.id.phone_0;
            MaterialButton phone0Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone0Btn == null) {
                break missingId;
            }

            id = R.id.phone_1;
            MaterialButton phone1Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone1Btn == null) {
                break missingId;
            }

            id = R.id.phone_2;
            MaterialButton phone2Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone2Btn == null) {
                break missingId;
            }

            id = R.id.phone_3;
            MaterialButton phone3Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone3Btn == null) {
                break missingId;
            }

            id = R.id.phone_4;
            MaterialButton phone4Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone4Btn == null) {
                break missingId;
            }

            id = R.id.phone_5;
            MaterialButton phone5Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone5Btn == null) {
                break missingId;
            }

            id = R.id.phone_6;
            MaterialButton phone6Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone6Btn == null) {
                break missingId;
            }

            id = R.id.phone_7;
            MaterialButton phone7Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone7Btn == null) {
                break missingId;
            }

            id = R.id.phone_8;
            MaterialButton phone8Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone8Btn == null) {
                break missingId;
            }

            id = R.id.phone_9;
            MaterialButton phone9Btn = ViewBindings.findChildViewById(rootView, id);
            if (phone9Btn == null) {
                break missingId;
            }

            id = R.id.phone_hash;
            MaterialButton phoneHashBtn = ViewBindings.findChildViewById(rootView, id);
            if (phoneHashBtn == null) {
                break missingId;
            }

            id = R.id.phone_star;
            MaterialButton phoneStarBtn = ViewBindings.findChildViewById(rootView, id);
            if (phoneStarBtn == null) {
                break missingId;
            }

            id = R.id.selected_number;
            MaterialTextView selectedNumber = ViewBindings.findChildViewById(rootView, id);
            if (selectedNumber == null) {
                break missingId;
            }

            // Reached only when all twenty views are non-null; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new DialerBinding((ConstraintLayout) rootView, backspaceBtn, callBtn,
                    changeNumberBtn, changeNumberLyt, moreBtn, numberToCall, numberToCallScroll,
                    phone0Btn, phone1Btn, phone2Btn, phone3Btn, phone4Btn, phone5Btn, phone6Btn,
                    phone7Btn, phone8Btn, phone9Btn, phoneHashBtn, phoneStarBtn, selectedNumber);
        }
        // Example: if every view exists except phone_hash and selected_number, the search stops at
        // phone_hash and id still holds its value, so the message ends in id/phone_hash.
        // selected_number is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
