/*
 * Wraps an inflated layout rooted in a ConstraintLayout in a typed holder for 52 children:
 * eighteen YaaniTextViews, thirteen YaaniImageViews, eleven dividers held as plain Views, three
 * YaaniEditTexts, three SwitchCompats, and one each of ContactsCompletionView, NestedScrollView,
 * Group and Toolbar. inflate builds the view tree and passes its root to bind, the only place the
 * private constructor is called. bind resolves the children one at a time in field order, stops at
 * the first absent id and throws with that id's resource name. Callers therefore get either a
 * fully populated holder or an exception, never a partial one.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.ContactsCompletionView;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * The references are final and set once in the constructor, while the views they point at stay
 * freely changeable by callers.
 */
public final class FragmentComposeAppointmentBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which returns it as
   * ConstraintLayout; no cast is needed to use ConstraintLayout methods.
   */
  private final ConstraintLayout rootView;

  public final YaaniTextView titleText;

  public final YaaniEditText subjectInput;

  public final YaaniImageView firstImage;

  /**
   * Held with its project type, so its own methods are reachable without a cast.
   */
  public final ContactsCompletionView contactsView;

  public final YaaniImageView secondImage;

  public final YaaniEditText locationInput;

  public final YaaniImageView thirdImage;

  public final SwitchCompat firstSwitch;

  public final YaaniTextView firstLabel;

  public final YaaniTextView secondLabel;

  /**
   * The eleven divider fields are typed plain View, so only the View API is available on them, and
   * bind accepts any view class under these ids.
   */
  public final View firstDivider;

  public final YaaniImageView fourthImage;

  public final SwitchCompat secondSwitch;

  public final YaaniTextView thirdLabel;

  public final YaaniImageView fifthImage;

  public final View secondDivider;

  public final YaaniTextView fourthLabel;

  public final View thirdDivider;

  public final YaaniTextView fifthLabel;

  public final YaaniTextView sixthLabel;

  public final YaaniTextView seventhLabel;

  public final View fourthDivider;

  public final YaaniImageView sixthImage;

  public final View fifthDivider;

  /**
   * A child found under the root, not the root itself; the root stays the ConstraintLayout held in
   * rootView.
   */
  public final NestedScrollView scrollView;

  public final YaaniTextView eighthLabel;

  public final View sixthDivider;

  public final YaaniImageView seventhImage;

  public final SwitchCompat thirdSwitch;

  public final YaaniTextView ninthLabel;

  public final View seventhDivider;

  public final YaaniImageView eighthImage;

  public final YaaniTextView tenthLabel;

  public final YaaniTextView eleventhLabel;

  public final View eighthDivider;

  public final YaaniImageView ninthImage;

  /**
   * A ConstraintLayout Group is a helper whose visibility is applied to the views it references,
   * so changing it can show or hide several other fields at once.
   */
  public final Group group;

  public final YaaniTextView twelfthLabel;

  public final View ninthDivider;

  public final YaaniImageView tenthImage;

  public final YaaniTextView thirteenthLabel;

  public final YaaniTextView fourteenthLabel;

  public final YaaniTextView fifteenthLabel;

  public final View tenthDivider;

  public final YaaniTextView sixteenthLabel;

  public final YaaniEditText notesInput;

  public final YaaniImageView eleventhImage;

  public final View eleventhDivider;

  public final YaaniImageView twelfthImage;

  public final YaaniImageView thirteenthImage;

  public final YaaniTextView seventeenthLabel;

  /**
   * Held as the androidx.appcompat Toolbar view itself; no nested binding is built for it.
   */
  public final Toolbar toolbar;

  /**
   * Parameters follow field order, and many share a type. Swapping two YaaniTextView or View
   * arguments still compiles and silently binds the wrong views, so edits here and in the call
   * inside bind must move together.
   */
  private FragmentComposeAppointmentBinding(ConstraintLayout rootView,
      YaaniTextView titleText, YaaniEditText subjectInput,
      YaaniImageView firstImage, ContactsCompletionView contactsView,
      YaaniImageView secondImage, YaaniEditText locationInput,
      YaaniImageView thirdImage, SwitchCompat firstSwitch,
      YaaniTextView firstLabel, YaaniTextView secondLabel,
      View firstDivider, YaaniImageView fourthImage,
      SwitchCompat secondSwitch, YaaniTextView thirdLabel,
      YaaniImageView fifthImage, View secondDivider,
      YaaniTextView fourthLabel, View thirdDivider,
      YaaniTextView fifthLabel, YaaniTextView sixthLabel,
      YaaniTextView seventhLabel, View fourthDivider,
      YaaniImageView sixthImage, View fifthDivider,
      NestedScrollView scrollView, YaaniTextView eighthLabel,
      View sixthDivider, YaaniImageView seventhImage,
      SwitchCompat thirdSwitch, YaaniTextView ninthLabel,
      View seventhDivider, YaaniImageView eighthImage,
      YaaniTextView tenthLabel, YaaniTextView eleventhLabel,
      View eighthDivider, YaaniImageView ninthImage, Group group,
      YaaniTextView twelfthLabel, View ninthDivider,
      YaaniImageView tenthImage, YaaniTextView thirteenthLabel,
      YaaniTextView fourteenthLabel, YaaniTextView fifteenthLabel,
      View tenthDivider, YaaniTextView sixteenthLabel,
      YaaniEditText notesInput, YaaniImageView eleventhImage,
      View eleventhDivider, YaaniImageView twelfthImage,
      YaaniImageView thirteenthImage, YaaniTextView seventeenthLabel,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subjectInput = subjectInput;
    this.firstImage = firstImage;
    this.contactsView = contactsView;
    this.secondImage = secondImage;
    this.locationInput = locationInput;
    this.thirdImage = thirdImage;
    this.firstSwitch = firstSwitch;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.firstDivider = firstDivider;
    this.fourthImage = fourthImage;
    this.secondSwitch = secondSwitch;
    this.thirdLabel = thirdLabel;
    this.fifthImage = fifthImage;
    this.secondDivider = secondDivider;
    this.fourthLabel = fourthLabel;
    this.thirdDivider = thirdDivider;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.fourthDivider = fourthDivider;
    this.sixthImage = sixthImage;
    this.fifthDivider = fifthDivider;
    this.scrollView = scrollView;
    this.eighthLabel = eighthLabel;
    this.sixthDivider = sixthDivider;
    this.seventhImage = seventhImage;
    this.thirdSwitch = thirdSwitch;
    this.ninthLabel = ninthLabel;
    this.seventhDivider = seventhDivider;
    this.eighthImage = eighthImage;
    this.tenthLabel = tenthLabel;
    this.eleventhLabel = eleventhLabel;
    this.eighthDivider = eighthDivider;
    this.ninthImage = ninthImage;
    this.group = group;
    this.twelfthLabel = twelfthLabel;
    this.ninthDivider = ninthDivider;
    this.tenthImage = tenthImage;
    this.thirteenthLabel = thirteenthLabel;
    this.fourteenthLabel = fourteenthLabel;
    this.fifteenthLabel = fifteenthLabel;
    this.tenthDivider = tenthDivider;
    this.sixteenthLabel = sixteenthLabel;
    this.notesInput = notesInput;
    this.eleventhImage = eleventhImage;
    this.eleventhDivider = eleventhDivider;
    this.twelfthImage = twelfthImage;
    this.thirteenthImage = thirteenthImage;
    this.seventeenthLabel = seventeenthLabel;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout and returns the same root on every
   * call.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentComposeAppointmentBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; without a parent the inflater builds no
    // layout parameters for the root.
    return inflate(inflater, null, false);
  }

  /**
   * Passing false keeps the inflater from attaching, so parent only supplies layout parameters.
   * The manual addView needs a non-null parent when attachToParent is true, and the root is bound
   * either way.
   */
  public static FragmentComposeAppointmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_compose_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the root's subtree once for each id, and after the first null none of the later
   * searches run.
   */
  public static FragmentComposeAppointmentBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A labeled block: each failed lookup breaks out to the throw below, while the success path
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      // findChildViewById is generic, so each assignment sets the expected class. A view with a
      // matching id but a different class throws ClassCastException at that line rather than
      // taking the missing-view path.
      id = ViewIds.titleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subjectInput;
      YaaniEditText subjectInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectInput == null) {
        break missingId;
      }

      id = ViewIds.firstImage;
      YaaniImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.contactsView;
      // The view under this id must be a ContactsCompletionView or a subclass for the assignment
      // to pass.
      ContactsCompletionView contactsView = ViewBindings.findChildViewById(rootView, id);
      if (contactsView == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      YaaniImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.locationInput;
      // Looked up only after the contacts view, so when both are missing the exception names
      // contactsView, not locationInput.
      YaaniEditText locationInput = ViewBindings.findChildViewById(rootView, id);
      if (locationInput == null) {
        break missingId;
      }

      id = ViewIds.thirdImage;
      YaaniImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ViewIds.firstSwitch;
      // The first of three SwitchCompat lookups; each needs a SwitchCompat or subclass under its
      // id, so an android.widget.Switch there fails with ClassCastException.
      SwitchCompat firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = ViewIds.firstLabel;
      YaaniTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.secondLabel;
      YaaniTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.firstDivider;
      // Declared as View, so no class check happens here and only a missing id can fail this step;
      // the same holds for every divider lookup below.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ViewIds.fourthImage;
      YaaniImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = ViewIds.secondSwitch;
      SwitchCompat secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = ViewIds.thirdLabel;
      YaaniTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.fifthImage;
      YaaniImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = ViewIds.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ViewIds.fourthLabel;
      YaaniTextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ViewIds.thirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = ViewIds.fifthLabel;
      YaaniTextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = ViewIds.sixthLabel;
      YaaniTextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = ViewIds.seventhLabel;
      YaaniTextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = ViewIds.fourthDivider;
      View fourthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = ViewIds.sixthImage;
      YaaniImageView sixthImage = ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = ViewIds.fifthDivider;
      View fifthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fifthDivider == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      // The search is not limited to direct children of the root, so this scroll view and views
      // nested inside it are all found from rootView.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.eighthLabel;
      // Lookup 26 of 52. A failure here means all 25 earlier children were found, since the search
      // stops at the first absent one.
      YaaniTextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      id = ViewIds.sixthDivider;
      View sixthDivider = ViewBindings.findChildViewById(rootView, id);
      if (sixthDivider == null) {
        break missingId;
      }

      id = ViewIds.seventhImage;
      YaaniImageView seventhImage = ViewBindings.findChildViewById(rootView, id);
      if (seventhImage == null) {
        break missingId;
      }

      id = ViewIds.thirdSwitch;
      // The last of the three SwitchCompat lookups, with the same class requirement as
      // firstSwitch.
      SwitchCompat thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = ViewIds.ninthLabel;
      YaaniTextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthLabel == null) {
        break missingId;
      }

      id = ViewIds.seventhDivider;
      View seventhDivider = ViewBindings.findChildViewById(rootView, id);
      if (seventhDivider == null) {
        break missingId;
      }

      id = ViewIds.eighthImage;
      YaaniImageView eighthImage = ViewBindings.findChildViewById(rootView, id);
      if (eighthImage == null) {
        break missingId;
      }

      id = ViewIds.tenthLabel;
      YaaniTextView tenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tenthLabel == null) {
        break missingId;
      }

      id = ViewIds.eleventhLabel;
      YaaniTextView eleventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLabel == null) {
        break missingId;
      }

      id = ViewIds.eighthDivider;
      View eighthDivider = ViewBindings.findChildViewById(rootView, id);
      if (eighthDivider == null) {
        break missingId;
      }

      id = ViewIds.ninthImage;
      YaaniImageView ninthImage = ViewBindings.findChildViewById(rootView, id);
      if (ninthImage == null) {
        break missingId;
      }

      id = ViewIds.group;
      // The Group must be present like any drawn view, so a layout that drops it fails bind even
      // if every view it referenced is still there.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.twelfthLabel;
      // Runs only after the Group was found, so a missing Group hides whether this and later
      // children exist until the Group is present again.
      YaaniTextView twelfthLabel = ViewBindings.findChildViewById(rootView, id);
      if (twelfthLabel == null) {
        break missingId;
      }

      id = ViewIds.ninthDivider;
      View ninthDivider = ViewBindings.findChildViewById(rootView, id);
      if (ninthDivider == null) {
        break missingId;
      }

      id = ViewIds.tenthImage;
      YaaniImageView tenthImage = ViewBindings.findChildViewById(rootView, id);
      if (tenthImage == null) {
        break missingId;
      }

      id = ViewIds.thirteenthLabel;
      YaaniTextView thirteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthLabel == null) {
        break missingId;
      }

      id = ViewIds.fourteenthLabel;
      YaaniTextView fourteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthLabel == null) {
        break missingId;
      }

      id = ViewIds.fifteenthLabel;
      YaaniTextView fifteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthLabel == null) {
        break missingId;
      }

      id = ViewIds.tenthDivider;
      View tenthDivider = ViewBindings.findChildViewById(rootView, id);
      if (tenthDivider == null) {
        break missingId;
      }

      id = ViewIds.sixteenthLabel;
      YaaniTextView sixteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthLabel == null) {
        break missingId;
      }

      id = ViewIds.notesInput;
      // The third YaaniEditText lookup, after subjectInput and locationInput; all three share the
      // same class check.
      YaaniEditText notesInput = ViewBindings.findChildViewById(rootView, id);
      if (notesInput == null) {
        break missingId;
      }

      id = ViewIds.eleventhImage;
      YaaniImageView eleventhImage = ViewBindings.findChildViewById(rootView, id);
      if (eleventhImage == null) {
        break missingId;
      }

      id = ViewIds.eleventhDivider;
      View eleventhDivider = ViewBindings.findChildViewById(rootView, id);
      if (eleventhDivider == null) {
        break missingId;
      }

      id = ViewIds.twelfthImage;
      // Images twelve and thirteen are checked back to back, and a gap in either ends the search
      // before seventeenthLabel and toolbar are tried.
      YaaniImageView twelfthImage = ViewBindings.findChildViewById(rootView, id);
      if (twelfthImage == null) {
        break missingId;
      }

      id = ViewIds.thirteenthImage;
      YaaniImageView thirteenthImage = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthImage == null) {
        break missingId;
      }

      id = ViewIds.seventeenthLabel;
      YaaniTextView seventeenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthLabel == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      // The last lookup. Getting past it means every local above is non-null, which is the only
      // path to the constructor.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if bind received a root of another
      // type, even when all 52 children were found.
      return new FragmentComposeAppointmentBinding((ConstraintLayout) rootView, titleText,
          subjectInput, firstImage, contactsView, secondImage, locationInput, thirdImage,
          firstSwitch, firstLabel, secondLabel, firstDivider, fourthImage, secondSwitch,
          thirdLabel, fifthImage, secondDivider, fourthLabel, thirdDivider, fifthLabel, sixthLabel,
          seventhLabel, fourthDivider, sixthImage, fifthDivider, scrollView, eighthLabel,
          sixthDivider, seventhImage, thirdSwitch, ninthLabel, seventhDivider, eighthImage,
          tenthLabel, eleventhLabel, eighthDivider, ninthImage, group, twelfthLabel, ninthDivider,
          tenthImage, thirteenthLabel, fourteenthLabel, fifteenthLabel, tenthDivider, sixteenthLabel,
          notesInput, eleventhImage, eleventhDivider, twelfthImage, thirteenthImage,
          seventeenthLabel, toolbar);
    }
    // id holds the lookup that failed. If firstSwitch and toolbar are both absent, the search
    // stops at the eighth lookup with id equal to ViewIds.firstSwitch, so only that name appears;
    // the toolbar would surface only on a later bind after firstSwitch exists.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers can tell which view was missing only from the
    // message text, not from the exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
