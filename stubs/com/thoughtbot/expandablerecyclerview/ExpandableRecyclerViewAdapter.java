// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), which no registry
// serves: a RecyclerView adapter over groups whose children show while the group is expanded; tapping a group
// row toggles it. Only the members this app calls.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** Whether viewType is the type of a group row. */
    protected boolean isGroupViewType(int viewType) {
        return viewType == ExpandableListPosition.GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroupViewType(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPosition);
        if (listPosition.type == ExpandableListPosition.GROUP) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (isGroupExpanded(group)) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPosition.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    /** Whether the group whose row is at flatPos is expanded. */
    public boolean isGroupExpanded(int flatPos) {
        return expandableList.isExpanded(expandableList.getUnflattenedPosition(flatPos).groupPos);
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandableList.isExpanded(expandableList.groups.indexOf(group));
    }

    /** Expands or collapses the group whose row is at flatPos; returns whether it is now expanded. */
    public boolean toggleGroup(int flatPos) {
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(flatPos);
        int groupRow = expandableList.getFlattenedGroupIndex(listPosition.groupPos);
        int childCount = expandableList.groups.get(listPosition.groupPos).getItemCount();
        boolean expanded = expandableList.toggle(listPosition.groupPos);
        notifyItemChanged(groupRow);
        if (childCount > 0) {
            if (expanded) {
                notifyItemRangeInserted(groupRow + 1, childCount);
            } else {
                notifyItemRangeRemoved(groupRow + 1, childCount);
            }
        }
        return expanded;
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        if (flatPos == RecyclerView.NO_POSITION) {
            return false;
        }
        return toggleGroup(flatPos);
    }
}
