/*
 * Keeps one contact in a StateFlow while the screen edits it, and reports outcomes as one-shot
 * events. A stored contact is copied in once, and number and photo edits change only that
 * in-memory copy. Saving or deleting then goes to EditContactRepository and announces Saved or
 * Deleted. Events pass through an unbuffered channel, so each event reaches one collector and a
 * send waits until the screen collects it.
 */
package com.solvetor.secondphone.ui.contacts.edit

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Contact
import app.db.PhoneNumber
import app.review.loadBitmapFromUri
import com.solvetor.secondphone.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/** The contact being edited: its numbers and photo change here, and it is stored only on save. */
class EditContactViewModel(
    private val application: Application,
    private val repository: EditContactRepository
) : ViewModel() {

    sealed class UiEvent {
        class ContactLoaded(val contact: Contact) : UiEvent()
        class Message(@StringRes val message: Int) : UiEvent()
        object Saved : UiEvent()
        object Deleted : UiEvent()
    }

    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()

    private val mutableContact = MutableStateFlow(Contact(name = "", phoneNumbers = emptyList()))
    val contact: StateFlow<Contact> = mutableContact

    /** Id 0 leaves the new, empty contact. */
    fun loadContact(id: Int) {
        if (id == 0) return
        viewModelScope.launch {
            // first() takes one value, so later changes to the stored row do not overwrite edits
            // in progress; a null, for no such row, keeps the empty contact and sends nothing.
            repository.observeContact(id).first()?.let {
                mutableContact.value = it
                eventChannel.send(UiEvent.ContactLoaded(it))
            }
        }
    }

    /** A number left empty is refused; the label may stay empty. */
    fun addNumber(number: String, label: String): Boolean {
        if (number.isBlank()) {
            // The refusal is returned at once, while the message goes out in a coroutine because a
            // send on the channel can suspend.
            viewModelScope.launch { eventChannel.send(UiEvent.Message(R.string.phone_number_empty)) }
            return false
        }
        // Example: number " 555 " with label "  " stores number "555" and label null.
        val phoneNumber = PhoneNumber(number = number.trim(), label = label.trim().ifEmpty { null })
        mutableContact.update { it.copy(phoneNumbers = it.phoneNumbers + phoneNumber) }
        return true
    }

    fun removeNumber(index: Int) {
        // Keeps the order and drops only the entry at index, so index 1 of [a, b, c] leaves [a,
        // c]; an index outside the list removes nothing.
        mutableContact.update { it.copy(phoneNumbers = it.phoneNumbers.filterIndexed { i, _ -> i != index }) }
    }

    /** The picked image, scaled down to PHOTO_SIZE, replaces any photo from the device's contacts. */
    fun setPhoto(uri: Uri) {
        viewModelScope.launch {
            val photo = withContext(Dispatchers.IO) {
                val bitmap = uri.loadBitmapFromUri(application)
                // Example: 1200x800 gives a scale of 400/1200, about 0.333, and a 400x266 bitmap;
                // 300x200 keeps scale 1 and its size.
                val scale = minOf(1f, PHOTO_SIZE / maxOf(bitmap.width, bitmap.height).toFloat())
                val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
                val bytes = ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                Base64.encodeToString(bytes, Base64.DEFAULT)
            }
            // Applied after the IO work finishes, so a removePhoto made in the meantime is
            // overwritten by this photo.
            mutableContact.update { it.copy(newAvatarBase64 = photo, avatarUriFromContacts = null) }
        }
    }

    fun removePhoto() {
        mutableContact.update { it.copy(newAvatarBase64 = null, avatarUriFromContacts = null) }
    }

    /** The name is the first and last name; a contact with neither is refused. */
    fun save(firstName: String, lastName: String) {
        viewModelScope.launch {
            // Blank parts are dropped before joining, so first "a " and last "" give "a", while
            // "a" and "b" give "a b".
            val name = listOf(firstName.trim(), lastName.trim()).filter { it.isNotEmpty() }.joinToString(" ")
            if (name.isEmpty()) return@launch eventChannel.send(UiEvent.Message(R.string.invalid_contact))
            // The repository inserts or updates by the held contact's id, with the numbers and
            // photo fields as edited.
            repository.saveContact(contact.value.copy(name = name))
            eventChannel.send(UiEvent.Saved)
        }
    }

    fun deleteContact() {
        viewModelScope.launch {
            repository.deleteContact(contact.value.id)
            eventChannel.send(UiEvent.Deleted)
        }
    }

    companion object {
        /**
         * Largest side, in pixels, that setPhoto scales a picked image down to.
         */
        private const val PHOTO_SIZE = 400f
    }
}
