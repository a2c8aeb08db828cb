/*
 * Adapts groups and their child lists to an expandable list by pairing each row view with a Vu
 * created by reflection from the class a subclass names. A new Vu is built and initialized with
 * the row's entity only when no recycled view is passed; otherwise the Vu stored in the view's tag
 * is reused. Either way the current Vu is left in vuGroup or vuChild, which the subclass's bind
 * hook reads for the given position.
 */
package com.quanodex.mingshi.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePresenterExpandableListAdapter<VG extends VuStatus<G>, VC extends VuStatus<T>, G, D, T>
        extends
        BaseDataExpandableListAdapter<G, List<T>, T> {
    /**
     * Holds the Vu of the row last produced by getGroupView; it matches the position only during
     * that call's onBindListGroupItemVu.
     */
    protected VG vuGroup;
    protected VC vuChild;

    public BasePresenterExpandableListAdapter(Context ctx, List<G> groups,
                                              List<List<T>> childs) {
        super(ctx, groups, childs);
    }

    @Override
    public final View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                // newInstance needs an accessible no-argument constructor; failures are rethrown
                // unchecked with the class named in the message.
                vuGroup = getVuGroupClass().newInstance();
                vuGroup.init(infalter, parent, getGroup(groupPosition));
                convertView = vuGroup.getView();
                convertView.setTag(vuGroup);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot instantiate group Vu " + getVuGroupClass(), e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot instantiate group Vu " + getVuGroupClass(), e);
            }
        } else {
            // A recycled row keeps the Vu it was created with, so init is not rerun and its entity
            // is still the first row's; the bind hook must refresh the data for this position.
            vuGroup = (VG) convertView.getTag();
        }

        // If reflection failed, an exception has already been thrown above, so binding only
        // runs for a created or recycled row.
        if (convertView != null) {
            onBindListGroupItemVu(groupPosition);
        }
        return convertView;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                vuChild = getVuChildClass().newInstance();
                vuChild.init(infalter, parent, getChild(groupPosition, childPosition));
                convertView = vuChild.getView();
                convertView.setTag(vuChild);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot instantiate child Vu " + getVuChildClass(), e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot instantiate child Vu " + getVuChildClass(), e);
            }
        } else {
            vuChild = (VC) convertView.getTag();
        }

        if (convertView != null) {
            onBindListChildItemVu(groupPosition, childPosition);
        }
        return convertView;
    }

    protected abstract Class<VG> getVuGroupClass();

    protected abstract Class<VC> getVuChildClass();

    protected abstract void onBindListGroupItemVu(int position);

    protected abstract void onBindListChildItemVu(int g, int c);

}
