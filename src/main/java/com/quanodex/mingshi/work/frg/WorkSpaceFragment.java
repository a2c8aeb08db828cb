/*
 * Builds the workspace screen: a title bar, a grid of entries, and an auto-turning banner of three
 * local images with a page transformer picked at random. Grid clicks read the clicked cell's map
 * and open the matching screen, usually an EmptyActivity told which fragment to host by class
 * name. A badge for pending approvals is kept current through the event bus: each
 * UpdateUnApproveCount event cancels any running count request and starts a new one, and
 * approveCountResponse then shows or hides the tips view in the approval cell. onActivityCreated
 * must find the approval cell before subscribing, and must subscribe before sending the first
 * event. onDestroy stops both subscriptions and releases the response observer.
 */
package com.quanodex.mingshi.work.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jalderia.message.fragment.PushMessageFragment;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.XBEventBuss;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.ac.EmptyWebViewActivity;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.entity.WaitingApproveCount;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse2;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassCourseScheduleFragment;
import com.quanodex.mingshi.work.frg.neworder.OrderManagerFragment;
import com.quanodex.mingshi.work.frg.one2one.OneToOneCourseScheduleFragment;
import com.quanodex.mingshi.work.frg.subsecribermanager.SubsecriberManagerFragment;
import com.quanodex.mingshi.work.frg.usercenter.WorkDiaryFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.WorkSpaceVu;
import com.quanodex.mingshi.work.vu.subsecribermanager.SubscriberMultiActivityVu;
import com.quanodex.mingshi.work.widget.LocalImageHolderView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class WorkSpaceFragment extends BaseBannerOnePagePresenterFragment<WorkSpaceVu>{
    /**
     * The count request currently running; it is stopped and replaced each time a bus event
     * arrives.
     */
    private Subscription subscription;
    /**
     * Subscription to the UpdateUnApproveCount bus; it exists only when the grid has an approval
     * entry.
     */
    private Subscription busSubscription;
    /**
     * Grid position of the first data map holding an "approve" key; -1 means there is no such
     * entry, and then no badge work is done.
     */
    private int approveIndex = -1 ;
    /**
     * Transformer names (14 entries) kept in the same form ConvenientBanner.Transformer.valueOf
     * takes back; static, so they are filled once per class load and shared by all instances.
     */
    private static final ArrayList<String> transformerList= new ArrayList<>();
    /**
     * Drawable ids of the three banner pages, shown through LocalImageHolderView.
     */
    private static final ArrayList<Integer> localImages= new ArrayList<>();

    static {
        transformerList.add(ConvenientBanner.Transformer.DefaultTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.AccordionTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.BackgroundToForegroundTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.CubeInTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.CubeOutTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.DepthPageTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.FlipHorizontalTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.FlipVerticalTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.ForegroundToBackgroundTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.RotateDownTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.RotateUpTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.StackTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.ZoomInTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.ZoomOutTranformer.getClassName());
        localImages.add(R.drawable.banner1);
        localImages.add(R.drawable.banner2);
        localImages.add(R.drawable.banner3);
    }

    @Override
    protected Class getVuClass() {
        return WorkSpaceVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.setTitlBar(AppHelper.getIUser().getInstitutionName(), "日志", R.drawable.faqiliaotian, dialogListener, pushMessageListener);

        vu.initBanner();

        // countApproveIndex scans vu.data, so it runs only after setData has filled it.
        vu.setData();
        vu.setGVItemClickListener(itemClickListener);

        // The transformer index is 14 % (1..10), which only ever gives 0, 2, 4, 5 or 6; for
        // example nextInt returning 3 gives 14 % 4 = 2, BackgroundToForegroundTransformer.
        vu.getBanner().setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, localImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).
                setPageTransformer(ConvenientBanner.Transformer.valueOf(transformerList.get(transformerList.size() % (new Random().nextInt(10) + 1))));

        // approveIndex must be known before updateUnApproveCount, which skips subscribing while it
        // is -1. The send comes after the subscription, so it triggers the first count request.
        countApproveIndex();
        updateUnApproveCount();
        XBEventBuss.UpdateUnApproveCount.send(true);
    }

    /**
     * Keeps only the first matching position, because of the break; with no match approveIndex
     * stays -1.
     */
    private void countApproveIndex() {
        for (int i=0;i<vu.data.size();i++){
            if (vu.data.get(i).containsKey("approve")){
                approveIndex = i ;
                break;
            }
        }
    }

    // 更新 待审批 数量提示的显示与隐藏
    private void updateUnApproveCount() {
        if (approveIndex>= 0){
            // Any earlier bus subscription is stopped first, so repeated calls never leave two
            // listeners each firing requests.
            TaskUtils.stop(busSubscription);
            busSubscription = XBEventBuss.UpdateUnApproveCount.toObserverable()
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Cancelling the running request before starting another means only
                            // the latest response reaches approveCountResponse.
                            TaskUtils.stop(subscription);
                            subscription= NetWorkRequestDelegate.getInstance()
                                    .excuteRequest2(approveCountResponse, new IRetrofitCallServer<XBCommonDataResponse2<WaitingApproveCount>>() {
                                        @Override
                                        public Observable<XBCommonDataResponse2<WaitingApproveCount>> onCallServer() {
                                            // The token is read when the request is made, not when
                                            // the subscription is set up.
                                            return ManagerApi.getIns().findWaitingApproveApplications(AppHelper.getIUser().getToken());
                                        }
                                    });
                        }
                    });

        }

    }

    /**
     * Opens EmptyActivity with the "cls" extra naming WorkDiaryFragment as the fragment to host.
     */
    View.OnClickListener dialogListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", WorkDiaryFragment.class.getName());
            startActivity(intent);
        }
    };

    /**
     * Same pattern as dialogListener, hosting PushMessageFragment instead.
     */
    View.OnClickListener pushMessageListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", PushMessageFragment.class.getName());
            startActivity(intent);
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The entry's map is taken from the tag of the clicked cell's first child, not from
            // the adapter by position; entries without a "fragment" value do nothing.
            Map<String,Object> data = (Map<String,Object>) ViewGroup.class.cast(view).getChildAt(0).getTag();
            Intent intent = new Intent(getActivity(), EmptyActivity.class);

            if(data.get("fragment") != null){
                // Both course schedule entries open CourseFragment and differ only in courseType;
                // "priority" must be a PriorityEnum or null, or the cast throws.
                if(OneToOneCourseScheduleFragment.class.equals(data.get("fragment"))){
                    intent.putExtra("cls", CourseFragment.class.getName());
                    intent.putExtra("courseType", CourseFragment.CourseType.ONTOONE);
                    intent.putExtra("priority", PriorityEnum.class.cast(data.get("priority")));
                }else if(MiniClassCourseScheduleFragment.class.equals(data.get("fragment"))) {
                    intent.putExtra("cls", CourseFragment.class.getName());
                    intent.putExtra("courseType", CourseFragment.CourseType.MINICLASS);
                    intent.putExtra("priority", PriorityEnum.class.cast(data.get("priority")));
                } else if(SubsecriberManagerFragment.class.equals(data.get("fragment"))){
                    // Subscriber management uses MultiSuperActivity with a Vu class name instead
                    // of EmptyActivity, and returns so the shared start below is skipped.
                    Intent intent2 = new Intent(getActivity(), MultiSuperActivity.class);
                    intent2.putExtra("extra_vu_classname", SubscriberMultiActivityVu.class.getName());
                    WorkSpaceFragment. this.getActivity().startActivity(intent2);
                    return;
                }else if(OrderManagerFragment.class.equals(data.get("fragment"))){
                    // Order management is hosted like the default case but with swipe support
                    // turned off.
                    intent.putExtra("key_issupport_swip",false);
                    intent.putExtra("cls",Class.class.cast(data.get("fragment")).getName());
                }else if(EmptyWebViewActivity.class.equals(data.get("fragment"))){
                    // The EmptyActivity intent is replaced; the entry's "authority" string becomes
                    // the URL for the web view to load.
                    intent = new Intent(getActivity(), EmptyWebViewActivity.class);
                    intent.putExtra("key_webview_loadurl", String.class.cast(data.get("authority")));
                }else{
                    intent.putExtra("cls", Class.class.cast(data.get("fragment")).getName());
                }
                WorkSpaceFragment. this.getActivity().startActivity(intent);
            }
        }
    };

    /**
     * When data is present, the count is above 0 and an approval entry exists, the tips view is
     * shown; otherwise it is hidden, including when data is null. The grid is taken as the second
     * child of vu.listView, and the cell as the grid child at approveIndex.
     */
    private ObserverImplFlower<XBCommonDataResponse2<WaitingApproveCount>> approveCountResponse = new ObserverImplFlower<XBCommonDataResponse2<WaitingApproveCount>>(){

        @Override
        public void onNext(XBCommonDataResponse2<WaitingApproveCount> o) {
            super.onNext(o);
            if (o.getData() != null && o.getData().getCount()>0 && approveIndex >=0){
                GridView.class
                        .cast(vu.listView.getChildAt(1))
                        .getChildAt(approveIndex)
                        .findViewById(R.id.tips_tv)
                        .setVisibility(View.VISIBLE);
            }else if (approveIndex >= 0){
                GridView.class
                        .cast(vu.listView.getChildAt(1))
                        .getChildAt(approveIndex)
                        .findViewById(R.id.tips_tv)
                        .setVisibility(View.GONE)
                        ;
            }
        }
    };

    @Override
    public void onResume() {
        //开始自动翻页
        super.onResume();
        // Pages turn every 5000 ms while the fragment is resumed.
        vu.getBanner().startTurning(5000);
    }
    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        // Turning is stopped in both onPause and onStop, so it is off whichever of these runs.
        vu.getBanner().stopTurning();
    }
    @Override
    public void onStop() {
        super.onStop();
        vu.getBanner().stopTurning();
    }

    @Override
    public void onDestroy() {
        // The bus subscription and the request are stopped before the response observer is released.
        TaskUtils.stop(busSubscription);
        TaskUtils.stop(subscription);
        TaskUtils.onDestroy(approveCountResponse);
        super.onDestroy();
    }
}
