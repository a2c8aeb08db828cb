/*
 * Shows the profile of a staff member or a student: name, role, phone number, avatar and, for
 * staff, department. onCreateContentLoadingView inflates the layout, binds the annotated fields
 * and styles the border. setEntity and setStuEntity write into those fields, so they need that
 * method to have run first. onCreateBannerView supplies the title bar, and BannerOnePageImpl lets
 * outside code set its back action and title.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.StudentUserInfoEntity;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.OneToOneMobileDialog;

public class UserInfoFragmentVu extends LazyLoadingFragmentVu {

    @Bind(R.id.desc)
    public ImageView desc;
    @Bind(R.id.contact_nameTv)
    public EmojiconTextView contactNameTv;
    @Bind(R.id.contact_numer)
    public TextView      deptTextView;
    @Bind(R.id.position)
    public TextView      position;
    @Bind(R.id.tellNum)
    public TextView      tellNum;
    @Bind(R.id.sendMsg)
    public Button        sendMsg;
    @Bind(R.id.callTell)
    public Button        callTell;
    @Bind(R.id.borderLinearLayout)
    BorderLinearLayout borderLinearLayout;


    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    public IProgressListener progressListener;

    @Override
    protected void onCreateContentLoadingView(ViewStub loadingViewStub) {
        loadingViewStub.setLayoutResource(R.layout.fragment_userinfo);
        loadingViewStub.inflate();
        // Binding happens here because the annotated views exist only after the stub has inflated
        // the layout into view.
        ButterKnife.bind(this, view);
        // The progress listener wraps the freshly bound progressActivity, so it must be created
        // after the bind call.
        progressListener = new IProgressListener(progressActivity);
        borderLinearLayout.setBorderWidth(CommonUtil.dip2px(view.getContext(),1));
        borderLinearLayout.setBorders(0x0004);
        borderLinearLayout.setBorderColor(view.getResources().getColor(R.color.gray));
    }

    /**
     * Indents the top border to line up with tellNum: both left and right padding become tellNum's
     * on-screen x minus dip2px of 10. For example, an x of 200 with dip2px giving 30 yields 170.
     * The location only means something once tellNum has been laid out.
     */
    public void setLinePadding(){
        int[] point = new int[2];
        tellNum.getLocationOnScreen(point);
        borderLinearLayout.setBorderTopPaddingLeft(point[0] - CommonUtil.dip2px(view.getContext(), 10));
        borderLinearLayout.setBorderTopPaddingRight(point[0] - CommonUtil.dip2px(view.getContext(), 10));
    }

    public void setEntity(final UserInfoEntity entity) {
        sendMsg.setVisibility(View.VISIBLE);
        callTell.setVisibility(View.VISIBLE);
        // When the shown user is the signed-in user, the container is hidden, and nothing in this
        // class makes it visible again for a later entity.
        if(entity.getUserId().equals(AppHelper.getIUser().getUserId())){
            View container = view.findViewById(R.id.container);
            container.setVisibility(View.GONE);
        }
        contactNameTv.setText(entity.getName());
        position.setText(entity.getJobName());
        tellNum.setText(entity.getContact());
        // Tapping the number opens a dialog for the same contact string shown in the text.
        tellNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneToOneMobileDialog oneToOneMobileDialog = new OneToOneMobileDialog(tellNum.getContext());
                oneToOneMobileDialog.showDialog(entity.getContact());
            }
        });
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang) //default
                .showImageOnFail(R.drawable.morentouxiang) //default
                .cacheOnDisk(true)
                .build();

        // The avatar URL is built from the user id. The default picture shows while loading and on
        // failure, and results are cached on disk.
        ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(entity.getUserId()),desc,options);
        // With no department name, the text view keeps whatever it held before.
        if (entity.getDeptName() != null) {
            deptTextView.setText("部门：" + entity.getDeptName());
        }
    }

    public void setStuEntity(final StudentUserInfoEntity studentUserInfoEntity) {
        // Unlike setEntity, only the message button is made visible, the role text is fixed, and
        // there is no self check. The avatar is keyed by getId rather than getUserId.
        sendMsg.setVisibility(View.VISIBLE);
        contactNameTv.setText(studentUserInfoEntity.getName());
        position.setText("学生");
        tellNum.setText(studentUserInfoEntity.getContact());
        tellNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneToOneMobileDialog oneToOneMobileDialog = new OneToOneMobileDialog(tellNum.getContext());
                oneToOneMobileDialog.showDialog(studentUserInfoEntity.getContact());
            }
        });
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang) //default
                .showImageOnFail(R.drawable.morentouxiang) //default
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(studentUserInfoEntity.getId()),desc,options);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerViewStub) {
        bannerViewStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerViewStub.inflate();
    }

    /**
     * Both methods look up their view in the banner layout on each call, so they work only after
     * onCreateBannerView has inflated it.
     */
    public IBannerOnePageListener.IBannerOnePageImpl BannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener clickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(clickListener);
        }

        @Override
        public void setTitleLable(String titleStr) {
            TextView title = (TextView) view.findViewById(R.id.ctb_title_label);
            title.setText(titleStr);
        }
    };
}
