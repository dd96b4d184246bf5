/*
 * Gives typed access to the mail detail layout: a nested ItemMessageDetailBinding for the included
 * message view, the star and close images, the NestedScrollView and the Toolbar. Either inflate
 * overload ends in bind, which checks each id in order and binds the include as soon as it is
 * found. The holder is constructed only when all five references resolve. When any lookup returns
 * null, the resource name of that id goes into a NullPointerException. The LinearLayout root is
 * returned unchanged by getRoot.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;

public final class FragmentMailDetailBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout at construction time, so the layout's root element
   * must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included message layout. Its widgets are reached through this nested binding, not
   * through fields of this class.
   */
  @NonNull
  public final ItemMessageDetailBinding messageDetailBinding;

  @NonNull
  public final YaaniImageView starImage;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final YaaniImageView closeImage;

  private FragmentMailDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ItemMessageDetailBinding messageDetailBinding, @NonNull YaaniImageView starImage,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull YaaniImageView closeImage) {
    this.rootView = rootView;
    this.messageDetailBinding = messageDetailBinding;
    this.starImage = starImage;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the branch below so that
    // bind receives the layout root and not the parent.
    View root = inflater.inflate(LayoutIds.fragmentMailDetail, parent, false);
    // Passing true with a null parent throws NullPointerException, so a parent is required
    // whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailDetailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The include is checked first, so when it and any later view are both absent, the include's
      // id is the one reported.
      id = ViewIds.messageDetailInclude;
      View messageDetailBinding = ViewBindings.findChildViewById(rootView, id);
      if (messageDetailBinding == null) {
        break missingId;
      }
      // The nested binding is built before the star image is looked up, so any exception it raises
      // precedes the checks that follow.
      ItemMessageDetailBinding binding_messageDetailBinding = ItemMessageDetailBinding.bind(messageDetailBinding);

      id = ViewIds.detailStarImage;
      YaaniImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = ViewIds.detailScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.detailToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.detailCloseImage;
      YaaniImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // starImage and closeImage share a type, so swapping them in this call would compile but
      // wire the two fields the wrong way round.
      return new FragmentMailDetailBinding((LinearLayout) rootView, binding_messageDetailBinding,
          starImage, scrollView, toolbar, closeImage);
    }
    // id is left at the failed lookup; getResourceName gives the readable name placed in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
