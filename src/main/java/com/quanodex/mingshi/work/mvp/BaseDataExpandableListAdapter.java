/*
 * Base class for expandable lists. It keeps the group list and child lists it is given, replacing
 * null with an empty list, and answers counts and items by index. Views are left to subclasses.
 * IDs are positions and are not stable, and every child is selectable.
 */
package com.quanodex.mingshi.work.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter over a list of groups G and a parallel list of child collections C
 * (group i's children are childs.get(i)), each child being a T.
 */
public abstract class BaseDataExpandableListAdapter<G, C extends List<T>, T> extends BaseExpandableListAdapter {
    protected List<G> groups;
    protected List<C> childs;
    protected Context ctx;
    protected LayoutInflater infalter;

    public BaseDataExpandableListAdapter(Context ctx, List<G> groups, List<C> childs) {
        this.ctx = ctx;
        this.groups = groups == null ? new ArrayList<G>() : groups;
        this.childs = childs == null ? new ArrayList<C>() : childs;
        this.infalter = LayoutInflater.from(ctx);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no matching child entry, or with a null entry, shows no children. For
        // example, with three groups and two child lists, group 2 gets a count of 0.
        if (groupPosition >= childs.size() || childs.get(groupPosition) == null) {
            return 0;
        }
        return childs.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        // This method has no such guard. It relies on the count having reported only children that
        // exist.
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The ID is only unique within its group, which is consistent with hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
