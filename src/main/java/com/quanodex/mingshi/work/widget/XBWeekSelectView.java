/*
 * Shows a bordered week range as start and end date texts between a back button and a forward
 * button. initView inflates the layout, binds the views with Butter Knife, and computes the week
 * containing today. Each button shifts both ends by seven days, refreshes the texts and reports
 * the new range to OnWeekSelectedListener. requestNowWeek reports whatever range is currently
 * shown, without shifting it.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.DateUtil;

/**
 * Function:摆放选择日期周区间的按钮，和按周区间过滤数据的功能， 日历上有四个元素，后退按钮，前进按钮，开始日期和结束日期
 *
 */
public class XBWeekSelectView extends BorderLinearLayout {
    @Bind(R.id.btn_left)
    ImageView leftButton;

    @Bind(R.id.btn_right)
    ImageView rightButton;

    @Bind(R.id.tv_course_begin_time)
    TextView startWeek;

    @Bind(R.id.tv_course_end_time)
    TextView endWeek;
    private OnWeekSelectedListener onWeekSelectedListener;

    /**
     * The listener is stored before initView, but initView only sets the texts, so no callback
     * fires during construction.
     */
    public XBWeekSelectView(Context context, OnWeekSelectedListener onWeekSelectedListener) {
        super(context);
        this.onWeekSelectedListener = onWeekSelectedListener;
        initView(context, null, 0);
    }

    public XBWeekSelectView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public XBWeekSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public XBWeekSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);

    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Passing this as root attaches the inflated children to this view. Binding must happen
        // before the button lines, because the fields are null until then.
        final View rootView = inflate(context, R.layout.week_select_layout, this);
        ButterKnife.bind(this, rootView);
        leftButton.setOnClickListener(weekClick);
        rightButton.setOnClickListener(weekClick);
        // cusWeekStr is only used here, to derive the initial start and end of the week.
        cusWeekStr = DateUtil.getDate();
        searchStartDate = DateUtil.findWeekStartDate(cusWeekStr);
        searchEndDate = DateUtil.findWeekEndDate(cusWeekStr);
        notifyDataChange();
        setBorders(8);
        setBorderColor(context.getResources().getColor(R.color.bills_box_line));
        setBorderWidth(CommonUtil.dip2px(context,1));
    }

    private void notifyDataChange() {
        startWeek.setText(searchStartDate);
        endWeek.setText(searchEndDate);
    }

    // 当前查询日期所在的时间字符串yyyy-MM-dd
    private String cusWeekStr;
    // 查询开始的日期
    private String searchStartDate;
    // 查询结束的日期
    private String searchEndDate;

    /**
     * A null or unmatched view leaves the range unchanged but still refreshes the texts and calls
     * the listener; requestNowWeek relies on this.
     */
    View.OnClickListener weekClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        // Both ends move by the same seven days, so the shown span keeps its
                        // length: a Sunday-to-Saturday range becomes the previous
                        // Sunday-to-Saturday.
                        searchStartDate = DateUtil.addDay(searchStartDate, -7); // 一周
                        searchEndDate = DateUtil.addDay(searchEndDate, -7);
                        break;
                    case R.id.btn_right:
                        searchStartDate = DateUtil.addDay(searchStartDate, 7); // 一周
                        searchEndDate = DateUtil.addDay(searchEndDate, 7);
                        break;
                    default:
                        break;
                }
            }
            notifyDataChange();
            if (null != onWeekSelectedListener) {
                onWeekSelectedListener.onWeekSelected(searchStartDate, searchEndDate);
            }
        }
    };

    public void requestNowWeek() {
        weekClick.onClick(null);
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener onWeekSelectedListener) {
        this.onWeekSelectedListener = onWeekSelectedListener;
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(String weekStartDate, String weekEndDate);
    }

}
