/*
 * Wraps views of an already inflated contact-details layout. Each class looks up its views in its
 * constructor, searching the given root and everything below it.
 */
package com.sysabex.yaaniemail.contacts.details.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sysabex.yaaniemail.R

// The parts of fragment_contact_details that the favourites/organisation contact details use
// (contacts/details/screens/contactDetails/ContactDetailsFragment), bound from their layout ids.

class ContactDetailsAppBarBinding(val root: View) {
    /**
     * findViewById gives null for an absent id, and !! turns that into a NullPointerException, so
     * building any of these classes fails at once when a view is missing.
     */
    val tvToolbarContactName: TextView = root.findViewById<TextView>(R.id.tvToolbarContactName)!!
    /**
     * Built on the same root, so the title bar's views are searched across the whole subtree
     * handed to the app bar binding.
     */
    val toolbar = ContactDetailsTitleBarBinding(root)
}

class ContactDetailsTitleBarBinding(val root: View) {
    val icCenterLeft: ImageView = root.findViewById<ImageView>(R.id.icCenterLeft)!!
    val titleToolbar: TextView = root.findViewById<TextView>(R.id.titleToolbar)!!
}

class ContactOrganizationCardBinding(val root: View) {
    val tvContactOrganizationTitle: TextView = root.findViewById<TextView>(R.id.tvContactOrganizationTitle)!!
    val orgChevron: ImageView = root.findViewById<ImageView>(R.id.orgChevron)!!
    val tvReportsToTitle: TextView = root.findViewById<TextView>(R.id.tvReportsToTitle)!!
    val contactPhotoView: ImageView = root.findViewById<ImageView>(R.id.contactPhotoView)!!
    val organizationName: TextView = root.findViewById<TextView>(R.id.organizationName)!!
    val organizationDescriptionText: TextView = root.findViewById<TextView>(R.id.organizationDescriptionText)!!
}

class ContactDetailsRowBinding(val root: View) {
    val sectionTitle: TextView = root.findViewById<TextView>(R.id.sectionTitle)!!
    val rowText: TextView = root.findViewById<TextView>(R.id.rowText)!!
}
