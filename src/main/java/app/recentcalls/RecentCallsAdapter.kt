/*
 * Binds a fixed list of recent calls to RecyclerView rows and forwards row taps and more-button
 * taps to the listener. Each view holder sets up its click handlers once in init and builds its
 * own PhoneNumberKit and DateFormatter. bind then fills the row from a RecentCall each time the
 * holder is used for a position. The list is taken at construction, and the adapter has no method
 * to replace it.
 */
package app.recentcalls

import format.DateFormatter
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.review.getInitials
import app.review.formatNumber
import app.review.parseIsoDate
import app.ui.binding.RecentCallBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.recent_calls.RecentCall
import com.solvetor.secondphone.models.responses.recent_calls.TYPE
import phonenumber.PhoneNumberKit

class RecentCallsAdapter(
    private val items: List<RecentCall>,
    private val listener: RecentCallListener
) : RecyclerView.Adapter<RecentCallsAdapter.RecentCallViewHolder>() {

    interface RecentCallListener {
        fun onItemClick(recentCall: RecentCall)
        fun onMoreClick(recentCall: RecentCall)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentCallViewHolder {
        val binding =
            RecentCallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecentCallViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecentCallViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class RecentCallViewHolder(private val binding: RecentCallBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val phoneNumberKit = PhoneNumberKit.Builder(binding.root.context)
            .build()

        private val dateFormatter = DateFormatter()

        /**
         * Handlers are set once per holder, so they read adapterPosition when clicked rather than
         * capturing an item; a recycled holder therefore reports whichever call it is currently
         * showing.
         */
        init {
            binding.root.setOnClickListener {
                listener.onItemClick(items[adapterPosition])
            }

            binding.moreBtn.setOnClickListener {
                listener.onMoreClick(items[adapterPosition])
            }
        }

        fun bind(recentCall: RecentCall) {

            // Only the icon and the name colour depend on type: red for MISSED, black for INCOMING
            // and OUTGOING, purple for ERROR; any other value leaves both untouched.
            when (recentCall.type) {
                TYPE.MISSED -> {
                    binding.typeIcon.setImageResource(R.drawable.img_missed)
                    binding.name.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.red
                        )
                    )
                }

                TYPE.INCOMING -> {
                    binding.typeIcon.setImageResource(R.drawable.img_incoming)
                    binding.name.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.black
                        )
                    )
                }

                TYPE.OUTGOING -> {
                    binding.typeIcon.setImageResource(R.drawable.img_outgoing)
                    binding.name.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.black
                        )
                    )
                }
                TYPE.ERROR -> {
                    binding.typeIcon.setImageResource(R.drawable.img_arrow_forward)
                    binding.name.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.purple
                        )
                    )
                }
                else -> {}
            }

            binding.numberUsed.text = recentCall.phone_name.getInitials()
            // When parseIsoDate yields null, the let is skipped and the time text is set to null,
            // which a TextView shows as empty.
            binding.time.text = recentCall.created_at.parseIsoDate()?.let { dateFormatter.format(it) }
            // apply returns the contact itself, so the run branch runs only when contact is null;
            // it shows the generic avatar, the country or an empty string, and the formatted
            // number as the name.
            recentCall.contact?.apply {
                binding.name.text = this.name
                binding.desc.text =
                    phoneNumberKit.formatNumber(recentCall.contactNumber)
                loadPhoto(binding.icon, binding.root.context)
            } ?: run {
                binding.icon.setImageResource(R.drawable.img_avatar_no_photo)
                binding.desc.text = recentCall.country ?: ""
                binding.name.text = phoneNumberKit.formatNumber(recentCall.contactNumber)
            }

            // This comes last, so it overrides the name and desc set above. For example, a missed
            // call from a saved contact shows missed_title and missed_message instead of the
            // contact's name and number, while the photo set above stays.
            if (recentCall.missed) {
                binding.name.text = recentCall.missed_title
                binding.desc.text = recentCall.missed_message
            }
        }
    }

}
