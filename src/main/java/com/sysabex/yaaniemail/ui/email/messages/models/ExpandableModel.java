/*
 * Groups folders under a title for an expandable list and carries an icon resource id, which alone
 * decides equality and hashing.
 */
package com.sysabex.yaaniemail.ui.email.messages.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.sysabex.yaaniemail.data.entities.EntityFolder;

import java.util.List;

public class ExpandableModel extends ExpandableGroup<EntityFolder> {

    private final int iconResId;

    public ExpandableModel(String title, List<EntityFolder> items, int iconResId) {
        super(title, items);
        this.iconResId = iconResId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Title and folder list are not compared, so two groups both with icon id 5 are equal
        // whatever they hold.
        if (obj instanceof ExpandableModel) {
            if (getIconResId() != ((ExpandableModel) obj).getIconResId())
                return false;
            return true;
        }
        return false;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int hashCode() {
        // Returns the icon id itself, so groups that are equal always share a hash.
        return getIconResId();
    }
}
