/*
 * Shows the category list as a bottom dialog inside the given container and reports the picked
 * category title to an OnCategorySelectListener. The constructor uses that container both as the
 * host and as the height reference. initView then inflates the layout, sizes the panel and
 * attaches a CategoryAdapter, whose row taps reach the listener through itemClickListener.
 */
package com.mivarel.localalbumlibrary.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.OnCategorySelectListener;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.utils.ScreenUtils;

public final class CategoryDialog extends BaseCusDialog {

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private final OnCategorySelectListener onCategorySelectListener;
    private final LocalAlbumModel model;
    private View contentViewContainer;

    /**
     * CategoryAdapter passes the row's title as the first extra argument, hence the String cast.
     */
    private OnRecyclerItemCLickLIstener itemClickListener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View view, int position, Object... obj) {
            if (onCategorySelectListener != null)
                onCategorySelectListener.onSelected((String) obj[0]);
        }
    };

    public CategoryDialog(ViewGroup view, final OnCategorySelectListener onCategorySelectListener, LocalAlbumModel model) {
        super(view.getContext(), view);
        this.contentViewContainer = view;
        this.onCategorySelectListener = onCategorySelectListener;
        this.model = model;
        initView();
    }

    private void initView() {
        setContentView(R.layout.local_album_category);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // This must follow setContentView, which supplies the content view and its layout params.
        initDialogHeight();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryAdapter(model);
        adapter.setOnRecyclerItemCLickLIstener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void initDialogHeight() {
        ViewGroup.LayoutParams oldParams = getContentView().getLayoutParams();
        // Allows one row height per category, capped at four fifths of the container height. For
        // example, 3 categories with 210 px rows give 630; a 1000 px container caps at 800, so the
        // height is 630. A container that has not been laid out yet reports a height of 0, which
        // makes the cap, and so the panel height, 0.
        int dialogHeight = model.getCategory().size() * ScreenUtils.dp2Px(context, 105);
        oldParams.height = Math.min(dialogHeight, (contentViewContainer.getHeight() / 5) * 4);
        getContentView().setLayoutParams(oldParams);
    }
}
