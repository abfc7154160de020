/*
 * Declares the surface of the activity-level component. Dagger supplies the abstract
 * members-injection methods, and the inject overloads required by the injector interfaces each
 * forward to one of them. A caller that holds one injector interface calls inject(this); Java
 * fixes which overload runs at compile time from the argument's static type. The method it
 * forwards to then sets that class's @Inject members.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * What an activity's component offers, as Hilt's generated ActivityC would: the fragment component
 * builder, the ViewModel factory, and injection into each activity.
 */
public abstract class ActivityComponentContract implements ActivityComponent, GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint,
    com.solvetor.secondphone.ui._base.BaseActivityInjector,
    com.solvetor.secondphone.ui._onboarding.plans.PlansActivityInjector,
    com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivityInjector,
    com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeInjector,
    com.solvetor.secondphone.ui._onboarding.number.SelectNumberInjector,
    com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivityInjector,
    com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivityInjector,
    com.solvetor.secondphone.ui.calls.ongoing.CallActivityInjector,
    com.solvetor.secondphone.ui.limited_messaging.LimitedMessagingActivityInjector,
    com.solvetor.secondphone.ui.manage_plans.ManagePlansActivityInjector,
    com.solvetor.secondphone.ui.messages.create.CreateMessageInjector,
    com.solvetor.secondphone.ui.messages.conversation.MessagesInjector,
    com.solvetor.secondphone.ui._main.MainActivityInjector,
    com.solvetor.secondphone.ui.contacts.edit.EditContactActivityInjector,
    com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivityInjector,
    com.solvetor.secondphone.ui.dialer.contacts.SelectContactActivityInjector {

  public abstract void injectManageNumbers(com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersActivity manageNumbersActivity);

  public abstract void injectPackages(com.solvetor.secondphone.ui.packages.PackagesActivity packagesActivity);

  public abstract void injectSelectContact(com.solvetor.secondphone.ui.dialer.contacts.SelectContactActivity selectContactActivity);

  public abstract void injectCall(com.solvetor.secondphone.ui.calls.ongoing.CallActivity callActivity);

  public abstract void injectMain(com.solvetor.secondphone.ui._main.MainActivity mainActivity);

  public abstract void injectPreviewContact(com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivity previewContactActivity);

  public abstract void injectEditContact(com.solvetor.secondphone.ui.contacts.edit.EditContactActivity editContactActivity);

  public abstract void injectMessages(com.solvetor.secondphone.ui.messages.conversation.MessagesActivity messagesActivity);

  public abstract void injectCreateMessage(com.solvetor.secondphone.ui.messages.create.CreateMessageActivity createMessageActivity);

  public abstract void injectBase(com.solvetor.secondphone.ui._base.BaseActivity baseActivity);

  public abstract void injectStart(com.solvetor.secondphone.ui.splash.StartActivity startActivity);

  public abstract void injectEntrance(com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity entranceActivity);

  public abstract void injectSelectArea(com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivity selectAreaActivity);

  public abstract void injectSelectCountry(com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity selectCountryActivity);

  public abstract void injectSelectNumber(com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity selectNumberActivity);

  public abstract void injectNumberType(com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeActivity numberTypeActivity);

  public abstract void injectPlans(com.solvetor.secondphone.ui._onboarding.plans.PlansActivity plansActivity);

  public abstract void injectManagePlans(com.solvetor.secondphone.ui.manage_plans.ManagePlansActivity managePlansActivity);

  public abstract void injectLimitedMessaging(com.solvetor.secondphone.ui.limited_messaging.LimitedMessagingActivity limitedMessagingActivity);

  // The activity bases reach the component through these injector interfaces.

  @Override
  public void inject(com.solvetor.secondphone.ui._base.BaseActivity instance) {
    injectBase(instance);
  }

  /**
   * Overloads are picked by static type. For example, inject(this) inside PlansActivity reaches
   * this override, but the same object held as a BaseActivity reaches the BaseActivity overload
   * and injectBase.
   */
  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.plans.PlansActivity instance) {
    injectPlans(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivity instance) {
    injectSelectArea(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeActivity instance) {
    // NumberTypeActivity and SelectNumberActivity come through NumberTypeInjector and
    // SelectNumberInjector, whose names omit "Activity", so match an interface to its override by
    // parameter type.
    injectNumberType(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity instance) {
    injectSelectNumber(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity instance) {
    injectEntrance(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity instance) {
    injectSelectCountry(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.calls.ongoing.CallActivity instance) {
    injectCall(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.limited_messaging.LimitedMessagingActivity instance) {
    injectLimitedMessaging(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.manage_plans.ManagePlansActivity instance) {
    injectManagePlans(instance);
  }

  /**
   * Likewise, CreateMessageActivity comes through CreateMessageInjector and MessagesActivity
   * through MessagesInjector.
   */
  @Override
  public void inject(com.solvetor.secondphone.ui.messages.create.CreateMessageActivity instance) {
    injectCreateMessage(instance);
  }

  @Override
  public void inject(com.solvetor.secondphone.ui.messages.conversation.MessagesActivity instance) {
    injectMessages(instance);
  }

  /**
   * To add an activity here, list its injector interface in the implements clause, declare an
   * abstract inject method for it above, and add an override that forwards to that method.
   */
  @Override
  public void inject(com.solvetor.secondphone.ui._main.MainActivity instance) {
    injectMain(instance);
  }
}
