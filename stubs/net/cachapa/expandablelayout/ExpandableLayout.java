// Stand-in for cachapa ExpandableLayout (net.cachapa.expandablelayout:expandablelayout), which no registry
// serves: the app only declares it in a layout and its binding, so it is the frame layout it extends.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
