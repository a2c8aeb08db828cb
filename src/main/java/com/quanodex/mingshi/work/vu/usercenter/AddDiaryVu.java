/*
 * A new work-diary page: the banner holds cancel, save and a title, and the content holds an edit
 * box with a time label. onCreateBannerView assigns the back and save fields, so bannerOnePageImpl
 * can attach listeners only after the banner is inflated. getContent and setContent read and write
 * the edit box, which needs onCreateContentView to have run first.
 */
package com.quanodex.mingshi.work.vu.usercenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.util.Date;

public class AddDiaryVu
        extends BannerOnePageVu
{
    private TextView time;
    private EditText mEditText;
    private TextView back;
    private TextView save;
    private TextView title;

    /**
     * Passes the back and save handlers to the two title-bar buttons, which makes cancel and save
     * the caller's own actions.
     */
    public IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl()
    {

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            back.setOnClickListener(backClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcClickListener) {
            save.setOnClickListener(funcClickListener);
        }
    };

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_add_diary);
        View contentStubView= contentStub.inflate();
        mEditText=(EditText) contentStubView.findViewById(R.id.add_diary_content);
        time=TextView.class.cast(contentStubView.findViewById(R.id.diary_time));
        // Set once, when the page is built, to the current time in yyyy-MM-dd HH:mm form, then a
        // space and today's weekday. It is not refreshed afterwards.
        time.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm")+" "+DateUtils.getWeekOfDate(new Date()));
    }

    public String getContent(){
       return mEditText.getText().toString();
    }
    /**
     * The caret is moved to the end of the new text, so abc leaves it at index 3. A null content
     * throws NullPointerException at length().
     */
    public void setContent(String content){
        mEditText.setText(content);
        mEditText.setSelection(content.length());
    }
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        View stubView=bannerStub.inflate();
        back=TextView.class.cast(stubView.findViewById(R.id.ctb_btn_back));
        save=TextView.class.cast(stubView.findViewById(R.id.ctb_btn_func));
        title=TextView.class.cast(stubView.findViewById(R.id.ctb_title_label));
        // The three title-bar texts are fixed here, overriding whatever the layout holds.
        save.setText("保存");
        back.setText("取消");
        title.setText("新建工作日志");
    }


}
