/*
 * Flattens a Contact into display rows for the details screen, with each section's header row
 * placed before the rows it labels. createItems reads localized labels through the given Context
 * and fixes the section order: emails, phones, addresses, manager, register number, notes, then
 * extension attributes.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.contacts.core.domain.AddressType
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.PhoneType
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty

/**
 * text is the main line and secondaryText an optional type label. The flags mark header, email and
 * phone rows. Plain rows, such as addresses, manager, register number, notes and attribute values,
 * leave all flags false.
 */
data class ContactDetailsItem(
    val text: String,
    val secondaryText: String = "",
    val isHeader: Boolean = false,
    val isEmail: Boolean = false,
    val isPhone: Boolean = false
) {
    companion object {
        fun createItems(contact: Contact, context: Context): List<ContactDetailsItem> {
            return buildList<ContactDetailsItem> {
                // List sections are added only when non-empty, so a contact without emails gets no
                // emails header.
                if (contact.emails.isNotEmpty()) {
                    add(ContactDetailsItem(context.getString(StringResources.emailsHeader), isHeader = true))
                    contact.emails.forEach { email ->
                        add(ContactDetailsItem(text = email, isEmail = true))
                    }
                }

                if (contact.phones.isNotEmpty()) {
                    add(ContactDetailsItem(context.getString(StringResources.phonesHeader), isHeader = true))
                    // Each phone row carries its localized type as secondaryText; the when
                    // expression must cover every PhoneType, so a new type needs a branch here.
                    contact.phones.forEach { phone ->
                        val phoneLabel = when (phone.phoneType) {
                            PhoneType.HOME -> context.getString(StringResources.typeHome)
                            PhoneType.WORK -> context.getString(StringResources.typeWork)
                            PhoneType.OTHER -> context.getString(StringResources.typeOther)
                            PhoneType.MOBILE -> context.getString(StringResources.typeMobile)
                        }
                        add(ContactDetailsItem(phone.phoneNumber, phoneLabel, isPhone = true))
                    }
                }

                if (contact.addresses.isNotEmpty()) {
                    add(ContactDetailsItem(context.getString(StringResources.addressesHeader), isHeader = true))
                    contact.addresses.forEach { address ->
                        val fullAddress = buildString {
                            address.street.let { if (it.isNotNullOrEmpty) append(it).append(", ") }
                            address.state.let { if (it.isNotNullOrEmpty) append(it).append(", ") }
                            address.postalCode.let { if (it.isNotNullOrEmpty) append(it).append(", ") }
                            address.city.let { if (it.isNotNullOrEmpty) append(it).append(", ") }
                            address.country.let { if (it.isNotNullOrEmpty) append(it).append(", ") }
                        }
                        val addressTypeLabel = when (address.addressType) {
                            AddressType.HOME -> context.getString(StringResources.typeHome)
                            AddressType.WORK -> context.getString(StringResources.typeWork)
                            AddressType.OTHER -> context.getString(StringResources.typeOther)
                        }
                        // An address with every part empty still yields a row, with empty text and
                        // only its type label.
                        add(ContactDetailsItem(text = fullAddress.removeSuffix(", "), secondaryText = addressTypeLabel))
                    }
                }

                // isBlank also skips whitespace-only values; each of these single-value sections
                // is a header plus one plain row.
                if (!contact.manager.isBlank()) {
                    add(ContactDetailsItem(context.getString(StringResources.managerHeader), isHeader = true))
                    add(ContactDetailsItem(text = contact.manager))
                }

                if (!contact.registerNo.isBlank()) {
                    add(ContactDetailsItem(context.getString(StringResources.registerNoHeader), isHeader = true))
                    add(ContactDetailsItem(text = contact.registerNo))
                }

                if (!contact.notes.isBlank()) {
                    add(ContactDetailsItem(context.getString(StringResources.notesHeader), isHeader = true))
                    add(ContactDetailsItem(text = contact.notes))
                }

                // Each extension attribute gets its own header, taken from the attribute name
                // rather than a resource, followed by its value as a plain row.
                contact.extensionsAttributes.forEach { attribute ->
                    add(ContactDetailsItem(text = attribute.name, isHeader = true))
                    add(ContactDetailsItem(text = attribute.value))
                }

                // Reached only when no section above added a row, leaving a single noDetails
                // header row.
                if (isEmpty()) {
                    add(ContactDetailsItem(context.getString(StringResources.noDetails), isHeader = true))
                }
            }
        }
    }
}
