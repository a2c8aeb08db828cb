/*
 * A settings page: the content is f_setting, and UIProxy fills its three view stubs with rows for
 * about, check update and change password and finds the logout button. The outer setters only pass
 * listeners on to uiproxy, so they need onCreateContentView to have run first. The banner sets the
 * 设置 title and stores the back button that bannerOnePageImpl wires. The update row shows a notice
 * point when JoyeEnvironment reports that an update is needed.
 */
package com.quanodex.mingshi.work.vu.usercenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;

public class SettingFragmentVu  extends BannerOnePageVu {

    public UIProxy uiproxy;
    private ImageButton back;
    /**
     * Holds only the inflated content; onCreateBannerView uses its own local view for the banner.
     */
    private View view;

    public IBannerOnePageListener.IBannerOnePageImpl  bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl(){
        @Override
        public void setBackBtnClickListener(android.view.View.OnClickListener backClickListener) {
            back.setOnClickListener(backClickListener);
        }
    };
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_setting);
        view = contentStub.inflate();
        // Building the proxy here inflates every row at once, so the listener setters work as soon
        // as this returns.
        uiproxy=new UIProxy(view);
    }




    public void setLogoutClickListener(View.OnClickListener onclick) {
        uiproxy.setLogoutListener(onclick);
    }

    public void setAboutOnclickListener(View.OnClickListener aboutClickListener) {
        uiproxy.setAboutOnclickListener(aboutClickListener);
    }

    public void setUpdateOnclickListener(View.OnClickListener updateClickListener) {
        uiproxy.setUpdateOnclickListener(updateClickListener);
    }

    public void setRevisePdOnclickListener(View.OnClickListener clearClickListener) {
        uiproxy.setRevisePdOnclickListener(clearClickListener);
    }

    /**
     * Owns the rows of the settings list and hands click listeners on to them.
     */
    public static class UIProxy{
        private View view;
        private ViewStub viewStub;
        private InfoItemDelegate<TextView> about;
        private InfoItemDelegate<TextView> update;
        private InfoItemDelegate<TextView> revisePd;
        private Button logout;
        UIProxy(View view) {
            super();
            this.view=view;


            initView();
        }
        private void initView() {
            // Each init method returns this, so the calls chain in the order about, update, change
            // password. The shared viewStub field ends up holding the last stub.
            initAbout().initUpdate().initRevisePd();
            logout=(Button)view.findViewById(R.id.logout);
        }

        public void setAboutOnclickListener(View.OnClickListener aboutClickListener) {
            about.setOnClickListener(aboutClickListener);
        }

        public void setUpdateOnclickListener(View.OnClickListener updateClickListener) {
            update.setOnClickListener(updateClickListener);
        }

        public void setRevisePdOnclickListener(View.OnClickListener clearClickListener) {
            revisePd.setOnClickListener(clearClickListener);
        }

        public void setLogoutListener(View.OnClickListener onclick) {
            logout.setOnClickListener(onclick);
        }

        private UIProxy initAbout(){
            // A ViewStub can be inflated only once, because inflate removes it from its parent, so
            // each init method must run only once for a given content view.
            viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_setting_viewstub_about));
            viewStub.setLayoutResource(R.layout.info_item_layout_2);
            about = new InfoItemDelegate<>(viewStub.inflate());
            about.title("关于");
            // The about row's first border value is 12, while the update and password rows use 8.
            about.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
            about.setBorderBottomPaddingLeft(20);
            return this;
        }

        private UIProxy initUpdate(){
            viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_setting_viewstub_update));
            viewStub.setLayoutResource(R.layout.info_item_layout_2);
            View inflate = viewStub.inflate();
            update = new InfoItemDelegate<>(inflate);
            update.title("检查更新");
            update.setBorders(8,2,view.getResources().getColor(R.color.com_border));
            // Runs after update is assigned, so the null check in setUpdatePoint passes and the
            // point matches the current update flag.
            setUpdatePoint();


            return this;
        }


        private UIProxy initRevisePd(){
            viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_setting_viewstub_clear));
            viewStub.setLayoutResource(R.layout.info_item_layout_2);
            revisePd = new InfoItemDelegate<>(viewStub.inflate());
            revisePd.title("修改密码");
            revisePd.setBorders(8,2,view.getResources().getColor(R.color.com_border));


            return this;
        }

        /**
         * Public so the point can be refreshed after the update flag changes. It does nothing
         * while update is still null.
         */
        public void setUpdatePoint(){
            if (update!=null){
                if (JoyeEnvironment.Instance.isNeedUpdate()){
                    update.setNoticePointVisiBility(View.VISIBLE);
                }else{
                    // GONE also frees the point's layout space, where INVISIBLE would keep it.
                    update.setNoticePointVisiBility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_back);
        // This local shadows the content field, so the lookups search the inflated title bar only.
        View view = bannerStub.inflate();
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText("设置");
        back = ImageButton.class.cast(view.findViewById(R.id.ctb_btn_back));
    }


}
