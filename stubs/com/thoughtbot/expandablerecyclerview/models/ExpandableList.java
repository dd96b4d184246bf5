// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), which no registry
// serves: the groups of an expandable list and which of them are expanded, flattened into list positions.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.ArrayList;
import java.util.List;

public class ExpandableList {

    public List<? extends ExpandableGroup> groups;
    private final List<Integer> expandedGroups = new ArrayList<>();

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public boolean isExpanded(int groupIndex) {
        return expandedGroups.contains(groupIndex) && groupIndex < groups.size();
    }

    void setExpanded(int groupIndex, boolean expanded) {
        expandedGroups.remove(Integer.valueOf(groupIndex));
        if (expanded) {
            expandedGroups.add(groupIndex);
        }
    }

    private int visibleRows(int groupIndex) {
        return isExpanded(groupIndex) ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += visibleRows(i);
        }
        return count;
    }

    /** Where a list position falls: on a group row, or on a child row of a group. */
    public ExpandableListPosition getUnflattenedPosition(int flatPosition) {
        int remaining = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            int rows = visibleRows(i);
            if (remaining == 0) {
                return new ExpandableListPosition(i, -1, ExpandableListPosition.GROUP, flatPosition);
            }
            if (remaining < rows) {
                return new ExpandableListPosition(i, remaining - 1, ExpandableListPosition.CHILD, flatPosition);
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("Unknown list position " + flatPosition);
    }

    /** The list position of the group's own row. */
    public int getFlattenedGroupIndex(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += visibleRows(i);
        }
        return position;
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition position) {
        return groups.get(position.groupPos);
    }

    /** Expands a collapsed group or collapses an expanded one; returns whether it is now expanded. */
    public boolean toggle(int groupIndex) {
        boolean expand = !isExpanded(groupIndex);
        setExpanded(groupIndex, expand);
        return expand;
    }
}
