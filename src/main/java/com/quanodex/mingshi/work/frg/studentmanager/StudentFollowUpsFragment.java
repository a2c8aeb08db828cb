/*
 * Lists a student's follow-up records, filtered by follow-up type. It first loads the type list,
 * puts an "all" entry with an empty id in front, and hands the names to a horizontal tab strip.
 * Picking a tab stores its index and fetches the records for that type's id. The function button
 * opens AddFollowUpsFragment, and a successful add reloads the current type. The types and the
 * records each use their own LoadingHandler, built on first use.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.IdNameEntity;
import com.quanodex.mingshi.work.entity.StudentFollowUp;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.StudentFollowUpsFragmentVu;

import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Observable;

/**
 * 学生回访记录
 */
public class StudentFollowUpsFragment extends LazyLoadingFragment<StudentFollowUpsFragmentVu> {

    public static final String EXTRA_STUDENT_NAME_KEY = "Key_Student_Name";
    /**
     * Request code that onActivityResult matches to know an add screen has returned.
     */
    protected static final int REQUESTCODE_ADD_FOLLOWUPS = 0x800;
    private String studentId;

    @Override
    protected Class<StudentFollowUpsFragmentVu> getVuClass() {
        return StudentFollowUpsFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The same literal key is used to pass the id on to AddFollowUpsFragment.
        if (intent.hasExtra("Key_Student_Id")) {
            studentId = intent.getStringExtra("Key_Student_Id");
        } else {
            Validate.isTrue(false, "studentId is null", "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerOnePagerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerOnePagerImpl().setTitleLable(getResources().getString(R.string.pop_item_student_hfjl));
        vu.getBannerOnePagerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddFollowUpsFragment.class.getName());
                intent.putExtra("Key_Student_Id", studentId);
                startActivityForResult(intent, REQUESTCODE_ADD_FOLLOWUPS);
            }
        }, R.drawable.ico_add);
        vu.cusHorizontalScrollView.setScrollCallBack(new CusHorizontalScrollView.ScrollCallBack() {
            @Override
            public void onChecked(int position) {
                // The index is remembered so onActivityResult can reload the same type after an
                // add.
                StudentFollowUpsFragment.this.position = position;
                // Tab indexes line up with followTypes because the "all" entry was inserted at
                // index 0 before the names were built.
                loadData(followTypes.get(position).getId());
            }
        });

        loadTypeData();
    }

    private int position;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // followTypes is null until the types have loaded. position starts at 0, which is the
        // "all" entry.
        if (requestCode == REQUESTCODE_ADD_FOLLOWUPS && resultCode == Activity.RESULT_OK && followTypes != null) {
            loadData(followTypes.get(position).getId());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    private String followTypeStr;

    private void loadData(String followType) {
        // The handler is built once and its server call reads followTypeStr each time it runs, so
        // switching type works by changing this field.
        this.followTypeStr = followType;
        if (handler == null) {
            // The page number holder starts at 0 and is shared with the handler. Each request asks
            // for up to 999 records.
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<List<StudentFollowUp>>().setIProgressTaget(vu.listview)
                    .setListview(vu.listview)
                    .setPageNumHolder(numHolder)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<StudentFollowUp>>() {
                        @Override
                        public Observable<List<StudentFollowUp>> onCallServer() {
                            return ManagerApi.getIns().getStudentFollowUp(AppHelper.getIUser().getToken(),
                                    numHolder.pageNum, 999, studentId, followTypeStr);
                        }
                    }).build(this);
        }
        handler.loadData();
    }

    private LoadingHandler<List<StudentFollowUp>> handler;

    private LoadingHandler.OnRefreshistener<List<StudentFollowUp>> dataResponse = new LoadingHandler.OnRefreshistener<List<StudentFollowUp>>() {
        @Override
        public void onRefreshComplete(List<StudentFollowUp> data) {
            // A refresh replaces the list for the new type, while onLoadComplete appends further
            // pages.
            vu.clearAdapterData();
            vu.addData(data);
        }

        @Override
        public void onLoadComplete(List<StudentFollowUp> data) {
            vu.addData(data);
        }
    };

    private void loadTypeData() {
        if (typeHandler == null) {
            typeHandler = new LoadingHandler.Builder<XBCommonDataResponse<IdNameEntity>>()
                    .setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(typeDataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<IdNameEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<IdNameEntity>> onCallServer() {
                            return ManagerApi.getIns().getStudentFollowUpType(AppHelper.getIUser().getToken());
                        }
                    }).build(this);
        }
        typeHandler.loadData();
    }

    private List<IdNameEntity> followTypes;
    private LoadingHandler<XBCommonDataResponse<IdNameEntity>> typeHandler;
    private LoadingHandler.OnRefreshistener<XBCommonDataResponse<IdNameEntity>> typeDataResponse = new LoadingHandler.OnRefreshistener<XBCommonDataResponse<IdNameEntity>>() {
        @Override
        public void onRefreshComplete(XBCommonDataResponse<IdNameEntity> data) {
            // An empty or missing type list shows the empty view, and tapping it retries the type
            // load.
            if (CollectionUtils.isEmpty(data.getRows())) {
                iProgressViewAware.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTypeData();
                    }
                });
            } else {
                followTypes = data.getRows();
                // Modifies the returned rows in place. The empty id is sent as the type filter
                // when "all" is chosen.
                followTypes.add(0, new IdNameEntity("", "全部"));
                String[] types = new String[followTypes.size()];
                for (int i = 0; i < followTypes.size(); i++) {
                    types[i] = followTypes.get(i).getName();
                }
                // Tab labels come from followTypes in order, so tab i corresponds to
                // followTypes.get(i).
                vu.cusHorizontalScrollView.setScrollData(types);
            }
        }

        @Override
        public void onLoadComplete(XBCommonDataResponse<IdNameEntity> data) {

        }
    };
}
