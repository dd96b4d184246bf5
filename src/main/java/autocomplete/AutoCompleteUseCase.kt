package autocomplete

import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.repository.compose.ContactsRepository
import io.reactivex.Single

/** Guest suggestions for the appointment composer, from the account's autocomplete (GET emails/messages/autocomplete). */
class AutoCompleteUseCase(private val contactsRepository: ContactsRepository) {

    /** [addedPersons] holds the addresses already chosen; they are not suggested again. */
    fun getSuggestions(query: String, isContactPermissionGranted: Boolean, addedPersons: String): Single<Array<Person>> =
        contactsRepository.getAutoCompleteResult(query, isContactPermissionGranted).map { results ->
            val added = addedPersons.split(Regex("[\\s,;<>\"()]+")).filter { it.isNotEmpty() }
            results.filter { result ->
                result.email.isNotBlank() && added.none { it.equals(result.email.trim(), ignoreCase = true) }
            }
                .map { Person(name = it.name, email = it.email) }
                .toTypedArray()
        }
}
