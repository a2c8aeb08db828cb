/*
 * Shows one-to-one class consumption as a list with sticky month headers and a load-more footer.
 * Each setData call appends one month: a GroupItemEntity holding the title and the month's total
 * class hours, and one ChildItemEntity per charge record. Each child's groupPosition is that
 * group's index in groupList. OneToOneAdapter uses groupPosition both as the sticky header id and
 * to look up the header text. ChildItemVu renders each row, showing the week subtotal only on a
 * week's first record. init must run before any other method, because it creates the list, the
 * adapter and the footer views.
 */
package com.quanodex.mingshi.work.vu.classconsum;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ClassComsume;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter2;
import com.quanodex.mingshi.work.mvp.Vu;
import com.quanodex.mingshi.work.mvp.VuStatus;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.quanodex.mingshi.work.vu.classconsum.OnLoadingMoreLinstener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ClassComsumeOneToOneFragmentVu implements Vu {

    private RelativeLayout moredata;
    private AnimationDrawable loadingAnimation;
    private TextView progressBarTextView;
    private View progressBarView;
    protected ExpandableStickyListHeadersListView mListView;
    /**
     * groupList and childList are handed by reference to the adapter in init, so rows appended
     * here appear after notifyDataSetChanged. The shown code only appends to them and never
     * removes entries.
     */
    private List<GroupItemEntity> groupList = new ArrayList<GroupItemEntity>();
    private View view;
    private List<ChildItemEntity> childList = new ArrayList<ChildItemEntity>();

    @Override
    public void init(LayoutInflater inflater, ViewGroup contentLayout) {
        // The view is inflated with attachToRoot false; getView hands it to the caller, which is
        // responsible for attaching it.
        view = inflater.inflate(R.layout.fragment_class_consum_one2one2, contentLayout, false);
        mListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.listview);
        adapter = new OneToOneAdapter(childList, view.getContext(), groupList);
        mListView.setAdapter(adapter);

        // The footer is inflated without a parent and attached through addFooterView, so it
        // scrolls in at the end of the list.
        moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        // The cast requires the progress view's background to be an AnimationDrawable; any other
        // background throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        mListView.addFooterView(moredata);
    }

    public void setLoadMoreListener(OnLoadingMoreLinstener loadMoreListener){
        // Must be called after init, because mListView is null before then.
        OnLoadingMoreLinstener.Binder.bind(mListView, loadMoreListener);
    }

    /**
     * 加载完成，去掉滚动条
     */
    public void loadingFinished(){
        // The running check keeps stop from being called on an animation that was never started.
        if (loadingAnimation != null) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
        // INVISIBLE hides the progress views but keeps their space, so the footer height does not
        // change.
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        loading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * This flag is set only through setLoading and cleared by loadingFinished. Nothing in this
     * class reads it, so callers must use isLoading to avoid starting overlapping loads.
     */
    private boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 显示滚动条
     */
    public void loadStart(){
        // loadStart does not set loading; the caller sets it through setLoading.
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        // 开始loading动画
        loadingAnimation.start();
    }

    private OneToOneAdapter adapter;

    /**
     * Appends one month group. monthList must not be null. paramGroup becomes the header title
     * and, in the empty case, is parsed by ChildItemVu as a yyyy-MM month string.
     */
    public void setData(String paramGroup,List<ClassComsume> monthList) {
        // With no records, the month still gets a header: one placeholder child marked noData, and
        // a group showing "0课时".
        if (monthList.isEmpty()) {
            List<ChildItemEntity> childEntitys = new ArrayList<ChildItemEntity>();
            ChildItemEntity childItemEntity = new ChildItemEntity();
            childItemEntity.setNoData(true);
            childItemEntity.setMonthStr(paramGroup);
            // groupList.size() is read before the group is added, so it equals the index the new
            // group will take.
            childItemEntity.setGroupPosition(groupList.size());
            childEntitys.add(childItemEntity);

            GroupItemEntity groupItemEntity = new GroupItemEntity();
            groupItemEntity.setCourseTime("0课时");
            groupItemEntity.setTitle(paramGroup);
            groupList.add(groupItemEntity);
            childList.addAll(childEntitys);
            adapter.notifyDataSetChanged();
        } else {
            // allBigDecimal collects the month total across every week, while bigDecimal is reset
            // and recomputed for each week.
            BigDecimal allBigDecimal = BigDecimal.ZERO;
            GroupItemEntity groupItemEntity = new GroupItemEntity();
            groupItemEntity.setTitle(paramGroup);
            List<ChildItemEntity> childEntitys = new ArrayList<ChildItemEntity>();
            BigDecimal bigDecimal = BigDecimal.ZERO;
            for (ClassComsume weekItem : monthList) {
                // A week with an empty record list adds no rows and nothing to the totals. If
                // every week is empty, the group is still added but has no child rows, so no
                // header for it is shown.
                for (int i = 0; i < weekItem.getRecordList().size(); i++) {
                    ChildItemEntity childItemEntity = new ChildItemEntity();
                    // 每周课时时间数
                    // 只在第一时加上周课时
                    if (i == 0) {
                        // 每周课时数
                        bigDecimal = BigDecimal.ZERO;
                        // Only on a week's first record, the whole week's qualities are summed,
                        // with null counted as zero. For qualities 1.5, null and 2, the first row
                        // gets weekDateTime "3.5", and later rows in that week keep null.
                        for (ClassComsume.AccountChargeRecordsVo item : weekItem.getRecordList()) {
                            if (item.getQuality() == null) {
                                bigDecimal = bigDecimal.add(BigDecimal.ZERO);
                            } else {
                                bigDecimal = bigDecimal.add(item.getQuality());
                            }

                        }
                        // bigDecimal is never null at this point, so the text always comes from
                        // floatValue. A sum of 2 therefore shows as "2.0".
                        childItemEntity.setWeekDateTime(bigDecimal != null ? bigDecimal.floatValue()+"" : "");
                    }
                    // Each record adds to the month total once, with null again counted as zero.
                    if (weekItem.getRecordList().get(i).getQuality() != null) {
                        allBigDecimal = allBigDecimal.add(weekItem.getRecordList().get(i).getQuality());//add方法中的参数必须为BigDecimal
                    } else {
                        allBigDecimal = allBigDecimal.add(BigDecimal.ZERO);//add方法中的参数必须为BigDecimal
                    }
                    childItemEntity.setGroupPosition(groupList.size());
                    childItemEntity.setWeekStr(weekItem.getWeekstr());
                    // position is the record's index within its week; ChildItemVu uses position 0
                    // to decide where the week subtotal appears.
                    childItemEntity.setPosition(i);
                    childItemEntity.setVo(weekItem.getRecordList().get(i));
                    childEntitys.add(childItemEntity);
                }
            }
            // The month header text comes from the float value of the total. For two weeks summing
            // to 3.5 and 2, the header shows "5.5课时".
            groupItemEntity.setCourseTime(allBigDecimal.floatValue() + "课时");
            groupList.add(groupItemEntity);
            childList.addAll(childEntitys);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View getView() {
        return view;
    }


    public static class GroupItemEntity{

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
     * One list row: either a noData placeholder for an empty month, or a single charge record with
     * its week label and, on the week's first record, the week subtotal.
     */
    public static class ChildItemEntity {

        private boolean isNoData;// 无数据时的占位项

        private String monthStr;

        /**
         * 选择的某一月份 yyyy-MM格式
         *
         * @return
         */
        public String getMonthStr() {
            return monthStr;
        }

        /**
         * 选择的某一月份 yyyy-MM格式
         *
         * @param monthStr
         */
        public void setMonthStr(String monthStr) {
            this.monthStr = monthStr;
        }

        public boolean isNoData() {
            return isNoData;
        }

        public void setNoData(boolean isNoData) {
            this.isNoData = isNoData;
        }

        private int groupPosition;
        /**
         * 在哪个月中
         * @return
         */
        public int getGroupPosition() {
            return groupPosition;
        }
        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }
        private String weekStr;// 第几周

        public String getWeekStr() {
            return weekStr;
        }

        public void setWeekStr(String weekStr) {
            this.weekStr = weekStr;
        }

        private ClassComsume.AccountChargeRecordsVo vo;

        public ClassComsume.AccountChargeRecordsVo getVo() {
            return vo;
        }

        public void setVo(ClassComsume.AccountChargeRecordsVo vo) {
            this.vo = vo;
        }

        private int position; // 在当周记录中的位置，从0开始
        /**
         * 在当周记录中的位置，从0开始
         * @return
         */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        private String weekDateTime; // 每周总课时，只在当周第一条记录上设置

        /**
         * 每周总课时，只在当周第一条记录上设置
         * @return
         */
        public String getWeekDateTime() {
            return weekDateTime;
        }

        public void setWeekDateTime(String weekDateTime) {
            this.weekDateTime = weekDateTime;
        }
    }


    /**
     * childData is the same list passed to the base adapter, so row positions here match the
     * list's positions.
     */
    public static class OneToOneAdapter extends
            BasePresenterStatusAdapter2<ClassComsumeOneToOneFragmentVu.ChildItemEntity, ClassComsumeOneToOneFragmentVu.ChildItemVu> implements StickyListHeadersAdapter {

        private List<ChildItemEntity> childData;
        private List<GroupItemEntity> groupData;

        public OneToOneAdapter(List<ChildItemEntity> data, Context ctx,
                               List<GroupItemEntity> groupData) {
            super(data, ctx);
            this.childData = data;
            this.groupData = groupData;
        }

        @Override
        protected Class<ClassComsumeOneToOneFragmentVu.ChildItemVu> getVuClass() {
            return ClassComsumeOneToOneFragmentVu.ChildItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Binds the entity at this row position to the row's ChildItemVu.
            vu.setEntity(childData.get(position));
        }

        @Override
        public View getHeaderView(final int position, View convertView, ViewGroup parent) {

            HeaderViewHolder holder;
            // A new header view is inflated only when none is offered for recycling; otherwise the
            // cached holder is reused through the view tag.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.group,
                        parent, false);
                holder.month = (TextView) convertView.findViewById(R.id.group);
                holder.courseView = (TextView) convertView.findViewById(R.id.courseTime);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // An out-of-range position or groupPosition is swallowed here, leaving the header
            // showing whatever text the recycled view last held.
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

        @Override
        public long getHeaderId(int position) {
            // Consecutive rows with the same groupPosition share one header id, so each month gets
            // a single sticky header.
            return childData.get(position).getGroupPosition();
        }

        class HeaderViewHolder {
            private TextView month;
            private TextView courseView;

        }

    }

    /**
     * init chooses the layout from the entity's noData flag and looks up only that layout's views.
     * setEntity must therefore receive an entity with the same noData value, or it touches null
     * fields.
     */
    public static class ChildItemVu implements VuStatus<ChildItemEntity> {

        private View view;
        TextView month;
        TextView weekStrText;
        TextView name;
        TextView classTime;
        TextView time;
        TextView date;
        TextView weekdays;
        RelativeLayout weekLayout;
        TextView weekCourseTime;
        BigDecimal totoalTime = BigDecimal.ZERO;


        @Override
        public void init(LayoutInflater inflater, ViewGroup contentLayout, ChildItemEntity t) {
            if (t.isNoData()) {
                view = inflater.inflate(R.layout.item_consume_o2o_empty, contentLayout,
                        false);
                month = TextView.class.cast(view.findViewById(R.id.month));
            } else {
                view = inflater.inflate(R.layout.item_classconsume_onetoone, contentLayout,
                        false);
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
                // month is set only by the empty layout, so this check also guards against a row
                // built with the record layout.
                if (cc.getMonthStr() != null && month != null) {
                    // Characters 5 to 6 of a yyyy-MM string are the month, and a leading zero is
                    // dropped: "07" shows "7", while "12" stays "12". A string shorter than 7
                    // characters throws StringIndexOutOfBoundsException.
                    String monthStr = cc.getMonthStr().substring(5, 7);
                    if (monthStr.substring(0, 1).equals("0")) {
                        month.setText(monthStr.substring(1, 2));
                    } else {
                        month.setText(monthStr);
                    }
                }
            } else {

                weekStrText.setText(cc.getWeekStr());//第几周
                // The week subtotal layout is visible only on a week's first row and GONE on the
                // others, so each week shows it once.
                if (cc.getPosition() == 0) {//第一时显示周课时
                    weekLayout.setVisibility(View.VISIBLE);
                    if (cc.getWeekDateTime() != null) {
                        weekCourseTime.setText(cc.getWeekDateTime() + "课时");
                    }
                } else {
                    weekLayout.setVisibility(View.GONE);
                }
                ClassComsume.AccountChargeRecordsVo vo = cc.getVo();
                // Html.fromHtml turns each &nbsp; into a non-breaking space around the name, grade
                // and subject separators.
                name.setText(Html.fromHtml(StringUtils.retIsNotBlank(vo.getStudentName()) + "&nbsp;-&nbsp;" +
                        StringUtils.retIsNotBlank(vo.getGrade()) + "&nbsp;" + StringUtils.retIsNotBlank(vo.getSubject())));
                // A null quality is passed to retIsNotBlank as null instead of being turned into
                // the text "null".
                classTime.setText(StringUtils.retIsNotBlank(vo.getQuality() == null ? null : String.valueOf(vo.getQuality())));
                time.setText(vo.getCourseTime());
                date.setText(vo.getCourseDate());
                // getWeek receives the course date along with its expected pattern, yyyy-MM-dd,
                // and whatever it returns is converted to text by concatenating an empty string.
                weekdays.setText(DateUtil.getWeek("yyyy-MM-dd", vo.getCourseDate()) + "");
            }

        }

    }

}
