/*
 * Fills rows for today's arrival and departure records with the two times, the first and last
 * course times, the student and the study manager, plus a checkbox per row. setSmsErrorMessage
 * keeps the list of failed submissions and a parallel list of their ids. setEntity matches each
 * row's student id against those ids to show the failure message as an error on the name field,
 * which opens a confirm dialog when tapped. Every row checkbox shares the listener passed to the
 * constructor and carries its record as its tag.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.mingshi.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.mingshi.work.widget.ComfrimeDialogDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日到离校 
 *
 */
public class ArriveLeaveSchoolTodayAdapter extends MyBaseAdapter<ArriveLeaveSchoolRecordeInner,ArriveLeaveSchoolTodayAdapter.MyHistoryViewHolder>{
	/**
	 * Shared by every row's checkbox and attached once per inflated row in initView.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckChangeListener;

	public ArriveLeaveSchoolTodayAdapter(ArrayList<ArriveLeaveSchoolRecordeInner> mData,CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
		super(mData);
		this.onCheckChangeListener=onCheckChangeListener;
	}

	
	public class MyHistoryViewHolder extends MyBaseViewHolder{
		TextView arriveTime;
		TextView leaveTime;
		TextView courseBeginTime;
		TextView courseEndTime;
		CheckBox cb;
		EditText studentName;
		TextView studentManagerName;
	}
	
	@Override
	protected MyHistoryViewHolder getViewHolder() {
		return new MyHistoryViewHolder();
	}
	private  List<SubmitArriveLeaveSchoolInner> smsErrorMessage;
	/**
	 * Holds the ids of smsErrorMessage in the same order, so an index found here picks the
	 * matching message.
	 */
	private List<Integer> errorIds;
	public void setSmsErrorMessage(List<SubmitArriveLeaveSchoolInner> smsErrorMessage){
		this.smsErrorMessage=smsErrorMessage;
		if(errorIds==null)
			errorIds=new ArrayList<Integer>();
		// The list is reused across calls, so clearing it drops the ids from the previous error
		// list; a null list leaves it empty, and then no row shows an error.
		errorIds.clear();
		if(smsErrorMessage!=null)
			 for (SubmitArriveLeaveSchoolInner submitArriveLeaveSchoolInner : smsErrorMessage) {
				 errorIds.add(Integer.valueOf(submitArriveLeaveSchoolInner.getId())) ;
			 }
		// Rebinds the rows so that new errors appear and old ones clear right away.
		notifyDataSetChanged();
	}

	@Override
	protected View initView(MyHistoryViewHolder myViewHolder, int position,
			ViewGroup parent) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.school_manager_today_itemlayout, parent, false);
		myViewHolder.arriveTime=(TextView)inflate.findViewById(R.id.tv_arrive_school_time);
		myViewHolder.leaveTime=(TextView)inflate.findViewById(R.id.tv_leave_school_time);
		myViewHolder.studentName=(EditText )inflate.findViewById(R.id.tv_stu_name);
		myViewHolder.studentManagerName=(TextView )inflate.findViewById(R.id.tv_stumanager_name);
		myViewHolder.courseBeginTime=(TextView)inflate.findViewById(R.id.tv_course_begin_time);
		myViewHolder.courseEndTime=(TextView)inflate.findViewById(R.id.tv_course_end_time);
		myViewHolder.cb=(CheckBox)inflate.findViewById(R.id.cb_arrive_leave);
		myViewHolder.cb.setOnCheckedChangeListener(onCheckChangeListener);
		return inflate;
	}

	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the operation message that setEntity stored on the name field, and it is
			// passed to the dialog.
			ComfrimeDialogDelegate dialogDelegate = new ComfrimeDialogDelegate(v.getContext(),(String)v.getTag());
			dialogDelegate.show();
		}
	};
	@Override
	protected void setEntity(MyHistoryViewHolder myViewHolder, int position,
			View convertView, ArriveLeaveSchoolRecordeInner obj) {
		// Set before the setChecked calls at the end, so when they fire the shared listener the
		// checkbox already carries this row's record.
		myViewHolder.cb.setTag(obj);
		String arriveTime = obj.getArrive_time();
		String leaveTime = obj.getLeave_time();
		String courseStartTime = obj.getFirst_course_start_time();
		String courseEndTime = obj.getLast_course_end_time();
		myViewHolder.arriveTime.setText("到校记录:"+(StringUtils.isEmpty(arriveTime)?"暂无":arriveTime));
		myViewHolder.leaveTime.setText("离校记录:"+(StringUtils.isEmpty(leaveTime)?"暂无":leaveTime));
		myViewHolder.studentName.setText(obj.getStudent_name());
		// A name that is empty or contains the text null shows only the label.
		if((!StringUtils.isEmpty(obj.getStudy_manager_name())) && !obj.getStudy_manager_name().contains("null")){
			myViewHolder.studentManagerName.setText("学管师:"+obj.getStudy_manager_name());
		}else {
			myViewHolder.studentManagerName.setText("学管师:");
		}
		myViewHolder.courseBeginTime.setText("首课开始:"+(StringUtils.isEmpty(courseStartTime)?"暂无":courseStartTime));
		myViewHolder.courseEndTime.setText("尾课结束:"+(StringUtils.isEmpty(courseEndTime)?"暂无":courseEndTime));
		//用于处理错误信息显示
		if(smsErrorMessage!=null && !smsErrorMessage.isEmpty()){
			// If an id occurs more than once, indexOf picks the message at its first position.
			if(errorIds.contains(obj.getStudent_id())){
				myViewHolder.studentName.setError(smsErrorMessage.get(errorIds.indexOf(Integer.valueOf(obj.getStudent_id()))).getOperationMessage());
				myViewHolder.studentName.setTag(smsErrorMessage.get(errorIds.indexOf(Integer.valueOf(obj.getStudent_id()))).getOperationMessage());
				myViewHolder.studentName.setOnClickListener(clickListener);
			}else{
				// Clears an error and click handler left behind if this view was bound to another
				// row earlier.
				myViewHolder.studentName.setError(null);
				myViewHolder.studentName.setOnClickListener(null);
			}
		}else{
			myViewHolder.studentName.setError(null);
			myViewHolder.studentName.setOnClickListener(null);
		}
		if(obj.isChecked()){
			myViewHolder.cb.setChecked(true);
		}else{
			myViewHolder.cb.setChecked(false);
		}
	}
	
}
