/*
 * RecyclerView that installs a two-column GridLayoutManager from every constructor. It keeps its
 * own reference to whichever layout manager was last set and returns that reference from
 * getLayoutManager.
 */
package com.mivarel.localalbumlibrary.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LocalAlbumView extends RecyclerView {
    private LayoutManager layoutManager;
    /**
     * Holds the two-column grid manager created in init.
     */
    private LayoutManager DEFAUTLINEARLAYOUTMANAGER;


    public LocalAlbumView(Context context) {
        super(context);
        init(context,null,0);
    }

    public LocalAlbumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public LocalAlbumView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs,defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Passed through this class's own setLayoutManager, which stores it in layoutManager and hands it to RecyclerView.
        DEFAUTLINEARLAYOUTMANAGER = new GridLayoutManager(context, 2);
        setLayoutManager(DEFAUTLINEARLAYOUTMANAGER);
    }

    /**
     * Returns the field written by setLayoutManager, so it reflects the last manager passed in.
     */
    @Override
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        this.layoutManager = layout;
        super.setLayoutManager(layout);
    }

}
