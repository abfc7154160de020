/*
 * Holds typed references to the views of the call screen layout so callers can reach them without
 * repeated lookups. The inflate overloads turn the layout resource into a view tree and pass its
 * root to bind. bind looks up each of the twenty-one required children by id in a fixed order.
 * Only when all are found does it build one binding through the private constructor. The first
 * child it cannot find stops the lookup and is reported by resource name in a
 * NullPointerException, so a binding either has every field set or is never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import io.github.florent37.shapeofview.ShapeOfView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * fixed at construction.
 */
public final class ActivityCallBinding {
    /**
     * Root of the inflated tree. bind casts the given view to ConstraintLayout, so a root of
     * another type fails with ClassCastException once all children have been found.
     */
    private final ConstraintLayout rootView;

    public final ImageView addCall;

    public final MaterialTextView addCallLbl;

    public final ImageView addContact;

    public final MaterialTextView addContactLbl;

    public final MaterialButton answerCallBtn;

    public final LinearLayout callBtns;

    public final Chronometer chronometer;

    public final ImageView contactPhoto;

    public final ShapeOfView contactPhotoLyt;

    public final MaterialButton endCallBtn;

    public final ConstraintLayout inCallActionBtnsLyt;

    public final ConstraintLayout inCallActionBtnsLyt2;

    public final ImageView keypad;

    public final MaterialTextView keypadLbl;

    public final ImageView messages;

    public final MaterialTextView messagesLbl;

    public final ImageView mute;

    public final MaterialTextView muteLbl;

    public final ImageView speaker;

    public final MaterialTextView speakerLbl;

    public final MaterialTextView title;

    /**
     * Stores views that bind has already checked as non-null, unchanged. The argument order must
     * match the call in bind: many neighbouring parameters share a type, so a swapped pair would
     * still compile and quietly bind the wrong view.
     */
    private ActivityCallBinding(ConstraintLayout rootView, ImageView addCall,
            MaterialTextView addCallLbl, ImageView addContact, MaterialTextView addContactLbl,
            MaterialButton answerCallBtn, LinearLayout callBtns, Chronometer chronometer,
            ImageView contactPhoto, ShapeOfView contactPhotoLyt, MaterialButton endCallBtn,
            ConstraintLayout inCallActionBtnsLyt, ConstraintLayout inCallActionBtnsLyt2,
            ImageView keypad, MaterialTextView keypadLbl, ImageView messages,
            MaterialTextView messagesLbl, ImageView mute, MaterialTextView muteLbl,
            ImageView speaker, MaterialTextView speakerLbl, MaterialTextView title) {
        this.rootView = rootView;
        this.addCall = addCall;
        this.addCallLbl = addCallLbl;
        this.addContact = addContact;
        this.addContactLbl = addContactLbl;
        this.answerCallBtn = answerCallBtn;
        this.callBtns = callBtns;
        this.chronometer = chronometer;
        this.contactPhoto = contactPhoto;
        this.contactPhotoLyt = contactPhotoLyt;
        this.endCallBtn = endCallBtn;
        this.inCallActionBtnsLyt = inCallActionBtnsLyt;
        this.inCallActionBtnsLyt2 = inCallActionBtnsLyt2;
        this.keypad = keypad;
        this.keypadLbl = keypadLbl;
        this.messages = messages;
        this.messagesLbl = messagesLbl;
        this.mute = mute;
        this.muteLbl = muteLbl;
        this.speaker = speaker;
        this.speakerLbl = speakerLbl;
        this.title = title;
    }

    /**
     * Returns the same view that was passed to bind, so the holder can put the whole tree on
     * screen.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for parent
        // on the root without adding it. The add is done explicitly below, and only when asked.
        View root = inflater.inflate(R.layout.activity_call, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing the exception is thrown even though
        // root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityCallBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // Lookups run in the listed order, so when several children are missing only the first
        // one, starting from add_call, is reported.
        missingId: {
            id = R.id.add_call;
            ImageView addCall = ViewBindings.findChildViewById(rootView, id);
            if (addCall == null) {
                break missingId;
            }

            id = R.id.add_call_lbl;
            MaterialTextView addCallLbl = ViewBindings.findChildViewById(rootView, id);
            if (addCallLbl == null) {
                break missingId;
            }

            id = R.id.add_contact;
            ImageView addContact = ViewBindings.findChildViewById(rootView, id);
            if (addContact == null) {
                break missingId;
            }

            id = R.id.add_contact_lbl;
            MaterialTextView addContactLbl = ViewBindings.findChildViewById(rootView, id);
            if (addContactLbl == null) {
                break missingId;
            }

            id = R.id.answer_call_btn;
            MaterialButton answerCallBtn = ViewBindings.findChildViewById(rootView, id);
            if (answerCallBtn == null) {
                break missingId;
            }

            id = R.id.call_btns;
            LinearLayout callBtns = ViewBindings.findChildViewById(rootView, id);
            if (callBtns == null) {
                break missingId;
            }

            id = R.id.chronometer;
            Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
            if (chronometer == null) {
                break missingId;
            }

            id = R.id.contact_photo;
            ImageView contactPhoto = ViewBindings.findChildViewById(rootView, id);
            if (contactPhoto == null) {
                break missingId;
            }

            id = R.id.contact_photo_lyt;
            ShapeOfView contactPhotoLyt = ViewBindings.findChildViewById(rootView, id);
            if (contactPhotoLyt == null) {
                break missingId;
            }

            id = R.id.end_call_btn;
            MaterialButton endCallBtn = ViewBindings.findChildViewById(rootView, id);
            if (endCallBtn == null) {
                break missingId;
            }

            id = R.id.in_call_action_btns_lyt;
            ConstraintLayout inCallActionBtnsLyt = ViewBindings.findChildViewById(rootView, id);
            if (inCallActionBtnsLyt == null) {
                break missingId;
            }

            // The two action containers have separate ids and are checked separately, so both must
            // be present in the layout.
            id = R.id.in_call_action_btns_lyt2;
            ConstraintLayout inCallActionBtnsLyt2 = ViewBindings.findChildViewById(rootView, id);
            if (inCallActionBtnsLyt2 == null) {
                break missingId;
            }

            id = R.id.keypad;
            ImageView keypad = ViewBindings.findChildViewById(rootView, id);
            if (keypad == null) {
                break missingId;
            }

            id = R.id.keypad_lbl;
            MaterialTextView keypadLbl = ViewBindings.findChildViewById(rootView, id);
            if (keypadLbl == null) {
                break missingId;
            }

            id = R.id.messages;
            ImageView messages = ViewBindings.findChildViewById(rootView, id);
            if (messages == null) {
                break missingId;
            }

            id = R.id.messages_lbl;
            MaterialTextView messagesLbl = ViewBindings.findChildViewById(rootView, id);
            if (messagesLbl == null) {
                break missingId;
            }

            id = R.id.mute;
            ImageView mute = ViewBindings.findChildViewById(rootView, id);
            if (mute == null) {
                break missingId;
            }

            id = R.id.mute_lbl;
            MaterialTextView muteLbl = ViewBindings.findChildViewById(rootView, id);
            if (muteLbl == null) {
                break missingId;
            }

            id = R.id.speaker;
            ImageView speaker = ViewBindings.findChildViewById(rootView, id);
            if (speaker == null) {
                break missingId;
            }

            id = R.id.speaker_lbl;
            MaterialTextView speakerLbl = ViewBindings.findChildViewById(rootView, id);
            if (speakerLbl == null) {
                break missingId;
            }

            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups returned non-null. The root cast assumes
            // the layout's top-level element is a ConstraintLayout.
            return new ActivityCallBinding((ConstraintLayout) rootView, addCall, addCallLbl,
                    addContact, addContactLbl, answerCallBtn, callBtns, chronometer, contactPhoto,
                    contactPhotoLyt, endCallBtn, inCallActionBtnsLyt, inCallActionBtnsLyt2, keypad,
                    keypadLbl, messages, messagesLbl, mute, muteLbl, speaker, speakerLbl, title);
        }
        // getResourceName gives the full package:type/entry form of the missing id. For example, a
        // missing title yields a name ending in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here surfaces a layout mismatch at bind time, instead of later as a null field
        // inside the call screen.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
