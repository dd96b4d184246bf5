/*
 * Wraps the profile home layout, rooted at a NestedScrollView, with typed references to eleven
 * child views plus the root itself. Both inflate overloads inflate without attaching, optionally
 * add the root to the parent, then hand it to bind. bind looks up each child by id in a fixed
 * order and stops at the first one missing with a NullPointerException naming that id. The root is
 * exposed twice, through getRoot and through mainScroll, and the title and subtitle fields are
 * filled from ids that carry a home_ prefix.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsProfileHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final LinearLayout contact1;

  @NonNull
  public final LinearLayout contact2;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final YaaniImageView headerImageView;

  @NonNull
  public final TextView changePhotoWord;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Not a child lookup: it holds the same NestedScrollView as rootView, so scrolling calls on it
   * act on the root.
   */
  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final YaaniTextView subtitleTextView;

  @NonNull
  public final YaaniTextView titleTextView;

  private FragmentSettingsProfileHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeableImageView avatarImageView, @NonNull LinearLayout contact1,
      @NonNull LinearLayout contact2, @NonNull View divider1, @NonNull View divider2,
      @NonNull FrameLayout frameContainer, @NonNull YaaniImageView headerImageView,
      @NonNull TextView changePhotoWord, @NonNull RecyclerView itemList,
      @NonNull YaaniTextView subtitleTextView, @NonNull YaaniTextView titleTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.contact1 = contact1;
    this.contact2 = contact2;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.frameContainer = frameContainer;
    this.headerImageView = headerImageView;
    this.changePhotoWord = changePhotoWord;
    this.itemList = itemList;
    // The root is stored a second time here, so mainScroll and getRoot return the same object.
    this.mainScroll = rootView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsProfileHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsProfileHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the parent only supplies layout params, and addView below does
    // the attaching when asked.
    View root = inflater.inflate(LayoutIds.fragment_settings_profile_home, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsProfileHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Children are checked in this block's order, so with both frame_container and item_list
    // absent the exception names frame_container.
    missingId: {
      id = ViewIds.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.header_image_view;
      YaaniImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = ViewIds.change_photo_word;
      TextView changePhotoWord = ViewBindings.findChildViewById(rootView, id);
      if (changePhotoWord == null) {
        break missingId;
      }

      id = ViewIds.avatar_image_view;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = ViewIds.contact1;
      LinearLayout contact1 = ViewBindings.findChildViewById(rootView, id);
      if (contact1 == null) {
        break missingId;
      }

      id = ViewIds.contact2;
      LinearLayout contact2 = ViewBindings.findChildViewById(rootView, id);
      if (contact2 == null) {
        break missingId;
      }

      id = ViewIds.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a NestedScrollView throws
      // ClassCastException only after the first eight children were found; if one of those is
      // missing, the NullPointerException comes first.
      NestedScrollView mainScroll = (NestedScrollView) rootView;

      id = ViewIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      // Looked up under home_subtitle_text_view, not subtitle_text_view, so a missing subtitle is
      // reported under the home-prefixed id even though the field is named subtitleTextView.
      id = ViewIds.home_subtitle_text_view;
      YaaniTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = ViewIds.home_title_text_view;
      YaaniTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // mainScroll is passed as the root argument; the constructor then stores it in both rootView
      // and mainScroll.
      return new FragmentSettingsProfileHomeBinding(mainScroll, avatarImageView,
          contact1, contact2, divider1, divider2, frameContainer, headerImageView, changePhotoWord,
          itemList, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
