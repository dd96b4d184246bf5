/*
 * Turns each of the three gateway contact shapes into the one domain Contact and marks the source
 * with isGlobal or isOtherFirm. Own contacts carry tags, and their directory fields such as
 * manager or department are filled with "". Directory contacts carry those fields but no tags.
 * Phones and addresses arrive as per-type lists that the private helpers flatten. Directory emails
 * arrive as a main address plus a separated text, which toEmails merges: a main address A with
 * other text " B; A," yields [A, B].
 */
package unnamed

import com.sysabex.yaaniemail.contacts.core.domain.Address
import com.sysabex.yaaniemail.contacts.core.domain.AddressType
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.Phone
import com.sysabex.yaaniemail.contacts.core.domain.PhoneType

/**
 * Maps the gateway's contact models to the domain Contact; absent texts become "" and absent
 * lists become empty.
 */
fun SimpleContactRemote.toContact() = Contact(
    id = id,
    fullName = fullname.orEmpty(),
    firstName = firstname.orEmpty(),
    lastName = lastname.orEmpty(),
    emails = emails.orEmpty(),
    phones = phones.toPhones(),
    addresses = addresses.toAddresses(),
    notes = notes.orEmpty(),
    jobTitle = jobtitle.orEmpty(),
    company = company.orEmpty(),
    tags = tagNames.orEmpty(),
    isGlobal = false,
    isOtherFirm = false,
    manager = "",
    registerNo = "",
    function = "",
    group = "",
    team = "",
    officeLocation = "",
    department = "",
    extensionsAttributes = emptyList()
)

/**
 * Only the global mapping fills isGroup, managerAttribute, directReports, memberships and members,
 * and a null isGroup counts as false.
 */
fun GlobalContactRemote.toContact() = Contact(
    id = id,
    fullName = fullname.orEmpty(),
    firstName = firstname.orEmpty(),
    lastName = lastname.orEmpty(),
    emails = toEmails(email, otherEmails),
    phones = phones.toPhones(),
    addresses = addresses.toAddresses(),
    notes = notes.orEmpty(),
    jobTitle = jobTitle.orEmpty(),
    company = company.orEmpty(),
    tags = emptyList(),
    isGlobal = true,
    isOtherFirm = false,
    manager = manager.orEmpty(),
    registerNo = registerNo.orEmpty(),
    function = function.orEmpty(),
    group = group.orEmpty(),
    team = team.orEmpty(),
    officeLocation = officeLocation.orEmpty(),
    department = department.orEmpty(),
    extensionsAttributes = extensionsAttributes.orEmpty(),
    isGroup = isGroup == true,
    managerAttribute = managerAttribute,
    directReports = directReports.orEmpty(),
    memberships = memberships.orEmpty(),
    members = members.orEmpty()
)

/**
 * Phones are mapped as for the other shapes, but the address arrives as one text rather than typed
 * lists.
 */
fun OtherFirmContactRemote.toContact() = Contact(
    id = id,
    fullName = fullname.orEmpty(),
    firstName = firstname.orEmpty(),
    lastName = lastname.orEmpty(),
    emails = toEmails(email, otherEmails),
    phones = phones.toPhones(),
    // The other-firm directory sends the address as one text
    addresses = if (addresses.isNullOrBlank()) emptyList() else listOf(Address.fromAddress(addresses)),
    notes = notes.orEmpty(),
    jobTitle = jobTitle.orEmpty(),
    company = company.orEmpty(),
    tags = emptyList(),
    isGlobal = false,
    isOtherFirm = true,
    manager = manager.orEmpty(),
    registerNo = registerNo.orEmpty(),
    function = function.orEmpty(),
    group = group.orEmpty(),
    team = team.orEmpty(),
    officeLocation = officeLocation.orEmpty(),
    department = department.orEmpty(),
    extensionsAttributes = extensionsAttributes.orEmpty()
)

// The main address first, then the other addresses, which come as one text separated by ',' or ';'
private fun toEmails(email: String?, otherEmails: String?): List<String> =
    (listOfNotNull(email) + otherEmails.orEmpty().split(',', ';'))
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()

/**
 * The order is fixed: all mobile numbers, then home, work and other, each group in the server's
 * order.
 */
private fun PhonesRemote?.toPhones(): List<Phone> {
    if (this == null) return emptyList()
    return mobile.orEmpty().map { Phone(PhoneType.MOBILE, it) } +
        home.orEmpty().map { Phone(PhoneType.HOME, it) } +
        work.orEmpty().map { Phone(PhoneType.WORK, it) } +
        other.orEmpty().map { Phone(PhoneType.OTHER, it) }
}

/**
 * The type comes from the list a value sat in, and a null inner list adds nothing.
 */
private fun AddressesRemote?.toAddresses(): List<Address> {
    if (this == null) return emptyList()
    return home.orEmpty().map { it.toAddress(AddressType.HOME) } +
        work.orEmpty().map { it.toAddress(AddressType.WORK) } +
        other.orEmpty().map { it.toAddress(AddressType.OTHER) }
}

/**
 * Each missing part becomes "", and the type is the one the caller passes.
 */
private fun AddressRemote.toAddress(type: AddressType) = Address(
    addressType = type,
    city = city.orEmpty(),
    country = country.orEmpty(),
    postalCode = postalCode.orEmpty(),
    state = state.orEmpty(),
    street = street.orEmpty()
)
