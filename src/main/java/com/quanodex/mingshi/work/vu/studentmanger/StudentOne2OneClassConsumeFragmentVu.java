/*
 * Builds a student's one-to-one class consumption screen: a title bar, a month switcher with a
 * consumed-hours counter, and a sticky-header list with a load-more footer. Callers fill the title
 * and month controls through the two exposed callback objects. They then pass a month and its
 * weekly records to setData, which rebuilds groupList and childList in place and refreshes the
 * adapter built on those same lists. Each child row carries the index of its header group, which
 * the adapter returns as the sticky header id, and the first row of each week also carries that
 * week's summed hours. isLoading is set by setLoading and cleared by loadingFinished, while
 * loadStart and loadingFinished show and hide the footer spinner.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ClassComsume;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter2;
import com.quanodex.mingshi.work.mvp.VuStatus;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.quanodex.mingshi.work.vu.classconsum.OnLoadingMoreLinstener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 1to1 课时消耗
 */
public class StudentOne2OneClassConsumeFragmentVu extends BannerOnePageVu {
    protected ExpandableStickyListHeadersListView mListView;
    private RelativeLayout moredata;
    private View progressBarView;
    private TextView progressBarTextView;
    private AnimationDrawable loadingAnimation;
    private TextView monthTxt;
    private Button preBtn;
    private Button nextBtn;
    private TextView couseClassConsumeNumber;

    private OneToOneAdapter adapter;

    /**
     * Looks up the title label and back button in view on every call, so it only works once the
     * banner layout has been inflated.
     */
    private IBannerOnePagerImpl bannerimpl = new IBannerOnePagerImpl() {
        @Override
        public void setTitleLable(String ctlTitle) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(ctlTitle);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }
    };


    public IBannerOnePagerImpl getBannerimpl() {
        return bannerimpl;
    }

    @Override
    protected void onCreateContentView(ViewStub stubContent) {
        stubContent.setLayoutResource(R.layout.fragment_classconsume_one2one);
        stubContent.inflate();
        mListView = ExpandableStickyListHeadersListView.class.cast(view.findViewById(R.id.listview));
        // The adapter holds the very childList and groupList instances that setData clears and
        // refills, so those lists must be mutated, never replaced.
        adapter = new OneToOneAdapter(childList, view.getContext(), groupList);
        mListView.setAdapter(adapter);

        // The footer is inflated without a parent and added below the list rows.
        moredata = (RelativeLayout) LayoutInflater.from(mListView.getContext()).inflate(R.layout.moredata, ViewGroup.class.cast(null));
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = TextView.class.cast(moredata.findViewById(R.id.loadmore_foot_text));
        // The cast requires the footer progress view's background to be an AnimationDrawable;
        // loadStart and loadingFinished start and stop it.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        mListView.addFooterView(moredata);

        // These month switcher widgets stay null until this method has run, so the
        // classConsumeTopImpl callbacks only work afterwards.
        preBtn = Button.class.cast(view.findViewById(R.id.preMonthBtn));
        nextBtn = Button.class.cast(view.findViewById(R.id.nextMonthBtn));
        monthTxt = TextView.class.cast(view.findViewById(R.id.monthStr));
        couseClassConsumeNumber = TextView.class.cast(view.findViewById(R.id.classComsumeNumber));
    }

    /**
     * Writes straight into the month switcher widgets, letting callers set button text, click
     * handling, the month label and the hours counter without touching the views.
     */
    private ClassConsumeTopImpl classConsumeTopImpl = new ClassConsumeTopImpl() {
        @Override
        public void setPreBtnText(String text) {
            preBtn.setText(text);
        }

        @Override
        public void setPreBtnOnClickListner(View.OnClickListener onClickListener) {
            preBtn.setOnClickListener(onClickListener);
        }

        @Override
        public void setNextBtnText(String text) {
            nextBtn.setText(text);
        }

        @Override
        public void setNextBtnOnClickListner(View.OnClickListener onClickListener) {
            nextBtn.setOnClickListener(onClickListener);
        }

        @Override
        public void setMonth(String text) {
            monthTxt.setText(text);
        }

        @Override
        public void setCourseClassConsume(String text) {
            couseClassConsumeNumber.setText(text);
        }
    };

    public ClassConsumeTopImpl getClassConsumeTopImpl() {
        return classConsumeTopImpl;
    }

    @Override
    protected void onCreateBannerView(ViewStub stubBanner) {
        stubBanner.setLayoutResource(R.layout.c_titlebar_back_2);
        stubBanner.inflate();
    }

    /**
     * Binds to mListView, which exists only after onCreateContentView.
     */
    public void setLoadMoreListener(OnLoadingMoreLinstener linstener) {
        OnLoadingMoreLinstener.Binder.bind(mListView, linstener);
    }

    /**
     * Stops the spinner only if it is running, hides the footer, clears the loading flag and
     * refreshes the list so rows added since loadStart are drawn.
     */
    public void loadingFinished() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        isLoading = false;
        adapter.notifyDataSetChanged();
    }

    private boolean isLoading = false;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Does not touch isLoading; callers use setLoading(true) to mark a load in progress and
     * loadingFinished to clear it.
     */
    public void loadStart() {
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    private List<GroupItemEntity> groupList = new ArrayList<GroupItemEntity>();
    private List<ChildItemEntity> childList = new ArrayList<ChildItemEntity>();

    /**
     * Replaces the whole list with one month. The counter is reset to "0" first, then either one
     * placeholder row or one row per record is added under a single header group.
     */
    public void setData(String month, List<ClassComsume> entityList) {
        groupList.clear();
        childList.clear();
        classConsumeTopImpl.setCourseClassConsume("0");

        // With no records, a lone noData child is added whose header reads the month and "0课时";
        // ChildItemVu then shows the empty layout with the month number.
        if (entityList.isEmpty()) {
            List<ChildItemEntity> list = new ArrayList<>();
            ChildItemEntity itemEntity = new ChildItemEntity();
            itemEntity.setNoData(true);
            itemEntity.setMonthStr(month);
            // groupList was just cleared, so this child gets group position 0, which also becomes
            // its sticky header id.
            itemEntity.setGroupPosition(groupList.size());
            list.add(itemEntity);
            GroupItemEntity itemEntity1 = new GroupItemEntity();
            itemEntity1.setCourseTime("0课时");
            itemEntity1.setTitle(month);
            groupList.add(itemEntity1);
            childList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // totoalTime accumulates the quality of every record across all weeks; null qualities
            // add nothing.
            BigDecimal totoalTime = BigDecimal.ZERO;
            GroupItemEntity groupEntity = new GroupItemEntity();
            groupEntity.setTitle(month);
            List<ChildItemEntity> list = new ArrayList<>();
            BigDecimal weekTime = BigDecimal.ZERO;
            for (ClassComsume entity : entityList) {
                for (int i = 0; i < entity.getRecordList().size(); i++) {
                    ChildItemEntity itemEntity = new ChildItemEntity();
                    // Only the first row of each week gets the week total, summed over all of that
                    // week's records before the row is built; for example, qualities 1.5, 2 and
                    // null give 3.5, stored as "3.5".
                    if (i == 0) {
                        BigDecimal weekTotoalTime = BigDecimal.ZERO;
                        for (ClassComsume.AccountChargeRecordsVo vo : entity.getRecordList()) {
                            if (vo.getQuality() == null) {
                                weekTotoalTime = weekTotoalTime.add(BigDecimal.ZERO);
                            } else {
                                weekTotoalTime = weekTotoalTime.add(vo.getQuality());
                            }
                        }
                        itemEntity.setWeekDateTime(weekTotoalTime != null ? weekTotoalTime.floatValue() + "" : "");
                    }
                    // Every record also goes into the month total, whichever row of the week it is
                    // on.
                    if (entity.getRecordList().get(i).getQuality() != null) {
                        totoalTime = totoalTime.add(entity.getRecordList().get(i).getQuality());
                    } else {
                        totoalTime = totoalTime.add(BigDecimal.ZERO);
                    }
                    // groupEntity is added only after the loop, so groupList.size() is still 0
                    // here and every child points at the single group.
                    itemEntity.setGroupPosition(groupList.size());
                    itemEntity.setWeekStr(entity.getWeekstr());
                    // The index within the week decides in ChildItemVu whether the week band is
                    // shown.
                    itemEntity.setPosition(i);
                    itemEntity.setVo(entity.getRecordList().get(i));
                    list.add(itemEntity);
                }
            }
            // floatValue() joined to a string gives whole totals a trailing ".0", so a total of 3
            // reads "3.0课时" in the header and "3.0" in the counter.
            groupEntity.setCourseTime(totoalTime.floatValue() + "课时");
            getClassConsumeTopImpl().setCourseClassConsume(totoalTime.floatValue() + "");
            groupList.add(groupEntity);
            childList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hooks for the month switcher bar, implemented here by classConsumeTopImpl on this Vu's own
     * widgets.
     */
    public static abstract class ClassConsumeTopImpl {
        public abstract void setPreBtnText(String text);

        public abstract void setPreBtnOnClickListner(View.OnClickListener onClickListener);

        public abstract void setNextBtnText(String text);

        public abstract void setNextBtnOnClickListner(View.OnClickListener onClickListener);

        public abstract void setMonth(String text);

        public abstract void setCourseClassConsume(String text);
    }

    /**
     * 父视图对象
     *
     */
    public static class GroupItemEntity {
        private String title;
        private String courseTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }
    }

    /**
     * 子view实体
     *
     */
    public static class ChildItemEntity {
        /**
         * Index into groupList of this row's header, also returned by the adapter as the sticky
         * header id.
         */
        private int groupPosition;
        private String weekStr;
        /**
         * The record shown by this row; null for the noData placeholder.
         */
        private ClassComsume.AccountChargeRecordsVo vo;
        private int position;
        /**
         * Set only on the first row of a week; null on the other rows.
         */
        private String weekDateTime;
        private boolean isNoData;
        /**
         * Set only on the noData placeholder, whose empty layout shows the month number taken from
         * it.
         */
        private String monthStr;

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPostion) {
            this.groupPosition = groupPostion;
        }

        public String getWeekStr() {
            return weekStr;
        }

        public void setWeekStr(String weekStr) {
            this.weekStr = weekStr;
        }

        public ClassComsume.AccountChargeRecordsVo getVo() {
            return vo;
        }

        public void setVo(ClassComsume.AccountChargeRecordsVo vo) {
            this.vo = vo;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getWeekDateTime() {
            return weekDateTime;
        }

        public void setWeekDateTime(String weekDateTime) {
            this.weekDateTime = weekDateTime;
        }

        public boolean isNoData() {
            return isNoData;
        }

        public void setNoData(boolean isNoData) {
            this.isNoData = isNoData;
        }

        public String getMonthStr() {
            return monthStr;
        }

        public void setMonthStr(String monthStr) {
            this.monthStr = monthStr;
        }
    }

    /**
     * Inflates one of two layouts depending on the entity's noData flag. setEntity must therefore
     * receive an entity of the same kind as init did, or the widgets it uses are null.
     */
    public static class ChildItemVu implements VuStatus<ChildItemEntity> {
        private View view;
        TextView weekStrText;
        TextView weekCourseTime;
        TextView name;
        TextView classTime;
        TextView time;
        TextView date;
        TextView weekdays;
        TextView month;
        RelativeLayout weekLayout;

        BigDecimal totoalTime = BigDecimal.ZERO;

        @Override
        public void init(LayoutInflater layoutInflater, ViewGroup container, ChildItemEntity t) {
            if (t.isNoData()) {
                view = layoutInflater.inflate(R.layout.item_consume_o2o_empty, container, false);
                month = TextView.class.cast(view.findViewById(R.id.month));
            } else {
                view = layoutInflater.inflate(R.layout.item_classconsume_onetoone, container, false);
                weekStrText = (TextView) view.findViewById(R.id.weekStr);
                weekCourseTime = (TextView) view.findViewById(R.id.weekCourseTime);
                name = TextView.class.cast(view.findViewById(R.id.item_onetoone_name));
                classTime = TextView.class.cast(view.findViewById(R.id.item_onetoone_classTime_number));
                time = TextView.class.cast(view.findViewById(R.id.item_onetoone_time));
                date = TextView.class.cast(view.findViewById(R.id.item_onetoone_date));
                weekdays = TextView.class.cast(view.findViewById(R.id.item_onetoone_weekdays));
                weekLayout = RelativeLayout.class.cast(view.findViewById(R.id.weekLayout));
            }
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setEntity(ChildItemEntity cc) {

            if (cc.isNoData()) {
                if (cc.getMonthStr() != null && month != null) {
                    // Characters 5 and 6 of monthStr are taken as the month and a leading zero is
                    // dropped, so "03" shows "3" and "11" stays "11". The string must be at least
                    // 7 characters long.
                    String monStr = cc.getMonthStr().substring(5, 7);
                    if (monStr.substring(0, 1).equals("0")) {
                        month.setText(monStr.substring(1, 2));
                    } else {
                        month.setText(monStr);
                    }
                }
            } else {

                weekStrText.setText(cc.getWeekStr());
                // The week band is visible only on the first row of each week, the one that
                // carries the week total.
                if (cc.getPosition() == 0) {
                    weekLayout.setVisibility(View.VISIBLE);
                    if (cc.getWeekDateTime() != null) {
                        weekCourseTime.setText(cc.getWeekDateTime() + "课时");
                    }
                } else {
                    weekLayout.setVisibility(View.GONE);
                }
                ClassComsume.AccountChargeRecordsVo vo = cc.getVo();
                // Html.fromHtml turns the &nbsp; entities into non-breaking spaces, giving "name -
                // grade subject".
                name.setText(Html.fromHtml(StringUtils.retIsNotBlank(vo.getStudentName()) + "&nbsp;-&nbsp;" + StringUtils.retIsNotBlank(vo.getGrade()) + "&nbsp;" +
                        StringUtils.retIsNotBlank(vo.getSubject())));
                // A null quality shows an empty field rather than the text "null".
                classTime.setText(vo.getQuality() == null ? "" : StringUtils.retIsNotBlank(String.valueOf(vo.getQuality())));
                time.setText(vo.getCourseTime());
                date.setText(vo.getCourseDate());
                // courseDate is parsed with the pattern yyyy-MM-dd to get its weekday, and the
                // result is turned into a string.
                weekdays.setText(DateUtil.getWeek("yyyy-MM-dd", vo.getCourseDate()) + "");
            }
        }
    }

    /**
     * Feeds childData rows to ChildItemVu through the base adapter and provides sticky headers
     * from groupData, keyed by each row's groupPosition.
     */
    public static class OneToOneAdapter extends BasePresenterStatusAdapter2<ChildItemEntity, ChildItemVu> implements StickyListHeadersAdapter {

        private List<ChildItemEntity> childData;
        private List<GroupItemEntity> groupData;

        /**
         * listData goes both to the base class and into childData, so both see the changes setData
         * makes.
         */
        public OneToOneAdapter(List<ChildItemEntity> listData, Context context, List<GroupItemEntity> groupData) {
            super(listData, context);
            this.childData = listData;
            this.groupData = groupData;
        }

        @Override
        protected Class<ChildItemVu> getVuClass() {
            return ChildItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Fills the inherited vu with the child row at this position.
            vu.setEntity(childData.get(position));
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            // Header views are recycled through the holder stored as their tag.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.group, parent, false);
                holder.month = (TextView) convertView.findViewById(R.id.group);
                holder.courseView = (TextView) convertView.findViewById(R.id.courseTime);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // Both branches show the group's title and course time. An out-of-range index is
            // caught, and the header keeps whatever text it already had.
            try {
                if (childData.get(position).isNoData()) {
                    holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                    holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());
                } else {
                    holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                    holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());
                }
            } catch (IndexOutOfBoundsException e) {

            }
            return convertView;
        }

        /**
         * Rows with the same group position share one sticky header; setData puts every row in
         * group 0, so the list shows a single header.
         */
        @Override
        public long getHeaderId(int position) {
            return childData.get(position).getGroupPosition();
        }


        class HeaderViewHolder {
            private TextView month;
            private TextView courseView;
        }
    }


}
