/*
 * Fills one row per arrival and departure record in a history list. initView inflates the row
 * layout and stores its four text views in the holder. setEntity then writes the record's student
 * name, arrival time, departure time and record date into those views. Because setEntity reads the
 * fields that initView assigned, a holder must pass through initView before it is filled.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecordeInner;

import java.util.List;

/**
 * 历史到离校 
 *
 */
public class ArriveLeaveSchoolHistoryAdapter extends MyBaseAdapter<ArriveLeaveSchoolRecordeInner,ArriveLeaveSchoolHistoryAdapter.MyTodayViewHolder>{

	public ArriveLeaveSchoolHistoryAdapter(List mData) {
		super(mData);
	}
	public class MyTodayViewHolder extends MyBaseViewHolder{
		TextView tv_name;
		TextView tv_arrivetime;
		TextView tv_leavetime;
		TextView tv_recordtime;
	}
	
	@Override
	protected MyTodayViewHolder getViewHolder() {
		return new MyTodayViewHolder();
	}

	@Override
	protected View initView(MyTodayViewHolder myViewHolder, int position,
			ViewGroup parent) {
		// Inflating with attachToRoot false applies the parent's layout params but leaves adding
		// the row to the list.
		View inflate = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.school_manager_history_itemlayout, parent, false);
		myViewHolder.tv_name=(TextView)inflate.findViewById(R.id.tv_stu_name);
		myViewHolder.tv_leavetime=(TextView)inflate.findViewById(R.id.tv_leave_school_time);
		myViewHolder.tv_arrivetime=(TextView)inflate.findViewById(R.id.tv_arrive_school_time);
		myViewHolder.tv_recordtime=(TextView)inflate.findViewById(R.id.tv_course_end_time);
		return inflate;
	}

	@Override
	protected void setEntity(MyTodayViewHolder myViewHolder, int position,
			View convertView, ArriveLeaveSchoolRecordeInner o) {
		String arrive_time = o.getArrive_time();
		String leave_time = o.getLeave_time();
		String record_date = o.getRecord_date();
		// An empty arrival time falls back to a string resource instead of the prefixed label, and
		// the departure time below follows the same rule.
		if(!StringUtils.isEmpty(arrive_time)){
			myViewHolder.tv_arrivetime.setText("到校记录:"+arrive_time);
		}else{
			myViewHolder.tv_arrivetime.setText(R.string.arrive_school_record);
		}
		if(!StringUtils.isEmpty(leave_time)){
			myViewHolder.tv_leavetime.setText("离校记录:"+leave_time);
		}else {
			myViewHolder.tv_leavetime.setText(R.string.leave_school_record);
		}
		myViewHolder.tv_name.setText(o.getStudent_name());
		// Unlike the two times, a missing record date keeps its label and shows the placeholder
		// 暂无.
		myViewHolder.tv_recordtime.setText("记录时间:"+(StringUtils.isEmpty(record_date)?"暂无":record_date));
	}

}
