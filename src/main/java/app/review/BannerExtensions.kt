/*
 * Fills the included banner and makes it visible; nothing here hides it again, so hiding is left
 * to the caller.
 */
package app.review

import android.content.Context
import android.view.View
import app.ui.binding.BannerBinding

/** Shows the pool-number banner: the number, highlighted, over the offer text. */
fun bindBanner(context: Context, highlightText: String, offerTxt: String?, viewBinding: BannerBinding) {
    viewBinding.highlightTxt.text = highlightText.makeBoldBannerPurple(context)
    // A null offer clears any text left over from an earlier call.
    viewBinding.offerTxt.text = offerTxt ?: ""
    viewBinding.root.visibility = View.VISIBLE
}
