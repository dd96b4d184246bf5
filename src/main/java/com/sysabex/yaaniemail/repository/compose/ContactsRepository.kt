/*
 * Builds recipient autocomplete suggestions by merging server results, a local cache fallback and,
 * when permitted, phone contacts whose name or email starts with the query. getAutoCompleteResult
 * picks the path. Contacts are read on the io scheduler and passed into getFromRemoteOrLocalDb,
 * which merges, orders, deduplicates and filters the entries, then delivers them on the main
 * thread.
 */
package com.sysabex.yaaniemail.repository.compose

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import io.reactivex.Maybe
import io.reactivex.Single
import app.network.api.MailApi
import com.sysabex.yaaniemail.data.entities.AutoCompleteEntity
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.isTagNameValid
import logging.AppLogger
import converter.AutoCompleteConverter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ContactsRepository(
    private val mailApi: MailApi,
    private val database: YaaniMailDb,
    context: Context
) {

    private val contentResolver: ContentResolver =
        context.getContentResolver()

    /**
     * Maybe.fromCallable defers the contact query until subscription, so subscribeOn runs it on
     * the io scheduler.
     */
    private fun loadContactsSingle(query: String): Maybe<List<AutoCompleteEntity>> =
        Maybe.fromCallable { queryPhoneContacts(query) }
            .subscribeOn(Schedulers.io())

    /**
     * Queries phone contacts by name or email.
     * Returns the contacts whose name or email starts with the query.
     */
    private fun queryPhoneContacts(query: String): List<AutoCompleteEntity> {
        val contacts = mutableListOf<AutoCompleteEntity>()
        // The trailing % makes a prefix match: "ali" becomes "ali%" and matches any name or
        // address beginning with ali; a % or _ typed by the user also acts as a LIKE wildcard.
        val searchQuery = "$query%"

        val selection = "${ContactsContract.CommonDataKinds.Email.DISPLAY_NAME} LIKE ? OR ${ContactsContract.CommonDataKinds.Email.ADDRESS} LIKE ?"
        val selectionArgs = arrayOf(searchQuery, searchQuery)

        val cursor: Cursor? = contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            null,
            selection,
            selectionArgs,
            null
        )

        // A null cursor leaves the list empty, and fromCallable still emits that empty list, so
        // the remote lookup runs anyway.
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                val emailIndex =
                    cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.ADDRESS)
                val nameIndex =
                    cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME)

                val email = cursor.getString(emailIndex)
                val displayName = cursor.getString(nameIndex)
                AppLogger.log("Phone contact: $displayName, $email")
                // The !! calls throw on a row with a null address or name, and that error ends the
                // Maybe.
                contacts.add(
                    AutoCompleteEntity(
                        0,
                        email!!,
                        name = displayName!!
                    )
                )
            }
            } finally {
                // Closed even if a row throws above.
                cursor.close()
            }
        }
        return contacts
    }

    private fun getFromRemoteOrLocalDb(
        query: String,
        contactsAutoCompleteEntities: List<AutoCompleteEntity> = emptyList(),
        isContactPermissionGranted: Boolean
    ): Single<List<AutoCompleteEntity>> {
        // The flag and lists are fresh on each call. The error handler clears the flag so that
        // flatMap knows the list came from the cache and was already added to
        // finalAutoCompleteList.
        var isApiCallSuccessful = true
        val finalAutoCompleteList = arrayListOf<AutoCompleteEntity>()
        val newAutoCompleteList = arrayListOf<AutoCompleteEntity>()
        return mailApi.autoComplete(
            query,
            isContactPermissionGranted
        )
            // Server'dan gelen listeyi AutoCompleteEntity tipine dönüştür
            .map { responses -> AutoCompleteConverter.convert(responses) }
            .onErrorReturn {
                isApiCallSuccessful = false
                finalAutoCompleteList.addAll(database.autoCompleteDao().searchAutoComplete("$query%"))
                finalAutoCompleteList.toList()
            }
            .flatMap { autoCompleteEntities: List<AutoCompleteEntity> ->
                if (isApiCallSuccessful && autoCompleteEntities.isNotEmpty()) {
                    finalAutoCompleteList.addAll(autoCompleteEntities)
                    database.autoCompleteDao()
                        .saveAutoComplete(autoCompleteEntities)
                    finalAutoCompleteList.toList()
                }

                finalAutoCompleteList.addAll(contactsAutoCompleteEntities)

                // Entries with a valid tagName go to index 0, so they lead in reverse order: [X
                // tag, Y, Z tag] becomes [Z, X, Y].
                for (item in finalAutoCompleteList) {
                    if (isTagNameValid(item.tagName)) {
                        newAutoCompleteList.add(0, item)
                    } else {
                        newAutoCompleteList.add(item)
                    }
                }

                // distinctBy keeps the first entry for each email-plus-tag-members key, so a tag
                // entry or server result outranks a later duplicate contact. An entry survives
                // only if its own email or one of its tag members is valid.
                val uniqueFilteredList = newAutoCompleteList
                    .distinctBy { it.email + it.emailsInTag }
                    .filter { entity ->
                        val isEmailValid = EmailValidator.isValid(entity.email)

                        val containsValidEmail = entity.emailsInTag.any {
                            EmailValidator.isValid(it)
                        }
                        isEmailValid || containsValidEmail
                    }

                Single.just(uniqueFilteredList)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAutoCompleteResult(
        query: String,
        isContactPermissionGranted: Boolean
    ): Single<List<AutoCompleteEntity>> = if (isContactPermissionGranted) {
        AppLogger.log("ContactsRepository isContactPermissionGranted: $isContactPermissionGranted")
        // With permission, the contacts are loaded first and passed in. Otherwise the default
        // empty list is used and only server or cache data appear.
        loadContactsSingle(query = query).flatMapSingle {
            getFromRemoteOrLocalDb(query, it, true)
        }
    } else {
        getFromRemoteOrLocalDb(query, isContactPermissionGranted = false)
    }

}
