/*
 * Groups folder entities under a title for an expandable list through the library's
 * ExpandableGroup, and adds an icon resource id that alone decides equality and hashing, so two
 * groups with different titles or folder lists still match when their icons do.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.models;

import androidx.annotation.Nullable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.sysabex.yaaniemail.data.entities.EntityFolder;

import java.util.List;

public class ExpandableModel extends ExpandableGroup<EntityFolder> {

    private final int iconResId;

    public ExpandableModel(String title, List<EntityFolder> list, int iconResId) {
        super(title, list);
        this.iconResId = iconResId;
    }

    /**
     * Two models are equal when they carry the same icon resource.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ExpandableModel) {
            ExpandableModel axis = (ExpandableModel) obj;
            if (this.getIconResId() == axis.getIconResId()){
                return true;
            }
        }
        return false;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int hashCode() {
        // Hashing on the icon id alone agrees with equals, so a hash set keeps at most one group
        // per icon.
        return this.getIconResId();
    }
}
