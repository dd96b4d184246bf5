/*
 * Binds the contact details fragment layout to typed view references. bind checks four required
 * children in a fixed order and throws as soon as one is missing. Otherwise it hands the root and
 * those four views to the private constructor, which then looks up the favourite, membership and
 * organisation views itself and wraps some of them in nested bindings. Both inflate overloads
 * inflate ContactDetailsLayouts.fragmentContactDetails and end in bind.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.ContactDetailsLayouts;
import contactdetails.ContactDetailsViewIds;

public final class FragmentContactDetailsBinding implements ViewBinding {
    /**
     * bind casts the passed view to LinearLayoutCompat, so a layout with another root type fails
     * with ClassCastException before this is set.
     */
    private final LinearLayoutCompat rootView;

    public final RecyclerView recyclerView;

    public final YaaniTextView textView;

    public final YaaniImageView upButton;

    public final Toolbar toolbar;

    // Views of the favourites/organisation contact details (contactDetails/ContactDetailsFragment).
    public final android.widget.ProgressBar pbContactDetails;
    public final ContactDetailsAppBarBinding appBar;
    public final android.widget.LinearLayout llBlockSender;
    public final ContactOrganizationCardBinding itemOrganizationCard;
    public final View dividerOrganizationCard;
    public final ContactDetailsRowBinding membershipsRow;
    public final View dividerMemberships;
    public final ContactDetailsRowBinding memberRow;
    public final View dividerMembers;
    public final android.widget.LinearLayout llAddRemoveFavoriteContact;
    public final android.widget.ImageView ivAddRemoveFavorite;
    public final android.widget.TextView tvAddRemoveFavorite;
    public final android.widget.ProgressBar pbFavoriteContact;

    /**
     * Only the four parameters have been checked by bind. The other lookups under rootView have no
     * null checks: a plain view field stays null when no view has that id, and a nested binding
     * receives that null.
     */
    private FragmentContactDetailsBinding(LinearLayoutCompat rootView, RecyclerView recyclerView, YaaniTextView textView, YaaniImageView upButton, Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.upButton = upButton;
        this.toolbar = toolbar;
        this.pbContactDetails = rootView.findViewById(com.sysabex.yaaniemail.R.id.pbContactDetails);
        // The app bar view is wrapped rather than stored directly, so callers reach its children
        // through the nested binding; the organisation card and both rows work the same way.
        this.appBar = new ContactDetailsAppBarBinding(rootView.findViewById(com.sysabex.yaaniemail.R.id.appBar));
        this.llBlockSender = rootView.findViewById(com.sysabex.yaaniemail.R.id.llBlockSender);
        this.itemOrganizationCard = new ContactOrganizationCardBinding(rootView.findViewById(com.sysabex.yaaniemail.R.id.itemOrganizationCard));
        this.dividerOrganizationCard = rootView.findViewById(com.sysabex.yaaniemail.R.id.dividerOrganizationCard);
        this.membershipsRow = new ContactDetailsRowBinding(rootView.findViewById(com.sysabex.yaaniemail.R.id.membershipsRow));
        this.dividerMemberships = rootView.findViewById(com.sysabex.yaaniemail.R.id.dividerMemberships);
        this.memberRow = new ContactDetailsRowBinding(rootView.findViewById(com.sysabex.yaaniemail.R.id.memberRow));
        this.dividerMembers = rootView.findViewById(com.sysabex.yaaniemail.R.id.dividerMembers);
        this.llAddRemoveFavoriteContact = rootView.findViewById(com.sysabex.yaaniemail.R.id.llAddRemoveFavoriteContact);
        this.ivAddRemoveFavorite = rootView.findViewById(com.sysabex.yaaniemail.R.id.ivAddRemoveFavorite);
        this.tvAddRemoveFavorite = rootView.findViewById(com.sysabex.yaaniemail.R.id.tvAddRemoveFavorite);
        this.pbFavoriteContact = rootView.findViewById(com.sysabex.yaaniemail.R.id.pbFavoriteContact);
    }

    /**
     * viewId is reassigned before each lookup, so on failure it holds the id of the first missing
     * view. Example: if the recycler view and text view exist but the image view does not, the
     * chain stops at the third check and the exception names the resource of
     * ContactDetailsViewIds.imageView.
     */
    public static FragmentContactDetailsBinding bind(View view) {
        int viewId = ContactDetailsViewIds.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, viewId);
        if (recyclerView != null) {
            viewId = ContactDetailsViewIds.textView;
            YaaniTextView textView = ViewBindings.findChildViewById(view, viewId);
            if (textView != null) {
                viewId = ContactDetailsViewIds.imageView;
                YaaniImageView upButton = ViewBindings.findChildViewById(view, viewId);
                if (upButton != null) {
                    viewId = ContactDetailsViewIds.toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(view, viewId);
                    if (toolbar != null) {
                        return new FragmentContactDetailsBinding((LinearLayoutCompat) view, recyclerView, textView, upButton, toolbar);
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    public static FragmentContactDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToRoot false, so viewGroup only supplies layout params, then adds the
     * view by hand when asked. If attachToParent is true, viewGroup must be non-null. bind runs
     * after attaching, so a missing view throws while the view is already in the parent.
     */
    public static FragmentContactDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(ContactDetailsLayouts.fragmentContactDetails, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
