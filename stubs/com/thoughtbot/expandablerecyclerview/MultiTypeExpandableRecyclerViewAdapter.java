// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), which no registry
// serves: the expandable adapter with several group (and child) view types. Only the members this app calls.
package com.thoughtbot.expandablerecyclerview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CVH> {

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public int getItemViewType(int position) {
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPosition);
        if (listPosition.type == ExpandableListPosition.GROUP) {
            return getGroupViewType(position, group);
        }
        return getChildViewType(position, group, listPosition.childPos);
    }

    public int getGroupViewType(int position, ExpandableGroup group) {
        return ExpandableListPosition.GROUP;
    }

    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return ExpandableListPosition.CHILD;
    }

    /** Whether viewType is one of the group row types. */
    public boolean isGroup(int viewType) {
        return viewType == ExpandableListPosition.GROUP;
    }

    /** Whether viewType is one of the child row types. */
    public boolean isChild(int viewType) {
        return viewType == ExpandableListPosition.CHILD;
    }

    @Override
    protected final boolean isGroupViewType(int viewType) {
        return isGroup(viewType);
    }
}
