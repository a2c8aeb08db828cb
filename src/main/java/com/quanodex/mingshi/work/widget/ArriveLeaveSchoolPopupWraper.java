/*
 * Shows a small popup with two centered rows, one to record arriving at school and one to record
 * leaving, and reports the choice through IChooseListener as ARRIVESCHOOL (0) or LEAVESCHOOL (1).
 * The PopupSuperWrapper base asks this class for its width, height and content view, and both
 * sizes wrap the content. Each row's click handler first notifies the listener, if one was given,
 * and then hides the popup, so the popup closes even when no listener is set.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.wrapper.PopupSuperWrapper;
import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderTextView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.CommonUtil;

public class ArriveLeaveSchoolPopupWraper extends PopupSuperWrapper {

    /**
     * These are the values passed to IChooseListener.onChoose, and callers compare the received
     * int against these fields.
     */
    public static int ARRIVESCHOOL = 0;
    public static int LEAVESCHOOL = 1;

    /**
     * May be null, which is why both click handlers check it before calling.
     */
    private IChooseListener iChooseListener;

    public ArriveLeaveSchoolPopupWraper(Context context, IChooseListener iChooseListener) {
        super(context);
        this.iChooseListener = iChooseListener;
    }

    @Override
    public int popupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int popupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView() {
        // Only the top row is a BorderTextView, drawing a border in R.color.com_border that
        // separates it from the plain TextView row below.
        BorderTextView tv1 = new BorderTextView(context);
        tv1.setBorderColor(context.getResources().getColor(R.color.com_border));
        tv1.setBorders(8);
        tv1.setBorderWidth(2);
        tv1.setTextSize(18);
        tv1.setText("记录到校");
        // Converts 10dp to pixels for vertical padding. Horizontal padding stays 0, so the wrapped
        // popup width comes from the text itself.
        tv1.setPadding(0, CommonUtil.dip2px(context, 10), 0, CommonUtil.dip2px(context, 10));
        tv1.setOnClickListener(arriveListener);
        tv1.setGravity(Gravity.CENTER);

        TextView tv2 = new TextView(context);
        tv2.setTextSize(18);
        tv2.setGravity(Gravity.CENTER);
        tv2.setText("记录离校");
        tv2.setOnClickListener(leaveListener);
        tv2.setPadding(0, CommonUtil.dip2px(context, 10), 0, CommonUtil.dip2px(context, 10));

        BorderLinearLayout container = new BorderLinearLayout(context);
        container.setBackground(context.getResources().getDrawable(R.drawable.dialog_bg));
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(tv1);
        container.addView(tv2);
        return container;
    }

    View.OnClickListener arriveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (iChooseListener != null) {
                iChooseListener.onChoose(ArriveLeaveSchoolPopupWraper.ARRIVESCHOOL);
            }
            // Hiding comes after the callback, so the listener runs while the popup is still
            // showing.
            ArriveLeaveSchoolPopupWraper.this.hide();
        }
    };

    View.OnClickListener leaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (iChooseListener != null) {
                iChooseListener.onChoose(ArriveLeaveSchoolPopupWraper.LEAVESCHOOL);
            }
            ArriveLeaveSchoolPopupWraper.this.hide();
        }
    };


    /**
     * Receives either ARRIVESCHOOL or LEAVESCHOOL, depending on which row was tapped.
     */
    public interface IChooseListener {
        public void onChoose(int param);
    }

}
