// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), which no registry
// serves: a list position resolved to its group and child.
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableListPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public final int groupPos;
    public final int childPos;
    public final int type;
    public final int flatListPos;

    ExpandableListPosition(int groupPos, int childPos, int type, int flatListPos) {
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.type = type;
        this.flatListPos = flatListPos;
    }
}
