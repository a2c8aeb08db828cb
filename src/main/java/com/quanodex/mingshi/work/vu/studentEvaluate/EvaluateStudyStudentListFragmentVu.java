/*
 * Student list screen for evaluations. It has a pull-to-refresh list of EvaluateStudyStudentList
 * rows, a sliding menu, a text view, a horizontal RecyclerView backed by
 * EvaluateStudentChooseAdapter2, a week selector and a search entry. onCreateContentView inflates
 * and binds the layout, configures the list, and creates the list adapter, an
 * EvaluateStudyStudentSlidingMenuMainAc instance and the RecyclerView adapter. Callers replace
 * rows with setData, append rows with addData and read them by index with getAdapterItem. The
 * title text is set through the banner implementation that getBannerImpl returns.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.EvaluateStudentChooseAdapter2;
import com.quanodex.mingshi.work.adapter.EvaluateStudyStudentListAdapter;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;
import com.quanodex.mingshi.work.frg.studentEvaluate.EvaluateStudyStudentSlidingMenuMainAc;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.widget.XBWeekSelectView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListFragmentVu extends BannerOnePageVu {
    public EvaluateStudyStudentSlidingMenuMainAc studentSlidingMenuMainAc;
    public EvaluateStudyStudentListAdapter adapter;

    @Bind(R.id.search_edit)
    public LinearLayout search;
    @Bind(R.id.listview)
    public PullToRefreshListView mListView;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;
    @Bind(R.id.saixuan)
    public TextView saixuan;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.btn_comfirme)
    public TextView btnComfirme;
    @Bind(R.id.weekLayout)
    public XBWeekSelectView weekLayout;

    @Bind(R.id.tv_edit_search)
    TextView tvEditSearch;


    public EvaluateStudentChooseAdapter2 choosedAdapter;

    /**
     * The stub must be inflated before ButterKnife.bind, and every field below is null until bind
     * runs.
     */
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.evaluate_study_student_layout);
        contentStub.inflate();
        ButterKnife.bind(this, view);

        tvEditSearch.setText(R.string.search_student_manager);
        mListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
        mListView.setBackgroundColor(0xfff0f0e0);
        // BOTH enables pull-down and pull-up gestures. That fits the split between setData, which
        // replaces rows, and addData, which appends them.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new EvaluateStudyStudentListAdapter(new ArrayList<EvaluateStudyStudentList>());
        mListView.setAdapter(adapter);
        studentSlidingMenuMainAc = new EvaluateStudyStudentSlidingMenuMainAc();

        choosedAdapter = new EvaluateStudentChooseAdapter2();

        // A GridLayoutManager with span count 1 and horizontal orientation lays the items out in
        // one row that scrolls sideways. LinearLayout.HORIZONTAL has the same value as the layout
        // manager's horizontal constant.
        recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, LinearLayout.HORIZONTAL, false));
        recyclerview.setAdapter(choosedAdapter);
    }

    /**
     * Exposes the search container, a LinearLayout here, typed only as View.
     */
    public View getSearchText() {
        return search;
    }

    /**
     * Left empty, so no banner layout is inflated. The ctb_ ids used by setBackClickListener and
     * bannerImpl must therefore be found elsewhere under view.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }

    /**
     * r is a string resource id for the back label. The view is looked up on every call, so a
     * missing ctb_btn_back fails with a NullPointerException, and a view that is not a TextView
     * fails the cast.
     */
    public void setBackClickListener(View.OnClickListener listener, int r) {
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(r);
    }


    /**
     * Overrides only setTitleLable. The title view is looked up on each call, so view must be
     * inflated before a title is set.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setTitleLable(int titleRes) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(titleRes);
        }
    };

    public IBannerOnePageListener.IBannerOnePageImpl getBannerImpl() {
        return bannerImpl;
    }

    /**
     * Clears the rows first, so this is for a fresh load. Use addData for the next page.
     */
    public void setData(List<EvaluateStudyStudentList> pData) {
        adapter.getData().clear();
        adapter.getData().addAll(pData);
        adapter.notifyDataSetChanged();
    }


    /**
     * Appends after the existing rows without clearing them, for example when paging on a pull-up.
     */
    public void addData(List<EvaluateStudyStudentList> pData) {
        adapter.getData().addAll(pData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the row at index postion from the adapter's backing list.
     */
    public EvaluateStudyStudentList getAdapterItem(int postion) {
        return adapter.getItem(postion);
    }

}
