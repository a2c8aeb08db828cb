/*
 * Friend search screen: the banner stub takes a search banner layout, and the content stub takes a
 * list layout with search tips and no refresh. The bound views are then wired into a tips helper
 * and a SearchUserAdapter, which also receives the search box. Outside code reaches everything
 * through public fields, including a back-button hook and the allUserData list.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.ecdemo.adapter.SearchUserAdapter;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.IProgressSearchTipsImpl;
import com.quanodex.mingshi.work.widget.ProgressSearchTipsActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentVu extends BannerOnePageVu {

    @Bind(R.id.common_recycler_view)
    public RecyclerView commonRecyclerView;
    @Bind(R.id.progressActivity)
    public ProgressSearchTipsActivity progressActivity;
    @Bind(R.id.ctb_btn_back)
    public ImageView ctbBtnBack;
    @Bind(R.id.searchContent)
    public EditText searchContent;
    @Bind(R.id.closeSearchBtn)
    public ImageButton closeSearchBtn;

    public IProgressSearchTipsImpl progressSearchTips;

    public UpdateItemRecyclerViewAdapter<UserInfoEntity> adapter;

    /**
     * Hook that lets a caller attach its own back handler without touching the bound fields.
     */
    public IBannerOnePageListener.IBannerOnePageImpl BannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            // Finds the back button by id under the root view on every call instead of using the
            // bound ctbBtnBack field.
            SearchFragmentVu.this.view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }
    };

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_common_no_refresh_search_tips_list);
        contentStub.inflate();
        // Every later line in this method uses bound fields, so this bind must come first.
        ButterKnife.bind(this, view);

        progressActivity.setSearchTheme(0x205);
        searchContent.setHint("搜索朋友");

        // The tips helper wraps the bound progress view, so it can only be created after binding.
        progressSearchTips = new IProgressSearchTipsImpl(progressActivity);
        // The adapter gets the list's context and the search box, and is kept under the general
        // UpdateItemRecyclerViewAdapter type for outside callers.
        adapter = new SearchUserAdapter(commonRecyclerView.getContext(), searchContent);
        commonRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.search_banner_layout);
        bannerStub.inflate();
    }

    /**
     * Public list of UserInfoEntity, created empty together with the view object.
     */
    public List<UserInfoEntity> allUserData = new ArrayList<>();
}
