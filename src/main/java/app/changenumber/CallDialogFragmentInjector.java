/*
 * Declares the single member-injection entry for CallDialogFragment, which its base calls.
 */
package app.changenumber;

/**
 * The fragment component implements this; CallDialogFragmentBase casts to it for injection.
 */
public interface CallDialogFragmentInjector {
   void injectCallDialog(CallDialogFragment callDialogFragment);
}
