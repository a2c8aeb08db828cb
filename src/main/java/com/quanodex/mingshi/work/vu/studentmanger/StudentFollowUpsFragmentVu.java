/*
 * Shows a student's follow-up comments in a pull-to-refresh list, with a title bar and an
 * empty-state panel. The base class inflates the banner and content stubs. Once the content layout
 * is in place, initView looks up the views and attaches a CommentAdapter whose rows are
 * CommentItemVu instances. setData switches between the list and the empty panel and replaces the
 * rows. clearAdapterData and addData let a caller clear and append rows as separate steps.
 * FollowUpTypeEnum pairs a request value with a display label.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.StudentFollowUp;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.inter.IFollowUpItem;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.mingshi.work.mvp.BaseVuStatus;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentFollowUpsFragmentVu extends LazyLoadingFragmentVu implements ISetData<List<IFollowUpItem>> {
    private TextView empty_tips_textview;
    private LinearLayout empty_tips_linearlayout;
    public CusHorizontalScrollView cusHorizontalScrollView;
    public PullToRefreshListView listview;
    private CommentAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; getData returns this same reference.
     */
    private List<IFollowUpItem> mData = new ArrayList<>();

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        // The layout must be set before inflate(), and initView can only run after inflation
        // because it finds its views under the root view.
        contentStub.setLayoutResource(R.layout.fragment_followup_listview_with_empty_tips);
        contentStub.inflate();
        initView();
    }

    /**
     * Each method looks up title-bar views by id, so a call is valid only after onCreateBannerView
     * has inflated the title-bar layout.
     */
    private IBannerOnePagerImpl bannerOnePagerImpl = new IBannerOnePagerImpl() {
        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
            // textResId is applied as the function button's background drawable, not as text.
            ImageView.class.cast(view.findViewById(R.id.ctb_btn_func)).setBackgroundResource(textResId);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }

        @Override
        public void setTitleLable(String text) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
        }
    };

    public IBannerOnePagerImpl getBannerOnePagerImpl() {
        return bannerOnePagerImpl;
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        bannerStub.inflate();
    }

    /**
     * Runs once, after the content stub is inflated. setData, clearAdapterData and addData all
     * depend on the adapter created here, so none of them may be called earlier.
     */
    private void initView(){
        empty_tips_textview = TextView.class.cast(view.findViewById(R.id.empty_tips_textview));
        empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
        cusHorizontalScrollView = (CusHorizontalScrollView) view.findViewById(R.id.cusHorizontalScrollView);
        listview = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        adapter = new CommentAdapter(mData,listview.getContext());
        listview.setAdapter(adapter);
        listview.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
    }

    @Override
    public void setData(List<IFollowUpItem> data) {
        // data must be non-null. On empty input only visibility and the tip text change, so rows
        // already in the adapter stay there, hidden along with the list.
        if (data.isEmpty() ) {
            listview.setVisibility(View.GONE);
            empty_tips_textview.setText("暂无跟进评论");
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
        }else {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            // Clearing before adding makes this a full replace: passing three items when five are
            // shown leaves exactly three rows.
            adapter.getData().clear();
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<IFollowUpItem> getData() {
        return mData;
    }

    /**
     * One row view. init inflates the row layout and caches the four text views, and setEntity
     * fills them from a follow-up item, so init must run first.
     */
    public static class CommentItemVu extends BaseVuStatus<IFollowUpItem> {

        private TextView sendUserName;
        private TextView sendTime;
        private TextView sendContent;
        private TextView type;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, IFollowUpItem t) {
            view = inflater.inflate(R.layout.item_course_comment_student, container, false);
            sendUserName = TextView.class.cast(view.findViewById(R.id.item_course_comment_name));
            sendTime = TextView.class.cast(view.findViewById(R.id.item_course_comment_time));
            sendContent = TextView.class.cast(view.findViewById(R.id.item_course_comment_content));
            type = TextView.class.cast(view.findViewById(R.id.item_course_comment_type));
        }

        @Override
        public void setEntity(IFollowUpItem t) {
            sendUserName.setText(t.getSenderName());
            sendContent.setText(t.getContent());
            type.setVisibility(View.VISIBLE);
            type.setText(t.getType());
            // The time is rendered with a 24-hour year-month-day hour:minute pattern.
            sendTime.setText(DateUtil.formatDate(t.getTime(), "yyyy-MM-dd HH:mm"));
        }
    }

    private static class CommentAdapter extends BasePresenterStatusAdapter<IFollowUpItem, StudentFollowUpsFragmentVu.CommentItemVu> {

        public CommentAdapter(List<IFollowUpItem> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<CommentItemVu> getVuClass() {
            return CommentItemVu.class;
        }

        /**
         * Fills the row being bound from the item at this position.
         */
        @Override
        protected void onBindListItemVu(int position) {
            vu.setEntity(getItem(position));
        }
    }

    /**
     * Each constant pairs value, returned by getValue, with type, a display label returned by
     * getType.
     */
    public enum FollowUpTypeEnum {
        STUDY_FOLLOWUP("STUDY_FOLLOWUP","教务"),
        SELL_FOLLOWUP("SELL_FOLLOWUP","销售"),
        All("","全部");

        FollowUpTypeEnum(String value,String type){
            this.value = value;
            this.type = type;
        }
        private String value;
        private String type;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Empties the adapter's list without notifying it, so the list keeps showing the old rows
     * until a later notifyDataSetChanged, such as the one in addData.
     */
    public void clearAdapterData(){
        adapter.getData().clear();
    }

    /**
     * Appends without clearing and then refreshes. Calling clearAdapterData first gives a replace,
     * and calling this alone extends the list.
     */
    public void addData(List<StudentFollowUp> pData) {
        adapter.getData().addAll(pData);
        adapter.notifyDataSetChanged();
    }
}
