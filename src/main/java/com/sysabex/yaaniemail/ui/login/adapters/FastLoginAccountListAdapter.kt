/*
 * Renders a mixed list of fast-login rows in a RecyclerView: accounts that can be chosen, accounts
 * already logged in, a header, a divider and a no-account row. Each AccountListItem supplies its
 * itemId as the view type. onCreateViewHolder turns that number into one of five holder classes,
 * and onBindViewHolder casts the holder back according to the item's subtype and fills it. Taps
 * leave the adapter only through FastLoginAccountClickListener. The list is fixed at construction,
 * and the adapter keeps no other state.
 */
package com.sysabex.yaaniemail.ui.login.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.AccountListItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.responses.FastLoginAccountResponse
import com.sysabex.yaaniemail.databinding.ItemFastLoginDividerBinding
import com.sysabex.yaaniemail.databinding.ItemFastLoginNoAccountFoundBinding
import com.sysabex.yaaniemail.databinding.ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding
import com.sysabex.yaaniemail.databinding.ItemFastOrSsoMultipleAccountLoginCandidateBinding
import com.sysabex.yaaniemail.databinding.ItemFastOrSsoMultipleAccountLoginHeaderBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.underlineAll
import com.sysabex.yaaniemail.utils.PhoneNumberFormatter
import com.sysabex.yaaniemail.widgets.InitialsAvatarDrawable

class FastLoginAccountListAdapter(
    private val accounts: List<AccountListItem>,
    private val clickListener: FastLoginAccountClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks raised from rows: onAccountSelected carries the tapped candidate's response
     * object, and onAddAccountClicked comes from the no-account row's text.
     */
    interface FastLoginAccountClickListener {
        fun onAccountSelected(account: FastLoginAccountResponse)
        fun onAddAccountClicked()
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    /**
     * The itemId of each list item doubles as the view type, so it must be one of the numbers
     * onCreateViewHolder handles (0 to 4). It must also lead to the holder class that
     * onBindViewHolder casts to for that subtype; otherwise the cast throws ClassCastException at
     * bind time.
     */
    override fun getItemViewType(position: Int): Int {
        return accounts[position].itemId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when covers five subtypes, and every cast depends on the itemId-to-holder mapping
        // above. Only candidate and no-account rows receive the click listener; the others get
        // data or nothing.
        when (val account = accounts[position]) {
            is AccountListItem.LoginCandidate -> (holder as FastLoginCandidateHolder).bind(account.data, clickListener)
            is AccountListItem.AlreadyLoggedIn -> (holder as FastLoginAlreadyLoggedInHolder).bind(account.data)
            is AccountListItem.Divider -> (holder as FastLoginDividerHolder).bind()
            is AccountListItem.Header -> (holder as FastLoginHeaderHolder).bind(account.phoneNumber)
            is AccountListItem.NoAccountFound -> (holder as NoAccountFoundHolder).bind(clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type outside 0..4 throws IllegalStateException naming the number; for example,
        // 5 gives "5 is unknown to FastLoginAccountListAdapter".
        when (viewType) {
            0 -> {
                return FastLoginCandidateHolder.create(parent)
            }
            1 -> {
                return FastLoginDividerHolder.create(parent)
            }
            2 -> {
                return FastLoginAlreadyLoggedInHolder.create(parent)
            }
            3 -> {
                return FastLoginHeaderHolder.create(parent)
            }
            4 -> {
                return NoAccountFoundHolder.create(parent)
            }
            else -> throw IllegalStateException("$viewType is unknown to ${FastLoginAccountListAdapter::class.java.simpleName}")
        }
    }

    /**
     * Row for an account already logged in, showing email, name and avatar. It sets no click
     * listener, so tapping it does nothing here.
     */
    class FastLoginAlreadyLoggedInHolder private constructor(private val binding: ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): FastLoginAlreadyLoggedInHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding.inflate(inflater)
                return FastLoginAlreadyLoggedInHolder(binding)
            }
        }

        fun bind(item: FastLoginAccountResponse) {
            binding.primaryTextView.text = item.email
            binding.tertiaryTextView.text = item.name

            // The placeholder is an initials drawable built from the name, or from an empty string
            // when the name is null. Glide shows it while item.image loads into the image view.
            val requestOptions = RequestOptions()
            requestOptions.placeholder(InitialsAvatarDrawable(item.name.orEmpty()))
            Glide.with(binding.imageView.context).applyDefaultRequestOptions(requestOptions).load(item.image).into(binding.imageView)
        }
    }

    class FastLoginDividerHolder private constructor(binding: ItemFastLoginDividerBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): FastLoginDividerHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFastLoginDividerBinding.inflate(inflater)
                return FastLoginDividerHolder(binding)
            }
        }

        /**
         * The divider layout carries no data, so there is nothing to bind.
         */
        fun bind() {
            
        }
    }

    /**
     * Header row that shows a formatted phone number inside a string template.
     */
    class FastLoginHeaderHolder private constructor(private val binding: ItemFastOrSsoMultipleAccountLoginHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): FastLoginHeaderHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFastOrSsoMultipleAccountLoginHeaderBinding.inflate(inflater)
                return FastLoginHeaderHolder(binding)
            }
        }

        fun bind(phoneNumber: String) {
            val textView = binding.textView
            // The number goes through PhoneNumberFormatter first and is then placed into the
            // account_list_header resource with String.format, so that resource must hold one
            // format argument. Formatting uses the default locale.
            textView.text = String.format(textView.context.getString(StringResources.account_list_header), PhoneNumberFormatter.format(phoneNumber))
        }
    }

    /**
     * Selectable row for an account that can be logged into.
     */
    class FastLoginCandidateHolder private constructor(private val binding: ItemFastOrSsoMultipleAccountLoginCandidateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): FastLoginCandidateHolder {
                val inflater = LayoutInflater.from(parent.context)
                // Passing parent with attachToRoot false lets the row's layout params resolve
                // against the RecyclerView, while leaving the actual attaching to RecyclerView.
                val binding = ItemFastOrSsoMultipleAccountLoginCandidateBinding.inflate(inflater, parent, false)
                return FastLoginCandidateHolder(binding)
            }
        }

        fun bind(item: FastLoginAccountResponse, listener: FastLoginAccountClickListener) {
            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows rather than an earlier one.
            itemView.setOnClickListener {
                listener.onAccountSelected(item)
            }
            binding.firstTextView.text = item.email
            binding.secondTextView.text = item.name

            val requestOptions = RequestOptions()
            requestOptions.placeholder(InitialsAvatarDrawable(item.name.orEmpty()))
            Glide.with(binding.imageView.context).applyDefaultRequestOptions(requestOptions).load(item.image).into(binding.imageView)
        }
    }

    /**
     * Row shown when no account is found; its text view starts the add-account path.
     */
    class NoAccountFoundHolder private constructor(private val binding: ItemFastLoginNoAccountFoundBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): NoAccountFoundHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFastLoginNoAccountFoundBinding.inflate(inflater)
                return NoAccountFoundHolder(binding)
            }
        }

        fun bind(listener: FastLoginAccountClickListener) {
            val textView = binding.textView
            // The text is underlined and its click calls onAddAccountClicked. Both steps rerun on
            // every bind, so a recycled holder applies them again.
            textView.underlineAll()
            textView.setOnClickListenerWith {
                listener.onAddAccountClicked()
            }
        }
    }
}
