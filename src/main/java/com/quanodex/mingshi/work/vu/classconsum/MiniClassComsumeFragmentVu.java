/*
 * Shows one-to-many class consumption records as a list with sticky month headers and a load-more
 * footer. Each call to setData appends one month as a GroupItemEntity, plus its ChildItemEntity
 * rows, to groupList and childList. These are the same list objects held by MiniClassAdapter, so
 * after notifyDataSetChanged the adapter sees the appended rows directly. Each child's
 * groupPosition points back into groupList, and the adapter uses it both as the header id and to
 * fetch the header's title and hour total. init must run before any other method, because every
 * other method dereferences the views and adapter it creates.
 */
package com.quanodex.mingshi.work.vu.classconsum;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassConsume;
import com.quanodex.mingshi.work.entity.MiniClassConsumes;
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

/**
 *<p>类名称:MiniClassComsumeFragmentVu</p>
 *<p>功能描述:一对多消耗记录页面 创建Vu</p>
 */

public class MiniClassComsumeFragmentVu implements Vu {
    private View view;
    protected ExpandableStickyListHeadersListView mListView;

    /**
     * Passed by reference to the adapter in init and only ever appended to, so an index once given
     * out as groupPosition keeps pointing at the same month.
     */
    private List<GroupItemEntity> groupList = new ArrayList<GroupItemEntity>();
    /**
     * Flat list of every row across all months in display order, and also the adapter's data list,
     * so an appended row becomes visible once the adapter is notified.
     */
    private List<ChildItemEntity> childList = new ArrayList<ChildItemEntity>();

    private MiniClassAdapter adapter;
   
    private AnimationDrawable loadingAnimation;
    private View progressBarView;
    private TextView progressBarTextView;
    /**
     * Set to false by loadingFinished and otherwise only through setLoading, which lets callers
     * guard against starting a second load.
     */
    private boolean isLoading =false;
    private RelativeLayout moredata;
    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.fragment_class_consum_one2one2, container, false);
        // The cast throws ClassCastException if the listview id holds any other view type.
        mListView=ExpandableStickyListHeadersListView.class.cast(view.findViewById(R.id.listview));
        adapter = new MiniClassAdapter(childList, view.getContext(), groupList);
        mListView.setAdapter(adapter);
        // Inflated with a null parent because it is attached below as a list footer rather than to
        // a container.
        moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        // The progress view's background must be an AnimationDrawable, or this cast fails at
        // inflation time.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        mListView.addFooterView(moredata);

    }
	/**
	 * Must be called after init, since mListView is null until then.
	 */
	public void setLoadMoreListener(OnLoadingMoreLinstener linstener)
	{
		OnLoadingMoreLinstener.Binder.bind(mListView, linstener);
	}
    /**
     * @Description 加载完成
     */
    public void loadingFinished() {

        // Stopping only when running avoids calling stop on an animation that never started.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // INVISIBLE rather than GONE keeps the footer's height, so the list does not jump when
        // loading ends.
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        isLoading = false;
        adapter.notifyDataSetChanged();

    }
    public boolean isLoading() {
        return isLoading;
    }
    /**
     * loadStart leaves this flag alone, so callers that want the guard must set it here
     * themselves.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
    /**
     * @description 加载开始
     */
    public void loadStart() {
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }
    /**
     * paramGroup becomes the month header title, and for an empty month its characters 5–6 are
     * later shown as the month number. monthList holds one entry per week.
     */
    public void setData(String paramGroup, List<MiniClassConsumes> monthList) {

        // An empty month still gets a header, carried by a single placeholder row flagged noData
        // with a fixed "0课时" total.
        if (monthList.isEmpty()) {
            List<ChildItemEntity> childEntitys = new ArrayList<ChildItemEntity>();
            MiniClassComsumeFragmentVu.ChildItemEntity childItemEntity = new ChildItemEntity();
            childItemEntity.setNoData(true);
            childItemEntity.setMonthStr(paramGroup);
            // Read before groupList.add, so it equals the index the new group is about to take;
            // with two groups already stored it is 2, and the group lands at index 2.
            childItemEntity.setGroupPosition(groupList.size());
            childEntitys.add(childItemEntity);

            GroupItemEntity groupItemEntity = new GroupItemEntity();
            groupItemEntity.setCourseTime("0课时");
            groupItemEntity.setTitle(paramGroup);
            groupList.add(groupItemEntity);
            childList.addAll(childEntitys);
            adapter.notifyDataSetChanged();
            return;
        }

        // Running hour total for the whole month across every week; allBigDecimal feeds the header
        // label, while decimal holds one week's total.
        BigDecimal allBigDecimal=BigDecimal.ZERO;
        MiniClassComsumeFragmentVu.GroupItemEntity groupItemEntity = new GroupItemEntity();
        groupItemEntity.setTitle(paramGroup);
        List<MiniClassComsumeFragmentVu.ChildItemEntity> childEntitys = new ArrayList<MiniClassComsumeFragmentVu.ChildItemEntity>();
        BigDecimal decimal =BigDecimal.ZERO;


        //每周的课时总数
        for (MiniClassConsumes weekItem : monthList) {


            // A week with an empty record list adds no rows. If every week is empty, the group is
            // still appended but no row refers to it, so it gets no header.
            for (int i = 0; i < weekItem.getRecordList().size(); i++) {
                MiniClassComsumeFragmentVu.ChildItemEntity childItemEntity = new MiniClassComsumeFragmentVu.ChildItemEntity();

                // The week total is computed once, on the week's first row, and stored only there;
                // setEntity shows the week banner only for position 0.
                if (i==0) {

                    decimal = BigDecimal.ZERO;
                    for (MiniClassConsume item : weekItem.getRecordList()) {
                        // Null hours count as zero. A week with hours 1.5, null and 2 gets
                        // weekDateTime "3.5".
                        if(item.getCourseHours()==null){
                            decimal =decimal.add(BigDecimal.ZERO);
                        }else {
                            decimal =decimal.add(item.getCourseHours());
                        }
                    }

                    // decimal starts at ZERO and is only reassigned by add, so the non-empty
                    // branch is the one taken; floatValue turns 2 into "2.0".
                    childItemEntity.setWeekDateTime(decimal!=null?""+decimal.floatValue():"");

                }
                if (weekItem.getRecordList().get(i).getCourseHours()!=null) {
                    allBigDecimal = allBigDecimal.add(weekItem.getRecordList().get(i).getCourseHours());
                }else {
                    allBigDecimal = allBigDecimal.add(BigDecimal.ZERO);

                }

                childItemEntity.setGroupPosition(groupList.size());
                childItemEntity.setWeekStr(weekItem.getWeekstr());
                // Index within the week, not within the month; 0 marks the row that opens a new
                // week banner.
                childItemEntity.setPosition(i);
                childItemEntity.setVo(weekItem.getRecordList().get(i));

                childEntitys.add(childItemEntity);

            }

        }
        // A month with 1.5 and 2 hours gives the label "3.5课时".
        groupItemEntity.setCourseTime(allBigDecimal.floatValue() + "课时");
        groupList.add(groupItemEntity);

        childList.addAll(childEntitys);
        adapter.notifyDataSetChanged();
    }
    @Override
    public View getView() {
        return view;
    }

    /**
     * Renders one row. The layout is chosen once in init from the entity's noData flag, so
     * setEntity relies on the views of that same layout having been looked up.
     */
    public static class ChildItemVu implements VuStatus<ChildItemEntity> {
        private View view;

        TextView name;
        TextView month,weekStrText,weekCourseTime;
        TextView weekdays;
        BigDecimal totoalTime=BigDecimal.ZERO;
        RelativeLayout weekLayout;

        TextView time;
        TextView date;
        TextView classTime;
        TextView oughtToAttendNum;//应到人数
        TextView actuallyAttendNum;//实到人数
        TextView leaveNum;//请假人数
        TextView absentNum;//缺席
        TextView notKnowNum;//未知

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, ChildItemEntity t) {
            // Only month is looked up for the empty layout; all other view fields stay null here.
            if (t.isNoData()) {
                view = inflater.inflate(R.layout.item_consume_o2o_empty, container, false);
                month =TextView.class.cast(view.findViewById(R.id.month));

            } else {
                view = inflater.inflate(R.layout.item_classconsume_onetomany, container, false);
                weekStrText =(TextView) view.findViewById(R.id.weekStr);
                weekCourseTime = (TextView) view.findViewById(R.id.weekCourseTime);
                name = TextView.class.cast(view.findViewById(R.id.item_onetomany_name));
                classTime =TextView.class.cast(view.findViewById(R.id.item_onetomany_classTime_number));
                time=TextView.class.cast(view.findViewById(R.id.item_class_time));
                date=TextView.class.cast(view.findViewById(R.id.item_onetomany_class_date));
                weekdays=TextView.class.cast(view.findViewById(R.id.item_weekdays));
                weekLayout =RelativeLayout.class.cast(view.findViewById(R.id.weekLayout));

                oughtToAttendNum=TextView.class.cast(view.findViewById(R.id.oughtToAttendNum));
                actuallyAttendNum=TextView.class.cast(view.findViewById(R.id.actuallyAttendNum));
                leaveNum=TextView.class.cast(view.findViewById(R.id.leaveNum));
                absentNum=TextView.class.cast(view.findViewById(R.id.absentNum));
                notKnowNum=TextView.class.cast(view.findViewById(R.id.notKnowNum));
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
                    // Expects monthStr in a yyyy-MM form and takes the two month digits; "07" is
                    // shown as "7", while "11" is shown unchanged.
                    String monthStr = cc.getMonthStr().substring(5, 7);
                    if (monthStr.substring(0, 1).equals("0")) {
                        month.setText(monthStr.substring(1, 2));
                    }else {
                        month.setText(monthStr);
                    }

                }
            } else {

                weekStrText.setText(cc.getWeekStr());
                // Rows of one week are added consecutively in setData, so showing the banner only
                // on position 0 gives one banner per week.
                if (cc.getPosition()==0) {
                    weekLayout.setVisibility(View.VISIBLE);
                    if (cc.getWeekDateTime()!=null) {
                        weekCourseTime.setText(cc.getWeekDateTime() + "课时");
                    }
                }else {
                    weekLayout.setVisibility(View.GONE);

                }

                MiniClassConsume vo=cc.getVo();
                // Null hours are turned into "" before being passed to StringUtils.retIsNotBlank.
                classTime.setText(StringUtils.retIsNotBlank(vo.getCourseHours() == null ? "" : String.valueOf(vo.getCourseHours())));
                time.setText(vo.getCourseTime());
                name.setText(vo.getMiniClassName());
                date.setText(vo.getCourseDate());

                oughtToAttendNum.setText(""+vo.getStudentCount());
                actuallyAttendNum.setText(""+vo.getCompleteClassPeopleNum());
                leaveNum.setText(""+vo.getLeaveClassPeopleNum());
                absentNum.setText(""+vo.getAbsentClassPeopleNum());
                notKnowNum.setText(""+vo.getNoAttendanceCount());

                // courseDate is parsed with the yyyy-MM-dd pattern to derive the weekday label.
                weekdays.setText(""+DateUtil.getWeek("yyyy-MM-dd",vo.getCourseDate()));
            }

        }
    }

    /**
     * Binds ChildItemVu rows to childData and supplies sticky headers built from groupData, linked
     * through each child's groupPosition.
     */
    public static class MiniClassAdapter extends BasePresenterStatusAdapter2<ChildItemEntity, ChildItemVu> implements StickyListHeadersAdapter{
    	private List<MiniClassComsumeFragmentVu.ChildItemEntity> childData;
    	private List<MiniClassComsumeFragmentVu.GroupItemEntity> groupData;
    	public MiniClassAdapter(List<MiniClassComsumeFragmentVu.ChildItemEntity> data, Context ctx,
    			List<MiniClassComsumeFragmentVu.GroupItemEntity> groupData) {
    		super(data, ctx);
    		// Same list instance that super receives, so position indexes the rows the base
    		// adapter counts.
    		this.childData =data;
    	    this.groupData =groupData;
    	}

    	@Override
    	protected Class<ChildItemVu> getVuClass() {
    		return ChildItemVu.class;
    	}

    	@Override
    	protected void onBindListItemVu(int position) {
    		// vu is the inherited row presenter for the current position, filled from the matching
    		// child entity.
    		vu.setEntity(childData.get(position));
    	}
    	
    	/**
    	 * Cached in the header view's tag so recycled header views skip findViewById.
    	 */
    	class HeaderViewHolder {
    	     private TextView month;
    	     private TextView courseView;
       }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
        	 HeaderViewHolder holder;
             if (convertView == null) {
                 holder = new HeaderViewHolder();
                 convertView = inflater.inflate(R.layout.group, parent, false);
                 holder.month = (TextView) convertView.findViewById(R.id.group);  
                 holder.courseView=(TextView) convertView.findViewById(R.id.courseTime);  
                 convertView.setTag(holder);
             } else {
                 holder = (HeaderViewHolder) convertView.getTag();
             }
         
             try {
				if (childData.get(position).isNoData()) {
					 holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());  
					 holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime()); 
				 }else {
					 holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());  
					 holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());  
				 }
			} catch (IndexOutOfBoundsException e) {
			}
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Consecutive rows with the same groupPosition share one header, and because months
            // are only appended, the ids rise down the list.
            return childData.get(position).getGroupPosition();
        }
     }

    /**
     * One month header: title is the paramGroup passed to setData, and courseTime is the
     * ready-made hours label.
     */
    public static class GroupItemEntity {
        private String courseTime;
        private String title;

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
     * One list row: either a noData placeholder carrying only monthStr and groupPosition, or a
     * record row carrying vo, weekStr, position and, on a week's first row, weekDateTime.
     */
    public static class ChildItemEntity {
        private boolean isNoData;
        private int groupPosition;
        private String weekStr;
        private String monthStr;
        private String weekDateTime;
        private MiniClassConsume vo;
        private int position;

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public String getWeekStr() {
            return weekStr;
        }

        public void setWeekStr(String weekStr) {
            this.weekStr = weekStr;
        }

        public MiniClassConsume getVo() {
            return vo;
        }

        public void setVo(MiniClassConsume vo) {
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
}
