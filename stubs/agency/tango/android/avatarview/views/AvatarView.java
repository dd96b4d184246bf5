// Stand-in for Tango AvatarView (agency.tango.android:avatar-view), which no registry serves: the app only
// declares it in layouts and bindings, so it is the image view it extends.
package agency.tango.android.avatarview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AvatarView extends AppCompatImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
