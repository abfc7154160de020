/*
 * Maps the settings screen's view tree onto typed references. bind walks a fixed sequence of IDs
 * under a given root and stops at the first one that is absent; otherwise it builds one holder
 * whose public final fields point at those views. There is no inflate method here, so the caller
 * must supply an already built tree whose root is a CoordinatorLayout. The root is kept privately
 * and returned by getRoot. Every field is set once in the private constructor and never changes,
 * so a new view tree needs a new call to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class SettingsBinding {
  /**
   * The root passed to bind, cast to CoordinatorLayout; no public field exposes it, so getRoot is
   * the only way back to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final MaterialTextView balance;

  @NonNull
  public final MaterialTextView balanceLbl;

  @NonNull
  public final LinearLayout biometricUnlockRow;

  /**
   * Each SwitchMaterial field is a separate lookup from its row or button field, so a layout that
   * drops a switch but keeps its row still makes bind fail.
   */
  @NonNull
  public final SwitchMaterial biometricUnlockSwitch;

  @NonNull
  public final ConstraintLayout buyNumberBtn;

  @NonNull
  public final ConstraintLayout callRoutingBtn;

  @NonNull
  public final MaterialTextView callRoutingDesc;

  @NonNull
  public final ImageView callRoutingIcon;

  @NonNull
  public final SwitchMaterial callRoutingSwitch;

  @NonNull
  public final MaterialTextView callRoutingTitle;

  @NonNull
  public final MaterialTextView changeNumberBtn;

  @NonNull
  public final ConstraintLayout contactSupportBtn;

  @NonNull
  public final MaterialTextView creditsLbl;

  /**
   * Looked up under the ID ctl rather than a name matching this field, so searches of the layout
   * or of bind for this view must use ctl.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final MaterialTextView currentPlan;

  @NonNull
  public final MaterialTextView currentPlanDesc;

  @NonNull
  public final MaterialTextView currentPlanLbl;

  @NonNull
  public final MaterialTextView customVoicemailDesc;

  @NonNull
  public final ConstraintLayout customVoicemailGreetingBtn;

  @NonNull
  public final MaterialTextView customVoicemailTitle;

  @NonNull
  public final ConstraintLayout forwardCallsBtn;

  @NonNull
  public final SwitchMaterial forwardCallsSwitch;

  @NonNull
  public final ConstraintLayout headerLyt;

  /**
   * line1, line2 and margin are typed as plain View, so any view class with these IDs is accepted.
   * The more specific fields fail with ClassCastException when the class in the layout does not
   * match.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final MaterialTextView manageSubscriptionsBtn;

  @NonNull
  public final View margin;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final ConstraintLayout privacyPolicyBtn;

  @NonNull
  public final ImageView privacyPolicyIcon;

  @NonNull
  public final ConstraintLayout rateUsBtn;

  @NonNull
  public final ImageView rateUsIcon;

  @NonNull
  public final ConstraintLayout renameBtn;

  @NonNull
  public final MaterialTextView renameDesc;

  @NonNull
  public final ImageView renameIcon;

  @NonNull
  public final MaterialTextView renameTitle;

  /**
   * renewBtn and topUpBtn are MaterialButton, while the other fields ending in Btn are
   * ConstraintLayout or MaterialTextView. Button-specific calls therefore apply only to these two,
   * though click listeners work on every one of them.
   */
  @NonNull
  public final MaterialButton renewBtn;

  @NonNull
  public final MaterialTextView renewLbl;

  @NonNull
  public final ImageView supportIcon;

  @NonNull
  public final ImageView tapeIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton topUpBtn;

  @NonNull
  public final MaterialTextView yourNumber;

  @NonNull
  public final MaterialTextView yourNumberLbl;

  private SettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView arrowIcon, @NonNull MaterialTextView balance,
      @NonNull MaterialTextView balanceLbl, @NonNull LinearLayout biometricUnlockRow,
      @NonNull SwitchMaterial biometricUnlockSwitch, @NonNull ConstraintLayout buyNumberBtn,
      @NonNull ConstraintLayout callRoutingBtn, @NonNull MaterialTextView callRoutingDesc,
      @NonNull ImageView callRoutingIcon, @NonNull SwitchMaterial callRoutingSwitch,
      @NonNull MaterialTextView callRoutingTitle, @NonNull MaterialTextView changeNumberBtn,
      @NonNull ConstraintLayout contactSupportBtn, @NonNull MaterialTextView creditsLbl,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull MaterialTextView currentPlan,
      @NonNull MaterialTextView currentPlanDesc, @NonNull MaterialTextView currentPlanLbl,
      @NonNull MaterialTextView customVoicemailDesc,
      @NonNull ConstraintLayout customVoicemailGreetingBtn,
      @NonNull MaterialTextView customVoicemailTitle, @NonNull ConstraintLayout forwardCallsBtn,
      @NonNull SwitchMaterial forwardCallsSwitch, @NonNull ConstraintLayout headerLyt,
      @NonNull View line1, @NonNull View line2, @NonNull ImageView lockIcon,
      @NonNull MaterialTextView manageSubscriptionsBtn, @NonNull View margin,
      @NonNull ImageView plusIcon, @NonNull ConstraintLayout privacyPolicyBtn,
      @NonNull ImageView privacyPolicyIcon, @NonNull ConstraintLayout rateUsBtn,
      @NonNull ImageView rateUsIcon, @NonNull ConstraintLayout renameBtn,
      @NonNull MaterialTextView renameDesc, @NonNull ImageView renameIcon,
      @NonNull MaterialTextView renameTitle, @NonNull MaterialButton renewBtn,
      @NonNull MaterialTextView renewLbl, @NonNull ImageView supportIcon,
      @NonNull ImageView tapeIcon, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialButton topUpBtn, @NonNull MaterialTextView yourNumber,
      @NonNull MaterialTextView yourNumberLbl) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.arrowIcon = arrowIcon;
    this.balance = balance;
    this.balanceLbl = balanceLbl;
    this.biometricUnlockRow = biometricUnlockRow;
    this.biometricUnlockSwitch = biometricUnlockSwitch;
    this.buyNumberBtn = buyNumberBtn;
    this.callRoutingBtn = callRoutingBtn;
    this.callRoutingDesc = callRoutingDesc;
    this.callRoutingIcon = callRoutingIcon;
    this.callRoutingSwitch = callRoutingSwitch;
    this.callRoutingTitle = callRoutingTitle;
    this.changeNumberBtn = changeNumberBtn;
    this.contactSupportBtn = contactSupportBtn;
    this.creditsLbl = creditsLbl;
    this.collapsingToolbar = collapsingToolbar;
    this.currentPlan = currentPlan;
    this.currentPlanDesc = currentPlanDesc;
    this.currentPlanLbl = currentPlanLbl;
    this.customVoicemailDesc = customVoicemailDesc;
    this.customVoicemailGreetingBtn = customVoicemailGreetingBtn;
    this.customVoicemailTitle = customVoicemailTitle;
    this.forwardCallsBtn = forwardCallsBtn;
    this.forwardCallsSwitch = forwardCallsSwitch;
    this.headerLyt = headerLyt;
    this.line1 = line1;
    this.line2 = line2;
    this.lockIcon = lockIcon;
    this.manageSubscriptionsBtn = manageSubscriptionsBtn;
    this.margin = margin;
    this.plusIcon = plusIcon;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.privacyPolicyIcon = privacyPolicyIcon;
    this.rateUsBtn = rateUsBtn;
    this.rateUsIcon = rateUsIcon;
    this.renameBtn = renameBtn;
    this.renameDesc = renameDesc;
    this.renameIcon = renameIcon;
    this.renameTitle = renameTitle;
    this.renewBtn = renewBtn;
    this.renewLbl = renewLbl;
    this.supportIcon = supportIcon;
    this.tapeIcon = tapeIcon;
    this.toolbar = toolbar;
    this.topUpBtn = topUpBtn;
    this.yourNumber = yourNumber;
    this.yourNumberLbl = yourNumberLbl;
  }

  /**
   * Returns the same CoordinatorLayout that was passed to bind; this class never inflates or
   * attaches anything, so placing the view on screen is left to the caller.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error code below while id still holds
    // the failing ID; falling through to the return means all lookups succeeded.
    missingId: {
      id = R.id.app_bar_layout;
      // The generic lookup casts to the declared type at this assignment, so a same-ID view of
      // another class throws ClassCastException here instead of reaching the missing-view message.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.balance;
      MaterialTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_lbl;
      MaterialTextView balanceLbl = ViewBindings.findChildViewById(rootView, id);
      if (balanceLbl == null) {
        break missingId;
      }

      id = R.id.biometric_unlock_row;
      LinearLayout biometricUnlockRow = ViewBindings.findChildViewById(rootView, id);
      if (biometricUnlockRow == null) {
        break missingId;
      }

      // The row is checked before its switch, so when both are absent the error names
      // biometric_unlock_row.
      id = R.id.biometric_unlock_switch;
      SwitchMaterial biometricUnlockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (biometricUnlockSwitch == null) {
        break missingId;
      }

      id = R.id.buy_number_btn;
      ConstraintLayout buyNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyNumberBtn == null) {
        break missingId;
      }

      id = R.id.call_routing_btn;
      ConstraintLayout callRoutingBtn = ViewBindings.findChildViewById(rootView, id);
      if (callRoutingBtn == null) {
        break missingId;
      }

      id = R.id.call_routing_desc;
      MaterialTextView callRoutingDesc = ViewBindings.findChildViewById(rootView, id);
      if (callRoutingDesc == null) {
        break missingId;
      }

      id = R.id.call_routing_icon;
      ImageView callRoutingIcon = ViewBindings.findChildViewById(rootView, id);
      if (callRoutingIcon == null) {
        break missingId;
      }

      id = R.id.call_routing_switch;
      SwitchMaterial callRoutingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callRoutingSwitch == null) {
        break missingId;
      }

      id = R.id.call_routing_title;
      MaterialTextView callRoutingTitle = ViewBindings.findChildViewById(rootView, id);
      if (callRoutingTitle == null) {
        break missingId;
      }

      id = R.id.change_number_btn;
      MaterialTextView changeNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberBtn == null) {
        break missingId;
      }

      id = R.id.contact_support_btn;
      ConstraintLayout contactSupportBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportBtn == null) {
        break missingId;
      }

      id = R.id.credits_lbl;
      MaterialTextView creditsLbl = ViewBindings.findChildViewById(rootView, id);
      if (creditsLbl == null) {
        break missingId;
      }

      // Uses the ctl ID for collapsingToolbar, so a missing collapsing toolbar is reported under
      // ctl, between credits_lbl and current_plan in the check order.
      id = R.id.ctl;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.current_plan;
      MaterialTextView currentPlan = ViewBindings.findChildViewById(rootView, id);
      if (currentPlan == null) {
        break missingId;
      }

      id = R.id.current_plan_desc;
      MaterialTextView currentPlanDesc = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanDesc == null) {
        break missingId;
      }

      id = R.id.current_plan_lbl;
      MaterialTextView currentPlanLbl = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanLbl == null) {
        break missingId;
      }

      id = R.id.custom_voicemail_desc;
      MaterialTextView customVoicemailDesc = ViewBindings.findChildViewById(rootView, id);
      if (customVoicemailDesc == null) {
        break missingId;
      }

      id = R.id.custom_voicemail_greeting_btn;
      ConstraintLayout customVoicemailGreetingBtn = ViewBindings.findChildViewById(rootView, id);
      if (customVoicemailGreetingBtn == null) {
        break missingId;
      }

      id = R.id.custom_voicemail_title;
      MaterialTextView customVoicemailTitle = ViewBindings.findChildViewById(rootView, id);
      if (customVoicemailTitle == null) {
        break missingId;
      }

      id = R.id.forward_calls_btn;
      ConstraintLayout forwardCallsBtn = ViewBindings.findChildViewById(rootView, id);
      if (forwardCallsBtn == null) {
        break missingId;
      }

      id = R.id.forward_calls_switch;
      SwitchMaterial forwardCallsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (forwardCallsSwitch == null) {
        break missingId;
      }

      // Views nested inside this header are found directly from rootView and not through
      // headerLyt, because the lookup searches all descendants of the root, not only its direct
      // children.
      id = R.id.header_lyt;
      ConstraintLayout headerLyt = ViewBindings.findChildViewById(rootView, id);
      if (headerLyt == null) {
        break missingId;
      }

      // Typed as View, so only absence can fail this lookup; the class of the view is never
      // checked.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.manage_subscriptions_btn;
      MaterialTextView manageSubscriptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionsBtn == null) {
        break missingId;
      }

      id = R.id.margin;
      View margin = ViewBindings.findChildViewById(rootView, id);
      if (margin == null) {
        break missingId;
      }

      id = R.id.plus_icon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.privacy_policy_btn;
      ConstraintLayout privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.privacy_policy_icon;
      ImageView privacyPolicyIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyIcon == null) {
        break missingId;
      }

      id = R.id.rate_us_btn;
      ConstraintLayout rateUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (rateUsBtn == null) {
        break missingId;
      }

      id = R.id.rate_us_icon;
      ImageView rateUsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateUsIcon == null) {
        break missingId;
      }

      id = R.id.rename_btn;
      ConstraintLayout renameBtn = ViewBindings.findChildViewById(rootView, id);
      if (renameBtn == null) {
        break missingId;
      }

      id = R.id.rename_desc;
      MaterialTextView renameDesc = ViewBindings.findChildViewById(rootView, id);
      if (renameDesc == null) {
        break missingId;
      }

      id = R.id.rename_icon;
      ImageView renameIcon = ViewBindings.findChildViewById(rootView, id);
      if (renameIcon == null) {
        break missingId;
      }

      id = R.id.rename_title;
      MaterialTextView renameTitle = ViewBindings.findChildViewById(rootView, id);
      if (renameTitle == null) {
        break missingId;
      }

      // Declared as MaterialButton, so a layout that puts this ID on another widget class passes
      // the null check but fails the cast.
      id = R.id.renew_btn;
      MaterialButton renewBtn = ViewBindings.findChildViewById(rootView, id);
      if (renewBtn == null) {
        break missingId;
      }

      id = R.id.renew_lbl;
      MaterialTextView renewLbl = ViewBindings.findChildViewById(rootView, id);
      if (renewLbl == null) {
        break missingId;
      }

      id = R.id.support_icon;
      ImageView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.tape_icon;
      ImageView tapeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tapeIcon == null) {
        break missingId;
      }

      // Found even though it sits below the root inside other containers, because each child of
      // rootView is searched along with its own descendants.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_up_btn;
      MaterialButton topUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (topUpBtn == null) {
        break missingId;
      }

      id = R.id.your_number;
      MaterialTextView yourNumber = ViewBindings.findChildViewById(rootView, id);
      if (yourNumber == null) {
        break missingId;
      }

      // Last lookup. Control reaches the constructor only once it succeeds, so the order of these
      // steps decides which missing ID gets reported when several are absent.
      id = R.id.your_number_lbl;
      MaterialTextView yourNumberLbl = ViewBindings.findChildViewById(rootView, id);
      if (yourNumberLbl == null) {
        break missingId;
      }

      // The root is cast only after all child lookups pass, so a root that is not a
      // CoordinatorLayout throws ClassCastException here rather than the missing-view exception.
      return new SettingsBinding((CoordinatorLayout) rootView, appBarLayout, arrowIcon, balance,
          balanceLbl, biometricUnlockRow, biometricUnlockSwitch, buyNumberBtn, callRoutingBtn,
          callRoutingDesc, callRoutingIcon, callRoutingSwitch, callRoutingTitle, changeNumberBtn,
          contactSupportBtn, creditsLbl, collapsingToolbar, currentPlan, currentPlanDesc,
          currentPlanLbl, customVoicemailDesc, customVoicemailGreetingBtn, customVoicemailTitle,
          forwardCallsBtn, forwardCallsSwitch, headerLyt, line1, line2, lockIcon,
          manageSubscriptionsBtn, margin, plusIcon, privacyPolicyBtn, privacyPolicyIcon, rateUsBtn,
          rateUsIcon, renameBtn, renameDesc, renameIcon, renameTitle, renewBtn, renewLbl,
          supportIcon, tapeIcon, toolbar, topUpBtn, yourNumber, yourNumberLbl);
    }
    // Example: if balance and top_up_btn are both absent, the block exits at balance, and the
    // message is the fixed prefix followed by a resource name ending in id/balance.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance;
    // every field of a returned object refers to a found view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
