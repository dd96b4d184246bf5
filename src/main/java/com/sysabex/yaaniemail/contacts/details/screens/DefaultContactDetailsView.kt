/*
 * Wires the contact details screen: one RecyclerView shows the header adapter's single row
 * followed by the detail rows, in a ConcatAdapter. Email and phone taps and the up button are
 * forwarded to the listener. showContact pushes a new contact into both adapters, reaching them
 * through the ConcatAdapter by position.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.databinding.FragmentContactDetailsBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import imageloading.GlideRequestBuilder

class DefaultContactDetailsView(
    glideRequestBuilder: GlideRequestBuilder,
    view: View,
    contact: Contact,
    listener: ContactDetailsContract.ContactDetailsActions
) : ContactDetailsContract {
    /**
     * Declared before the init block so it is already bound when init sets up the list.
     */
    private val binding = FragmentContactDetailsBinding.bind(view)

    init {
        val headerAdapter = ContactDetailHeaderAdapter(
            contact = contact,
            glideRequestBuilder = glideRequestBuilder
        )
        val detailsAdapter = ContactDetailsAdapter(
            onEmailClick = { listener.onEmailSelected(it) },
            onPhoneClick = { listener.onPhoneSelected(it) }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The order here (header, then details) is what the adapter getters below rely on.
        binding.recyclerView.adapter = ConcatAdapter(
            headerAdapter,
            detailsAdapter
        )
        binding.upButton.setOnClickListenerWith { listener.onDismiss() }
    }

    // The concat adapter holds the header at index 0 and the details at index 1
    private val detailsAdapter: ContactDetailsAdapter
        get() = binding.recyclerView.adapter.let { it as ConcatAdapter }.adapters[1].let { it as ContactDetailsAdapter }

    /**
     * Like detailsAdapter, this looks up the adapter on each call and casts it, so reordering the
     * ConcatAdapter in init makes these casts throw.
     */
    private val headerAdapter: ContactDetailHeaderAdapter
        get() = binding.recyclerView.adapter.let { it as ConcatAdapter }.adapters[0].let { it as ContactDetailHeaderAdapter }

    override fun getRootView(): View = binding.root

    /**
     * The header redraws its single row. The detail rows are rebuilt from the contact and replace
     * the whole previous list.
     */
    override fun showContact(contact: Contact) {
        headerAdapter.updateContact(contact)

        val detailsItemsList = ContactDetailsItem.createItems(
            contact = contact,
            context = context
        )
        detailsAdapter.setItems(detailsItemsList)
    }
}
