/*
 * Shows a full-width dropdown of notification filter types and reports the tapped SessionChildType
 * to its listener. The rows are built on the first showAtLocation, each through a
 * FilterSessionChildTypeItemDelegate, and all of them share one selectFlagListener. The contract
 * row is added only when the role string equals BZR. Tapping a row records the choice in
 * mSessionChildType, notifies the caller and dismisses the popup. Every later show redraws the
 * check marks from that stored choice, which starts as ALL.
 */
package com.jalderia.message.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanodex.mingshi.work.R;

import org.apache.commons.lang.StringUtils;

public class FilterSessionChildTypePopoupWindow extends PopupWindow {

    public static interface ISessionChildTypeItemClickListener {
        void onSessionChildTypeClick(SessionChildType i);
    }

    private ISessionChildTypeItemClickListener mItemClickListener;
    /**
     * The current filter outlives dismissals, so the next show checks the same row.
     */
    private SessionChildType mSessionChildType=SessionChildType.ALL;
    
    private FilterSessionChildTypeItemDelegate all;
    private FilterSessionChildTypeItemDelegate contract;
    private FilterSessionChildTypeItemDelegate inout;
    private FilterSessionChildTypeItemDelegate attendance;
    private FilterSessionChildTypeItemDelegate classHour;
    
    private boolean firstInit;//是否已初始化，确保只初始化一次
    /**
     * Only compared with App.BZR.value(); a null role or any other role leaves the contract row
     * unbuilt.
     */
    private String app;//是老师，家长，班主任还是经理
    /**
     * Never changes; showAtLocation XORs it with firstInit, so initialization runs only while
     * firstInit is false.
     */
    private boolean defaultisNoInit=true;
    
    public FilterSessionChildTypePopoupWindow(Context ctx, ISessionChildTypeItemClickListener itemClickListener) {
        super(ctx, null, R.style.popoupStyle);
        this.mItemClickListener = itemClickListener;
        setContentView(LayoutInflater.from(ctx).inflate(R.layout.popupowindow_filtersessionchildtype, null, false));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a background that draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), (Bitmap) null));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The contract row depends on this form, because the two-argument constructor leaves app null
     * and the BZR check then fails.
     */
    public FilterSessionChildTypePopoupWindow(Context ctx, ISessionChildTypeItemClickListener itemClickListener, String app){
    	this(ctx,itemClickListener);
    	this.app = app;
    }
    
    /**
     * Public, unlike the other init methods, but like them it returns this so the calls can chain;
     * each call creates a new delegate and click binding for the row.
     */
    public FilterSessionChildTypePopoupWindow initAttendance(){   
    	attendance=new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_attendance),SessionChildType.ATTENDANCE,selectFlagListener);
    	attendance.initPicLable(R.id.picLable_attendance);
    	attendance.initSelectImage(R.id.selectPic_attendance);
    	attendance.initTitle(R.id.title_attendance);
    	attendance.setSelectImage(R.drawable.ico_choose);
    	attendance.setPicLable(R.drawable.ico_xskq);
    	attendance.setTitle("学生考勤");
        return this;
    }
    
    private FilterSessionChildTypePopoupWindow initAll() {
        all = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_all),SessionChildType.ALL,selectFlagListener);
        all.initPicLable(R.id.picLable_all);
        all.initSelectImage(R.id.selectPic_all);
        all.initTitle(R.id.title_all);
        all.setPicLable(R.drawable.ico_all);
        all.setSelectImage(R.drawable.ico_choose);
        all.setTitle("全部");
        return this;
    }
    private FilterSessionChildTypePopoupWindow initInout() {
        inout = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_inout),SessionChildType.INOUT,selectFlagListener);
        inout.initPicLable(R.id.picLable_inout);
        inout.initSelectImage(R.id.selectPic_inout);
        inout.initTitle(R.id.title_inout);
        inout.setPicLable(R.drawable.ico_qdqt);
        inout.setSelectImage(R.drawable.ico_choose);
        inout.setTitle("签到签退");
        return this;
    }
    private FilterSessionChildTypePopoupWindow initHour() {
        classHour = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_classhour),SessionChildType.CLASSHOUR,selectFlagListener);
        classHour.initPicLable(R.id.picLable_classHour);
        classHour.initSelectImage(R.id.selectPic_classHour);
        classHour.initTitle(R.id.title_classHour);
        classHour.setPicLable(R.drawable.ico_syks);
        classHour.setSelectImage(R.drawable.ico_choose);
        classHour.setTitle("剩余课时");
        return this;
    }
    private FilterSessionChildTypePopoupWindow initContract() {
    	contract = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_contract),SessionChildType.CONTRACT,selectFlagListener);
    	// Only the contract row's container is explicitly set visible here; the other rows keep
    	// the visibility set in the layout.
    	getContentView().findViewById(R.id.pop_contract).setVisibility(View.VISIBLE);
    	contract.initPicLable(R.id.picLable_contract);
        contract.initSelectImage(R.id.selectPic_contract);
        contract.initTitle(R.id.title_contract);
        contract.setPicLable(R.drawable.ico_yqht);
        contract.setSelectImage(R.drawable.ico_choose);
        contract.setTitle("已签合同");
        return this;
    }

    /**
     * All rows share this listener: it stores the tapped type so the next show checks that row,
     * notifies the caller, then closes the popup.
     */
    private FilterSessionChildTypeItemDelegate.ISelectFlagListener selectFlagListener = new FilterSessionChildTypeItemDelegate.ISelectFlagListener() {
        @Override
        public void onItemSelect(SessionChildType mChildType) {
        	mSessionChildType=mChildType;
            if (mItemClickListener != null) {
                mItemClickListener.onSessionChildTypeClick(mSessionChildType);
            }
            dismiss();
        }
    };
    /**
     * The rows must already exist, so this runs only after the first-show initialization; the
     * contract row is refreshed under the same BZR test that created it, because it is null
     * otherwise.
     */
    private void selectFlag(){
    	all.isShowSelect(mSessionChildType);
    	attendance.isShowSelect(mSessionChildType);
    	inout.isShowSelect(mSessionChildType);
    	classHour.isShowSelect(mSessionChildType);
    	if(StringUtils.isNotEmpty(app) && app.equals(App.BZR.value())){
    		contract.isShowSelect(mSessionChildType);
    	}
    }

    private View.OnClickListener dissMissOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The window is shown first; the content view was inflated in the constructor, so the row
		// lookups below still find their views.
		super.showAtLocation(parent, gravity, x, y);
		//首次显示时初始化各选项
		if(defaultisNoInit^firstInit){
			initAttendance().initAll().initHour().initInout();
			if(StringUtils.isNotEmpty(app) && app.equals(App.BZR.value())){
				initContract();
			}
			firstInit=true;
		}
		selectFlag();//刷新选中效果
	}
}
