/*
 * Builds and hands out the app's dependencies through a chain of nested components. The app-wide
 * component comes from builder() and makes activity-retained and service components. Each retained
 * component makes activity components, and those make fragment components and, through the
 * ViewModel factory, ViewModel components. Inner components keep references to their outer ones
 * and read their providers. As a result, one PhoneNumberKit, OkHttpClient, Api and AppDatabase
 * serve the whole app, one navigator serves each activity and its fragments, and each request gets
 * a freshly built repository and ViewModel. Inside each SwitchingProvider an integer id picks
 * which constructor runs.
 */
package app.di;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import network.Api;
import app.changenumber.CallDialogFragment;
import app.changenumber.ChangeNumberRepository;
import app.changenumber.ChangeNumberViewModelKeyProvider;
import app.contacts.ContactsFragmentInjector;
import app.contacts.ContactsRepository;
import app.contacts.ContactsViewModelKeyProvider;
import app.dialer.DialerFragmentInjector;
import app.dialer.DialerMenuFragment;
import app.dialer.DialerMenuFragmentInjector;
import app.dialer.DialerViewModelKeyProvider;
import app.dialer.NumberRepository;
import app.modules.ApiFactory;
import app.modules.DatabaseFactory;
import app.modules.OkHttpClientFactory;
import app.modules.PhoneUtilFactory;
import app.navigation.ActivityNavigator;
import app.navigation.Navigator;
import app.onboarding.OnBoardingScreenViewModelKeyProvider;
import app.recentcalls.RecentCallDetailsSheet;
import app.recentcalls.RecentCallDetailsSheetInjector;
import app.recentcalls.RecentCallsFragmentInjector;
import app.recentcalls.RecentCallsRepository;
import app.recentcalls.RecentCallsViewModelKeyProvider;
import app.settings.SettingsFragmentInjector;
import app.settings.SettingsRepository;
import app.settings.SettingsViewModelKeyProvider;

import com.solvetor.secondphone.AndroidApp;
import com.solvetor.secondphone.db.AppDatabase;
import com.solvetor.secondphone.services.call.IncomingCallNotificationService;
import com.solvetor.secondphone.services.call.IncomingCallServiceFieldInjector;
import com.solvetor.secondphone.services.fcm.FcmServiceFieldInjector;
import com.solvetor.secondphone.services.fcm.MyFirebaseMessagingService;
import com.solvetor.secondphone.ui._base.BaseActivity;
import com.solvetor.secondphone.ui._base.BaseFragment;
import com.solvetor.secondphone.ui._main.MainActivity;
import com.solvetor.secondphone.ui._main.MainViewModel;
import com.solvetor.secondphone.ui._main.MainViewModelKeyProvider;
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivity;
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivityFields;
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaViewModel;
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaViewModelKeyProvider;
import com.solvetor.secondphone.ui._onboarding.country.CountriesRepository;
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity;
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivityFields;
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryViewModel;
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryViewModelKeyProvider;
import com.solvetor.secondphone.ui._onboarding.number.PhoneNumbersRepository;
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity;
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberFieldInjector;
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberViewModel;
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberViewModelKeyProvider;
import com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeActivity;
import com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeFieldInjector;
import com.solvetor.secondphone.ui._onboarding.plans.PlansActivity;
import com.solvetor.secondphone.ui._onboarding.plans.PlansActivityFieldInjector;
import com.solvetor.secondphone.ui._onboarding.plans.PlansFragment;
import com.solvetor.secondphone.ui._onboarding.plans.PlansFragmentFieldInjector;
import com.solvetor.secondphone.ui._onboarding.plans.PlansRepository;
import com.solvetor.secondphone.ui._onboarding.plans.PlansViewModel;
import com.solvetor.secondphone.ui._onboarding.plans.PlansViewModelKeyProvider;
import com.solvetor.secondphone.ui._onboarding.plans.PurchaseNumberBottomSheet;
import com.solvetor.secondphone.ui._onboarding.plans.PurchaseNumberBottomSheetFieldInjector;
import com.solvetor.secondphone.ui._onboarding.plans.onboarding.OnBoardingScreenViewModel;
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity;
import com.solvetor.secondphone.ui.calls.ongoing.CallActivityFieldInjector;
import com.solvetor.secondphone.ui.calls.ongoing.CallRepository;
import com.solvetor.secondphone.ui.calls.ongoing.CallViewModel;
import com.solvetor.secondphone.ui.calls.ongoing.CallViewModelKeyProvider;
import com.solvetor.secondphone.ui.calls.ongoing.OngoingCallMoreSheet;
import com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment;
import com.solvetor.secondphone.ui.calls.recents.RecentCallsViewModel;
import com.solvetor.secondphone.ui.contacts.edit.EditContactActivity;
import com.solvetor.secondphone.ui.contacts.edit.EditContactActivityInjector;
import com.solvetor.secondphone.ui.contacts.edit.EditContactRepository;
import com.solvetor.secondphone.ui.contacts.edit.EditContactViewModel;
import com.solvetor.secondphone.ui.contacts.edit.EditContactViewModelKeyProvider;
import com.solvetor.secondphone.ui.contacts.list.ContactsFragment;
import com.solvetor.secondphone.ui.contacts.list.ContactsViewModel;
import com.solvetor.secondphone.ui.contacts.preview.ContactPreviewStore;
import com.solvetor.secondphone.ui.contacts.preview.NumberActionSheet;
import com.solvetor.secondphone.ui.contacts.preview.NumberActionSheetInjector;
import com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivity;
import com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivityInjector;
import com.solvetor.secondphone.ui.contacts.preview.PreviewViewModel;
import com.solvetor.secondphone.ui.contacts.preview.PreviewViewModelKeyProvider;
import com.solvetor.secondphone.ui.dialer.DialerFragment;
import com.solvetor.secondphone.ui.dialer.DialerViewModel;
import com.solvetor.secondphone.ui.dialer.contacts.SelectContactActivity;
import com.solvetor.secondphone.ui.limited_messaging.LimitedMessagingActivity;
import com.solvetor.secondphone.ui.limited_messaging.LimitedMessagingActivityInjector;
import com.solvetor.secondphone.ui.manage_plans.ManagePlansActivity;
import com.solvetor.secondphone.ui.manage_plans.ManagePlansActivityInjector;
import com.solvetor.secondphone.ui.manage_plans.ManagePlansViewModel;
import com.solvetor.secondphone.ui.manage_plans.ManagePlansViewModelKeyProvider;
import com.solvetor.secondphone.ui.messages.conversation.MessagesActivity;
import com.solvetor.secondphone.ui.messages.conversation.MessagesActivityInjector;
import com.solvetor.secondphone.ui.messages.conversation.MessagesRepository;
import com.solvetor.secondphone.ui.messages.conversation.MessagesViewModel;
import com.solvetor.secondphone.ui.messages.conversation.MessagesViewModelKeyProvider;
import com.solvetor.secondphone.ui.messages.create.CreateMessageActivity;
import com.solvetor.secondphone.ui.messages.create.CreateMessageActivityInjector;
import com.solvetor.secondphone.ui.messages.create.CreateMessageViewModel;
import com.solvetor.secondphone.ui.messages.create.CreateMessageViewModelKeyProvider;
import com.solvetor.secondphone.ui.messages.list.ConversationsFragment;
import com.solvetor.secondphone.ui.messages.list.ConversationsViewModel;
import com.solvetor.secondphone.ui.multiline.change_number.ChangeNumberViewModel;
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersActivity;
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersRepository;
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersSheet;
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersSheetInjector;
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersViewModel;
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersViewModelKeyProvider;
import com.solvetor.secondphone.ui.packages.PackagesActivity;
import com.solvetor.secondphone.ui.packages.PackagesViewModel;
import com.solvetor.secondphone.ui.packages.PackagesViewModelKeyProvider;
import com.solvetor.secondphone.ui.settings.SettingsFragment;
import com.solvetor.secondphone.ui.settings.SettingsViewModel;
import com.solvetor.secondphone.ui.splash.StartActivity;
import com.solvetor.secondphone.ui.splash.StartActivityInjector;
import com.solvetor.secondphone.ui.splash.StartRepository;
import com.solvetor.secondphone.ui.splash.StartViewModel;
import com.solvetor.secondphone.ui.splash.StartViewModelKeyProvider;

import conversations.ConversationsFragmentInjector;
import conversations.ConversationsRepository;
import conversations.ConversationsViewModelKeyProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import okhttp3.OkHttpClient;
import phonenumber.PhoneNumberKit;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Outer holder whose only public member is the static builder() entry point. Every nested class is
 * private, so callers reach the graph only through builder() and through the contract types that
 * build() and the child builders return.
 */
public final class DaggerAppComponent {
  /**
   * Returns a fresh builder on each call. Two builders give two separate graphs, and their cached
   * PhoneNumberKit, OkHttpClient, Api and AppDatabase are not shared between them.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    /**
     * Stays null until appModule() is called. build() refuses to run while it is null, because
     * every context and application lookup in the graph reads this module.
     */
    private ApplicationContextModule appModule;

    /**
     * checkNotNull throws NullPointerException for a null argument, so a null module fails here
     * instead of later in build(). Calling this twice keeps only the second module, and returning
     * this allows chained calls.
     */
    public AppComponentBuilder appModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when appModule() was never called. Each
     * call constructs a new AppComponentImpl, so calling build() twice on one builder yields two
     * graphs with their own cached instances.
     */
    public AppComponentContract build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new AppComponentImpl(appModule);
    }

    /**
     * The private constructor makes builder() the only way to obtain an instance.
     */
    private AppComponentBuilder() {
    }
  }

  /**
   * Builds the component that stays alive across an activity's configuration changes. It needs
   * only the app component, because the retained component binds nothing but its own lifecycle
   * object.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    /**
     * Hilt's manager hands in the holder; nothing in this component reads a SavedStateHandle from it.
     */
    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder holder) {
      return this;
    }

    /**
     * No precondition is checked here, since no argument is required. Every call returns a new
     * retained component, and each one holds its own cached ActivityRetainedLifecycle.
     */
    @Override
    public ActivityRetainedComponentContract build() {
      return new ActivityRetainedComponentImpl(appComponentImpl);
    }

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Carries both outer components into the activity component it builds. That lets the activity
   * component read the app-wide PhoneNumberKit and pass the retained component on to the ViewModel
   * and fragment builders it creates.
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentContract build() {
      // Fails with IllegalStateException when activity() was not called first. The stored activity
      // becomes the constructor argument of the ActivityNavigator that the new component creates.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }

    private ActivityComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Holds all three outer components because fragment injection reads the host activity
   * component's navigatorProvider and the app component's phoneNumberKitProvider. A fragment
   * therefore receives the same navigator object as its host activity.
   */
  private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentContract build() {
      // Fails with IllegalStateException when fragment() was not called before build().
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    private FragmentComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  /**
   * Created by ActivityComponentImpl.getHiltInternalFactoryFactory, once per call, and handed to
   * the ViewModel factory machinery. Both setters must be called before build().
   */
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponentContract build() {
      // The checks run in this order, so if both values are missing the error names
      // SavedStateHandle. The ViewModelLifecycle check is reached only once the handle is present.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    private ViewModelComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Service components hang directly off the app component. A service can therefore reach only
   * app-wide bindings, never an activity's navigator or ViewModel map.
   */
  private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private Service service;

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponentContract build() {
      // Fails with IllegalStateException when service() was not called; checkNotNull in the setter
      // has already rejected a null service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }

    private ServiceComponentBuilderImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * App-wide component. It owns the four cached bindings (PhoneNumberKit, OkHttpClient, Api, AppDatabase) that
   * every lower component reads through appComponentImpl.
   */
  private static final class AppComponentImpl extends AppComponentContract {
    /**
     * Source of the Context that cases 0 and 2 use and of the Application that case 3 and
     * ViewModel cases 2, 6 and 20 use.
     */
    private final ApplicationContextModule appModule;

    /**
     * Alias of this, handed to every provider and child builder so they can read the provider
     * fields below through one reference.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Assigned exactly once in initialize and never replaced. Like the other three provider
     * fields, it is wrapped in DoubleCheck, so the first get() builds the object and later calls
     * return the same one.
     */
    private Provider<PhoneNumberKit> phoneNumberKitProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Api> apiProvider;

    private Provider<AppDatabase> appDatabaseProvider;

    /**
     * initialize runs inside the constructor, so all four provider fields are set before build()
     * returns the component and before any child component can read them.
     */
    private AppComponentImpl(ApplicationContextModule appModule) {

      this.appModule = appModule;
      initialize(appModule);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule appModule) {
      // DoubleCheck.provider adds thread-safe lazy caching around the switching provider: the
      // PhoneNumberKit is built on the first get(), not here, and concurrent first calls still
      // produce one instance.
      this.phoneNumberKitProvider = DoubleCheck.provider(new SwitchingProvider<PhoneNumberKit>(appComponentImpl, 0));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 2));
      // This line comes after the OkHttpClient although its id is lower. The order of these four
      // lines does not matter, because case 1 reads okHttpClientProvider only when get() first runs,
      // and all four fields are set before this constructor returns. What must hold is that each
      // id matches the switch case that builds the declared type.
      this.apiProvider = DoubleCheck.provider(new SwitchingProvider<Api>(appComponentImpl, 1));
      // Unlike the other three app-wide bindings, the database factory receives the Application
      // object rather than a Context.
      this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(appComponentImpl, 3));
    }

    /**
     * Writes nothing into the application object; the call returns without effect.
     */
    @Override
    public void injectApp(AndroidApp app) {
    }

    /**
     * Returns a new immutable empty set on every call, because no binding in this graph
     * contributes a value to it.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call builds a new retained-component builder. Build() on it yields a retained component
     * with its own lifecycle, while the app-wide singletons stay shared.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilderImpl(appComponentImpl);
    }

    /**
     * Each call builds a new service builder. The resulting service component can read only the
     * app component's providers.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilderImpl(appComponentImpl);
    }

    /**
     * One class serves the four app-wide bindings, and the id picks which factory runs. It keeps
     * no instance itself: every get() runs the factory again, so the single-instance guarantee
     * comes only from the DoubleCheck wrapper applied in initialize.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The id was fixed at construction, so each provider always takes the same branch. Ids 0
        // to 3 map to PhoneNumberKit, Api, OkHttpClient and AppDatabase, matching the field each
        // wrapper is stored in.
        switch (id) {
          case 0: // PhoneNumberKit
          // Built once from the application context and then cached. Every injectPhoneUtil and
          // setPhoneNumberKit call receives this instance.
          return (T) PhoneUtilFactory.providePhoneUtil(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 1: // Api
          // The Api is built from the cached OkHttpClient, so the Api and every other user of
          // okHttpClientProvider share one instance. Because the Api is cached as well, this runs at
          // most once.
          return (T) ApiFactory.provideApi(appComponentImpl.okHttpClientProvider.get());

          case 2: // OkHttpClient
          // Built from the application context. Because the wrapper in initialize caches it, the
          // Api in case 1 and any later reader of okHttpClientProvider get this one client.
          return (T) OkHttpClientFactory.provideOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 3: // AppDatabase
          return (T) DatabaseFactory.provideDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          // An id with no case fails only when get() is first called on that provider, not when
          // the provider is constructed. A wrong id in initialize therefore shows up when the
          // binding is first requested.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Injects the two services this graph knows. Each injection gets a new ContactRepository, but
   * every repository wraps the single cached AppDatabase from the app component.
   */
  private static final class ServiceComponentImpl extends ServiceComponentContract {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Builds the services.call ContactRepository. ViewModelComponentImpl has a method of the same
     * name that builds a different class, the ui.messages.create ContactRepository, and the fully
     * qualified names keep the two apart.
     */
    private com.solvetor.secondphone.services.call.ContactRepository createContactRepository() {
      return new com.solvetor.secondphone.services.call.ContactRepository(appComponentImpl.appDatabaseProvider.get());
    }

    /**
     * Writes the repository field through IncomingCallServiceFieldInjector and returns the same
     * instance. A second injection of the same service replaces its repository with another new
     * one.
     */
    private IncomingCallNotificationService injectIncomingCallServiceFields(IncomingCallNotificationService instance) {
      IncomingCallServiceFieldInjector.setRepository(instance, createContactRepository());
      return instance;
    }

    /**
     * Same pattern as the call service, through FcmServiceFieldInjector. The two services never
     * share a repository object, only the database behind it.
     */
    private MyFirebaseMessagingService injectFcmServiceFields(MyFirebaseMessagingService instance) {
      FcmServiceFieldInjector.setRepository(instance, createContactRepository());
      return instance;
    }

    /**
     * The public contract methods only forward to the private helpers and drop their return value.
     */
    @Override
    public void injectIncomingCallNotificationService(IncomingCallNotificationService service) {
      injectIncomingCallServiceFields(service);
    }

    @Override
    public void injectMyFirebaseMessagingService(MyFirebaseMessagingService service) {
      injectFcmServiceFields(service);
    }

    private ServiceComponentImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Component that lives as long as a retained activity scope. It caches one
   * ActivityRetainedLifecycle and passes itself to every activity component it builds, so those
   * activities share that lifecycle's owner.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentContract {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Set once in the constructor through initializeProvider and read by
     * getActivityRetainedLifecycle.
     */
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;


      initializeProvider();
    }

    @SuppressWarnings("unchecked")
    private void initializeProvider() {
      // Wrapped in DoubleCheck, so every call to getActivityRetainedLifecycle on this component
      // returns the same lifecycle object. A new retained component gets a new one.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call makes a builder bound to this retained component. Several activity components
      // built over time therefore share one retained lifecycle.
      return new ActivityComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Has a single case, id 0. Any other id reaches the AssertionError on get().
     */
    private static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      ActivityRetainedSwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ActivityRetainedLifecycle
          // Each call runs the lifecycle factory again; the caching wrapper in initializeProvider
          // ensures this case runs once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component. It owns the cached navigator for its activity, injects activity
   * fields, builds fragment builders and provides the ViewModel factory inputs.
   */
  private static final class ActivityComponentImpl extends ActivityComponentContract {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Read only by the switching provider's case 0, which passes it to each new ActivityNavigator.
     */
    private final Activity activity;

    private Provider<ActivityNavigator> activityNavigatorProvider;

    /**
     * The cached view of the navigator binding. Every activity inject helper and every fragment
     * component built from this activity reads this field, so they all receive one
     * ActivityNavigator.
     */
    private Provider<Navigator> navigatorProvider;

    private ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activity = activityParam;

      // Runs inside the constructor so both provider fields are set before
      // fragmentComponentBuilder or any inject method can read them.
      initialize(activityParam);

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final Activity activityParam) {
      // This provider is unscoped: every get() builds a new ActivityNavigator around this
      // activity. Injection sites must go through navigatorProvider, which caches. Calling
      // this provider directly would hand out a separate navigator each time. The raw cast that
      // follows is needed because Java generics do not treat Provider<ActivityNavigator> as a
      // Provider<Navigator>.
      this.activityNavigatorProvider = new SwitchingProvider<ActivityNavigator>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 0);
      // the navigator binding shares one cached ActivityNavigator per activity
      this.navigatorProvider = DoubleCheck.provider((Provider) activityNavigatorProvider);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component down, so fragments read its navigatorProvider rather than
      // building a navigator of their own.
      return new FragmentComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory object on every call, with a new injectedClassSet and a new
      // ViewModelComponentBuilderImpl. Every ViewModel component built through it shares this
      // activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(injectedClassSet(), new ViewModelComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl));
    }

    /**
     * Lists 21 ViewModel keys, and SetBuilder is sized for exactly those 21 add calls. The order
     * follows the simple class names alphabetically, the same order as the 21 ids and map entries
     * in ViewModelComponentImpl.
     */
    public Set<String> injectedClassSet() {
      return SetBuilder.<String>newSetBuilder(21).add(CallViewModelKeyProvider.provide()).add(ChangeNumberViewModelKeyProvider.provide()).add(ContactsViewModelKeyProvider.provide()).add(ConversationsViewModelKeyProvider.provide()).add(CreateMessageViewModelKeyProvider.provide()).add(DialerViewModelKeyProvider.provide()).add(EditContactViewModelKeyProvider.provide()).add(MainViewModelKeyProvider.provide()).add(ManageNumbersViewModelKeyProvider.provide()).add(ManagePlansViewModelKeyProvider.provide()).add(MessagesViewModelKeyProvider.provide()).add(OnBoardingScreenViewModelKeyProvider.provide()).add(PackagesViewModelKeyProvider.provide()).add(PlansViewModelKeyProvider.provide()).add(PreviewViewModelKeyProvider.provide()).add(RecentCallsViewModelKeyProvider.provide()).add(SelectAreaViewModelKeyProvider.provide()).add(SelectCountryViewModelKeyProvider.provide()).add(SelectNumberViewModelKeyProvider.provide()).add(SettingsViewModelKeyProvider.provide()).add(StartViewModelKeyProvider.provide()).build();
    }

    /**
     * This and the other empty inject methods in this class (packages, select contact, main, base)
     * write no fields into the activity.
     */
    @Override
    public void injectManageNumbers(ManageNumbersActivity manageNumbersActivity) {
    }

    @Override
    public void injectPackages(PackagesActivity packagesActivity) {
    }

    @Override
    public void injectSelectContact(SelectContactActivity selectContactActivity) {
    }

    /**
     * The call screen receives only the shared PhoneNumberKit and, unlike most screens here, no
     * navigator.
     */
    @Override
    public void injectCall(CallActivity callActivity) {
      injectCallActivity(callActivity);
    }

    @Override
    public void injectMain(MainActivity mainActivity) {
    }

    @Override
    public void injectPreviewContact(PreviewContactActivity previewContactActivity) {
      injectPreviewContactActivity(previewContactActivity);
    }

    @Override
    public void injectEditContact(EditContactActivity editContactActivity) {
      injectEditContactActivity(editContactActivity);
    }

    @Override
    public void injectMessages(MessagesActivity messagesActivity) {
      injectMessagesActivity(messagesActivity);
    }

    @Override
    public void injectCreateMessage(CreateMessageActivity createMessageActivity) {
      injectCreateMessageActivity(createMessageActivity);
    }

    @Override
    public void injectBase(BaseActivity baseActivity) {
    }

    @Override
    public void injectStart(StartActivity startActivity) {
      injectStartActivity(startActivity);
    }

    /**
     * Written with the fully qualified name because EntranceActivity is not imported. The helper
     * it calls sets only the navigator.
     */
    @Override
    public void injectEntrance(com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity entranceActivity) {
      injectEntranceActivity(entranceActivity);
    }

    @Override
    public void injectSelectArea(com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivity selectAreaActivity) {
      injectSelectAreaActivity(selectAreaActivity);
    }

    @Override
    public void injectSelectCountry(com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity selectCountryActivity) {
      injectSelectCountryActivity(selectCountryActivity);
    }

    @Override
    public void injectSelectNumber(com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity selectNumberActivity) {
      injectSelectNumberActivity(selectNumberActivity);
    }

    @Override
    public void injectNumberType(NumberTypeActivity numberTypeActivity) {
      injectNumberTypeActivity(numberTypeActivity);
    }

    @Override
    public void injectPlans(com.solvetor.secondphone.ui._onboarding.plans.PlansActivity plansActivity) {
      injectPlansActivity(plansActivity);
    }

    @Override
    public void injectManagePlans(ManagePlansActivity managePlansActivity) {
      injectManagePlansActivity(managePlansActivity);
    }

    @Override
    public void injectLimitedMessaging(LimitedMessagingActivity limitedMessagingActivity) {
      injectLimitedMessagingActivity(limitedMessagingActivity);
    }

    /**
     * Serves only the ActivityNavigator binding, id 0, and holds the outer components so get() can
     * reach the activity.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ActivityComponentImpl activityComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.activityComponentImpl = activityComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // app.navigation.ActivityNavigator
          // A new navigator on every call. Only the DoubleCheck wrapper in initialize turns this
          // into one navigator per activity component.
          return (T) new ActivityNavigator(activityComponentImpl.activity);

          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Sets only the phone kit. The helper returns its argument so that it matches the other inject
     * helpers, and the caller ignores the result.
     */
    private CallActivity injectCallActivity(CallActivity instance) {
      // phoneNumberKitProvider returns the app-wide cached instance, so this call and every other
      // injection in this class receive the same object.
      CallActivityFieldInjector.setPhoneNumberKit(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private MessagesActivity injectMessagesActivity(MessagesActivity instance) {
      // The navigator is the per-activity cached instance, and the phone kit is the app-wide one.
      // Both calls can run in either order without changing which objects are delivered.
      MessagesActivityInjector.injectNavigator(instance, navigatorProvider.get());
      MessagesActivityInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private CreateMessageActivity injectCreateMessageActivity(CreateMessageActivity instance) {
      CreateMessageActivityInjector.injectNavigator(instance, navigatorProvider.get());
      return instance;
    }

    private EditContactActivity injectEditContactActivity(EditContactActivity instance) {
      EditContactActivityInjector.injectNavigator(instance, navigatorProvider.get());
      return instance;
    }

    private StartActivity injectStartActivity(StartActivity instance) {
      StartActivityInjector.injectNavigator(instance, navigatorProvider.get());
      return instance;
    }

    private com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity injectEntranceActivity(com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity instance) {
      com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivityFields.setNavigator(instance, navigatorProvider.get());
      return instance;
    }

    private SelectAreaActivity injectSelectAreaActivity(SelectAreaActivity instance) {
      SelectAreaActivityFields.setNavigator(instance, navigatorProvider.get());
      SelectAreaActivityFields.setPhoneNumberKit(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private SelectCountryActivity injectSelectCountryActivity(SelectCountryActivity instance) {
      SelectCountryActivityFields.setNavigator(instance, navigatorProvider.get());
      SelectCountryActivityFields.setPhoneNumberKit(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    /**
     * Unlike the area and country screens, this one sets the phone kit before the navigator. Both
     * values come from caching providers, so swapping the lines changes only the order of the
     * setter calls, not the objects set.
     */
    private SelectNumberActivity injectSelectNumberActivity(SelectNumberActivity instance) {
      SelectNumberFieldInjector.setPhoneNumberKit(instance, appComponentImpl.phoneNumberKitProvider.get());
      SelectNumberFieldInjector.setNavigator(instance, navigatorProvider.get());
      return instance;
    }

    private NumberTypeActivity injectNumberTypeActivity(NumberTypeActivity instance) {
      NumberTypeFieldInjector.setNavigator(instance, navigatorProvider.get());
      return instance;
    }

    private PlansActivity injectPlansActivity(PlansActivity instance) {
      PlansActivityFieldInjector.setNavigator(instance, navigatorProvider.get());
      PlansActivityFieldInjector.setPhoneNumberKit(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private ManagePlansActivity injectManagePlansActivity(ManagePlansActivity instance) {
      ManagePlansActivityInjector.injectNavigator(instance, navigatorProvider.get());
      return instance;
    }

    private LimitedMessagingActivity injectLimitedMessagingActivity(LimitedMessagingActivity instance) {
      LimitedMessagingActivityInjector.injectNavigator(instance, navigatorProvider.get());
      return instance;
    }

    /**
     * Gives the preview screen both the per-activity navigator and the app-wide phone kit, the
     * same pair the messages screen receives.
     */
    private PreviewContactActivity injectPreviewContactActivity(PreviewContactActivity instance) {
      PreviewContactActivityInjector.injectNavigator(instance, navigatorProvider.get());
      PreviewContactActivityInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }
  }

  /**
   * Per-fragment component. It stores only its outer components and reads their providers at
   * injection time, so it has no bindings or caches of its own.
   */
  private static final class FragmentComponentImpl extends FragmentComponentContract {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the host activity, so each call builds a new factory object whose ViewModel
      // components share the host activity's retained component.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * This, injectBase and injectOngoingCallMore write no fields into their fragments.
     */
    @Override
    public void injectCallDialog(CallDialogFragment callDialogFragment) {
    }

    @Override
    public void injectPlans(PlansFragment plansFragment) {
      injectPlansFragment(plansFragment);
    }

    @Override
    public void injectContacts(ContactsFragment contactsFragment) {
      injectContactsFragment(contactsFragment);
    }

    @Override
    public void injectManageNumbers(ManageNumbersSheet manageNumbersSheet) {
      injectManageNumbersSheet(manageNumbersSheet);
    }

    @Override
    public void injectRecentCalls(RecentCallsFragment recentCallsFragment) {
      injectRecentCallsFragment(recentCallsFragment);
    }

    @Override
    public void injectDialer(DialerFragment dialerFragment) {
      injectDialerFragment(dialerFragment);
    }

    @Override
    public void injectPurchaseNumber(PurchaseNumberBottomSheet purchaseNumberBottomSheet) {
      injectPurchaseNumberBottomSheet(purchaseNumberBottomSheet);
    }

    @Override
    public void injectConversations(ConversationsFragment conversationsFragment) {
      injectConversationsFragment(conversationsFragment);
    }

    @Override
    public void injectBase(BaseFragment baseFragment) {
    }

    @Override
    public void injectDialerMenu(DialerMenuFragment dialerMenuFragment) {
      injectDialerMenuFragment(dialerMenuFragment);
    }

    @Override
    public void injectNumberAction(NumberActionSheet numberActionSheet) {
      injectNumberActionSheet(numberActionSheet);
    }

    @Override
    public void injectOngoingCallMore(OngoingCallMoreSheet ongoingCallMoreSheet) {
    }

    /**
     * Number action sheets receive only the phone kit, without a navigator.
     */
    private NumberActionSheet injectNumberActionSheet(NumberActionSheet instance) {
      NumberActionSheetInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    @Override
    public void injectSettings(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void injectRecentCallDetails(RecentCallDetailsSheet recentCallDetailsSheet) {
      injectRecentCallDetailsSheet(recentCallDetailsSheet);
    }

    private ContactsFragment injectContactsFragment(ContactsFragment instance) {
      // Reads the host activity component's cached navigator, so the fragment and its activity
      // hold the same ActivityNavigator.
      ContactsFragmentInjector.injectNavigator(instance, activityComponentImpl.navigatorProvider.get());
      return instance;
    }

    private com.solvetor.secondphone.ui.messages.list.ConversationsFragment injectConversationsFragment(com.solvetor.secondphone.ui.messages.list.ConversationsFragment instance) {
      ConversationsFragmentInjector.injectNavigator(instance, activityComponentImpl.navigatorProvider.get());
      return instance;
    }

    /**
     * Gets the shared navigator and the app-wide phone kit. The dialer menu and settings fragments
     * below receive the same pair.
     */
    private DialerFragment injectDialerFragment(DialerFragment instance) {
      DialerFragmentInjector.injectNavigator(instance, activityComponentImpl.navigatorProvider.get());
      DialerFragmentInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment injectRecentCallsFragment(com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment instance) {
      RecentCallsFragmentInjector.injectNavigator(instance, activityComponentImpl.navigatorProvider.get());
      return instance;
    }

    private DialerMenuFragment injectDialerMenuFragment(DialerMenuFragment instance) {
      DialerMenuFragmentInjector.injectNavigator(instance, activityComponentImpl.navigatorProvider.get());
      DialerMenuFragmentInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragmentInjector.injectNavigator(instance, activityComponentImpl.navigatorProvider.get());
      SettingsFragmentInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private RecentCallDetailsSheet injectRecentCallDetailsSheet(RecentCallDetailsSheet instance) {
      RecentCallDetailsSheetInjector.injectNavigator(instance, activityComponentImpl.navigatorProvider.get());
      RecentCallDetailsSheetInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    /**
     * Receives only the phone kit. Any navigation this sheet performs cannot come from this
     * component.
     */
    private ManageNumbersSheet injectManageNumbersSheet(ManageNumbersSheet instance) {
      ManageNumbersSheetInjector.injectPhoneUtil(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    private PlansFragment injectPlansFragment(PlansFragment instance) {
      PlansFragmentFieldInjector.setNavigator(instance, activityComponentImpl.navigatorProvider.get());
      PlansFragmentFieldInjector.setPhoneNumberKit(instance, appComponentImpl.phoneNumberKitProvider.get());
      return instance;
    }

    /**
     * The bottom sheet is wired through PurchaseNumberBottomSheetFieldInjector, while PlansFragment
     * uses PlansFragmentFieldInjector. A change to one injector class does not reach the other
     * screen.
     */
    private PurchaseNumberBottomSheet injectPurchaseNumberBottomSheet(PurchaseNumberBottomSheet instance) {
      PurchaseNumberBottomSheetFieldInjector.setNavigator(instance, activityComponentImpl.navigatorProvider.get());
      return instance;
    }
  }

  /**
   * Component created for a ViewModel request. It holds 21 unscoped providers, each building a new
   * ViewModel on every get(), and it builds their repositories over the app-wide Api and
   * AppDatabase.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentContract {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * These 21 fields are plain switching providers without DoubleCheck. Each get() therefore
     * builds a new ViewModel, and keeping a single instance is left to whoever holds the
     * ViewModel.
     */
    private Provider<CallViewModel> callViewModelProvider;

    private Provider<ChangeNumberViewModel> changeNumberViewModelProvider;

    private Provider<ContactsViewModel> contactsViewModelProvider;

    private Provider<ConversationsViewModel> conversationsViewModelProvider;

    private Provider<CreateMessageViewModel> createMessageViewModelProvider;

    private Provider<DialerViewModel> dialerViewModelProvider;

    private Provider<EditContactViewModel> editContactViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<ManageNumbersViewModel> manageNumbersViewModelProvider;

    private Provider<ManagePlansViewModel> managePlansViewModelProvider;

    private Provider<MessagesViewModel> messagesViewModelProvider;

    private Provider<OnBoardingScreenViewModel> onBoardingScreenViewModelProvider;

    private Provider<PackagesViewModel> packagesViewModelProvider;

    private Provider<PlansViewModel> plansViewModelProvider;

    private Provider<PreviewViewModel> previewViewModelProvider;

    private Provider<RecentCallsViewModel> recentCallsViewModelProvider;

    private Provider<SelectAreaViewModel> selectAreaViewModelProvider;

    private Provider<SelectCountryViewModel> selectCountryViewModelProvider;

    private Provider<SelectNumberViewModel> selectNumberViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<StartViewModel> startViewModelProvider;

    private ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

      // Fills every provider field before getHiltViewModelMap can be called, so the map never
      // holds a null provider.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each create method below builds a new repository on every call, so no repository state is
     * shared between ViewModels. The Api and AppDatabase passed in are the app-wide cached
     * instances, so any state held there is shared.
     */
    private CountriesRepository createCountriesRepository() {
      return new CountriesRepository(appComponentImpl.apiProvider.get());
    }

    private com.solvetor.secondphone.ui.messages.create.ContactRepository createContactRepository() {
      return new com.solvetor.secondphone.ui.messages.create.ContactRepository(appComponentImpl.appDatabaseProvider.get());
    }

    private NumberRepository createNumberRepository() {
      return new NumberRepository(appComponentImpl.appDatabaseProvider.get());
    }

    private EditContactRepository createEditContactRepository() {
      return new EditContactRepository(appComponentImpl.appDatabaseProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Each id must match the switch case that constructs the declared type. For example, id 0
      // here reaches case 0, which builds a CallViewModel over a new CallRepository. A mismatched
      // id would produce a different class under this field's type and fail only at the caller's
      // cast.
      this.callViewModelProvider = new SwitchingProvider<CallViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.changeNumberViewModelProvider = new SwitchingProvider<ChangeNumberViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.contactsViewModelProvider = new SwitchingProvider<ContactsViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.conversationsViewModelProvider = new SwitchingProvider<ConversationsViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.createMessageViewModelProvider = new SwitchingProvider<CreateMessageViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.dialerViewModelProvider = new SwitchingProvider<DialerViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.editContactViewModelProvider = new SwitchingProvider<EditContactViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.manageNumbersViewModelProvider = new SwitchingProvider<ManageNumbersViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.managePlansViewModelProvider = new SwitchingProvider<ManagePlansViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.messagesViewModelProvider = new SwitchingProvider<MessagesViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.onBoardingScreenViewModelProvider = new SwitchingProvider<OnBoardingScreenViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
      this.packagesViewModelProvider = new SwitchingProvider<PackagesViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
      this.plansViewModelProvider = new SwitchingProvider<PlansViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      this.previewViewModelProvider = new SwitchingProvider<PreviewViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.recentCallsViewModelProvider = new SwitchingProvider<RecentCallsViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      this.selectAreaViewModelProvider = new SwitchingProvider<SelectAreaViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.selectCountryViewModelProvider = new SwitchingProvider<SelectCountryViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
      this.selectNumberViewModelProvider = new SwitchingProvider<SelectNumberViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18);
      this.settingsViewModelProvider = new SwitchingProvider<SettingsViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
      this.startViewModelProvider = new SwitchingProvider<StartViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
    }

    /**
     * Gets both app-wide singletons. The first such call in the app triggers building the
     * OkHttpClient and Api if nothing has requested them yet.
     */
    private com.solvetor.secondphone.ui._main.MainRepository createMainRepository() {
      return new com.solvetor.secondphone.ui._main.MainRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersRepository createManageNumbersRepository() {
      return new ManageNumbersRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private com.solvetor.secondphone.ui.manage_plans.ManagePlansRepository createManagePlansRepository() {
      return new com.solvetor.secondphone.ui.manage_plans.ManagePlansRepository(appComponentImpl.apiProvider.get());
    }

    private MessagesRepository createMessagesRepository() {
      return new MessagesRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private com.solvetor.secondphone.ui.packages.PackagesRepository createPackagesRepository() {
      return new com.solvetor.secondphone.ui.packages.PackagesRepository(appComponentImpl.apiProvider.get());
    }

    private PhoneNumbersRepository createPhoneNumbersRepository() {
      return new PhoneNumbersRepository(appComponentImpl.apiProvider.get());
    }

    private PlansRepository createPlansRepository() {
      return new PlansRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private ContactPreviewStore createContactPreviewStore() {
      return new ContactPreviewStore(appComponentImpl.appDatabaseProvider.get());
    }

    private RecentCallsRepository createRecentCallsRepository() {
      return new RecentCallsRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private SettingsRepository createSettingsRepository() {
      return new SettingsRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private StartRepository createStartRepository() {
      return new StartRepository(appComponentImpl.appDatabaseProvider.get());
    }

    private com.solvetor.secondphone.ui._onboarding.area.AreaRepository createAreaRepository() {
      return new com.solvetor.secondphone.ui._onboarding.area.AreaRepository(appComponentImpl.apiProvider.get());
    }

    private CallRepository createCallRepository() {
      return new CallRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private ChangeNumberRepository createChangeNumberRepository() {
      return new ChangeNumberRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    private ContactsRepository createContactsRepository() {
      return new ContactsRepository(appComponentImpl.appDatabaseProvider.get());
    }

    private ConversationsRepository createConversationsRepository() {
      return new ConversationsRepository(appComponentImpl.apiProvider.get(), appComponentImpl.appDatabaseProvider.get());
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names written as string literals, so moving or renaming a
      // ViewModel class means updating its string here. The raw Provider casts widen each typed
      // provider to Provider<ViewModel>, which generics would otherwise reject. Example: the key
      // com.solvetor.secondphone.ui.dialer.DialerViewModel maps to dialerViewModelProvider, whose
      // id 5 builds a DialerViewModel over a new NumberRepository.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(21).put("com.solvetor.secondphone.ui.calls.ongoing.CallViewModel", (Provider) callViewModelProvider).put("com.solvetor.secondphone.ui.multiline.change_number.ChangeNumberViewModel", (Provider) changeNumberViewModelProvider).put("com.solvetor.secondphone.ui.contacts.list.ContactsViewModel", (Provider) contactsViewModelProvider).put("com.solvetor.secondphone.ui.messages.list.ConversationsViewModel", (Provider) conversationsViewModelProvider).put("com.solvetor.secondphone.ui.messages.create.CreateMessageViewModel", (Provider) createMessageViewModelProvider).put("com.solvetor.secondphone.ui.dialer.DialerViewModel", (Provider) dialerViewModelProvider).put("com.solvetor.secondphone.ui.contacts.edit.EditContactViewModel", (Provider) editContactViewModelProvider).put("com.solvetor.secondphone.ui._main.MainViewModel", (Provider) mainViewModelProvider).put("com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersViewModel", (Provider) manageNumbersViewModelProvider).put("com.solvetor.secondphone.ui.manage_plans.ManagePlansViewModel", (Provider) managePlansViewModelProvider).put("com.solvetor.secondphone.ui.messages.conversation.MessagesViewModel", (Provider) messagesViewModelProvider).put("com.solvetor.secondphone.ui._onboarding.plans.onboarding.OnBoardingScreenViewModel", (Provider) onBoardingScreenViewModelProvider).put("com.solvetor.secondphone.ui.packages.PackagesViewModel", (Provider) packagesViewModelProvider).put("com.solvetor.secondphone.ui._onboarding.plans.PlansViewModel", (Provider) plansViewModelProvider).put("com.solvetor.secondphone.ui.contacts.preview.PreviewViewModel", (Provider) previewViewModelProvider).put("com.solvetor.secondphone.ui.calls.recents.RecentCallsViewModel", (Provider) recentCallsViewModelProvider).put("com.solvetor.secondphone.ui._onboarding.area.SelectAreaViewModel", (Provider) selectAreaViewModelProvider).put("com.solvetor.secondphone.ui._onboarding.country.SelectCountryViewModel", (Provider) selectCountryViewModelProvider).put("com.solvetor.secondphone.ui._onboarding.number.SelectNumberViewModel", (Provider) selectNumberViewModelProvider).put("com.solvetor.secondphone.ui.settings.SettingsViewModel", (Provider) settingsViewModelProvider).put("com.solvetor.secondphone.ui.splash.StartViewModel", (Provider) startViewModelProvider).build();
    }

    /**
     * Dispatches ids 0 to 20 to ViewModel constructors. It reads repository factories through
     * viewModelComponentImpl and the application through appComponentImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.solvetor.secondphone.ui.calls.ongoing.CallViewModel
          // Each call constructs a new CallRepository as well as a new CallViewModel, so two calls
          // never share repository state.
          return (T) new CallViewModel(viewModelComponentImpl.createCallRepository());

          case 1: // com.solvetor.secondphone.ui.multiline.change_number.ChangeNumberViewModel
          return (T) new ChangeNumberViewModel(viewModelComponentImpl.createChangeNumberRepository());

          case 2: // com.solvetor.secondphone.ui.contacts.list.ContactsViewModel
          // The contacts ViewModel also receives the Application object read from the app module,
          // alongside a new ContactsRepository.
          return (T) new ContactsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule), viewModelComponentImpl.createContactsRepository());

          case 3: // com.solvetor.secondphone.ui.messages.list.ConversationsViewModel
          return (T) new ConversationsViewModel(viewModelComponentImpl.createConversationsRepository());

          case 4: // com.solvetor.secondphone.ui.messages.create.CreateMessageViewModel
          // Uses the ui.messages.create ContactRepository built over the cached database, not the
          // services.call class of the same simple name.
          return (T) new CreateMessageViewModel(viewModelComponentImpl.createContactRepository());

          case 5: // com.solvetor.secondphone.ui.dialer.DialerViewModel
          return (T) new DialerViewModel(viewModelComponentImpl.createNumberRepository());

          case 6: // com.solvetor.secondphone.ui.contacts.edit.EditContactViewModel
          return (T) new EditContactViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule), viewModelComponentImpl.createEditContactRepository());

          case 7: // com.solvetor.secondphone.ui._main.MainViewModel
          return (T) new MainViewModel(viewModelComponentImpl.createMainRepository());

          case 8: // com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersViewModel
          return (T) new ManageNumbersViewModel(viewModelComponentImpl.createManageNumbersRepository());

          case 9: // com.solvetor.secondphone.ui.manage_plans.ManagePlansViewModel
          return (T) new ManagePlansViewModel(viewModelComponentImpl.createManagePlansRepository());

          case 10: // com.solvetor.secondphone.ui.messages.conversation.MessagesViewModel
          return (T) new MessagesViewModel(viewModelComponentImpl.createMessagesRepository());

          case 11: // com.solvetor.secondphone.ui._onboarding.plans.onboarding.OnBoardingScreenViewModel
          // Has no dependencies, so this case reads nothing from the components.
          return (T) new OnBoardingScreenViewModel();

          case 12: // com.solvetor.secondphone.ui.packages.PackagesViewModel
          return (T) new PackagesViewModel(viewModelComponentImpl.createPackagesRepository());

          case 13: // com.solvetor.secondphone.ui._onboarding.plans.PlansViewModel
          return (T) new PlansViewModel(viewModelComponentImpl.createPlansRepository());

          case 14: // com.solvetor.secondphone.ui.contacts.preview.PreviewViewModel
          return (T) new PreviewViewModel(viewModelComponentImpl.createContactPreviewStore());

          case 15: // com.solvetor.secondphone.ui.calls.recents.RecentCallsViewModel
          return (T) new RecentCallsViewModel(viewModelComponentImpl.createRecentCallsRepository());

          case 16: // com.solvetor.secondphone.ui._onboarding.area.SelectAreaViewModel
          return (T) new SelectAreaViewModel(viewModelComponentImpl.createAreaRepository());

          case 17: // com.solvetor.secondphone.ui._onboarding.country.SelectCountryViewModel
          return (T) new SelectCountryViewModel(viewModelComponentImpl.createCountriesRepository());

          case 18: // com.solvetor.secondphone.ui._onboarding.number.SelectNumberViewModel
          return (T) new SelectNumberViewModel(viewModelComponentImpl.createPhoneNumbersRepository());

          case 19: // com.solvetor.secondphone.ui.settings.SettingsViewModel
          return (T) new SettingsViewModel(viewModelComponentImpl.createSettingsRepository());

          case 20: // com.solvetor.secondphone.ui.splash.StartViewModel
          // Like cases 2 and 6, passes the Application object first and a new repository second.
          return (T) new StartViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule), viewModelComponentImpl.createStartRepository());

          // Reached only for an id outside 0 to 20. It throws when get() is first called on that
          // provider, not when the provider is created in initialize.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
