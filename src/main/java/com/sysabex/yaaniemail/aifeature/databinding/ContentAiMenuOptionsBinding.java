/*
 * Binds the AI menu options layout. bind first binds the embedded warning layout through
 * ContentAiWarningBinding.bind and takes the root LinearLayout as the menu container. It then
 * finds the options list and title, throwing with the ID of the first missing view.
 */
package com.sysabex.yaaniemail.aifeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.aifeature.AiIds;
import com.sysabex.yaaniemail.aifeature.AiLayouts;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class ContentAiMenuOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * Binding for the included warning layout, holding its own icon, title and message views.
   */
  @NonNull
  public final ContentAiWarningBinding warningBinding;

  private ContentAiMenuOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ContentAiWarningBinding warningBinding, @NonNull LinearLayout menuContainer,
      @NonNull RecyclerView optionsList, @NonNull YaaniTextView titleText) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.optionsList = optionsList;
    this.titleText = titleText;
    this.warningBinding = warningBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAiMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAiMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AiLayouts.contentAiMenuOptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAiMenuOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is located by AiIds.warningLayout and then bound separately. If a view inside
      // it is missing, the nested bind throws its own exception naming the inner ID, and that
      // exception propagates from here.
      id = AiIds.warningLayout;
      View warningBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (warningBinding == null) {
        break missingId;
      }
      ContentAiWarningBinding binding_warningBinding = ContentAiWarningBinding.bind(warningBinding);

      // The menu container is the root itself, obtained by cast because child lookup never returns
      // the root.
      LinearLayout menuContainer = (LinearLayout) rootView;

      id = AiIds.optionsList;
      RecyclerView optionsList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = AiIds.menuTitleText;
      YaaniTextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root object reaches the constructor twice, once as rootView and once as menuContainer.
      return new ContentAiMenuOptionsBinding((LinearLayout) rootView, binding_warningBinding,
          menuContainer, optionsList, titleText);
    }
    // Reached only for the three IDs looked up in this method; failures inside the nested warning
    // bind throw before this point.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
