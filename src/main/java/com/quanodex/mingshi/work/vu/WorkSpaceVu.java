/*
 * Builds the workspace page: a title bar with three labels as the banner, and a list whose rows
 * are the menu entries that the user from AppHelper.getIUser() is allowed to use. initBanner must
 * run before setData, because setData only builds rows once the carousel header exists; this order
 * also adds the header before setAdapter, which older Android versions require. setData filters a
 * fixed table of menu entries against the user's menu ids into maps and attaches a
 * WorkSpaceListAdapter. setGVItemClickListener uses that adapter, so it must come after a setData
 * call that created one.
 */
package com.quanodex.mingshi.work.vu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyWebViewActivity;
import com.quanodex.mingshi.work.adapter.WorkSpaceListAdapter;
import com.quanodex.mingshi.work.entity.MenuItemEntity;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.entity.PriorityMenuList;
import com.quanodex.mingshi.work.frg.ReportFormFragment;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassCourseScheduleFragment;
import com.quanodex.mingshi.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.mingshi.work.frg.neworder.OrderManagerFragment;
import com.quanodex.mingshi.work.frg.oa.ApproveManagerFragment;
import com.quanodex.mingshi.work.frg.one2one.OneToOneCourseScheduleFragment;
import com.quanodex.mingshi.work.frg.schoolmanager.ArriveLeaveSchoolManagerFragment;
import com.quanodex.mingshi.work.frg.studentEvaluate.EvaluateManagerFragment;
import com.quanodex.mingshi.work.frg.studentmanager.StudentManagerFragment;
import com.quanodex.mingshi.work.frg.subsecribermanager.SubsecriberManagerFragment;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作界面Vu
 */

public class WorkSpaceVu extends BannerOnePageVu {
    @Bind(R.id.lv_workspace_layout)
    public ListView listView;
    @Bind(R.id.ctb_title_label)
    public TextView tv_title;
    @Bind(R.id.ctb_btn_back)
    public TextView tv_back;
    @Bind(R.id.ctb_btn_func)
    public TextView tv_func;
    /**
     * Menu rows, replaced by a new list on each initData. Each map holds title, fragment, img,
     * priority and authority, and only the approve entry also holds approve.
     */
    public List<Map<String, Object>> data;
    /**
     * Created once, in the first setData call after initBanner, from the data list of that moment.
     */
    public WorkSpaceListAdapter adapter;
    /**
     * Null until initBanner runs, and while it is null setData does nothing.
     */
    public ConvenientBanner convenientBanner;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.workspacefragmentlayout);
        contentStub.inflate();
        // Every bound view is required, including the three title bar labels, so they must already
        // be inflated when this runs.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        //添加标题
        bannerStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        bannerStub.inflate();
    }

    /**
     * 根据用户权限构建菜单数据
     */
    private void initData() {
        //权限列表
        List<String> privilege = new ArrayList<>();
        // A null menu list counts as size zero. Then privilege stays empty, no entry matches, and
        // the later getMenuList().get call is never reached.
        int size = AppHelper.getIUser().getMenuList() == null ? 0 : AppHelper.getIUser().getMenuList().size();
        for (int i = 0; i < size; i++) {
            MenuItemEntity item = AppHelper.getIUser().getMenuList().get(i);
            privilege.add(item.getId());
        }
        // Each row holds a menu entry with a key and a label, the class to open (a fragment, or
        // the web view activity for appMyClass), an icon drawable id and a priority mode. Matched
        // rows keep this order in the list.
        Object[][] product = new Object[][]{
                {PriorityMenuList.studentManagerApp, StudentManagerFragment.class, R.drawable.xueshengliebiao, PriorityEnum.NONE},
                {PriorityMenuList.customerManagerApp, SubsecriberManagerFragment.class, R.drawable.kehuguanli, PriorityEnum.NONE},
                {PriorityMenuList.contractListApp, ContractManagerFragment.class, R.drawable.contract, PriorityEnum.NONE},
                {PriorityMenuList.saveContractApp, OrderManagerFragment.class, R.drawable.xinzengbaodu, PriorityEnum.NONE},
                {PriorityMenuList.TeacherAttendanceApp, OneToOneCourseScheduleFragment.class, R.drawable.laoshikaoqing, PriorityEnum.TEACHERAUDIT},
                {PriorityMenuList.TeachingManagerDecFeeApp, OneToOneCourseScheduleFragment.class, R.drawable.jiaowukoufei, PriorityEnum.CONFIRMATIONFEE},
                {PriorityMenuList.miniClassAttendanceApp, MiniClassCourseScheduleFragment.class, R.drawable.xiaobankaoqing, PriorityEnum.TEACHERAUDIT},
                {PriorityMenuList.miniClassCostApp, MiniClassCourseScheduleFragment.class, R.drawable.xiaobankoufei, PriorityEnum.CONFIRMATIONFEE},
                {PriorityMenuList.appMyClass, EmptyWebViewActivity.class, R.drawable.kechengchakan, PriorityEnum.NONE},
                {PriorityMenuList.studentCommentApp, EvaluateManagerFragment.class, R.drawable.evaluate, PriorityEnum.NONE},
                {PriorityMenuList.approveManagerApp, ApproveManagerFragment.class, R.drawable.xueguanqueren, PriorityEnum.NONE},
                {PriorityMenuList.goOrLeaveSchoolApp, ArriveLeaveSchoolManagerFragment.class, R.drawable.daolixiao, PriorityEnum.NONE},
                {PriorityMenuList.reportApp, ReportFormFragment.class, R.drawable.baobiao, PriorityEnum.NONE},
    };
        data = new ArrayList<>();
        for (int i = 0; i < product.length; ++i) {
            // privilege was filled in getMenuList() order, so the index also points at the
            // matching menu item. With duplicate ids, the first one wins. Example: a menu list of
            // [contract id, student id] gives studentManagerApp index 1.
            int index = privilege.indexOf(((PriorityMenuList) product[i][0]).key);
            if (index != -1) {
                Map<String, Object> item = new HashMap<>();
                item.put("title", ((PriorityMenuList) product[i][0]).value);
                item.put("fragment", product[i][1]);
                item.put("img", product[i][2]);
                item.put("priority", product[i][3]);
                // Only the approveManagerApp entry gets an extra approve value, which holds its
                // key.
                if (PriorityMenuList.approveManagerApp.equals(product[i][0])) {
                    item.put("approve", ((PriorityMenuList) product[i][0]).key);
                }
                // The authority is read from the same menu item whose id matched.
                item.put("authority", AppHelper.getIUser().getMenuList().get(index).getAuthority());
                data.add(item);
            }
        }
    }


    /**
     * The null check makes this create the carousel only once, so the header is never added twice.
     */
    public void initBanner() {
        if (convenientBanner == null) {
            convenientBanner = new ConvenientBanner<>(view.getContext());
            int height = view.getContext().getResources().getDisplayMetrics().heightPixels;
            // List headers need AbsListView.LayoutParams. The height is screen height divided by
            // 3.5, truncated: on a 1920-pixel screen, 1920 / 3.5 = 548.57, which gives 548.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (height / 3.5));
            convenientBanner.setLayoutParams(param);
            listView.addHeaderView(convenientBanner);
        }
    }

    /**
     * Does nothing before initBanner. Each call rebuilds data, but only the first call creates the
     * adapter and sets it on the list.
     */
    public void setData() {
        if (convenientBanner != null) {
            initData();

            if (adapter == null) {
                adapter = new WorkSpaceListAdapter(data);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * func is a drawable resource id, and getDrawable throws if it does not resolve.
     */
    public void setTitlBar(String title, String backtext, int func, View.OnClickListener backclick, View.OnClickListener funcclick) {
        tv_title.setText(title);
        tv_back.setText(backtext);
        tv_back.setOnClickListener(backclick);
        Drawable funcball = view.getContext().getResources().getDrawable(func);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size. The icon goes on the left of the function label.
        funcball.setBounds(0, 0, funcball.getMinimumWidth(), funcball.getMinimumHeight());
        tv_func.setCompoundDrawables(funcball, null, null, null);
        tv_func.setOnClickListener(funcclick);
    }

    /**
     * adapter is null until setData has created it, so call this only after setData.
     */
    public void setGVItemClickListener(AdapterView.OnItemClickListener l) {
        adapter.setOnItemClickListener(l);
    }

    /**
     * Returns null before initBanner has run.
     */
    public ConvenientBanner getBanner() {
        return convenientBanner;
    }
}
