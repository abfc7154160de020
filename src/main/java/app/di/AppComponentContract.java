/*
 * Declares the application-level component's surface for Dagger to implement. Hilt's managers read
 * their entry points through it, so the interface list must include each one they request from
 * this component.
 */
package app.di;

import com.solvetor.secondphone.AndroidApp;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;

/**
 * What the app-wide component offers, as Hilt's generated SingletonC would: the entry points Hilt's
 * managers look up on the application's component (the retained-component one through Hilt's
 * public wrapper, its own interface being nested in a package-private class), and injection into
 * the application.
 */
public abstract class AppComponentContract implements SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    public abstract void injectApp(AndroidApp app);
}
