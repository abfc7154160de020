/*
 * Small UI helpers shared by screens: messages (snackbar, toast, dialog), flow collection tied to
 * a lifecycle, and intents for the browser, settings, store and e-mail. The resource overloads
 * resolve the string and delegate to the text versions.
 */
package app.review

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.solvetor.secondphone.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** A short snackbar on [view]; with [bottomNav] it sits above the bottom navigation. */
fun showSnackbar(view: View, message: String?, bottomNav: View? = null) {
    // A null message shows as empty text. With no bottomNav the anchor is null and the snackbar
    // keeps its default position.
    Snackbar.make(view, message ?: "", Snackbar.LENGTH_SHORT).setAnchorView(bottomNav).show()
}

fun showSnackbar(view: View, @StringRes stringRes: Int, bottomNav: View? = null) =
    showSnackbar(view, view.context.getString(stringRes), bottomNav)

fun showToast(context: Context, message: String?) {
    // A null message shows an empty toast.
    Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show()
}

fun showToast(context: Context, @StringRes stringRes: Int) = showToast(context, context.getString(stringRes))

/** Collects [flow] while the activity is at least started; collection stops when it stops. */
fun <T> ComponentActivity.collectLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    lifecycleScope.launch {
        // repeatOnLifecycle cancels the collection when the activity stops and starts a fresh one
        // on each start, so a cold flow runs from its beginning again every time.
        repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { collect(it) } }
    }
}

/** As collectLifecycleFlow, but a new value cancels the handling of the previous one. */
fun <T> ComponentActivity.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collectLatest(collect) }
    }
}

/** Collects [flow] while the fragment's view is at least started. */
fun <T> Fragment.collectFragmentLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    // viewLifecycleOwner exists only between onCreateView and onDestroyView, so call this from
    // onViewCreated; calling it earlier throws. The collection ends with the view, not with the
    // fragment.
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { collect(it) } }
    }
}

/**
 * A dialog with [title], [message], an [action] button that runs [onAction] and, when given, a
 * [close] button; both buttons dismiss it.
 */
fun showBanner(
    activity: Activity,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes action: Int,
    @StringRes close: Int? = null,
    onAction: () -> Unit = {}
) {
    // Given a null listener, the negative button just dismisses the dialog; without close there is
    // no second button.
    MaterialAlertDialogBuilder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(action) { _, _ -> onAction() }
        .apply { close?.let { setNegativeButton(it, null) } }
        .show()
}

/** Opens [url] in the browser; without one, a toast says so. */
fun openUrl(context: Context, url: String) {
    try {
        // Uri.parse does not check the text, so a URL that no installed app handles ends in the
        // toast below.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        showToast(context, R.string.no_app_to_open)
    }
}

/** The system settings page of this app, where a permanently denied permission can be granted. */
fun openAppSettings(activity: Activity) {
    // The package URI selects this app's details page rather than the general settings list.
    activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    )
}

/** The app's store page, in the Play Store app when there is one. */
fun Activity.openPlayStore() {
    try {
        // Tries the store app first through the market scheme. If no app handles it, this falls
        // back to the store's web page through openUrl, which itself shows a toast when no browser
        // exists.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        openUrl(this, "https://play.google.com/store/apps/details?id=$packageName")
    }
}

/** An e-mail to support, its subject naming the app and its version. */
fun Activity.sendFeedbackEmail() {
    // ACTION_SENDTO with a bare mailto URI limits the choice to e-mail apps; the address goes into
    // EXTRA_EMAIL as an array.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_email)))
        // For an app with versionCode 42, the subject reads the app name, a space, and 42.
        putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)} ${getAppVersionCode()}")
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showToast(this, R.string.no_app_to_open)
    }
}

fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 hides the keyboard whether it was shown implicitly or explicitly.
    manager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * getLongVersionCode puts versionCodeMajor in the upper 32 bits and versionCode in the lower 32;
 * toInt keeps only the lower half, which is the plain versionCode.
 */
fun Context.getAppVersionCode(): Int =
    PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toInt()

/**
 * The tag is the class's simple name, so two sheets of the same class share a tag and
 * findFragmentByTag returns only one of them.
 */
fun DialogFragment.showIn(fragmentManager: FragmentManager) = show(fragmentManager, javaClass.simpleName)
