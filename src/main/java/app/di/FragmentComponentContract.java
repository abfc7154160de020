/*
 * Declares the surface of the fragment-level component. Dagger supplies the abstract
 * members-injection methods, and the inject overloads forward calls made through the listed
 * injector interfaces. An injector method whose name and parameter match an abstract method here,
 * such as injectCallDialog or injectContacts, is implemented by that abstract method directly and
 * needs no override. Fragment bases reach this class by casting generatedComponent() to their
 * injector interface.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * What a fragment's component offers, as Hilt's generated FragmentC would: the ViewModel factory and
 * injection into each fragment and bottom sheet.
 */
public abstract class FragmentComponentContract implements FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    com.solvetor.secondphone.ui._base.BaseFragmentInjector,
    com.solvetor.secondphone.ui._onboarding.plans.PlansFragmentInjector,
    com.solvetor.secondphone.ui._onboarding.plans.PurchaseNumberBottomSheetInjector,
    app.settings.SettingsFragmentInjector,
    com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersSheetInjector,
    com.solvetor.secondphone.ui.calls.ongoing.CallBottomSheetInjector,
    com.solvetor.secondphone.ui.messages.list.ConversationsInjector,
    app.contacts.ContactsFragmentInjector,
    app.changenumber.CallDialogFragmentInjector,
    app.recentcalls.RecentCallDetailsSheetInjector,
    app.recentcalls.RecentCallsFragmentInjector,
    app.dialer.DialerMenuFragmentInjector,
    app.dialer.DialerFragmentInjector,
    com.solvetor.secondphone.ui.contacts.preview.NumberActionSheetInjector {

  public abstract void injectCallDialog(app.changenumber.CallDialogFragment callDialogFragment);

  public abstract void injectPlans(com.solvetor.secondphone.ui._onboarding.plans.PlansFragment plansFragment);

  public abstract void injectContacts(com.solvetor.secondphone.ui.contacts.list.ContactsFragment contactsFragment);

  public abstract void injectManageNumbers(com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersSheet manageNumbersSheet);

  public abstract void injectRecentCalls(com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment recentCallsFragment);

  public abstract void injectDialer(com.solvetor.secondphone.ui.dialer.DialerFragment dialerFragment);

  public abstract void injectPurchaseNumber(com.solvetor.secondphone.ui._onboarding.plans.PurchaseNumberBottomSheet purchaseNumberBottomSheet);

  public abstract void injectConversations(com.solvetor.secondphone.ui.messages.list.ConversationsFragment conversationsFragment);

  public abstract void injectBase(com.solvetor.secondphone.ui._base.BaseFragment baseFragment);

  public abstract void injectDialerMenu(app.dialer.DialerMenuFragment dialerMenuFragment);

  public abstract void injectNumberAction(com.solvetor.secondphone.ui.contacts.preview.NumberActionSheet numberActionSheet);

  public abstract void injectOngoingCallMore(com.solvetor.secondphone.ui.calls.ongoing.OngoingCallMoreSheet ongoingCallMoreSheet);

  public abstract void injectSettings(com.solvetor.secondphone.ui.settings.SettingsFragment settingsFragment);

  public abstract void injectRecentCallDetails(app.recentcalls.RecentCallDetailsSheet recentCallDetailsSheet);

  // The fragment and bottom-sheet bases reach the component through these injector interfaces.

  @Override
  public void inject(com.solvetor.secondphone.ui._base.BaseFragment instance) {
    injectBase(instance);
  }

  /**
   * The overload is chosen at compile time from the argument's static type: an instance held as a
   * BaseFragment always lands in injectBase, whatever its runtime class.
   */
  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.plans.PlansFragment instance) {
    injectPlans(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.plans.PurchaseNumberBottomSheet instance) {
    injectPurchaseNumber(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.settings.SettingsFragment instance) {
    injectSettings(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersSheet instance) {
    injectManageNumbers(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.calls.ongoing.OngoingCallMoreSheet instance) {
    injectOngoingCallMore(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.messages.list.ConversationsFragment instance) {
    // To add a fragment, list its injector interface, declare an abstract inject method for it,
    // and forward to that method here, unless the interface method already matches an abstract
    // one.
    injectConversations(instance);
  }
}
