/*
 * Displays one conversation in a RecyclerView as sent bubbles, received bubbles and date rows, fed
 * by ListAdapter list submissions that MessageDiffCallback diffs. Each item's row kind comes from
 * ConversationObject.getType(foreignNumber), so the same list is split into sent and received rows
 * by that field. Message holders look at the rows just before and after their own position to
 * round only the ends of a run of same-side messages, and received rows show the contact's avatar
 * only on the last bubble of a run. Long presses and avatar taps go out through MessageListener,
 * and foreignNumber and contact are shared by every row.
 */
package com.solvetor.secondphone.ui.messages.conversation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.CornerFamily
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.chat.ConversationObject
import com.solvetor.secondphone.models.chat.DateObject
import com.solvetor.secondphone.models.chat.MessageObject
import app.db.Contact
import app.ui.binding.RowMessageBinding
import app.ui.binding.RowMessageDateBinding
import app.ui.binding.RowMessageMineBinding
import app.review.getDimensionPx

/**
 * The holders are inner classes so their binding code and click handlers can read getItem,
 * itemCount, foreignNumber, contact and listener from this adapter.
 */
class MessageAdapter(private val listener: MessageListener) :
    ListAdapter<ConversationObject, RecyclerView.ViewHolder>(MessageDiffCallback()) {

    /**
     * Passed to getType for every view type and neighbour check; until it is set, every message is
     * classified against this empty value.
     */
    var foreignNumber = ""
    /**
     * Nullable; drives the avatar on received rows and is handed as is, possibly null, to
     * onContactClick.
     */
    var contact: Contact? = null

    override fun getItemViewType(position: Int): Int {
        // The view type depends on foreignNumber. Setting that field does not notify the adapter
        // by itself.
        return getItem(position).getType(foreignNumber)
    }

    /**
     * Rows are inflated with attachToParent false because RecyclerView adds the returned view to
     * the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            // Type 1 inflates RowMessageMineBinding into SentMessageViewHolder, type 2 inflates
            // RowMessageBinding, and any other value becomes a date row.
            ConversationObject.TYPE_SENT_MSG -> SentMessageViewHolder(
                RowMessageMineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ConversationObject.TYPE_RECEIVED_MSG -> MessageViewHolder(
                RowMessageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> DateViewHolder(
                RowMessageDateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Each cast expects the item at position to be of the class its view type implies, so a
     * DateObject reported as a message type would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            ConversationObject.TYPE_SENT_MSG -> {
                val model = getItem(position) as MessageObject
                (holder as SentMessageViewHolder).bind(model)
            }
            ConversationObject.TYPE_RECEIVED_MSG -> {
                val model = getItem(position) as MessageObject
                (holder as MessageViewHolder).bind(model)
            }
            else -> {
                val model = getItem(position) as DateObject
                (holder as DateViewHolder).bindDate(model.date)
            }
        }
    }

    /**
     * A row's corners and avatar depend on the row after it, so the row that was last is bound
     * again when messages come after it.
     */
    override fun onCurrentListChanged(previousList: MutableList<ConversationObject>, currentList: MutableList<ConversationObject>) {
        // With a previous list of 5 items and a new one of 7, row 4 is rebound. Shrinking lists
        // and a first, empty list rebind nothing here.
        if (previousList.isNotEmpty() && currentList.size > previousList.size) notifyItemChanged(previousList.size - 1)
    }

    inner class MessageViewHolder(private val binding: RowMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The contact is read on each tap, so a later change to the field is seen without
            // rebinding.
            binding.pic.setOnClickListener {
                listener.onContactClick(contact)
            }
            binding.root.setOnLongClickListener {

                // The position is read when the click happens, not when the row was bound; a row
                // being removed has none and does nothing.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                // The cast holds because this holder is only created for received message rows.
                val chatObject = getItem(adapterPosition) as MessageObject
                listener.onMessageLongClick(chatObject)

                // Returning false leaves the long press not reported as consumed.
                return@setOnLongClickListener false
            }
        }

        /**
         * Reads adapterPosition and its neighbours' types at bind time, so the result depends on
         * the whole current list, not only on chatObject.
         */
        fun bind(chatObject: ConversationObject) {

            val message = chatObject as MessageObject
            binding.content.text = message.message.body

            val cornerRadius = getDimensionPx(R.dimen.m16, binding.root.context)
            var isFirst = true
            var isLast = true

            // The previous row is only looked at from position 2 on; at positions 0 and 1 isFirst
            // stays true and the top left corner is always rounded.
            if (adapterPosition >= 2) {
                if (getItem(adapterPosition - 1).getType(foreignNumber) == ConversationObject.TYPE_RECEIVED_MSG) {
                    isFirst = false
                }
            }

            // With itemCount 10, position 8 checks row 9, while position 9 is the last row and
            // goes to the else branch.
            if (adapterPosition <= itemCount - 2) {
                if (getItem(adapterPosition + 1).getType(foreignNumber) == ConversationObject.TYPE_RECEIVED_MSG) {
                    isLast = false
                    // A bubble followed by another received one is not the last of its run, so its
                    // avatar is cleared and only the run's last bubble keeps a picture.
                    binding.pic.setImageDrawable(null)
                } else {

                    // By the elvis operator, the placeholder is set when contact is null, or when
                    // loadPhoto's result is null.
                    contact?.loadPhoto(binding.pic, binding.root.context) ?: run {
                        binding.pic.setImageResource(R.drawable.img_avatar_no_photo)
                    }
                }
            } else {

                contact?.loadPhoto(binding.pic, binding.root.context) ?: run {

                    // On the last row, a message whose conversation_id equals this string gets the
                    // launcher icon instead of the placeholder when there is no contact photo.
                    if (message.message.conversation_id == "ON_BOARDING_MESSAGE") {
                        binding.pic.setImageResource(R.mipmap.ic_launcher)
                    } else {
                        binding.pic.setImageResource(R.drawable.img_avatar_no_photo)
                    }
                }
            }

            // Only the outer corners of a run of consecutive messages are rounded
            binding.background.shapeAppearanceModel = binding.background.shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(
                    CornerFamily.ROUNDED,
                    if (isFirst) cornerRadius else 0f
                ).setBottomLeftCorner(
                    CornerFamily.ROUNDED,
                    if (isLast) cornerRadius else 0f
                )
                .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius)
                .setBottomRightCorner(CornerFamily.ROUNDED, cornerRadius).build()
        }
    }

    inner class SentMessageViewHolder(private val binding: RowMessageMineBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {

            binding.root.setOnLongClickListener {

                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                val chatObject = getItem(adapterPosition) as MessageObject
                listener.onMessageLongClick(chatObject)

                return@setOnLongClickListener false
            }
        }

        fun bind(chatModel: ConversationObject) {

            val message = chatModel as MessageObject
            binding.content.text = message.message.body

            val cornerRadius = getDimensionPx(R.dimen.m16, binding.root.context)
            var isFirst = true
            var isLast = true

            // Same neighbour rules as received rows, but runs are made of sent messages and the
            // rounded ends are on the right side.
            if (adapterPosition >= 2) {
                if (getItem(adapterPosition - 1).getType(foreignNumber) == ConversationObject.TYPE_SENT_MSG) {
                    isFirst = false
                }
            }

            if (adapterPosition <= itemCount - 2) {
                if (getItem(adapterPosition + 1).getType(foreignNumber) == ConversationObject.TYPE_SENT_MSG) {
                    isLast = false
                }
            }

            binding.background.shapeAppearanceModel = binding.background.shapeAppearanceModel
                .toBuilder()
                .setTopRightCorner(
                    CornerFamily.ROUNDED,
                    if (isFirst) cornerRadius else 0f
                )
                .setBottomRightCorner(
                    CornerFamily.ROUNDED,
                    if (isLast) cornerRadius else 0f
                )
                .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, cornerRadius).build()

            // Selected sent bubbles swap to the purple background with white text; both colours
            // are set on every bind, so a reused holder never keeps an earlier selection.
            val backgroundColor = ContextCompat.getColor(
                binding.root.context,
                if (message.message.selected) R.color.purple else R.color.purple10
            )
            binding.background.setBackgroundColor(backgroundColor)

            val color = ContextCompat.getColor(
                binding.root.context,
                if (message.message.selected) R.color.white else R.color.black
            )
            binding.content.setTextColor(color)
        }
    }

    class DateViewHolder(private val binding: RowMessageDateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindDate(date: String) {
            binding.text.text = date
        }
    }

    /**
     * Items of different classes are never the same item, so a message replacing a date row at a
     * spot is treated as a removal plus an insertion.
     */
    class MessageDiffCallback : DiffUtil.ItemCallback<ConversationObject>() {
        override fun areItemsTheSame(
            oldItem: ConversationObject,
            newItem: ConversationObject
        ): Boolean {
            return when {
                newItem is MessageObject && oldItem is MessageObject -> {
                    // Messages are matched by id, so an edited body with the same id is an update,
                    // not a new row.
                    oldItem.message.id == newItem.message.id
                }
                newItem is DateObject && oldItem is DateObject -> {
                    // Date rows carry no id, so two date rows with the same text count as the same
                    // item.
                    oldItem.date == newItem.date
                }
                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItem: ConversationObject,
            newItem: ConversationObject
        ): Boolean {
            return when {
                newItem is MessageObject && oldItem is MessageObject -> {
                    // Only message equality is compared. Changes to foreignNumber or contact never
                    // make DiffUtil rebind a row.
                    oldItem.message == newItem.message
                }
                newItem is DateObject && oldItem is DateObject -> {
                    oldItem.date == newItem.date
                }
                else -> false
            }
        }
    }

    /**
     * Implemented by the screen that owns the adapter; both callbacks run on the main thread from
     * view click handlers.
     */
    interface MessageListener {
        fun onContactClick(contact: Contact?)
        fun onMessageLongClick(message: MessageObject)
    }

}
