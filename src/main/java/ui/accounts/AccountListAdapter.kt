/*
 * Shows account id strings in a RecyclerView. Each row displays the id as text, loads an avatar
 * for that id through `GlideRequestBuilder`, and passes the id to `onClick` when tapped.
 */
package ui.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.ItemWidgetAccountBinding
import imageloading.GlideRequestBuilder

class AccountListAdapter(
    private val accounts: List<String>,
    private val glideRequestBuilder: GlideRequestBuilder,
    private val onClick: (accountId: String) -> Unit
) : RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {

    override fun getItemCount() = accounts.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(accounts[position], glideRequestBuilder, onClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        return AccountViewHolder(
            ItemWidgetAccountBinding.inflate(
                LayoutInflater.from(parent.context)
            )
        )
    }

    class AccountViewHolder(private val binding: ItemWidgetAccountBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            accountId: String,
            glideRequestBuilder: GlideRequestBuilder,
            onClick: (accountId: String) -> Unit
        ) {
            binding.text.text = accountId
            // The listener is set again on every bind, so a recycled row reports the account id it
            // currently shows.
            binding.root.setOnClickListener {
                onClick(accountId)
            }
            val context = binding.avatar.context
            // The avatar request is keyed by the account id string and uses the avatar view's own
            // context.
            glideRequestBuilder
                .load(context, accountId)
                .into(binding.avatar)
        }
    }
}
