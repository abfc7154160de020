/*
 * Runs the splash screen's start-up work: optionally merges device contacts into the stored ones,
 * then picks a destination from the launching intent or the subscription status, sending each
 * outcome as a UiEvent that the screen collects from eventFlow.
 */
package com.solvetor.secondphone.ui.splash

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.R
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import app.db.Contact
import app.db.PhoneNumber
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import utils.DeviceContactsLoader
import logging.Logger

class StartViewModel(
    private val application: Application,
    private val repository: StartRepository
) : ViewModel() {

    private val navMessagesId = R.id.nav_messages

    /**
     * The callbacks are not suspending, so each launches a coroutine to send; an error is logged
     * and ends in Finished, just like having no active subscription.
     */
    private fun checkForActiveSubscriptions() {
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = {
                viewModelScope.launch {
                    Logger.log("${it.message} ${it.code}")
                    events.send(UiEvent.Finished)

                }
            }, onSuccess = {
                viewModelScope.launch {
                    if (it.activeSubscriptions.isNotEmpty()) {
                        events.send(UiEvent.NavigateToDestination(navMessagesId))
                    } else {
                        events.send(UiEvent.Finished)
                    }
                }
            }
        )
    }

    /**
     * Attaches to each device contact the numbers keyed by its idFromContacts; a contact with no
     * entry keeps whatever phoneNumbers it was loaded with.
     */
    private fun loadAccountsWithNumbers(): List<Contact> {
        val accounts =
            DeviceContactsLoader.loadContacts(application)
        val phoneNumbers =
            DeviceContactsLoader.loadNumbers(application)

        for (account in accounts) {
            phoneNumbers[account.idFromContacts]?.let { numbers ->
                account.phoneNumbers =
                    numbers
            }
        }

        return accounts
    }

    private suspend fun syncContacts() {
        val databaseAccounts = repository.getAccounts()
        val deviceAccounts = loadAccountsWithNumbers()

        val newList: ArrayList<Contact> =
            ArrayList()
        // Stored contacts come first in newList so that, when names collide, distinctBy below
        // keeps the stored entry, which now carries the merged numbers.
        newList.addAll(databaseAccounts)

        // Merge the numbers of a stored contact with those of the device contact of the same name
        newList.map { account ->
            val deviceAccount =
                deviceAccounts.firstOrNull { device -> account.name.trim() == device.name.trim() }
            if (deviceAccount != null && account.phoneNumbers != deviceAccount.phoneNumbers) {
                val list =
                    ArrayList<PhoneNumber>()
                list.addAll(account.phoneNumbers)
                list.addAll(deviceAccount.phoneNumbers)
                // Duplicates are dropped by number, keeping the first, so stored [A, B] plus
                // device [B, C] gives [A, B, C].
                account.phoneNumbers = list.distinctBy { phone -> phone.number }
            }
            account
        }

        newList.addAll(deviceAccounts)

        // Device contacts whose name matches a stored one drop out here; the rest are appended,
        // and the result replaces the whole table.
        repository.insertAccounts(ArrayList(newList.distinctBy { currentAccount -> currentAccount.name }))
    }

    fun runStartUpLogic(intent: Intent, shouldSyncContacts: Boolean) =
        viewModelScope.launch {
            if (shouldSyncContacts) {
                syncContacts()
            }

            // No NOTIFICATION_TYPE means a normal launch, which defers to the subscription check;
            // unknown types fall back to the messages screen.
            when (intent.getStringExtra("NOTIFICATION_TYPE")) {
                null -> {
                    checkForActiveSubscriptions()
                }
                "messages" -> {
                    // A messages notification must carry NUMBER, or the non-null assertion throws
                    // inside this coroutine.
                    events.send(UiEvent.OpenMessages(intent.getStringExtra("NUMBER")!!))
                }
                "settings" -> {
                    events.send(UiEvent.NavigateToDestination(R.id.nav_settings))
                }
                else -> events.send(UiEvent.NavigateToDestination(navMessagesId))
            }
        }

    /**
     * A rendezvous channel: send suspends until the screen collects, and each event reaches only
     * one collector of eventFlow.
     */
    private val events = Channel<UiEvent>()
    val eventFlow = events.receiveAsFlow()

    sealed class UiEvent {
        class ShowToast(val text: String) : UiEvent()
        class NavigateToDestination(val destinationId: Int) : UiEvent()
        class UnreadCount(val count: Int) : UiEvent()
        class SubscriptionState(val flag: Boolean) : UiEvent()
        object Finished : UiEvent()
        class OpenMessages(val number: String) : UiEvent()
    }
}
