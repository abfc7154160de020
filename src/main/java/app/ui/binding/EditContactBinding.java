/*
 * Binds the activity_edit_contact layout, rooted at a ConstraintLayout, to eighteen typed child
 * views: text buttons, image buttons, edit fields, two LinearLayouts, a ShapeOfView, a
 * RecyclerView and a MaterialToolbar. The inflate overloads inflate without attaching, add the
 * root to the parent on request, and pass it to bind. bind looks up the children one by one in a
 * nested chain, alphabetical by id name. The first missing child stops the chain with an exception
 * naming it; otherwise every field is non-null. Callers read the public fields directly; the
 * binding itself holds no state beyond these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import io.github.florent37.shapeofview.ShapeOfView;

import androidx.viewbinding.ViewBindings;

public final class EditContactBinding {
    /**
     * The root ConstraintLayout, set only from the cast in bind; it is not the same view as the
     * constraintLayout field.
     */
    private final ConstraintLayout rootView;
    public final MaterialTextView addNumberBtn;
    /**
     * A separate ConstraintLayout found below the root under constraint_layout, distinct from
     * rootView.
     */
    public final ConstraintLayout constraintLayout;
    public final ImageView contactPhoto;
    public final ShapeOfView contactPhotoLyt;
    /**
     * deleteContactBtn is a MaterialTextView, while deleteNumberBtn below is an ImageView, so the
     * two are not interchangeable.
     */
    public final MaterialTextView deleteContactBtn;
    public final ImageView deleteNumberBtn;
    public final ImageView emptyAvatar;
    public final AppCompatEditText firstName;
    public final ImageView galleryBtn;
    public final AppCompatEditText lastName;
    public final LinearLayout nameLyt;
    public final AppCompatEditText newNumber;
    public final AppCompatEditText newNumberDesc;
    public final LinearLayout newNumberLyt;
    /**
     * Only the RecyclerView view is bound here; its adapter and layout manager must be set
     * elsewhere before it shows rows.
     */
    public final RecyclerView numbers;
    public final ImageView removePhoto;
    public final MaterialTextView saveBtn;
    /**
     * The toolbar is found by id like any other child, so it must sit in this layout and not be
     * supplied by a theme.
     */
    public final MaterialToolbar toolbar;

    /**
     * Parameters come in the same order as the fields, root first; the five ImageViews, four
     * AppCompatEditTexts and three MaterialTextViews share types, so positions alone keep them
     * apart.
     */
    private EditContactBinding(ConstraintLayout rootView, MaterialTextView materialTextView, ConstraintLayout constraintLayout2, ImageView imageView, ShapeOfView shapeOfView, MaterialTextView materialTextView2, ImageView imageView2, ImageView imageView3, AppCompatEditText appCompatEditText, ImageView imageView4, AppCompatEditText appCompatEditText2, LinearLayout linearLayout, AppCompatEditText appCompatEditText3, AppCompatEditText appCompatEditText4, LinearLayout linearLayout2, RecyclerView recyclerView, ImageView imageView5, MaterialTextView materialTextView3, MaterialToolbar materialToolbar) {
        this.rootView = rootView;
        this.addNumberBtn = materialTextView;
        this.constraintLayout = constraintLayout2;
        this.contactPhoto = imageView;
        this.contactPhotoLyt = shapeOfView;
        this.deleteContactBtn = materialTextView2;
        this.deleteNumberBtn = imageView2;
        this.emptyAvatar = imageView3;
        this.firstName = appCompatEditText;
        this.galleryBtn = imageView4;
        this.lastName = appCompatEditText2;
        this.nameLyt = linearLayout;
        this.newNumber = appCompatEditText3;
        this.newNumberDesc = appCompatEditText4;
        this.newNumberLyt = linearLayout2;
        this.numbers = recyclerView;
        this.removePhoto = imageView5;
        this.saveBtn = materialTextView3;
        this.toolbar = materialToolbar;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static EditContactBinding inflate(LayoutInflater inflater) {
        // Equivalent to passing a null parent and false: the root is built without parent layout
        // params and left detached.
        return inflate(inflater, null, false);
    }

    public static EditContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater returns the ConstraintLayout root; with true it would
        // return the parent and the cast in bind would fail.
        View root = inflater.inflate(R.layout.activity_edit_contact, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so attachToParent true with a null parent throws here
            // and bind never runs.
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditContactBinding bind(View rootView2) {
        // Before each lookup, id is set to that lookup's id, so once any lookup returns null, id
        // names the view that failed.
        int id = R.id.add_number_btn;
        // The generic result is cast to the local's declared type, so a view of the wrong class
        // under an id throws ClassCastException instead of reaching the message below.
        MaterialTextView materialTextView = ViewBindings.findChildViewById(rootView2, R.id.add_number_btn);
        if (materialTextView != null) {
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView2, R.id.constraint_layout);
            if (constraintLayout2 != null) {
                id = R.id.contact_photo;
                ImageView imageView = ViewBindings.findChildViewById(rootView2, R.id.contact_photo);
                if (imageView != null) {
                    id = R.id.contact_photo_lyt;
                    // ShapeOfView is a layout class from a third-party library; the lookup treats
                    // it like any other view.
                    ShapeOfView shapeOfView = ViewBindings.findChildViewById(rootView2, R.id.contact_photo_lyt);
                    if (shapeOfView != null) {
                        id = R.id.delete_contact_btn;
                        MaterialTextView materialTextView2 = ViewBindings.findChildViewById(rootView2, R.id.delete_contact_btn);
                        if (materialTextView2 != null) {
                            id = R.id.delete_number_btn;
                            ImageView imageView2 = ViewBindings.findChildViewById(rootView2, R.id.delete_number_btn);
                            if (imageView2 != null) {
                                id = R.id.empty_avatar;
                                ImageView imageView3 = ViewBindings.findChildViewById(rootView2, R.id.empty_avatar);
                                if (imageView3 != null) {
                                    id = R.id.first_name;
                                    AppCompatEditText appCompatEditText = ViewBindings.findChildViewById(rootView2, R.id.first_name);
                                    if (appCompatEditText != null) {
                                        id = R.id.gallery_btn;
                                        ImageView imageView4 = ViewBindings.findChildViewById(rootView2, R.id.gallery_btn);
                                        if (imageView4 != null) {
                                            id = R.id.last_name;
                                            AppCompatEditText appCompatEditText2 = ViewBindings.findChildViewById(rootView2, R.id.last_name);
                                            if (appCompatEditText2 != null) {
                                                id = R.id.name_lyt;
                                                // name_lyt and new_number_lyt are both
                                                // LinearLayouts, bound to nameLyt and newNumberLyt
                                                // by their position in the constructor call.
                                                LinearLayout linearLayout = ViewBindings.findChildViewById(rootView2, R.id.name_lyt);
                                                if (linearLayout != null) {
                                                    id = R.id.new_number;
                                                    AppCompatEditText appCompatEditText3 = ViewBindings.findChildViewById(rootView2, R.id.new_number);
                                                    if (appCompatEditText3 != null) {
                                                        id = R.id.new_number_desc;
                                                        AppCompatEditText appCompatEditText4 = ViewBindings.findChildViewById(rootView2, R.id.new_number_desc);
                                                        if (appCompatEditText4 != null) {
                                                            id = R.id.new_number_lyt;
                                                            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView2, R.id.new_number_lyt);
                                                            if (linearLayout2 != null) {
                                                                id = R.id.numbers;
                                                                // The numbers list is looked up fifteenth, so a
                                                                // missing RecyclerView is reported only when all
                                                                // fourteen earlier children are present.
                                                                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView2, R.id.numbers);
                                                                if (recyclerView != null) {
                                                                    id = R.id.remove_photo;
                                                                    ImageView imageView5 = ViewBindings.findChildViewById(rootView2, R.id.remove_photo);
                                                                    if (imageView5 != null) {
                                                                        id = R.id.save_btn;
                                                                        MaterialTextView materialTextView3 = ViewBindings.findChildViewById(rootView2, R.id.save_btn);
                                                                        if (materialTextView3 != null) {
                                                                            id = R.id.toolbar;
                                                                            MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView2, R.id.toolbar);
                                                                            if (materialToolbar != null) {
                                                                                // The nineteen arguments are the root cast to
                                                                                // ConstraintLayout followed by the eighteen children
                                                                                // in lookup order; a root of any other type throws
                                                                                // ClassCastException here.
                                                                                return new EditContactBinding((ConstraintLayout) rootView2, materialTextView, constraintLayout2, imageView, shapeOfView, materialTextView2, imageView2, imageView3, appCompatEditText, imageView4, appCompatEditText2, linearLayout, appCompatEditText3, appCompatEditText4, linearLayout2, recyclerView, imageView5, materialTextView3, materialToolbar);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the first twelve lookups succeed and new_number_desc is absent, id was last
        // set to R.id.new_number_desc, so that resource name ends the message and the remaining
        // five lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
