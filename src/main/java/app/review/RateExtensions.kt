/*
 * Runs the rating flow. rateUsIfEnabled reads three remote config values, waits, and then either
 * shows the in-app dialog chain or opens the store page. It marks the prompt as shown in
 * AppPreferences, so this function asks at most once. The dialog chain has two steps, each a
 * separate MaterialAlertDialog.
 */
package app.review

import android.app.Activity
import android.view.View
import app.ui.binding.DialogRateBinding
import app.ui.binding.DialogRateFeedbackBinding
import app.ui.binding.DialogRateReviewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import services.RemoteConfig
import util.AppPreferences

/** True once the rate prompt has been shown: it is shown once. */
fun hasShownRateDialog() = AppPreferences.rateDialogShown

/**
 * Asks for a rating when the remote switches allow it: [storePageKey] names the switch for the
 * store's rating page, [rateDialogKey] the one for the app's own rate dialog (which wins when both are
 * on), and [delayKey] the seconds to wait before asking.
 */
fun Activity.rateUsIfEnabled(storePageKey: String, rateDialogKey: String, delayKey: String) {
    // toBoolean is true only for "true" in any letter case; any other value counts as off.
    val storePage = RemoteConfig.getString(storePageKey).toBoolean()
    val rateDialog = RemoteConfig.getString(rateDialogKey).toBoolean()
    if (!storePage && !rateDialog) return
    // A delay that is not a whole number counts as zero; "30" waits 30 000 ms.
    val delaySeconds = RemoteConfig.getString(delayKey).toLongOrNull() ?: 0
    window.decorView.postDelayed({
        // This is checked again when the delay ends, because the activity may have finished or the
        // prompt may have been shown in the meantime.
        if (isFinishing || hasShownRateDialog()) return@postDelayed
        // The prompt is marked before it is shown, so closing the dialog without answering still
        // counts as asked.
        AppPreferences.rateDialogShown = true
        if (rateDialog) showRateDialog() else openPlayStore()
    }, delaySeconds * 1000)
}

/** "Do you like the app?": yes leads to the store review, no to an e-mail to support. */
private fun Activity.showRateDialog() {
    val binding = DialogRateBinding.inflate(layoutInflater)
    val dialog = MaterialAlertDialogBuilder(this).setView(binding.root).show()
    binding.positiveAction.setOnClickListener {
        // Each step dismisses its own dialog before opening the next, so only one dialog is on
        // screen at a time.
        dialog.dismiss()
        val review = DialogRateReviewBinding.inflate(layoutInflater)
        showRateStep(review.root, review.closeBtn, review.positiveAction) { openPlayStore() }
    }
    binding.negativeAction.setOnClickListener {
        dialog.dismiss()
        val feedback = DialogRateFeedbackBinding.inflate(layoutInflater)
        showRateStep(feedback.root, feedback.closeBtn, feedback.positiveAction) { sendFeedbackEmail() }
    }
}

private fun Activity.showRateStep(root: View, close: View, positive: View, onPositive: () -> Unit) {
    val dialog = MaterialAlertDialogBuilder(this).setView(root).show()
    close.setOnClickListener { dialog.dismiss() }
    positive.setOnClickListener {
        dialog.dismiss()
        onPositive()
    }
}
