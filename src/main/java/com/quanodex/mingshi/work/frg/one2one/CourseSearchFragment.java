/*
 * Searches courses by a typed keyword and hands the chosen course back to the activity that opened
 * this screen. onCreate reads the course status, date and course type from the launching intent.
 * onActivityCreated builds the LoadingHandler for the one-to-one or mini-class type only. That
 * handler's server call reads the current key field each time it runs. Typing updates key and the
 * echoed search text, and pressing Enter calls loadData, whose refresh callback fills the list.
 * Tapping a row returns it under RESULT_KEY with RESULT_OK, while cancel just finishes.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.entity.MiniClassCourses;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.frg.CourseFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.one2one.CourseSearchVu;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

/**
 * 搜索课程 结果
 */
public class CourseSearchFragment extends BaseBannerOnePagePresenterFragment<CourseSearchVu> {
    /**
     * Intent extra keys read in onCreate: COURSESTATUS carries a PriorityEnum, COURSEDATE a string
     * and COURSEType a CourseFragment.CourseType.
     */
    public static final String COURSESTATUS = "coursesatus";
    public static final String COURSEDATE = "coursedate";
    public static final String COURSEType = "coursetype";

    /**
     * Result extra key under which the tapped list item is returned as a Parcelable.
     */
    public static final String RESULT_KEY = "result_key";
    /**
     * 列表显示是根据接口返回来确定的。但是接口的参数里需要指定是已结束还是已排课
     */
    private PriorityEnum priorityType;
    /**
     * Date filter sent with both searches; the mini-class call receives it in two argument
     * positions.
     */
    private String coursedate;
    private CourseFragment.CourseType courseType;
    /**
     * Current search text, or null while the box is empty; the server calls read it when they run,
     * so each search uses the text present at the moment Enter is pressed.
     */
    private String key;

    @Override
    protected Class getVuClass() {
        return CourseSearchVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only when present, so a missing one leaves its field null.
        if (getActivity().getIntent().hasExtra(COURSESTATUS)) {
            priorityType = (PriorityEnum) getActivity().getIntent().getSerializableExtra(COURSESTATUS);
        }
        if (getActivity().getIntent().hasExtra(COURSEDATE)) {
            coursedate = getActivity().getIntent().getStringExtra(COURSEDATE);
        }
        if (getActivity().getIntent().hasExtra(COURSEType)) {
            courseType = (CourseFragment.CourseType) getActivity().getIntent().getSerializableExtra(COURSEType);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        vu.mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press starts one load rather
                // than one for down and one for up; returning false still lets the edit text
                // handle the key itself.
                if (keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    // Only the handler built for this screen's course type is asked to load.
                    if(courseType == CourseFragment.CourseType.ONTOONE){
                        one2oneHandler.loadData();
                    }else if(courseType == CourseFragment.CourseType.MINICLASS){
                        miniclassHandler.loadData();
                    }
                }
                return false;
            }
        });
        vu.mEditText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clearing the box resets key to its initial value, so the next search does not
                // use the old text.
                if (s.length() == 0) {
                    key = null;
                    // An empty box shows the fixed placeholder text and the search tips instead of
                    // echoing a keyword.
                    vu.setSearchContent("^.^");
                    vu.showSearchTips();
                } else {
                    key=s.toString();
                    vu.setSearchContent(key);
                }
            }
        });
        vu.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.listView.setOnItemClickListener(onItemClickListener);
        // Exactly one handler is built, chosen by courseType; the other stays null for the
        // fragment's lifetime.
        if(courseType == CourseFragment.CourseType.ONTOONE){
            one2oneHandler=new LoadingHandler.Builder<List<Course>>()

                    .setIProgressTaget(vu.container)
                    .setListview(vu.listView)
                    .setOnRefreshListener(one2oneResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<Course>>() {
                        @Override
                        public Observable<List<Course>> onCallServer() {
                            // The request carries the user's token, the status value from
                            // priorityType, the date, the keyword and the fixed 0 and 999
                            // arguments.
                            return ManagerApi.getIns().getCourseByCourseStatusSearch(AppHelper.getIUser().getToken(),
                                    priorityType.value(), coursedate,key,0, 999);
                        }
                    })
                    .build(this);
        }else if(courseType == CourseFragment.CourseType.MINICLASS){
            miniclassHandler=new LoadingHandler.Builder<MiniClassCourses>()
                    .setIProgressTaget(vu.container)
                    .setListview(vu.listView)
                    .setOnRefreshListener(miniclassResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<MiniClassCourses>() {
                        @Override
                        public Observable<MiniClassCourses> onCallServer() {
                            // The mini-class request passes null in the slot before key, and does
                            // not use priorityType.
                            return ManagerApi.getIns().getMiniClassList(AppHelper.getIUser().getToken(),
                                    0, 999, coursedate, coursedate, null,key);
                        }
                    })
                    .build(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting with a 500 ms delay, instead of calling directly, lets the resume pass finish
        // before the keyboard is requested for the edit text.
        vu.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
    }

    private LoadingHandler<List<Course>> one2oneHandler;

    /**
     * On refresh, sorts the returned list in place by ascending course time before display. For
     * example, a course at 10:00 and one at 08:00 are shown with 08:00 first.
     */
    private LoadingHandler.OnRefreshistener<List<Course>> one2oneResponse=new LoadingHandler.OnRefreshistener<List<Course>>() {
        @Override
        public void onRefreshComplete(List<Course> result) {
            //每次刷新时重新排序
            Collections.sort(result, new Comparator<Course>() {
                @Override
                public int compare(Course lhs, Course rhs) {
                    return lhs.getCourseTime().compareTo(rhs.getCourseTime());
                }
            });
            vu.setOne2OneData(result);
        }

        // Load-more results are ignored, so only a refresh changes what the list shows.
        @Override
        public void onLoadComplete(List<Course> result) {

        }
    };

    private LoadingHandler<MiniClassCourses> miniclassHandler;
    private LoadingHandler.OnRefreshistener<MiniClassCourses> miniclassResponse=new LoadingHandler.OnRefreshistener<MiniClassCourses>() {
        @Override
        public void onRefreshComplete(MiniClassCourses result) {
            // The list shows the rows inside the mini-class response wrapper.
            vu.setMiniClassData(result.getRows());
        }

        @Override
        public void onLoadComplete(MiniClassCourses result) {

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent();
            // The list's own adapter counts its pull-to-refresh header, so the clicked position is
            // the index. The item must implement Parcelable or the cast fails.
            intent.putExtra(RESULT_KEY,(Parcelable)vu.listView.getRefreshableView().getAdapter().getItem(position));
            // RESULT_OK tells the caller that RESULT_KEY holds the picked item.
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    };

    @Override
    public void onDestroy() {
        // Both handler fields are released before super.onDestroy; the one not built for this
        // course type is null here.
        TaskUtils.onDestroy(one2oneHandler);
        TaskUtils.onDestroy(miniclassHandler);
        super.onDestroy();
    }
}
