/*
 * Shows the accounts offered for single sign-on in a RecyclerView: accounts that can be chosen,
 * accounts already logged in, and a header. Each SsoAccountListItem gives its itemId as the view
 * type, and onCreateViewHolder maps 0, 1 and 2 to the three holder classes. onBindViewHolder then
 * casts according to subtype and binds the item's data. Only candidate rows are clickable, and
 * they report through SsoAccountClickListener. Both account holders also set a status label whose
 * text and color come from resources.
 */
package com.sysabex.yaaniemail.ui.login.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.SsoAccountListItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sysabex.yaaniemail.ColorResources
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.responses.SsoMultipleAccountResponse
import com.sysabex.yaaniemail.databinding.ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding
import com.sysabex.yaaniemail.databinding.ItemFastOrSsoMultipleAccountLoginCandidateBinding
import com.sysabex.yaaniemail.databinding.ItemFastOrSsoMultipleAccountLoginHeaderBinding
import com.sysabex.yaaniemail.extensions.getColorCompat
import com.sysabex.yaaniemail.utils.PhoneNumberFormatter
import com.sysabex.yaaniemail.widgets.InitialsAvatarDrawable

class SsoMultipleAccountListAdapter(
    private val accounts: List<SsoAccountListItem>,
    private val clickListener: SsoAccountClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Single callback, fired when a candidate row is tapped, carrying that row's response object.
     */
    interface SsoAccountClickListener {
        fun onAccountSelected(account: SsoMultipleAccountResponse)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    /**
     * itemId serves as the view type and must agree with onCreateViewHolder. Each subtype's number
     * has to create the holder that onBindViewHolder casts to, or the cast fails at runtime.
     */
    override fun getItemViewType(position: Int): Int {
        return accounts[position].itemId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header subtype passes its name property into SsoHeaderHolder.bind. Account rows pass
        // their response data, and only candidates also get the listener.
        when (val account = accounts[position]) {
            is SsoAccountListItem.LoginCandidate -> (holder as SsoCandidateHolder).bind(account.data, clickListener)
            is SsoAccountListItem.AlreadyLoggedIn -> (holder as SsoAlreadyLoggedInHolder).bind(account.data)
            is SsoAccountListItem.Header -> (holder as SsoHeaderHolder).bind(account.name)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types other than 0, 1 or 2 throw IllegalStateException; for example, 3 gives "3 is
        // unknown to SsoMultipleAccountListAdapter".
        when (viewType) {
            0 -> {
                return SsoCandidateHolder.create(parent)
            }
            1 -> {
                return SsoAlreadyLoggedInHolder.create(parent)
            }
            2 -> {
                return SsoHeaderHolder.create(parent)
            }
            else -> throw IllegalStateException("$viewType is unknown to ${SsoMultipleAccountListAdapter::class.java.simpleName}")
        }
    }

    /**
     * Row for an account already logged in; it has no click listener, so it cannot be chosen.
     */
    class SsoAlreadyLoggedInHolder private constructor(private val binding: ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): SsoAlreadyLoggedInHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding.inflate(inflater)
                return SsoAlreadyLoggedInHolder(binding)
            }
        }

        fun bind(item: SsoMultipleAccountResponse) {
            binding.primaryTextView.text = item.email
            binding.tertiaryTextView.text = item.name

            // The layout's secondary text view serves as a status label. It takes the
            // already-logged-in string and a color resolved through getColorCompat.
            val statusTextView = binding.secondaryTextView
            statusTextView.text = statusTextView.context.getString(StringResources.already_logged_in_label)
            statusTextView.setTextColor(statusTextView.context.getColorCompat(ColorResources.already_logged_in_text))

            // The avatar placeholder is an initials drawable made from the name, or from an empty
            // string if the name is null. It is shown while Glide loads item.image.
            val requestOptions = RequestOptions()
            requestOptions.placeholder(InitialsAvatarDrawable(item.name.orEmpty()))
            Glide.with(binding.imageView.context).applyDefaultRequestOptions(requestOptions).load(item.image).into(binding.imageView)
        }
    }

    /**
     * Header row using the same layout and template as the fast-login header.
     */
    class SsoHeaderHolder private constructor(private val binding: ItemFastOrSsoMultipleAccountLoginHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): SsoHeaderHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFastOrSsoMultipleAccountLoginHeaderBinding.inflate(inflater)
                return SsoHeaderHolder(binding)
            }
        }

        fun bind(phoneNumber: String) {
            val textView = binding.textView
            // The argument runs through PhoneNumberFormatter before String.format places it in
            // account_list_header, so that template needs one format argument.
            textView.text = String.format(textView.context.getString(StringResources.account_list_header), PhoneNumberFormatter.format(phoneNumber))
        }
    }

    /**
     * Selectable row for an account that can be signed in with single sign-on.
     */
    class SsoCandidateHolder private constructor(private val binding: ItemFastOrSsoMultipleAccountLoginCandidateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): SsoCandidateHolder {
                val inflater = LayoutInflater.from(parent.context)
                // Inflated against parent without attaching, so the XML layout params apply and
                // RecyclerView adds the view itself.
                val binding = ItemFastOrSsoMultipleAccountLoginCandidateBinding.inflate(inflater, parent, false)
                return SsoCandidateHolder(binding)
            }
        }

        fun bind(item: SsoMultipleAccountResponse, listener: SsoAccountClickListener) {
            // Rebinding replaces the listener, so a recycled row always reports the item it now
            // shows.
            itemView.setOnClickListener {
                listener.onAccountSelected(item)
            }
            binding.firstTextView.text = item.email
            binding.secondTextView.text = item.name

            // Candidate rows use the third text view for their status label, with the candidate
            // string and the login_candidate_text color.
            val statusTextView = binding.thirdTextView
            statusTextView.text = statusTextView.context.getString(StringResources.login_candidate_label)
            statusTextView.setTextColor(statusTextView.context.getColorCompat(ColorResources.login_candidate_text))

            // Avatar loading matches the logged-in row: the placeholder comes from the name and
            // the image from item.image.
            val requestOptions = RequestOptions()
            requestOptions.placeholder(InitialsAvatarDrawable(item.name.orEmpty()))
            Glide.with(binding.imageView.context).applyDefaultRequestOptions(requestOptions).load(item.image).into(binding.imageView)
        }
    }
}
