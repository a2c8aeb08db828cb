/*
 * Popup of four attendance choices for one list row. The caller sets the row position and a
 * callback and opens it with showAsDropDown. A tap on one of the four views reports the matching
 * MiniClassStuStatus key with that position. An OnPopListener gets the position when the popup
 * opens through showAsDropDown and when it is dismissed.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassStuStatus;
import com.quanodex.mingshi.work.utils.CommonUtil;

/**
 * Description：修改考勤选择的弹框
 */
public class SelectClassStatusPop extends PopupWindow  {

    /**
     * -1 means no row; clicks are ignored until setPosition supplies one, and each click resets it
     * to -1.
     */
    private int position=-1;
    private OnSelectCallBack callBack;

    View.OnClickListener itemClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(callBack==null||position==-1){
                return;
            }
            switch (v.getId()){

                case R.id.tv_1:
                    callBack.onSelected(MiniClassStuStatus.COMPLETE.getKey(),position);
                    break;
                case R.id.tv_2:
                    callBack.onSelected(MiniClassStuStatus.LATE.getKey(),position);
                    break;
                case R.id.tv_3:
                    callBack.onSelected(MiniClassStuStatus.LEAVE.getKey(),position);
                    break;
                case R.id.tv_4:
                    callBack.onSelected(MiniClassStuStatus.ABSENT.getKey(),position);
                    break;
            }

            // This reset also happens for an unmatched id, so a second tap needs a new
            // setPosition, and a dismiss after a tap reports -1 to onPopIn.
            position=-1;

        }
    };




    public interface OnSelectCallBack {
        void onSelected(String status, int position);
    }

    public SelectClassStatusPop(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.select_class_status_pop,null));
        // A transparent background together with setOutsideTouchable lets taps outside close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setWidth(CommonUtil.dip2px(context,100));
        setHeight(CommonUtil.dip2px(context,150));

        getContentView().findViewById(R.id.tv_1).setOnClickListener(itemClick);
        getContentView().findViewById(R.id.tv_2).setOnClickListener(itemClick);
        getContentView().findViewById(R.id.tv_3).setOnClickListener(itemClick);
        getContentView().findViewById(R.id.tv_4).setOnClickListener(itemClick);
    }

    public void setCallBack(OnSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private OnPopListener onPopListener;

    public void setOnPopListener(OnPopListener onPopListener) {
        this.onPopListener = onPopListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (onPopListener != null) {
            onPopListener.onPopOut(position);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (onPopListener != null) {
            onPopListener.onPopIn(position);
        }
    }

    public interface OnPopListener {
        public void onPopOut(int position);


        public void onPopIn(int position);
    }
}
