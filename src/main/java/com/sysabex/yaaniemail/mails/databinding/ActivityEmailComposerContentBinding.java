/*
 * Binds the email composer content layout, a FrameLayout root holding recipient lists, subject and
 * body editors, a rich editor, a web view, progress bars, action icons, a spinner, a checkbox, and
 * constraint barriers and groups. Both inflate overloads build the tree from the layout resource
 * and pass it to bind. bind resolves each view by id in a fixed order that differs from the field
 * order, casting it to its declared type, and stops at the first one that is missing. The finished
 * object holds final references to every view, and the root is exposed both through getRoot and
 * through frameLayout.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.mails.ui.email.composer.recyclerview.EmailComposerRecyclerView;
import com.sysabex.yaaniemail.widgets.EolConvertingEditText;
import com.sysabex.yaaniemail.widgets.YaaniCheckBox;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniRichEditor;
import com.sysabex.yaaniemail.widgets.YaaniTextView;
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ActivityEmailComposerContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as EmailComposerRecyclerView, unlike the plain RecyclerView fields below, so the layout
   * must declare that class at this id or bind fails its cast.
   */
  @NonNull
  public final EmailComposerRecyclerView ccRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The list, second-list and third-list views are plain RecyclerView, so bind accepts any
   * RecyclerView subclass at these ids.
   */
  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final RecyclerView secondListRecyclerView;

  @NonNull
  public final RecyclerView thirdListRecyclerView;

  /**
   * The two barriers are ConstraintLayout helpers resolved by id like ordinary views, so bind
   * fails if either is missing.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier secondBarrier;

  /**
   * Fields typed as plain View accept any view class at their id, so bind performs no cast for
   * them.
   */
  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final View contentView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final View spinnerDivider;

  @NonNull
  public final YaaniEditText subjectEditText;

  @NonNull
  public final YaaniImageView actionImageView;

  @NonNull
  public final YaaniImageView attachImageView;

  /**
   * Resolved from id contentImageView, the only field in this class whose name differs from its
   * id, which matters when reading a missing-view message.
   */
  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniImageView secondActionImageView;

  @NonNull
  public final YaaniImageView thirdActionImageView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final YaaniCheckBox checkBox;

  /**
   * This is the root view itself, the same object getRoot returns, and the only field not found by
   * an id lookup.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The header, footer and options groups are ConstraintLayout Group helpers, and bind requires
   * all three.
   */
  @NonNull
  public final Group footerGroup;

  @NonNull
  public final Group headerGroup;

  @NonNull
  public final Group optionsGroup;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout toolsLayout;

  /**
   * The rich editor, the web view and the plain body editor are all required, so each must exist
   * in the layout even if only one is shown at a time.
   */
  @NonNull
  public final YaaniRichEditor richEditor;

  @NonNull
  public final MessageWebView messageWebView;

  @NonNull
  public final EolConvertingEditText bodyEditText;

  @NonNull
  public final YaaniTextView errorTextView;

  @NonNull
  public final YaaniTextView footerTextView;

  @NonNull
  public final YaaniTextView hintTextView;

  @NonNull
  public final YaaniTextView labelTextView;

  @NonNull
  public final YaaniTextView subtitleTextView;

  @NonNull
  public final YaaniTextView titleTextView;

  /**
   * The composer and recipients views share the EmailComposerRecyclerView type with
   * ccRecyclerView, so the layout must use that class at all three ids.
   */
  @NonNull
  public final EmailComposerRecyclerView composerRecyclerView;

  @NonNull
  public final EmailComposerRecyclerView recipientsRecyclerView;

  /**
   * Called only from bind, with every view already resolved. Argument order must match the call at
   * the end of bind, and because many parameters share a type, such as the several YaaniTextView
   * and YaaniImageView ones, a swapped pair would still compile while binding the wrong views.
   */
  private ActivityEmailComposerContentBinding(@NonNull final FrameLayout rootView,
      @NonNull final EmailComposerRecyclerView ccRecyclerView, @NonNull final RecyclerView recyclerView,
      @NonNull final RecyclerView listRecyclerView,
      @NonNull final RecyclerView secondListRecyclerView,
      @NonNull final RecyclerView thirdListRecyclerView, @NonNull final Barrier barrier,
      @NonNull final Barrier secondBarrier, @NonNull final View bottomDividerView,
      @NonNull final View bottomView, @NonNull final View contentView,
      @NonNull final View dividerView, @NonNull final View emptyView,
      @NonNull final View separatorView, @NonNull final View spinnerDivider,
      @NonNull final YaaniEditText subjectEditText, @NonNull final YaaniImageView actionImageView,
      @NonNull final YaaniImageView attachImageView, @NonNull final YaaniImageView imageView,
      @NonNull final YaaniImageView secondActionImageView,
      @NonNull final YaaniImageView thirdActionImageView,
      @NonNull final ProgressBar loadingProgressBar, @NonNull final ProgressBar progressBar,
      @NonNull final ProgressBar uploadProgressBar, @NonNull final AppCompatSpinner spinner,
      @NonNull final YaaniCheckBox checkBox, @NonNull final FrameLayout frameLayout,
      @NonNull final Group footerGroup, @NonNull final Group headerGroup,
      @NonNull final Group optionsGroup, @NonNull final NestedScrollView scrollView,
      @NonNull final ConstraintLayout toolsLayout, @NonNull final YaaniRichEditor richEditor,
      @NonNull final MessageWebView messageWebView, @NonNull final EolConvertingEditText bodyEditText,
      @NonNull final YaaniTextView errorTextView, @NonNull final YaaniTextView footerTextView,
      @NonNull final YaaniTextView hintTextView, @NonNull final YaaniTextView labelTextView,
      @NonNull final YaaniTextView subtitleTextView, @NonNull final YaaniTextView titleTextView,
      @NonNull final EmailComposerRecyclerView composerRecyclerView,
      @NonNull final EmailComposerRecyclerView recipientsRecyclerView) {
    this.rootView = rootView;
    this.ccRecyclerView = ccRecyclerView;
    this.recyclerView = recyclerView;
    this.listRecyclerView = listRecyclerView;
    this.secondListRecyclerView = secondListRecyclerView;
    this.thirdListRecyclerView = thirdListRecyclerView;
    this.barrier = barrier;
    this.secondBarrier = secondBarrier;
    this.bottomDividerView = bottomDividerView;
    this.bottomView = bottomView;
    this.contentView = contentView;
    this.dividerView = dividerView;
    this.emptyView = emptyView;
    this.separatorView = separatorView;
    this.spinnerDivider = spinnerDivider;
    this.subjectEditText = subjectEditText;
    this.actionImageView = actionImageView;
    this.attachImageView = attachImageView;
    this.imageView = imageView;
    this.secondActionImageView = secondActionImageView;
    this.thirdActionImageView = thirdActionImageView;
    this.loadingProgressBar = loadingProgressBar;
    this.progressBar = progressBar;
    this.uploadProgressBar = uploadProgressBar;
    this.spinner = spinner;
    this.checkBox = checkBox;
    this.frameLayout = frameLayout;
    this.footerGroup = footerGroup;
    this.headerGroup = headerGroup;
    this.optionsGroup = optionsGroup;
    this.scrollView = scrollView;
    this.toolsLayout = toolsLayout;
    this.richEditor = richEditor;
    this.messageWebView = messageWebView;
    this.bodyEditText = bodyEditText;
    this.errorTextView = errorTextView;
    this.footerTextView = footerTextView;
    this.hintTextView = hintTextView;
    this.labelTextView = labelTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.composerRecyclerView = composerRecyclerView;
    this.recipientsRecyclerView = recipientsRecyclerView;
  }

  /**
   * Returns the same FrameLayout instance that frameLayout holds.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailComposerContentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so that a non-null parent only supplies layout params, and it
   * is added by hand only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityEmailComposerContentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutRes.activity_email_composer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailComposerContentBinding bind(@NonNull final View rootView) {
    int id;
    // Any null lookup breaks out of the labeled block with id still set to the id that failed.
    // Because the checks run in this order, bottomDividerView is checked first and titleTextView
    // last; if several views are missing, only the earliest in this order is named.
    missingId: {
      id = IdRes.bottomDividerView;
      final View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = IdRes.footerGroup;
      // The cast to Group throws ClassCastException rather than the missing-view exception if a
      // different view type carries this id.
      final Group footerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (footerGroup == null) {
        break missingId;
      }

      id = IdRes.headerGroup;
      final Group headerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = IdRes.bottomView;
      final View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = IdRes.recyclerView;
      final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.barrier;
      final Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = IdRes.contentView;
      final View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = IdRes.checkBox;
      final YaaniCheckBox checkBox = (YaaniCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = IdRes.secondBarrier;
      final Barrier secondBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (secondBarrier == null) {
        break missingId;
      }

      id = IdRes.optionsGroup;
      final Group optionsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (optionsGroup == null) {
        break missingId;
      }

      id = IdRes.dividerView;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = IdRes.contentImageView;
      // The id is contentImageView while the local variable and field are called imageView, so the
      // error message reports contentImageView.
      final YaaniImageView imageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.loadingProgressBar;
      final ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = IdRes.recipientsRecyclerView;
      // The cast needs the layout to declare EmailComposerRecyclerView here; a plain RecyclerView
      // at this id would throw ClassCastException.
      final EmailComposerRecyclerView recipientsRecyclerView = (EmailComposerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recipientsRecyclerView == null) {
        break missingId;
      }

      id = IdRes.errorTextView;
      final YaaniTextView errorTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = IdRes.progressBar;
      final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = IdRes.ccRecyclerView;
      final EmailComposerRecyclerView ccRecyclerView = (EmailComposerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ccRecyclerView == null) {
        break missingId;
      }

      id = IdRes.footerTextView;
      final YaaniTextView footerTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      id = IdRes.toolsLayout;
      final ConstraintLayout toolsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolsLayout == null) {
        break missingId;
      }

      id = IdRes.hintTextView;
      final YaaniTextView hintTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = IdRes.richEditor;
      // The rich editor, web view and body editor each have their own custom type, so each lookup
      // also checks the declared class through its cast.
      final YaaniRichEditor richEditor = (YaaniRichEditor) ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      id = IdRes.messageWebView;
      final MessageWebView messageWebView = (MessageWebView) ViewBindings.findChildViewById(rootView, id);
      if (messageWebView == null) {
        break missingId;
      }

      id = IdRes.bodyEditText;
      final EolConvertingEditText bodyEditText = (EolConvertingEditText) ViewBindings.findChildViewById(rootView, id);
      if (bodyEditText == null) {
        break missingId;
      }

      id = IdRes.subjectEditText;
      final YaaniEditText subjectEditText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
      if (subjectEditText == null) {
        break missingId;
      }

      id = IdRes.uploadProgressBar;
      final ProgressBar uploadProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      id = IdRes.composerRecyclerView;
      final EmailComposerRecyclerView composerRecyclerView = (EmailComposerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (composerRecyclerView == null) {
        break missingId;
      }

      id = IdRes.labelTextView;
      final YaaniTextView labelTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = IdRes.attachImageView;
      final YaaniImageView attachImageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachImageView == null) {
        break missingId;
      }

      // Taken from rootView directly rather than looked up, so a non-FrameLayout root fails here
      // with ClassCastException before the remaining ids are checked.
      final FrameLayout frameLayout = (FrameLayout) rootView;

      id = IdRes.emptyView;
      final View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = IdRes.actionImageView;
      final YaaniImageView actionImageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionImageView == null) {
        break missingId;
      }

      id = IdRes.secondActionImageView;
      final YaaniImageView secondActionImageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondActionImageView == null) {
        break missingId;
      }

      id = IdRes.thirdActionImageView;
      final YaaniImageView thirdActionImageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdActionImageView == null) {
        break missingId;
      }

      id = IdRes.scrollView;
      final NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = IdRes.spinner;
      final AppCompatSpinner spinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = IdRes.spinnerDivider;
      final View spinnerDivider = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDivider == null) {
        break missingId;
      }

      id = IdRes.listRecyclerView;
      final RecyclerView listRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = IdRes.secondListRecyclerView;
      final RecyclerView secondListRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondListRecyclerView == null) {
        break missingId;
      }

      id = IdRes.thirdListRecyclerView;
      final RecyclerView thirdListRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (thirdListRecyclerView == null) {
        break missingId;
      }

      id = IdRes.separatorView;
      final View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = IdRes.subtitleTextView;
      final YaaniTextView subtitleTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = IdRes.titleTextView;
      final YaaniTextView titleTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order above, so a new
      // view needs a field, a constructor parameter, an assignment, a lookup and a matching slot
      // in this call.
      return new ActivityEmailComposerContentBinding((FrameLayout) rootView, ccRecyclerView,
          recyclerView, listRecyclerView, secondListRecyclerView, thirdListRecyclerView, barrier,
          secondBarrier, bottomDividerView, bottomView, contentView, dividerView, emptyView,
          separatorView, spinnerDivider, subjectEditText, actionImageView, attachImageView,
          imageView, secondActionImageView, thirdActionImageView, loadingProgressBar, progressBar,
          uploadProgressBar, spinner, checkBox, frameLayout, footerGroup, headerGroup,
          optionsGroup, scrollView, toolsLayout, richEditor, messageWebView, bodyEditText,
          errorTextView, footerTextView, hintTextView, labelTextView, subtitleTextView,
          titleTextView, composerRecyclerView, recipientsRecyclerView);
    }
    // Reached only by a break above; getResourceName turns the failing id into its full
    // package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
