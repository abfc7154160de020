/*
 * Holds typed references to thirteen descendant views of a ConstraintLayout root, so callers can
 * reach them through fields instead of repeated lookups. The class has no inflate method: a caller
 * inflates the layout elsewhere and passes its root to bind. bind checks the thirteen IDs in a
 * fixed order and then either builds an instance through the private constructor or throws, naming
 * the first missing ID. Every field is final and set once, so an instance stays tied to the one
 * view tree it was bound from.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;
import com.solvetor.secondphone.ui._custom_views.CustomSearchView;

public final class ChatsBinding {
    /**
     * The same object bind received, cast to ConstraintLayout; it is private and read through
     * getRoot, while the child views are public fields.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView closeDeleteChatsBtn;
    @NonNull
    public final RecyclerView conversations;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView deleteBtn;
    @NonNull
    public final MaterialCardView deleteChatsLyt;
    @NonNull
    public final LinearLayout newMsgBtn;
    @NonNull
    public final LinearLayout noMessages;
    @NonNull
    public final CustomSearchView searchView;
    @NonNull
    public final MaterialTextView selectedChatsLbl;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final MaterialTextView zeroCreditsLbl;

    /**
     * Private, so bind is the only way to get an instance, and bind calls it only after every
     * lookup returned non-null. The constructor itself stores references and checks nothing.
     */
    private ChatsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull ImageView closeDeleteChatsBtn, @NonNull RecyclerView conversations, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView deleteBtn, @NonNull MaterialCardView deleteChatsLyt, @NonNull LinearLayout newMsgBtn, @NonNull LinearLayout noMessages, @NonNull CustomSearchView searchView, @NonNull MaterialTextView selectedChatsLbl, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView zeroCreditsLbl) {
        this.root = rootView;
        this.appBarLayout = appBarLayout;
        this.closeDeleteChatsBtn = closeDeleteChatsBtn;
        this.conversations = conversations;
        this.collapsingToolbar = collapsingToolbar;
        this.deleteBtn = deleteBtn;
        this.deleteChatsLyt = deleteChatsLyt;
        this.newMsgBtn = newMsgBtn;
        this.noMessages = noMessages;
        this.searchView = searchView;
        this.selectedChatsLbl = selectedChatsLbl;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.zeroCreditsLbl = zeroCreditsLbl;
    }

    /**
     * Returns the exact view passed to bind, so placing it in a container shows the same views the
     * fields point at.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Searches rootView's descendants for each required ID with ViewBindings.findChildViewById,
     * stopping at the first one that is not found; views already found are then discarded.
     */
    @NonNull
    public static ChatsBinding bind(@NonNull View rootView) {
        // Always holds the ID of the lookup in progress, so when a break leaves the block, id
        // names exactly the view that was missing.
        int id;
        // Labeled block: any break skips the return and lands on the error path below, and the
        // block can only finish by returning, so the throw runs only after a failed lookup.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.close_delete_chats_btn;
            ImageView closeDeleteChatsBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeDeleteChatsBtn == null) {
                break missingId;
            }

            id = R.id.conversations;
            RecyclerView conversations = ViewBindings.findChildViewById(rootView, id);
            if (conversations == null) {
                break missingId;
            }

            // The ID here is ctl while the field is collapsingToolbar, so searching the layout for
            // the field name will not find this view.
            id = R.id.ctl;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = R.id.delete_chats_lyt;
            MaterialCardView deleteChatsLyt = ViewBindings.findChildViewById(rootView, id);
            if (deleteChatsLyt == null) {
                break missingId;
            }

            id = R.id.new_msg_btn;
            LinearLayout newMsgBtn = ViewBindings.findChildViewById(rootView, id);
            if (newMsgBtn == null) {
                break missingId;
            }

            id = R.id.no_messages;
            LinearLayout noMessages = ViewBindings.findChildViewById(rootView, id);
            if (noMessages == null) {
                break missingId;
            }

            id = R.id.search_view;
            CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.selected_chats_lbl;
            MaterialTextView selectedChatsLbl = ViewBindings.findChildViewById(rootView, id);
            if (selectedChatsLbl == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.zero_credits_lbl;
            MaterialTextView zeroCreditsLbl = ViewBindings.findChildViewById(rootView, id);
            if (zeroCreditsLbl == null) {
                break missingId;
            }

            // The root is cast only after all thirteen lookups succeed, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than with the missing-view
            // message.
            return new ChatsBinding((ConstraintLayout) rootView, appBarLayout, closeDeleteChatsBtn,
                    conversations, collapsingToolbar, deleteBtn, deleteChatsLyt, newMsgBtn,
                    noMessages, searchView, selectedChatsLbl, swipeRefresh, toolbar, zeroCreditsLbl);
        }
        // getResourceName gives the package:type/entry form of the ID, so a missing swipe_refresh
        // yields a message ending in id/swipe_refresh. Only the first absence in lookup order is
        // reported: if both toolbar and zero_credits_lbl are absent, the message names toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
