/*
 * Shows the entry screen, whose option list is built from a JSON string read from remote config;
 * tapping an option records whether its country is other than US and opens onboarding with the
 * remote onboarding variant and that country code. Tapping the title opens a demo-code dialog only
 * when a remote flag reads true. A typed code equal to the remote demo code turns demo mode on and
 * opens the main messages page; any other code leaves the dialog open with an error on the field.
 */
package com.solvetor.secondphone.ui._onboarding.entrance

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.navigation.Navigator
import app.navigation.openOnboarding
import app.review.EditTextUtils
import app.review.showSnackbar
import app.ui.binding.DialogDemoActivationBinding
import app.ui.binding.EntranceBinding
import com.google.gson.Gson
import com.solvetor.secondphone.AndroidApp
import com.solvetor.secondphone.R
import services.RemoteConfig
import com.solvetor.secondphone.models.onboarding.EntranceOption
import com.solvetor.secondphone.models.onboarding.EntranceOptions
import javax.inject.Inject

class EntranceActivity : EntranceActivityBase(), EntranceOptionsAdapter.OnOptionClickListener {

    @Inject
    lateinit var goTo: Navigator
    private lateinit var binding: EntranceBinding

    private fun showDemoDialogIfActive(view: View) {
        // toBoolean() is true only for the text "true" in any letter case, so any other remote
        // value keeps the dialog hidden.
        if (RemoteConfig.getString("android_demo_is_active").toBoolean())
            showDemoCodeDialog()
    }

    private fun showDemoCodeDialog() {
        val bind = DialogDemoActivationBinding.inflate(LayoutInflater.from(this))
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setView(bind.root)
        EditTextUtils.showKeyboard(bind.codeTxt)

        bind.negativeAction.setOnClickListener {
            dismissDialog(alertDialog, it)
        }
        bind.positiveAction.setOnClickListener {
            submitDemoCode(bind, alertDialog, it)
        }

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = alertDialog.window
        window?.attributes?.windowAnimations = R.style.popup_slide_animation
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    private fun dismissDialog(
        alertDialog: AlertDialog,
        view: View
    ) {
        alertDialog.dismiss()
    }

    private fun submitDemoCode(
        bind: DialogDemoActivationBinding,
        alertDialog: AlertDialog,
        view: View
    ) {
        // Plain string equality: the comparison is case-sensitive and nothing is trimmed, so "1234
        // " does not match "1234".
        if (bind.codeTxt.text.toString() == RemoteConfig.getString("android_demo_code")) {
            AndroidApp.settings.setDemoActivated(true)
            alertDialog.dismiss()
            // The dialog is dismissed before navigating so it is not left attached to this
            // activity's window.
            goTo.openMainPage(R.id.nav_messages, null)
        } else {
            bind.codeTxt.error = getString(R.string.code_is_not_valid)
        }
    }

    override fun onOptionClick(entranceOption: EntranceOption) {
        // Any code except exactly "US" marks the user as international; for example, "CA" stores
        // true and "US" stores false.
        AndroidApp.settings.setInternational(entranceOption.countryCode != "US")
        goTo.openOnboarding(RemoteConfig.getString("ab_onboarding"), entranceOption.countryCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EntranceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarColor(R.color.white)
        hideToolbar()

        // If Gson yields null, run is skipped and the elvis branch shows an error snackbar,
        // leaving the list without an adapter.
        Gson().fromJson(RemoteConfig.getString("entrance_options"), EntranceOptions::class.java)
            ?.run { EntranceOptionsAdapter(data, this@EntranceActivity).also { binding.options.adapter = it } }
            ?: showSnackbar(binding.root, getString(R.string.error))

        binding.title.setOnClickListener { showDemoDialogIfActive(it) }
    }
}
