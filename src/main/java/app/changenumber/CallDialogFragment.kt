/*
 * Lists the user's lines as radio rows and returns the one the user picks. The rows come from
 * viewModel.numbers, and refreshNumbers is asked to reload them each time the view is created. A
 * tap calls selectNumber, and only the NumberSelected event that follows triggers handBack, which
 * reports the line and closes the sheet. The line passed to newInstance stays in the arguments and
 * decides which row is checked on every bind.
 */
package app.changenumber

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.PurchasedNumber
import app.review.collectFragmentLifecycleFlow
import app.review.getPhoneTypeLabelRes
import app.review.formatNumber
import app.review.showToast
import app.ui.binding.NumberItemBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivity
import com.solvetor.secondphone.ui.messages.conversation.MessagesActivity
import com.solvetor.secondphone.ui.multiline.change_number.ChangeNumberViewModel
import phonenumber.PhoneNumberKit

/**
 * The line picker: the user's lines, the one in use checked. The picked line becomes the selected
 * line and goes back to the screen that opened the picker: the TEMP_NUMBER broadcast (extra NUMBER)
 * for the dialer, bindLine for the contact preview, showLine for a conversation.
 */
class CallDialogFragment : CallDialogFragmentBase() {

    /**
     * viewModels() scopes this to the fragment, so it survives a configuration change and is
     * cleared when the sheet is destroyed for good.
     */
    private val viewModel: ChangeNumberViewModel by viewModels()
    private val linesAdapter = LinesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = linesAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emitted list replaces every row.
        collectFragmentLifecycleFlow(viewModel.numbers) { linesAdapter.submitLines(it) }
        // Loading needs no change on screen, and an error that carries no message falls back to
        // the generic error text.
        collectFragmentLifecycleFlow(viewModel.events) { event ->
            when (event) {
                is ChangeNumberViewModel.UiState.LoadingState -> Unit
                is ChangeNumberViewModel.UiState.ErrorMessage -> showToast(requireContext(), event.message ?: getString(R.string.error))
                is ChangeNumberViewModel.UiState.NumberSelected -> handBack(event.number)
            }
        }
        viewModel.refreshNumbers()
    }

    /**
     * The broadcast is sent whatever the host is. The activity calls apply only when the host is a
     * PreviewContactActivity or a MessagesActivity, so any other host learns the line from the
     * broadcast alone.
     */
    private fun handBack(line: PurchasedNumber) {
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("TEMP_NUMBER").putExtra("NUMBER", line))
        (activity as? PreviewContactActivity)?.bindLine(line)
        (activity as? MessagesActivity)?.showLine(line)
        dismiss()
    }

    private inner class LinesAdapter : RecyclerView.Adapter<LinesAdapter.LineViewHolder>() {
        private val lines = mutableListOf<PurchasedNumber>()

        @SuppressLint("NotifyDataSetChanged")
        fun submitLines(list: List<PurchasedNumber>) {
            lines.clear()
            lines.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = lines.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LineViewHolder(NumberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: LineViewHolder, position: Int) = holder.bind(lines[position])

        inner class LineViewHolder(private val binding: NumberItemBinding) : RecyclerView.ViewHolder(binding.root) {
            private val phoneNumberKit = PhoneNumberKit.Builder(binding.root.context).build()

            init {
                binding.btnOptions.isVisible = false
                // A tap only asks the ViewModel to select the line; nothing is handed back until
                // the NumberSelected event arrives.
                binding.root.setOnClickListener { viewModel.selectNumber(lines[adapterPosition]) }
            }

            fun bind(line: PurchasedNumber) {
                // The line the opening screen uses is checked; without one, the selected line.
                val current = requireArguments().getParcelable<PurchasedNumber>(ARG_LINE)
                // Example: opened with line "b", only the row with id "b" is checked, even if line
                // "a" has isSelected set. Opened with null, every row whose isSelected is set is
                // checked.
                val checked = if (current != null) line.id == current.id else line.isSelected
                binding.iconType.setImageResource(if (checked) R.drawable.img_radio_button_on else R.drawable.img_radio_button_off)
                binding.tvPhoneName.text = line.name
                binding.tvPhoneNumber.text = phoneNumberKit.formatNumber(line.number)
                // A line with no type gets a null label text, so the type label shows nothing.
                binding.tvPhoneType.text = line.type?.let { getString(it.getPhoneTypeLabelRes()) }
            }
        }
    }

    companion object {
        /**
         * Bundle key for the opening screen's line. A null line is stored as null, so bind falls
         * back to isSelected.
         */
        private const val ARG_LINE = "LINE"

        fun newInstance(line: PurchasedNumber?) = CallDialogFragment().apply { arguments = bundleOf(ARG_LINE to line) }
    }
}
