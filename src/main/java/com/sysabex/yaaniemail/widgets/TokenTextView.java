/*
 * Text view for one recipient token that shows a close icon on its right only while it is
 * selected.
 */
package com.sysabex.yaaniemail.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sysabex.yaaniemail.DrawableRes;

public class TokenTextView extends AppCompatTextView {

  public TokenTextView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    // Zero means no drawable, so the other sides stay empty and the right side clears when
    // deselected.
    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? DrawableRes.ic_close : 0, 0);
  }
}
