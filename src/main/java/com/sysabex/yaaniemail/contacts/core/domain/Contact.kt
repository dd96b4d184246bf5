/*
 * Carries a contact's identity, communication details, organisation fields and directory
 * relations, and flattens them into an Android Parcel by hand. writeToParcel emits strings, string
 * lists, booleans as ints and each nested list as a count followed by its elements. CREATOR must
 * read all of these back in exactly that sequence. Nested types write and read their own parts
 * through their own writeToParcel and creators.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Contact(
    val id: String,
    val fullName: String,
    val firstName: String,
    val lastName: String,
    val emails: List<String>,
    val phones: List<Phone>,
    val addresses: List<Address>,
    val notes: String,
    val jobTitle: String,
    val company: String,
    val tags: List<String>,
    val isGlobal: Boolean,
    val isOtherFirm: Boolean,
    val manager: String,
    val registerNo: String,
    val function: String,
    val group: String,
    val team: String,
    val officeLocation: String,
    val department: String,
    val extensionsAttributes: List<ExtensionsAttribute>,
    // Directory data of contact details: group flag, favourite flag, manager, direct reports,
    // the groups the contact is a member of and, for a group, its members.
    val isGroup: Boolean = false,
    val isFavorite: Boolean = false,
    val managerAttribute: PersonInfo? = null,
    val directReports: List<PersonInfo> = emptyList(),
    val memberships: List<GroupMembers> = emptyList(),
    val members: List<GroupMembers> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The field order here is the parcel format, so adding or reordering a field needs the same
     * change in createFromParcel, or every later read picks up the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(fullName)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeStringList(emails)
        // Lists of parcelables are written as a size and then each element: two phones give the
        // int 2 followed by two Phone records, and the reader rebuilds the list with List(size).
        dest.writeInt(phones.size)
        phones.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(addresses.size)
        addresses.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(notes)
        dest.writeString(jobTitle)
        dest.writeString(company)
        dest.writeStringList(tags)
        // Booleans are sent as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (isGlobal) 1 else 0)
        dest.writeInt(if (isOtherFirm) 1 else 0)
        dest.writeString(manager)
        dest.writeString(registerNo)
        dest.writeString(function)
        dest.writeString(group)
        dest.writeString(team)
        dest.writeString(officeLocation)
        dest.writeString(department)
        dest.writeInt(extensionsAttributes.size)
        extensionsAttributes.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (isGroup) 1 else 0)
        dest.writeInt(if (isFavorite) 1 else 0)
        // A presence flag comes before the optional manager so the reader knows whether a
        // PersonInfo record follows; a null manager writes only the 0.
        dest.writeInt(if (managerAttribute != null) 1 else 0)
        managerAttribute?.writeToParcel(dest, flags)
        dest.writeInt(directReports.size)
        directReports.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(memberships.size)
        memberships.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(members.size)
        members.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Contact> {
            // Every readString and createStringArrayList result is forced with !!, so a null read
            // throws NullPointerException instead of giving an empty field.
            override fun createFromParcel(source: Parcel): Contact = Contact(
                id = source.readString()!!,
                fullName = source.readString()!!,
                firstName = source.readString()!!,
                lastName = source.readString()!!,
                emails = source.createStringArrayList()!!,
                phones = List(source.readInt()) { parcelableCreator<Phone>().createFromParcel(source) },
                addresses = List(source.readInt()) { Address.CREATOR.createFromParcel(source) },
                notes = source.readString()!!,
                jobTitle = source.readString()!!,
                company = source.readString()!!,
                tags = source.createStringArrayList()!!,
                isGlobal = source.readInt() != 0,
                isOtherFirm = source.readInt() != 0,
                manager = source.readString()!!,
                registerNo = source.readString()!!,
                function = source.readString()!!,
                group = source.readString()!!,
                team = source.readString()!!,
                officeLocation = source.readString()!!,
                department = source.readString()!!,
                extensionsAttributes = List(source.readInt()) { parcelableCreator<ExtensionsAttribute>().createFromParcel(source) },
                isGroup = source.readInt() != 0,
                isFavorite = source.readInt() != 0,
                managerAttribute = if (source.readInt() != 0) PersonInfo.CREATOR.createFromParcel(source) else null,
                directReports = List(source.readInt()) { PersonInfo.CREATOR.createFromParcel(source) },
                memberships = List(source.readInt()) { GroupMembers.CREATOR.createFromParcel(source) },
                members = List(source.readInt()) { GroupMembers.CREATOR.createFromParcel(source) }
            )

            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }
}
