/*
 * Detail screen for an outlay approval. The bound list carries a header block of six text lines
 * above rows from ApproveOutLayDetailAdapter. Content creation inflates the layout, binds views
 * and builds the header, and setHeader later fills the header from an ApproveList. Each header
 * line is a formatted string resource whose value part is colored from a fixed character offset to
 * the end.
 */
package com.quanodex.mingshi.work.vu.oa;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.oa.ApproveList;
import com.quanodex.mingshi.work.frg.oa.ApproveOutLayDetailAdapter;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;

public class ApproveOutLayDetailFragmentVu extends LazyLoadingFragmentVu {
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.btn_cancel)
    public Button btnCancel;
    @Bind(R.id.btn_comfirm)
    public Button btnComfirm;
    @Bind(R.id.bootom_controller)
    public BorderLinearLayout bootomController;
    @Bind(R.id.listview)
    public PullToRefreshListView listview;
    /**
     * These header views are not bound by ButterKnife; initHeader assigns them from the inflated
     * header.
     */
    public TextView contractCreateUser;
    public TextView contractCreateTime;
    public TextView contractMoney;
    public TextView applyMoney;
    public TextView studentName;
    public TextView applyCampus;
    public ApproveOutLayDetailAdapter adapter;
    /**
     * initHeader must run after binding, because it uses listview.
     */
    @Override
    protected void onCreateContentLoadingView(ViewStub contentLoadingStub) {
        contentLoadingStub.setLayoutResource(R.layout.f_approvedetail);
        contentLoadingStub.inflate();
        ButterKnife.bind(this,view);
        initHeader();
    }
    public void initHeader() {
       // The header is inflated against the inner list so it gets list layout params, but with
       // attachToRoot false, because addHeaderView attaches it.
       View header= LayoutInflater.from(view.getContext()).inflate(R.layout.item_approve_outlay_detail_header,listview.getRefreshableView(),false);
       contractCreateUser=(TextView)header.findViewById(R.id.tv1);
       contractCreateTime=(TextView)header.findViewById(R.id.tv2);
       contractMoney=(TextView)header.findViewById(R.id.tv3);
       applyMoney=(TextView)header.findViewById(R.id.tv4);
       studentName=(TextView)header.findViewById(R.id.tv5);
       applyCampus=(TextView)header.findViewById(R.id.tv6);
       // DISABLED turns off pulling from both ends, so this list never triggers a refresh.
       listview.setMode(PullToRefreshBase.Mode.DISABLED);
       // The header is added before setAdapter, the order older ListView versions require for
       // header views.
       listview.getRefreshableView().addHeaderView(header);
       adapter=new ApproveOutLayDetailAdapter(new ArrayList<>());
       listview.setAdapter(adapter);
    }

    /**
     * One builder is reused for every line: append the formatted text, color it from a fixed
     * offset to the end, set it and clear it. The offsets 6 or 7 assume the resource's prefix
     * length; for a 10-character result with offset 6, characters 6 to 9 are colored.
     */
    public void setHeader(ApproveList detail) {
        Context context = view.getContext();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.black_3333333));
        ForegroundColorSpan redColorSpan=new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.btn_red));


        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.format(context.getString(R.string.contract_create_person), StringUtils.nullStrToDefault(detail.getContractCreateUser(), "")));
        builder.setSpan(colorSpan, 6, builder.length(), 0);
        contractCreateUser.setText(builder);
        builder.clear();

        builder.append(String.format(context.getString(R.string.contract_create_time), StringUtils.nullStrToDefault(detail.getContractCreateTime(), "")));
        builder.setSpan(colorSpan, 7, builder.length(), 0);
        contractCreateTime.setText(builder);
        builder.clear();

        // The money value is turned into text with +"" and given the 元 (yuan) suffix before
        // formatting.
        builder.append(String.format(context.getString(R.string.contract_pre_approve_money), StringUtils.nullStrToDefault(detail.getContractMoney()+"", "").concat("元")));
        builder.setSpan(colorSpan, 6, builder.length(), 0);
        contractMoney.setText(builder);
        builder.clear();

        builder.append(String.format(context.getString(R.string.contract_apply_money), StringUtils.nullStrToDefault(detail.getApplyMoney()+"", "").concat("元")));
        // The applied amount alone uses the red span; every other line uses the dark color span.
        builder.setSpan(redColorSpan, 7, builder.length(), 0);
        applyMoney.setText(builder);
        builder.clear();

        builder.append(String.format(context.getString(R.string.contract_student_name), StringUtils.nullStrToDefault(detail.getStudentName(), "")));
        builder.setSpan(colorSpan, 7, builder.length(), 0);
        studentName.setText(builder);
        builder.clear();

        builder.append(String.format(context.getString(R.string.contract_apply_campus), StringUtils.nullStrToDefault(detail.getApplyCampus(), "")));
        builder.setSpan(colorSpan, 7, builder.length(), 0);
        applyCampus.setText(builder);

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerStub.inflate();
    }
}
