/*
 * Shows a course picture full screen and, under it, a one-line summary of the course. onCreate
 * reads the course id and an optional local picture path from the hosting activity's intent.
 * onCreateView then calls loadData. loadData clears any cached server copy of the picture,
 * displays either the local file or the server picture, and requests the course details on a
 * background thread. The matching observer writes grade, subject and hours into tv_info on the
 * main thread, and onDestroy passes both observers to TaskUtils.onDestroy.
 */
package com.quanodex.mingshi.work.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassCourseDetailFragment;
import com.quanodex.mingshi.work.frg.one2one.OneToOneCourseDetailFragment;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImpl;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;

public class PicRotateFragment extends Fragment {
    /**
     * Set from the mini-class extra; at most one of MCCourseId and courseId is non-null, because
     * onCreate checks the mini-class key first and only then the one-to-one key.
     */
    String MCCourseId;
    String courseId;
    TextView tv_info;
    /**
     * Optional local picture path; when it is non-empty it is displayed instead of the server
     * picture, but the server copy is still evicted from both caches.
     */
    String filePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the activity's intent, not fragment arguments, so the extras must be on the intent
        // that launched the host activity.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(MiniClassCourseDetailFragment.MCCEXTRA_COURSE_ID_KEY)) {
            MCCourseId = intent.getStringExtra(MiniClassCourseDetailFragment.MCCEXTRA_COURSE_ID_KEY);
        } else if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY)) {
            courseId = intent.getStringExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY);
        }
        if (intent.hasExtra(MiniClassCourseDetailFragment.EXTRA_COURSE_PIC_PATH))
            filePath = intent.getStringExtra(MiniClassCourseDetailFragment.EXTRA_COURSE_PIC_PATH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.rotate_fragment_layout, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
        tv_info = (TextView) view.findViewById(R.id.tv_course_info);
        // tv_info must be assigned before this call, since the observers subscribed inside
        // loadData write to it.
        loadData(photoView);
        return view;
    }

    //加载数据
    private void loadData(PhotoView photoView) {
        //根据图片加载，呈现课程信息
        DisplayImageOptions illSampleDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(getContext().getResources().getDrawable(R.drawable.takephoto))
                .cacheOnDisk(true)
                .build();

        // If neither id was supplied, both branches are skipped: no picture is shown and no
        // request is sent.
        if (MCCourseId == null && courseId != null) {
            //加载一对一图片
            MemoryCacheUtils.removeFromCache(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, courseId), ImageLoader.getInstance().getMemoryCache());
            ImageLoader.getInstance().getDiskCache().remove(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, courseId));
            if (!StringUtils.isEmpty(filePath))
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), photoView, illSampleDisplayOptions);
            else
                ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, courseId), photoView, illSampleDisplayOptions);
            // The token is read when the request is built; the request runs on a new thread and
            // its result is delivered on the main thread, where tv_info can be changed.
            ManagerApi.getIns().getCourseDetails(AppHelper.getIUser().getToken(), courseId)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(obsevable);
        } else if (MCCourseId != null && courseId == null) {
            //加载小班图片
            MemoryCacheUtils.removeFromCache(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass, MCCourseId), ImageLoader.getInstance().getMemoryCache());
            ImageLoader.getInstance().getDiskCache().remove(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass, MCCourseId));
            if (!StringUtils.isEmpty(filePath))
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), photoView, illSampleDisplayOptions);
            else
                ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass, MCCourseId), photoView, illSampleDisplayOptions);
            ManagerApi.getIns().miniClassCourseDetail(AppHelper.getIUser().getToken(), MCCourseId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MCobsevable);

        }
    }

    /**
     * Handles the one-to-one detail response and is also reused to subscribe again after a
     * re-login.
     */
    public ObserverImpl<? super CourseDetails> obsevable = new ObserverImpl<CourseDetails>() {
        @Override
        public void onReLoginCallback() {
            // Sends the same request again; getToken is called anew, so it picks up the token
            // obtained by the re-login.
            ManagerApi.getIns().getCourseDetails(AppHelper.getIUser().getToken(), courseId)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(obsevable);
        }

        @Override
        public void onNext(CourseDetails courseList) {
            super.onNext(courseList);
            // Drops the result if the activity is gone or the fragment is detached, because the
            // view may no longer exist.
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(PicRotateFragment.this)) return;
            // For example, grade "初二", subject "数学" and real hours 2 give "初二-数学 2课时"; null real
            // hours are shown as 0.
            tv_info.setText(courseList.getGrade() + "-" + courseList.getSubject()
                    + " " + (courseList.getRealHours() == null ? 0 : courseList.getRealHours()) + "课时");

        }
    };
    public ObserverImpl<? super MiniClassCourse> MCobsevable = new ObserverImpl<MiniClassCourse>() {
        @Override
        public void onReLoginCallback() {
            ManagerApi.getIns().miniClassCourseDetail(AppHelper.getIUser().getToken(), MCCourseId)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MCobsevable);
        }

        @Override
        public void onNext(MiniClassCourse courseList) {
            super.onNext(courseList);
            // Same lifecycle guard as the one-to-one observer.
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(PicRotateFragment.this)) return;
            //课程状态设置
            tv_info.setText(courseList.getGrade() + "-" + courseList.getSubject() + " " +
                    (courseList.getCourseStatus().equals(CouseStatusHelp.CourseStatus.NEW.getValue()) ? 0 : courseList.getCourseHours())
                    + "课时");
        }
    };//小班课程详情

    @Override
    public void onDestroy() {
        // Both observers are passed here, including the one that was never subscribed, before the
        // superclass teardown runs.
        TaskUtils.onDestroy(obsevable);
        TaskUtils.onDestroy(MCobsevable);
        super.onDestroy();
    }
}
