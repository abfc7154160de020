/*
 * Shows stored contacts as rows and reports the tapped one to a listener. A caller replaces the
 * whole list with submitContacts, and each ViewHolder binds one contact. On a click, the holder
 * looks the contact up again by its current adapter position, so it always reads from the
 * adapter's latest list.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.db.Contact
import app.review.formatNumber
import app.ui.binding.RowNewMessageContactsBinding
import com.solvetor.secondphone.R
import phonenumber.PhoneNumberKit

/** The contacts tab's rows: photo, name and first number; a tap hands the contact to the listener. */
class ContactsAdapter(private val listener: ContactClickListener) :
    RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

    interface ContactClickListener {
        fun onContactClick(contact: Contact)
    }

    /**
     * Owned copy: submitContacts copies the caller's items in, so later changes to the caller's
     * list reach no row until the list is submitted again.
     */
    private val contacts = mutableListOf<Contact>()

    @SuppressLint("NotifyDataSetChanged")
    fun submitContacts(list: List<Contact>) {
        contacts.clear()
        contacts.addAll(list)
        // Every row is rebound, whatever changed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContactViewHolder(RowNewMessageContactsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) = holder.bind(contacts[position])

    inner class ContactViewHolder(private val binding: RowNewMessageContactsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Each holder builds its own formatter once and reuses it for every contact bound to it.
        private val phoneNumberKit = PhoneNumberKit.Builder(binding.root.context).build()

        init {
            // The row shows one number; the nested list is for the new-message screen.
            binding.numbers.isVisible = false
            // A row being removed has no position and does nothing.
            binding.root.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onContactClick(contacts[adapterPosition])
            }
        }

        fun bind(contact: Contact) {
            // A contact with no numbers gives null here, so the number text is formatNumber(null)
            // and the label text is set to null, which shows nothing.
            val first = contact.phoneNumbers.firstOrNull()
            binding.name.text = contact.name
            binding.desc.text = phoneNumberKit.formatNumber(first?.number)
            binding.label.text = first?.label
            // A recycled row keeps no photo of another contact.
            binding.icon.setImageResource(R.drawable.img_avatar_no_photo)
            contact.loadPhoto(binding.icon, binding.root.context)
        }
    }
}
