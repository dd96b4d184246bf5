/*
 * Gives typed access to a ScrollView-rooted quota-warning layout holding a toolbar, two
 * YaaniImageView icons, a LinearProgressIndicator and two text views. Both inflate overloads route
 * to bind. bind looks up the six children by id and throws a NullPointerException naming the first
 * one that is missing. A binding exists only after all six lookups succeed, so its fields are
 * never null.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentQuotaWarningDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Filled from quotaWarningFirstIcon; the next field comes from quotaWarningSecondIcon.
   */
  @NonNull
  public final YaaniImageView ivClose;

  @NonNull
  public final YaaniImageView secondIconImage;

  /**
   * The Material indicator found under quotaWarningUsageProgress; the binding only holds it and
   * sets no progress value.
   */
  @NonNull
  public final LinearProgressIndicator linearProgressBarQuota;

  @NonNull
  public final YaaniTextView usageTitleText;

  @NonNull
  public final YaaniTextView usageDetailText;

  /**
   * Private so callers go through bind. The argument order must match bind's return, since the two
   * image parameters and the two text parameters each share a type.
   */
  private FragmentQuotaWarningDetailBinding(@NonNull ScrollView rootView, @NonNull Toolbar toolbar,
      @NonNull YaaniImageView ivClose, @NonNull YaaniImageView secondIconImage,
      @NonNull LinearProgressIndicator linearProgressBarQuota, @NonNull YaaniTextView usageTitleText,
      @NonNull YaaniTextView usageDetailText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.ivClose = ivClose;
    this.secondIconImage = secondIconImage;
    this.linearProgressBarQuota = linearProgressBarQuota;
    this.usageTitleText = usageTitleText;
    this.usageDetailText = usageDetailText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuotaWarningDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuotaWarningDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, when given, only supplies layout parameters, and attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.fragmentQuotaWarningDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotaWarningDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the missing view's id, which
    // getResourceName below turns into a name for the message.
    int id;
    missingId: {
      id = ViewIds.quotaWarningToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.quotaWarningFirstIcon;
      YaaniImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.quotaWarningSecondIcon;
      YaaniImageView secondIconImage = ViewBindings.findChildViewById(rootView, id);
      if (secondIconImage == null) {
        break missingId;
      }

      id = ViewIds.quotaWarningUsageProgress;
      LinearProgressIndicator linearProgressBarQuota = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBarQuota == null) {
        break missingId;
      }

      id = ViewIds.quotaWarningUsageTitle;
      YaaniTextView usageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (usageTitleText == null) {
        break missingId;
      }

      id = ViewIds.quotaWarningUsageDetail;
      YaaniTextView usageDetailText = ViewBindings.findChildViewById(rootView, id);
      if (usageDetailText == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if bind is given a view other than this
      // layout's root.
      return new FragmentQuotaWarningDetailBinding((ScrollView) rootView, toolbar, ivClose,
          secondIconImage, linearProgressBarQuota, usageTitleText, usageDetailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
