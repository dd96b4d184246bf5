// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), which no registry
// serves: the row of a group; a tap toggles the group, and expand/collapse let the row show its state.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told of taps on a group row; returns whether the group is now expanded. */
    public interface OnGroupClickListener {
        boolean onGroupClick(int flatPos);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (listener.onGroupClick(getBindingAdapterPosition())) {
            expand();
        } else {
            collapse();
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}
