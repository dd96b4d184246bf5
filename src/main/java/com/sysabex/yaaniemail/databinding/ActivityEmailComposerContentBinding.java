/*
 * Binds the composer's content layout, a FrameLayout root holding recipient fields, labels, icons,
 * lists, editors, a web view, a spinner and a nested rich-text button bar, to one object of final
 * typed fields. inflate creates the tree and always finishes through bind. bind looks up each
 * child by id in a fixed order, casts it and returns a complete binding through the private
 * constructor. The first view it cannot find ends the search with an exception naming that view's
 * resource. The included button bar is bound by its own binding class during the same pass, and an
 * error there is thrown from that class.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.ContactsCompletionView;
import com.sysabex.yaaniemail.widgets.EolConvertingEditText;
import com.sysabex.yaaniemail.widgets.YaaniCheckBox;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniRichEditor;
import com.sysabex.yaaniemail.widgets.YaaniTextView;
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ActivityEmailComposerContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout firstContainer;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final RecyclerView secondList;

  /**
   * Typed only as View, so bind checks that this view exists but not its class. The same applies
   * to the other separator fields.
   */
  @NonNull
  public final View firstSeparator;

  @NonNull
  public final View secondSeparator;

  @NonNull
  public final YaaniCheckBox checkBox;

  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final RecyclerView thirdList;

  @NonNull
  public final YaaniImageView firstIcon;

  /**
   * One of three ContactsCompletionView fields. Each is found under its own id, so two of them
   * never resolve to the same view.
   */
  @NonNull
  public final ContactsCompletionView firstRecipients;

  @NonNull
  public final YaaniTextView firstRecipientsLabel;

  @NonNull
  public final ContactsCompletionView secondRecipients;

  @NonNull
  public final YaaniTextView secondRecipientsLabel;

  @NonNull
  public final View thirdSeparator;

  @NonNull
  public final View fourthSeparator;

  @NonNull
  public final View fifthSeparator;

  @NonNull
  public final YaaniTextView firstLabel;

  @NonNull
  public final YaaniRichEditor richEditor;

  @NonNull
  public final MessageWebView messageWebView;

  @NonNull
  public final EolConvertingEditText eolEditText;

  @NonNull
  public final YaaniEditText editText;

  @NonNull
  public final ContactsCompletionView thirdRecipients;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final YaaniTextView secondLabel;

  @NonNull
  public final YaaniImageView secondIcon;

  @NonNull
  public final ExpandableLayout expandableLayout;

  /**
   * Set from rootView2, the cast root, so this field and getRoot return the same object.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ConstraintLayout fourthContainer;

  /**
   * Nested binding whose fields come from the view found under the richTextButtons id, not from
   * this class's own lookups.
   */
  @NonNull
  public final IncludeComposeRichTextButtonsBinding richTextButtons;

  @NonNull
  public final YaaniImageView thirdIcon;

  @NonNull
  public final YaaniImageView fourthIcon;

  @NonNull
  public final YaaniImageView fifthIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final LinearLayout fifthContainer;

  @NonNull
  public final View sixthSeparator;

  @NonNull
  public final ConstraintLayout sixthContainer;

  @NonNull
  public final RecyclerView fourthList;

  @NonNull
  public final YaaniTextView thirdLabel;

  @NonNull
  public final YaaniTextView fourthLabel;

  /**
   * Parameters are positional, and the order here must match the call in bind and the field
   * assignments below.
   */
  private ActivityEmailComposerContentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout firstContainer, @NonNull RecyclerView firstList, @NonNull LinearLayout secondContainer,
      @NonNull RecyclerView secondList, @NonNull View firstSeparator, @NonNull View secondSeparator, @NonNull YaaniCheckBox checkBox,
      @NonNull LinearLayout thirdContainer, @NonNull RecyclerView thirdList, @NonNull YaaniImageView firstIcon,
      @NonNull ContactsCompletionView firstRecipients, @NonNull YaaniTextView firstRecipientsLabel,
      @NonNull ContactsCompletionView secondRecipients, @NonNull YaaniTextView secondRecipientsLabel, @NonNull View thirdSeparator,
      @NonNull View fourthSeparator, @NonNull View fifthSeparator, @NonNull YaaniTextView firstLabel,
      @NonNull YaaniRichEditor richEditor, @NonNull MessageWebView messageWebView, @NonNull EolConvertingEditText eolEditText,
      @NonNull YaaniEditText editText, @NonNull ContactsCompletionView thirdRecipients, @NonNull FrameLayout frameContainer,
      @NonNull ProgressBar progressBar, @NonNull YaaniTextView secondLabel, @NonNull YaaniImageView secondIcon,
      @NonNull ExpandableLayout expandableLayout, @NonNull FrameLayout rootLayout,
      @NonNull ConstraintLayout fourthContainer, @NonNull IncludeComposeRichTextButtonsBinding richTextButtons,
      @NonNull YaaniImageView thirdIcon, @NonNull YaaniImageView fourthIcon, @NonNull YaaniImageView fifthIcon,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatSpinner spinner, @NonNull LinearLayout fifthContainer,
      @NonNull View sixthSeparator, @NonNull ConstraintLayout sixthContainer, @NonNull RecyclerView fourthList,
      @NonNull YaaniTextView thirdLabel, @NonNull YaaniTextView fourthLabel) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.firstList = firstList;
    this.secondContainer = secondContainer;
    this.secondList = secondList;
    this.firstSeparator = firstSeparator;
    this.secondSeparator = secondSeparator;
    this.checkBox = checkBox;
    this.thirdContainer = thirdContainer;
    this.thirdList = thirdList;
    this.firstIcon = firstIcon;
    this.firstRecipients = firstRecipients;
    this.firstRecipientsLabel = firstRecipientsLabel;
    this.secondRecipients = secondRecipients;
    this.secondRecipientsLabel = secondRecipientsLabel;
    this.thirdSeparator = thirdSeparator;
    this.fourthSeparator = fourthSeparator;
    this.fifthSeparator = fifthSeparator;
    this.firstLabel = firstLabel;
    this.richEditor = richEditor;
    this.messageWebView = messageWebView;
    this.eolEditText = eolEditText;
    this.editText = editText;
    this.thirdRecipients = thirdRecipients;
    this.frameContainer = frameContainer;
    this.progressBar = progressBar;
    this.secondLabel = secondLabel;
    this.secondIcon = secondIcon;
    this.expandableLayout = expandableLayout;
    this.rootLayout = rootLayout;
    this.fourthContainer = fourthContainer;
    this.richTextButtons = richTextButtons;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.fifthContainer = fifthContainer;
    this.sixthSeparator = sixthSeparator;
    this.sixthContainer = sixthContainer;
    this.fourthList = fourthList;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout passed to the constructor, so callers can add it to a window or
    // parent.
    return rootView;
  }

  @NonNull
  public static ActivityEmailComposerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailComposerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The addView below does that step only when
    // asked, and it needs a non-null parent in that case.
    View root = inflater.inflate(LayoutIds.activityEmailComposerContent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailComposerContentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the only success path. Each break skips straight to the throw after the
    // block, with id left at the lookup that failed.
    missingId: {
      id = ViewIds.firstContainer;
      // Casts fail with ClassCastException if a view under this id has another class. That is a
      // separate error from the missing-view exception thrown below.
      ConstraintLayout firstContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = ViewIds.firstList;
      RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = ViewIds.secondContainer;
      LinearLayout secondContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = ViewIds.secondList;
      RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = ViewIds.firstSeparator;
      // With no cast, any view class under this id is accepted; only its absence is checked.
      View firstSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firstSeparator == null) {
        break missingId;
      }

      id = ViewIds.secondSeparator;
      View secondSeparator = ViewBindings.findChildViewById(rootView, id);
      if (secondSeparator == null) {
        break missingId;
      }

      id = ViewIds.checkBox;
      YaaniCheckBox checkBox = (YaaniCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.thirdContainer;
      LinearLayout thirdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = ViewIds.thirdList;
      RecyclerView thirdList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (thirdList == null) {
        break missingId;
      }

      id = ViewIds.firstIcon;
      YaaniImageView firstIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.firstRecipients;
      ContactsCompletionView firstRecipients = (ContactsCompletionView) ViewBindings.findChildViewById(rootView, id);
      if (firstRecipients == null) {
        break missingId;
      }

      id = ViewIds.firstRecipientsLabel;
      YaaniTextView firstRecipientsLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstRecipientsLabel == null) {
        break missingId;
      }

      id = ViewIds.secondRecipients;
      ContactsCompletionView secondRecipients = (ContactsCompletionView) ViewBindings.findChildViewById(rootView, id);
      if (secondRecipients == null) {
        break missingId;
      }

      id = ViewIds.secondRecipientsLabel;
      YaaniTextView secondRecipientsLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondRecipientsLabel == null) {
        break missingId;
      }

      id = ViewIds.thirdSeparator;
      View thirdSeparator = ViewBindings.findChildViewById(rootView, id);
      if (thirdSeparator == null) {
        break missingId;
      }

      id = ViewIds.fourthSeparator;
      View fourthSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fourthSeparator == null) {
        break missingId;
      }

      id = ViewIds.fifthSeparator;
      View fifthSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fifthSeparator == null) {
        break missingId;
      }

      id = ViewIds.firstLabel;
      YaaniTextView firstLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.richEditor;
      // The editor-type views are each looked up independently. A layout must hold all of them at
      // once for bind to succeed, even if only one is shown at a time.
      YaaniRichEditor richEditor = (YaaniRichEditor) ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      id = ViewIds.messageWebView;
      MessageWebView messageWebView = (MessageWebView) ViewBindings.findChildViewById(rootView, id);
      if (messageWebView == null) {
        break missingId;
      }

      id = ViewIds.eolEditText;
      EolConvertingEditText eolEditText = (EolConvertingEditText) ViewBindings.findChildViewById(rootView, id);
      if (eolEditText == null) {
        break missingId;
      }

      id = ViewIds.editText;
      YaaniEditText editText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ViewIds.thirdRecipients;
      ContactsCompletionView thirdRecipients = (ContactsCompletionView) ViewBindings.findChildViewById(rootView, id);
      if (thirdRecipients == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.secondLabel;
      YaaniTextView secondLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.secondIcon;
      YaaniImageView secondIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.expandableLayout;
      ExpandableLayout expandableLayout = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      // The root is cast here, part way through the lookups, so a root that is some other
      // ViewGroup fails only after every earlier child lookup has succeeded.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = ViewIds.fourthContainer;
      ConstraintLayout fourthContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = ViewIds.richTextButtons;
      // Found as a plain View because it is handed straight to the nested binding, which does its
      // own casting.
      View richTextButtons = ViewBindings.findChildViewById(rootView, id);
      if (richTextButtons == null) {
        break missingId;
      }
      // Any missing view inside the button bar throws from this call, before thirdIcon and the
      // later lookups are attempted.
      IncludeComposeRichTextButtonsBinding bindingRichTextButtons = IncludeComposeRichTextButtonsBinding.bind(richTextButtons);

      id = ViewIds.thirdIcon;
      YaaniImageView thirdIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ViewIds.fourthIcon;
      YaaniImageView fourthIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ViewIds.fifthIcon;
      YaaniImageView fifthIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      // The scroll container is looked up by id like any other child, not assumed to be the root.
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.spinner;
      AppCompatSpinner spinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = ViewIds.fifthContainer;
      LinearLayout fifthContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fifthContainer == null) {
        break missingId;
      }

      id = ViewIds.sixthSeparator;
      View sixthSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sixthSeparator == null) {
        break missingId;
      }

      id = ViewIds.sixthContainer;
      ConstraintLayout sixthContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (sixthContainer == null) {
        break missingId;
      }

      id = ViewIds.fourthList;
      RecyclerView fourthList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (fourthList == null) {
        break missingId;
      }

      id = ViewIds.thirdLabel;
      YaaniTextView thirdLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every required id resolved to a view of the
      // expected class.
      id = ViewIds.fourthLabel;
      YaaniTextView fourthLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // Arguments match the constructor's parameter order by position. Many neighbors share a
      // type, such as the six View separators, so a swapped pair still compiles but wires fields
      // to the wrong views.
      return new ActivityEmailComposerContentBinding((FrameLayout) rootView, firstContainer, firstList, secondContainer, secondList, firstSeparator, secondSeparator, checkBox, thirdContainer, thirdList, firstIcon, firstRecipients, firstRecipientsLabel, secondRecipients, secondRecipientsLabel, thirdSeparator, fourthSeparator, fifthSeparator, firstLabel, richEditor, messageWebView, eolEditText, editText, thirdRecipients, frameContainer, progressBar, secondLabel, secondIcon, expandableLayout, rootView2, fourthContainer, bindingRichTextButtons, thirdIcon, fourthIcon, fifthIcon, scrollView, spinner, fifthContainer, sixthSeparator, sixthContainer, fourthList, thirdLabel, fourthLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
