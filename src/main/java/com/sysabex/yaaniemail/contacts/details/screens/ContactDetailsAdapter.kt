/*
 * Turns a list of contact detail items into rows that are either section titles or values, where
 * phone numbers and emails can be tapped. setItems replaces the whole list and redraws every row.
 * Each view holder gets the two click callbacks when it is created, and bind sets the row's title,
 * text, styling and link handling from one item. A value row with secondary text is drawn as
 * "primary • secondary", and each part gets its own span. Tapping a phone or an email link calls
 * the matching callback with that string.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.ItemContactDetailsBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.resolveColorAttr
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.utils.PhoneNumberFormatter

class ContactDetailsAdapter(
    private val onEmailClick: (email: String) -> Unit,
    private val onPhoneClick: (phone: String) -> Unit,
) : RecyclerView.Adapter<ContactDetailsAdapter.ContactDetailsViewHolder>() {
    /**
     * Empty until setItems is called, so the list shows no detail rows before then.
     */
    private var items = listOf<ContactDetailsItem>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContactDetailsViewHolder.create(
        parent = parent,
        onEmailClick = onEmailClick,
        onPhoneClick = onPhoneClick,
    )

    override fun onBindViewHolder(holder: ContactDetailsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The list is replaced wholesale with no diffing, so every visible row is rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newData: List<ContactDetailsItem>) {
        this.items = newData
        notifyDataSetChanged()
    }

    class ContactDetailsViewHolder private constructor(
        private val binding: ItemContactDetailsBinding,
        private val onEmailClick: (email: String) -> Unit,
        private val onPhoneClick: (phone: String) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(contactDetailsItem: ContactDetailsItem) {
            // Header items show only the title view, and value items show only the value view.
            // Both views are written on each bind because holders are reused between the two
            // kinds.
            if (contactDetailsItem.isHeader) {
                binding.tvTitle.show()
                binding.tvTextValue.hide()
                binding.tvTitle.text = contactDetailsItem.text
            } else {
                binding.tvTitle.hide()
                binding.tvTextValue.show()
                // Cleared first so a reused holder that last showed a link does not keep link
                // handling for plain text; the link branches set it again.
                binding.tvTextValue.movementMethod = null
                if (contactDetailsItem.secondaryText.isNotEmpty()) {
                    // Phone numbers are formatted before display, and this formatted string is
                    // also what onPhoneClick receives.
                    val leftText = if (contactDetailsItem.isPhone) {
                        PhoneNumberFormatter.formatPhoneNumber(contactDetailsItem.text)
                    } else {
                        contactDetailsItem.text
                    }
                    val fullText = "$leftText • ${contactDetailsItem.secondaryText}"
                    val spannable = SpannableString(fullText)
                    // In this branch only phone values get a ClickableSpan; any other value, an
                    // email included, gets the value text style.
                    if (contactDetailsItem.isPhone) {
                        spannable.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onPhoneClick(leftText)
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    // The link color is resolved from a theme attribute on each
                                    // draw rather than taken from the span's default link color.
                                    ds.color = binding.root.context.resolveColorAttr(R.attr.contactDetailLinkColor)
                                }
                            },
                            0,
                            leftText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod.
                        binding.tvTextValue.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        spannable.setSpan(
                            TextAppearanceSpan(binding.root.context, R.style.ContactDetailValueTextAppearance),
                            0,
                            leftText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    spannable.setSpan(
                        TextAppearanceSpan(binding.root.context, R.style.ContactDetailSecondaryTextAppearance),
                        leftText.length,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.tvTextValue.setText(spannable, TextView.BufferType.SPANNABLE)
                } else {
                    // Without secondary text, an email is made clickable over its whole length. A
                    // phone number here is shown raw and unformatted, with no link.
                    if (contactDetailsItem.isEmail) {
                        val spannable = SpannableString(contactDetailsItem.text).apply {
                            setSpan(
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        onEmailClick(contactDetailsItem.text)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = binding.root.context.resolveColorAttr(R.attr.contactDetailLinkColor)
                                    }
                                },
                                0,
                                length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        binding.tvTextValue.text = spannable
                        binding.tvTextValue.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        binding.tvTextValue.text = contactDetailsItem.text
                    }
                }
            }
        }

        companion object {
            fun create(
                parent: ViewGroup,
                onEmailClick: (email: String) -> Unit,
                onPhoneClick: (phone: String) -> Unit,
            ): ContactDetailsViewHolder = ContactDetailsViewHolder(
                binding = ItemContactDetailsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onEmailClick = onEmailClick,
                onPhoneClick = onPhoneClick,
            )
        }
    }
}
