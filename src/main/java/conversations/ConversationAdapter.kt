/*
 * Shows conversations as rows in a RecyclerView, diffing each submitted list first by id and then
 * by equality so only changed rows are rebound. Each ViewHolder sets its click and long-click
 * handlers once, when it is created, and passes the conversation at the tapped position to the
 * ItemListener given to the constructor. bind fills in the time, the phone initials and the name,
 * then picks a text style by checking missed first, then onboarding, then read. It ends by
 * choosing the icon and background from the conversation's selected flag, which the adapter only
 * displays and never changes.
 */
package conversations

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.conversation.Conversation
import format.DateFormatter
import phonenumber.PhoneNumberKit
import util.AppPreferences
import app.review.getInitials
import app.review.hideKeyboard
import app.review.formatNumber
import app.review.parseIsoDate
import app.ui.binding.ConversationRowBinding

class ConversationAdapter(private val listener : ItemListener) : ListAdapter<Conversation, ConversationAdapter.ViewHolder>(ConversationDiffCallback()) {

    /**
     * Callbacks get the Conversation itself rather than a position, so the caller does not have to
     * look it up in the current list again.
     */
    interface ItemListener {
        fun onItemClick(conversation : Conversation)
        fun onItemLongClick(conversation :Conversation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        val binding = ConversationRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * It is an inner class so its handlers can call the adapter's getItem. Each holder builds its
     * DateFormatter and PhoneNumberKit once and reuses them every time it is bound.
     */
    inner class ViewHolder(private val binding : ConversationRowBinding) : RecyclerView.ViewHolder(binding.root) {
        private val dateFormatter = DateFormatter()
        private val phoneNumberKit = PhoneNumberKit.Builder(binding.root.context).build()
        /** The row's own background, given back when an unselected conversation is bound. */
        private val background = binding.root.background
        init {
            binding.root.setOnClickListener {
                // The position is read at click time, not captured at bind, so a click follows the
                // item after the list shifts; a row being removed has none and does nothing.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val conversation = getItem(adapterPosition)
                listener.onItemClick(conversation)
            }

            binding.root.setOnLongClickListener {
                // Returning true consumes the long press even when there is no position, so no
                // ordinary click is delivered after it.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                val conversation = getItem(adapterPosition)
                listener.onItemLongClick(conversation)
                true
            }
        }

        /**
         * A contact photo comes first. Without a contact, the onboarding row gets the launcher
         * icon and any other row gets the no-photo avatar.
         */
        private fun bindIcon(conversation: Conversation, icon: ShapeableImageView) {
            if (conversation.contact != null) {
                conversation.contact.loadPhoto(icon, icon.context)
            } else {
                if (conversation.onboarding) {
                    icon.setImageResource(R.mipmap.ic_launcher)
                } else {
                    icon.setImageResource(R.drawable.img_avatar_no_photo)
                }
            }
        }

        /**
         * Contact name comes first, then the missed title, then the foreign number passed through
         * formatNumber.
         */
        private fun bindName(conversation: Conversation, name: MaterialTextView) {
            if (conversation.contact != null) {
                name.text = conversation.contact.name
            } else {
                if (conversation.missed) {
                    name.text = conversation.missed_title
                } else {
                    name.text = phoneNumberKit.formatNumber(conversation.foreign_number)
                }
            }
        }

        /**
         * Both style helpers set the name and the message, so a recycled row never keeps the other
         * style. A null last_message shows as empty text, and passing the current typeface keeps
         * the font family while changing only its weight.
         */
        private fun applyReadStyle(binding: ConversationRowBinding, conversation: Conversation) {
            binding.name.setTypeface(binding.name.typeface, Typeface.NORMAL)
            binding.name.setTextColor(ContextCompat.getColor(binding.root.context, R.color.txt))
            binding.message.text = conversation.last_message ?: ""
            binding.message.setTypeface(binding.message.typeface, Typeface.NORMAL)
            binding.message.setTextColor(ContextCompat.getColor(binding.root.context, R.color.txt))
        }

        private fun applyUnreadStyle(binding: ConversationRowBinding, conversation: Conversation) {
            binding.name.setTypeface(binding.name.typeface, Typeface.BOLD)
            binding.name.setTextColor(ContextCompat.getColor(binding.root.context, R.color.black))
            binding.message.text = conversation.last_message ?: ""
            binding.message.setTypeface(binding.message.typeface, Typeface.BOLD)
            binding.message.setTextColor(ContextCompat.getColor(binding.root.context, R.color.black))
        }

        /**
         * Every branch below sets the message text and the name style, so nothing from a row's
         * previous item is left on screen when the holder is reused.
         */
        fun bind(conversation: Conversation) {

            //display time
            val date = conversation.updated_at.parseIsoDate()?.let { dateFormatter.format(it) } ?: ""
            // parseIsoDate can return null, and in that case the time is left blank instead of
            // showing stale text.
            binding.time.text = date
            binding.numberUsed.text = conversation.phone_name.getInitials()
            bindName(conversation,binding.name)

            // Missed is checked first. For example, a missed conversation with read = false gets
            // the red bold name and missed_message, not the unread style.
            if (conversation.missed) {
                binding.name.setTypeface(binding.name.typeface, Typeface.BOLD)
                binding.name.setTextColor(ContextCompat.getColor(binding.root.context, R.color.red))
                binding.message.text = conversation.missed_message
                binding.message.setTypeface(binding.message.typeface, Typeface.BOLD)
                // Only the name turns red; the missed message keeps the normal text colour while
                // staying bold.
                binding.message.setTextColor(ContextCompat.getColor(binding.root.context, R.color.txt))

            } else if (conversation.onboarding){
               // Once the onboarding chat was opened the onboarding row gets the read style; otherwise it
               // stays bold like an unread one.
               if(AppPreferences.isOnboardingPending()){
                     applyReadStyle(binding, conversation)
               }else{
                   applyUnreadStyle(binding, conversation)
               }
            }else if (!conversation.read) {
                applyUnreadStyle(binding, conversation)
            } else {
                applyReadStyle(binding, conversation)
            }

            // Selection is applied last and replaces both the background and the icon with the
            // check drawable.
            if(conversation.selected){
                binding.root.setBackgroundResource(R.drawable.shape_selected_conversation)
                binding.icon.setImageResource(R.drawable.img_blue_check)
            }else{
                // The saved background and the icon are restored on every unselected bind, because
                // a recycled row may still show the selection drawable and the check image.
                binding.root.background = background
                binding.root.hideKeyboard()
                bindIcon(conversation, binding.icon)
            }
        }
    }

    class ConversationDiffCallback : DiffUtil.ItemCallback<Conversation>() {
        override fun areItemsTheSame(
            oldItem: Conversation,
            newItem: Conversation
        ): Boolean {
            // Identity is the id alone, so an updated conversation with the same id is treated as
            // a change to its row rather than a removal followed by an insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Conversation, newItem: Conversation): Boolean {
            // Contents are compared with Conversation's equals, and when it reports a difference
            // the row is bound again with the new item.
            return oldItem == newItem
        }
    }


}
