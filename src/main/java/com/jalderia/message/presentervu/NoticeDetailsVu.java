/*
 * Builds the notice detail page on BannerOnePageVu. The back-button title bar is inflated into the
 * banner stub and the detail layout into the content stub. setEntity then fills the three text
 * views kept from that layout. setEntity must run after onCreateContentView, because those fields
 * stay null until it has run.
 */
package com.jalderia.message.presentervu;

import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.jalderia.message.entity.NoticeDetails;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

/**
 * One campus notice: title bar, then the notice's title, publisher and time, and its text.
 */
public class NoticeDetailsVu extends BannerOnePageVu {

    private TextView title;
    private TextView info;
    private TextView content;

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_back);
        bannerStub.inflate();
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_notice_details);
        View inflate = contentStub.inflate();
        title = TextView.class.cast(inflate.findViewById(R.id.notice_details_title));
        info = TextView.class.cast(inflate.findViewById(R.id.notice_details_info));
        content = TextView.class.cast(inflate.findViewById(R.id.notice_details_content));
    }

    /**
     * Looks up the label and the back button from the root view, so it works only after the banner
     * stub has been inflated.
     */
    public void setTitleAndBackListener(String titleLable, View.OnClickListener backListener) {
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(titleLable);
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(backListener);
    }

    /**
     * Text that holds HTML tags is shown formatted; plain text as it is.
     */
    public void setEntity(NoticeDetails notice) {
        title.setText(notice.getTitle());
        StringBuilder line = new StringBuilder();
        if (!StringUtils.isBlank(notice.getCreateUserName())) {
            line.append(notice.getCreateUserName());
        }
        if (!StringUtils.isBlank(notice.getCreateTime())) {
            // The two-space gap is added only when both parts exist: publisher A and time T give
            // "A  T", and a time alone gives just "T".
            if (line.length() > 0) {
                line.append("  ");
            }
            line.append(notice.getCreateTime());
        }
        info.setText(line);
        // When both publisher and time are blank the line is empty, so it is hidden instead of
        // leaving a blank row.
        info.setVisibility(line.length() == 0 ? View.GONE : View.VISIBLE);
        String text = notice.getContent();
        if (StringUtils.isBlank(text)) {
            content.setText(R.string.notice_details_empty);
        } else if (text.matches("(?s).*<[a-zA-Z/][^>]*>.*")) {
            content.setText(Html.fromHtml(text));
        } else {
            content.setText(text);
        }
    }
}
