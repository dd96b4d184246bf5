/*
 * Binds the contact detail layout, whose root is a ScrollView. bind looks up eleven child views by
 * id in a fixed order and then either builds the binding or throws a NullPointerException that
 * names the first id it could not find. Each null lookup breaks out of the labeled block missingId
 * to the shared throw, and at that point id still holds the id that failed. The finished binding
 * hands the root back through getRoot.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class ActivityContactDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ActivityContactDetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout contactAddressesDisplayHolder,
      @NonNull YaaniImageView contactDisplayCompanyImage,
      @NonNull YaaniTextView contactDisplayCompanyText,
      @NonNull YaaniImageView contactDisplayJobTitleImage,
      @NonNull YaaniTextView contactDisplayJobTitleText,
      @NonNull YaaniImageView contactDisplayNameImage, @NonNull YaaniTextView contactDisplayNameText,
      @NonNull YaaniImageView contactDisplayNoteImage,
      @NonNull YaaniTextView contactDisplayNotesText,
      @NonNull LinearLayout contactEmailsDisplayHolder,
      @NonNull LinearLayout contactPhonesDisplayHolder) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the last id tried,
    // which the code after the block turns into a name.
    int id;
    // Breaking out of this block skips the return, so control reaches the throw only when some
    // lookup came back null.
    missingId: {
      // The first failure stops the search: if both the company image and the notes text are
      // absent, the message names contact_display_company_image.
      id = R.id.contact_addresses_display_holder;
      // findViewById searches the root and its descendants; if the view under this id is not a
      // LinearLayout, the cast throws ClassCastException instead of the missing-view error.
      LinearLayout contactAddressesDisplayHolder = (LinearLayout) rootView.findViewById(id);
      if (contactAddressesDisplayHolder == null) {
        break missingId;
      }

      id = R.id.contact_display_company_image;
      YaaniImageView contactDisplayCompanyImage = (YaaniImageView) rootView.findViewById(id);
      if (contactDisplayCompanyImage == null) {
        break missingId;
      }

      id = R.id.contact_display_company_text;
      YaaniTextView contactDisplayCompanyText = (YaaniTextView) rootView.findViewById(id);
      if (contactDisplayCompanyText == null) {
        break missingId;
      }

      id = R.id.contact_display_job_title_image;
      YaaniImageView contactDisplayJobTitleImage = (YaaniImageView) rootView.findViewById(id);
      if (contactDisplayJobTitleImage == null) {
        break missingId;
      }

      id = R.id.contact_display_job_title_text;
      YaaniTextView contactDisplayJobTitleText = (YaaniTextView) rootView.findViewById(id);
      if (contactDisplayJobTitleText == null) {
        break missingId;
      }

      id = R.id.contact_display_name_image;
      YaaniImageView contactDisplayNameImage = (YaaniImageView) rootView.findViewById(id);
      if (contactDisplayNameImage == null) {
        break missingId;
      }

      id = R.id.contact_display_name_text;
      YaaniTextView contactDisplayNameText = (YaaniTextView) rootView.findViewById(id);
      if (contactDisplayNameText == null) {
        break missingId;
      }

      id = R.id.contact_display_note_image;
      YaaniImageView contactDisplayNoteImage = (YaaniImageView) rootView.findViewById(id);
      if (contactDisplayNoteImage == null) {
        break missingId;
      }

      id = R.id.contact_display_notes_text;
      YaaniTextView contactDisplayNotesText = (YaaniTextView) rootView.findViewById(id);
      if (contactDisplayNotesText == null) {
        break missingId;
      }

      id = R.id.contact_emails_display_holder;
      LinearLayout contactEmailsDisplayHolder = (LinearLayout) rootView.findViewById(id);
      if (contactEmailsDisplayHolder == null) {
        break missingId;
      }

      id = R.id.contact_phones_display_holder;
      LinearLayout contactPhonesDisplayHolder = (LinearLayout) rootView.findViewById(id);
      if (contactPhonesDisplayHolder == null) {
        break missingId;
      }

      // The root itself must be a ScrollView, or this cast throws ClassCastException.
      return new ActivityContactDetailBinding((ScrollView) rootView,
          contactAddressesDisplayHolder, contactDisplayCompanyImage, contactDisplayCompanyText,
          contactDisplayJobTitleImage, contactDisplayJobTitleText, contactDisplayNameImage,
          contactDisplayNameText, contactDisplayNoteImage, contactDisplayNotesText,
          contactEmailsDisplayHolder, contactPhonesDisplayHolder);
    }
    // getResourceName returns the full package:type/entry name, for example one ending in
    // id/contact_display_company_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
