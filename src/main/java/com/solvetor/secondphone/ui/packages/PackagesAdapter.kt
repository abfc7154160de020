/*
 * Binds a fixed list of top-up packages to rows. Each row shows the name, the credit count with a
 * localized suffix, an optional best-value badge and the store price. Clicking the price reports
 * the package to OnPackageSelectedListener. The list is never changed here, so showing new data
 * means building a new adapter.
 */
package com.solvetor.secondphone.ui.packages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RowPackageBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.packages.TopUpPackage

class PackagesAdapter(
    private val items: List<TopUpPackage>,
    private val listener: OnPackageSelectedListener
) : RecyclerView.Adapter<PackagesAdapter.PackageViewHolder>() {

    interface OnPackageSelectedListener {
        fun onPackageSelected(pack: TopUpPackage)
    }

    /**
     * Declared inner so the click handler can read the adapter's items and listener.
     */
    inner class PackageViewHolder(private val binding: RowPackageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(pack: TopUpPackage) {
            // Price text and its click handler are set only when the package has a
            // revenueCatPackage; a row that showed one before loses them.
            pack.revenueCatPackage?.let { revenueCatPackage ->
                binding.price.text = revenueCatPackage.product.price.formatted
                binding.price.setOnClickListener {
                    // The package is looked up by the holder's position when the click happens,
                    // rather than through the pack passed to bind.
                    listener.onPackageSelected(items[bindingAdapterPosition])
                }
            } ?: run {
                binding.price.text = null
                binding.price.setOnClickListener(null)
            }

            binding.title.text = pack.name
            // For example, 50 credits renders as "50" followed by a space and the localized
            // credits word.
            binding.credits.text = "${pack.credits} ${binding.root.context.getString(R.string.credits)}"
            // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
            binding.bestValue.visibility = if (pack.best_value) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = RowPackageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PackageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
