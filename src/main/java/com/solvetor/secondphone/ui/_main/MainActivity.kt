/*
 * Hosts five tab fragments in a ViewPager2 that only the bottom navigation can move, and starts
 * the calling setup. onCreate inflates the layout, asks for notification permission, wires the
 * bottom nav and pager, and shows the start page taken from the intent. It then asks the view
 * model for a call token and the purchased numbers and reacts to its uiState. A Token state
 * registers for incoming calls through Voice with the stored FCM token. A number passed in the
 * intent is offered for naming the first time the settings tab is selected, and the chosen name
 * goes to the view model.
 */
package com.solvetor.secondphone.ui._main

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._base.BaseFragment
import com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment
import com.solvetor.secondphone.ui.contacts.list.ContactsFragment
import com.solvetor.secondphone.ui.dialer.DialerFragment
import com.solvetor.secondphone.ui.messages.list.ConversationsFragment
import com.solvetor.secondphone.ui.settings.SettingsFragment
import com.twilio.voice.Voice
import app.ui.binding.MainBinding
import app.ui.binding.NameNewNumberPopupBinding
import app.review.collectLifecycleFlow
import app.review.getAppVersionCode
import app.review.EditTextUtils
import app.review.rateUsIfEnabled
import app.review.hasShownRateDialog
import app.review.hideKeyboard
import app.review.showSnackbar
import util.AppPreferences

class MainActivity : MainActivityBase() {
    private lateinit var binding: MainBinding
    private val viewModel by viewModels<MainViewModel>()

    private lateinit var bottomNavigationMenuView: BottomNavigationMenuView

    /**
     * Both hold bottom-nav menu item IDs such as R.id.nav_messages, not pager positions;
     * selectPage maps one to the other.
     */
    private var startPage = 0
    private var currentPage = 0

    /**
     * Cleared right after the rename dialog is shown, so the prompt appears at most once per
     * activity instance.
     */
    private var pendingNumber: String? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; the callback receives whether the permission was granted.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        showNotificationDeniedMessage(it)
    }

    fun showBottomSheet(fragment: BottomSheetDialogFragment, tag: String) {
        fragment.show(supportFragmentManager, tag)
    }

    /**
     * Back on any other tab returns to the start tab, and only back on the start tab leaves.
     * Example: opened on messages and now on dialer, the first back shows messages and the second
     * one exits.
     */
    override fun onBackPressed() {
        if (currentPage == startPage)
            super.onBackPressed()
        else
            selectPage(startPage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()

        // == request notification permission
        requestNotificationPermission()

        // == bottom nav
        bottomNavigationMenuView = binding.bottomNavView.getChildAt(0) as BottomNavigationMenuView
        binding.bottomNavView.setOnNavigationItemSelectedListener { onNavItemSelected(it) }

        // == view pager
        binding.pager.adapter = MainPagerAdapter(this)
        // With five pages, a limit of four keeps all of them created and attached, so switching
        // tabs does not rebuild a fragment.
        binding.pager.offscreenPageLimit = 4
        // Swiping is off, so the page changes only through selectPage.
        binding.pager.isUserInputEnabled = false

        // The extra must hold one of the five nav menu IDs, because selectPage looks the value up
        // in the menu.
        startPage = intent.getIntExtra("MAIN_PAGE", R.id.nav_messages)
        pendingNumber = intent.getStringExtra("NUMBER") // prompted for a name once the settings page is selected

        selectPage(startPage)

        // == setup viewModel observers
        viewModel.getCallTokenAndRegisterIt()
        viewModel.getPurchasedNumbers(this.getAppVersionCode())
        // Idle is shown with the name-saved message.
        collectLifecycleFlow(viewModel.uiState) { state ->
            when (state) {
                is MainViewModel.UiState.Loading -> showBaseProgressBar(state.isLoading)
                is MainViewModel.UiState.Token -> registerVoice(state.token)
                is MainViewModel.UiState.Error -> showSnackbar(binding.root, state.error ?: getString(R.string.error), bottomNav = binding.bottomNavView)
                is MainViewModel.UiState.Idle -> showSnackbar(binding.root, getString(R.string.number_name_saved), bottomNav = binding.bottomNavView)
            }
        }

        //attempt to rate app, unless the prompt was shown before
        if (!hasShownRateDialog()) rateUsIfEnabled("should_display_native_rate_on_home", "should_display_custom_rate_on_home", "rate_app_after")
    }

    private fun requestNotificationPermission() { // used for incoming push notifications
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices are never
        // asked, and neither is a device whose notifications are already on.
        if (Build.VERSION.SDK_INT >= 33 && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun onNavItemSelected(item: MenuItem): Boolean {
        selectPage(item.itemId)
        return true
    }

    private fun showNotificationDeniedMessage(granted: Boolean) {
        if (!granted) showSnackbar(binding.root, getString(R.string.push_notifications_permission_denied), bottomNav = binding.bottomNavView)
    }

    private fun registerVoice(accessToken: String) {
        // The outcome is only passed to TokenRegistrationListener.
        Voice.register(accessToken, Voice.RegistrationChannel.FCM, AppPreferences.fcmToken, TokenRegistrationListener(accessToken, this@MainActivity))
    }

    private fun selectPage(page: Int) {
        currentPage = page
        when (page) {
            // Pager positions follow MainPagerAdapter: 0 conversations, 1 contacts, 2 dialer, 3
            // recents, 4 settings. Passing false jumps to the page without a scroll animation.
            R.id.nav_call_history -> binding.pager.setCurrentItem(3, false)
            R.id.nav_contacts -> binding.pager.setCurrentItem(1, false)
            R.id.nav_dialer -> binding.pager.setCurrentItem(2, false)
            R.id.nav_messages -> binding.pager.setCurrentItem(0, false)
            R.id.nav_settings -> {
                binding.pager.setCurrentItem(4, false)
                // prompt once to name the pending number
                pendingNumber?.let {
                    showRenameDialog(it)
                    pendingNumber = null
                }
            }
        }

        //set appropriate bottom nav highlighting
        val menu = binding.bottomNavView.menu
        // Every item is unchecked and loses its background, and then only the item whose ID equals
        // page is restored. For example, if page matches the item at menu index 1, only item 1
        // ends up checked and shaped.
        var selectedIndex = -1
        for (i in 0 until menu.size()) {
            if (menu.getItem(i).itemId == page) selectedIndex = i

            bottomNavigationMenuView.getChildAt(i).setBackgroundResource(0)
            menu.getItem(i).setChecked(false)
        }

        menu.getItem(selectedIndex).setChecked(true)
        bottomNavigationMenuView
                .getChildAt(selectedIndex)
                .setBackgroundResource(R.drawable.shape_menu_option_selected)
    }

    private fun showRenameDialog(number: String) {
        val dialogBinding = NameNewNumberPopupBinding.inflate(LayoutInflater.from(this))
        val cardDialog: AlertDialog = AlertDialog.Builder(this).create()
        cardDialog.setView(dialogBinding.root)

        EditTextUtils.showKeyboard(dialogBinding.newName)
        // The Done key clicks save so that the empty check runs in one place; returning true
        // consumes every editor action.
        dialogBinding.newName.setOnEditorActionListener { view, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) dialogBinding.save.performClick()
            true
        }

        dialogBinding.save.setOnClickListener {
            // An empty name keeps the dialog open and shows a snackbar instead of saving.
            if (dialogBinding.newName.text.toString().isNotEmpty()) {
                dialogBinding.newName.hideKeyboard()
                cardDialog.dismiss()
                viewModel.renamePhone(number, dialogBinding.newName.text.toString())
            } else showSnackbar(binding.root, R.string.name_cannot_be_empty)
        }

        dialogBinding.close.setOnClickListener { cardDialog.dismiss() }

        // A transparent window background leaves only the inflated layout's own shape visible.
        cardDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        cardDialog.setCancelable(true)
        cardDialog.show()
    }

    private inner class MainPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * The count and positions must match those used by selectPage; any position above 3 gives
         * SettingsFragment.
         */
        override fun getItemCount(): Int = 5
        override fun createFragment(position: Int): BaseFragment {
            return when (position) {
                0 -> ConversationsFragment()
                1 -> ContactsFragment()
                2 -> DialerFragment()
                3 -> RecentCallsFragment()
                else -> SettingsFragment()
            }
        }
    }
}
