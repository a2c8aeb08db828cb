/*
 * Wrap-content popup with a single save action. The owner calls setCommentEntity with the Message
 * to act on, and tapping saveTxt passes that Message to ISaveStudentRecord.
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
import com.quanodex.mingshi.work.entity.Message;

public class SaveStudentRecordPopupWindow extends PopupWindow {

    public static interface ISaveStudentRecord {
        void onSaveEntity(Message commentEntity);
    }

    private Message commentEntity;

    /**
     * Call this before showing the popup; otherwise the save tap passes null or the Message from
     * an earlier show.
     */
    public void setCommentEntity(Message commentEntity) {
        this.commentEntity = commentEntity;
    }

    public SaveStudentRecordPopupWindow(Context ctx, final ISaveStudentRecord saveStudentRecord) {
        super(ctx, null, R.style.popoupStyle);
        setContentView(LayoutInflater.from(ctx).inflate(R.layout.pop_savestudent, (ViewGroup) null));
        getContentView().findViewById(R.id.saveTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup does not dismiss itself here, so closing it after a save is left to
                // the listener or to an outside touch.
                if (saveStudentRecord != null) {
                    saveStudentRecord.onSaveEntity(commentEntity);
                }
            }
        });
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), (Bitmap) null));
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
