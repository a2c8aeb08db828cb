/*
 * Shows a sliding-menu page with a single-choice list of users, schools, grades, classes or
 * campuses, and returns the picked entry. onCreateView inflates the layout, binds the views and
 * runs initView, which wires up the adapter and click handlers. Each onResume reads a request type
 * and ids from its argument array. It then resets the list to a lone "全部" row, picks a request
 * code and starts the matching network load. That load's observer appends rows after the first row
 * and marks selectedPos, and tapping a row sends back its id and name under the current request
 * code.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CommonUser;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.SlidingMenuList;
import com.quanodex.mingshi.work.entity.StuClass;
import com.quanodex.mingshi.work.entity.StuClassEntity;
import com.quanodex.mingshi.work.entity.StuSchool;
import com.quanodex.mingshi.work.entity.StuSchoolEntity;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StudentSlidingMenuListAc extends SlidingMenuFragment {

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.listView1)
    public ListView listView;

    /**
     * Adapter data; after resetData, row 0 is the "全部" entry, so server rows start at index 1.
     */
    private MyAdapter adapter;
    private List<SlidingMenuList> list;
    /**
     * Chosen in onResume from the request type and passed back with the picked row in onItemClick.
     */
    private String requestCode;
    /**
     * These ids filter the manager and class requests. They are only overwritten when onResume
     * receives enough elements; otherwise the earlier values are reused.
     */
    private String stuSchoolAreaId;
    private String stuSchoolId;
    private String stuGradeId;
    /**
     * Id to mark when the list arrives. It is kept across onResume calls when no id is passed, and
     * replaced by a tap.
     */
    private String selectedId;
    /**
     * Index in list of the marked row; setEntity shows the marker only at this position.
     */
    private int selectedPos;
    private IProgressListener iProgressListener;

    /**
     * onResume compares arr[0] against these constants with == to choose the request code and
     * loader.
     */
    public enum RequestType {
        stuManager, // 学管
        stuSchool, // 学校
        stuGrade, // 年级
        stuClass, // 班级
        stuSchoolArea, // 所属校区
    }

    /**
     * Runs before each load. selectedPos 0 marks the "全部" row until a matching id is found, and
     * the list keeps only that row, so rows from an earlier request are dropped.
     */
    private void resetData() {
        selectedPos = 0;
        list.clear();
        list.add(new SlidingMenuList("", "全部"));
        adapter.notifyDataSetChanged();
        listView.setSelection(selectedPos);
    }

    private View view;

    /**
     * The inflated view is kept in the field so getView can return it; initView must follow
     * ButterKnife.bind because it uses the bound views.
     */
    @Override
    public View onCreateView(Context context, SlidingMenuView parent) {
        super.onCreateView(context, parent);
        view = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, parent, false);
        ButterKnife.bind(this, view);
        initView();
        return view;

    }

    @Override
    public void onResume(Object... args) {
        super.onResume(args);
        // args[0] holds {RequestType, selectedId, extra ids...}
        Object[] arr = (Object[]) args[0];
        // With a one-element array, selectedId keeps its previous value.
        if (arr.length > 1) {
            selectedId = (String) arr[1];
        }
        // resetData runs before the load starts, so the observer appends to a list holding only
        // "全部".
        resetData();
        Object requestType = arr[0];
        if (requestType == RequestType.stuManager) {
            requestCode = "request_key_xueguan";
            // For the user list, arr[2] is the campus id sent with the request; a shorter array
            // reuses the last one.
            if (arr.length > 2) {
                stuSchoolAreaId = (String) arr[2];
            }
            loadStuManagerData();
        } else if (requestType == RequestType.stuSchool) {
            requestCode = "request_key_xuexiao";
            loadStuSchoolData();
        } else if (requestType == RequestType.stuGrade) {
            requestCode = "request_key_nianji";
            loadStuGradeData();
        } else if (requestType == RequestType.stuClass) {
            requestCode = "request_key_banji";
            // The school and grade ids are taken only when four or more elements are present; with
            // three, neither is updated.
            if (arr.length > 3) {
                stuSchoolId = (String) arr[2];
                stuGradeId = (String) arr[3];
            }
            loadStuClassData();
        } else if (requestType == RequestType.stuSchoolArea) {
            requestCode = "request_key_suoshuxiaoqu";
            loadStuSchoolAreaData();
        }
    }

    /**
     * Each loader shows the progress state, then hands its observer and a call factory to the
     * delegate. The factory reads the token and the current ids at the time onCallServer is
     * invoked.
     */
    private void loadStuManagerData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(stuManagerData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getUserByOrgIdAndRoleCode(AppHelper.getIUser().getToken(), "STUDY_MANAGER", stuSchoolAreaId);
            }
        });
    }

    private void loadStuSchoolData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(stuSchoolData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getAppStudentSchoolList(AppHelper.getIUser().getToken(), 0, 999);
            }
        });
    }

    private void loadStuGradeData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(stuGradeData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "STUDENT_GRADE");
            }
        });
    }

    private void loadStuClassData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(stuClassData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getAppClassSign4JqGrid(AppHelper.getIUser().getToken(), stuSchoolId, stuGradeId);
            }
        });
    }

    private void loadStuSchoolAreaData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(stuSchoolAreaData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getAppCampusByLoginUser(AppHelper.getIUser().getToken());
            }
        });
    }

    /**
     * Campus results already are SlidingMenuList rows, so they are appended as they are. The
     * search stops at the first match: for example, selectedId "7" found at j = 2 gives
     * selectedPos 3, because row 0 is "全部".
     */
    ObserverImplFlower<List<SlidingMenuList>> stuSchoolAreaData = new ObserverImplFlower<List<SlidingMenuList>>() {
        @Override
        public void onNext(List<SlidingMenuList> result) {
            super.onNext(result);
            // Nothing is updated when isDestoryed() is true or the result is null.
            if (isDestoryed() || result == null) {
                return;
            }
            list.addAll(result);
            for (int j = 0; j < result.size(); j++) {
                if (!StringUtils.isEmpty(selectedId) && result.get(j).getId().equals(selectedId)) {
                    selectedPos = j + 1;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };

    /**
     * Users are converted to rows of userId and name. The loop does not stop on a match, so if
     * several users share selectedId, the last one sets selectedPos.
     */
    ObserverImplFlower<List<CommonUser>> stuManagerData = new ObserverImplFlower<List<CommonUser>>() {
        @Override
        public void onNext(List<CommonUser> result) {
            super.onNext(result);
            if (isDestoryed() || result == null) {
                return;
            }
            for (int j = 0; j < result.size(); j++) {
                if (!StringUtils.isEmpty(selectedId) && result.get(j).getUserId().equals(selectedId)) {
                    selectedPos = j + 1;
                }
                list.add(new SlidingMenuList(result.get(j).getUserId(), result.get(j).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };

    /**
     * School rows come from getRows(); a null rows list skips the update the same way a null
     * result does.
     */
    ObserverImplFlower<StuSchool> stuSchoolData = new ObserverImplFlower<StuSchool>() {
        @Override
        public void onNext(StuSchool result) {
            super.onNext(result);
            if (isDestoryed() || result == null || result.getRows() == null) {
                return;
            }
            for (int j = 0; j < result.getRows().size(); j++) {
                if (!StringUtils.isEmpty(selectedId) && result.getRows().get(j).getId().equals(selectedId)) {
                    selectedPos = j + 1;
                }
                list.add(new SlidingMenuList(result.getRows().get(j).getId(), result.getRows().get(j).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };


    /**
     * Grade entries map to rows by id and name, with the same +1 offset for the "全部" row.
     */
    ObserverImplFlower<List<DataDict>> stuGradeData = new ObserverImplFlower<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> result) {
            super.onNext(result);
            if (isDestoryed() || result == null) {
                return;
            }

            for (int j = 0; j < result.size(); j++) {
                if (!StringUtils.isEmpty(selectedId) && result.get(j).getId().equals(selectedId)) {
                    selectedPos = j + 1;
                }
                list.add(new SlidingMenuList(result.get(j).getId(), result.get(j).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };

    /**
     * Class rows come from getRows(), as in the school list; the request used the school and grade
     * ids given in onResume.
     */
    ObserverImplFlower<StuClass> stuClassData = new ObserverImplFlower<StuClass>() {
        @Override
        public void onNext(StuClass result) {
            super.onNext(result);
            if (isDestoryed() || result == null || result.getRows() == null) {
                return;
            }
            for (int j = 0; j < result.getRows().size(); j++) {
                if (!StringUtils.isEmpty(selectedId) && result.getRows().get(j).getId().equals(selectedId)) {
                    selectedPos = j + 1;
                }
                list.add(new SlidingMenuList(result.getRows().get(j).getId(), result.getRows().get(j).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };


    private void initView() {
        // Loaders call showLoading and observers call showContent on this listener, which wraps
        // the bound progressActivity.
        iProgressListener = new IProgressListener(progressActivity);
        // Created here, so resetData and the observers depend on initView having run in
        // onCreateView first.
        list = new ArrayList<>();
        // The adapter is built over list; every later change to list is followed by
        // notifyDataSetChanged.
        adapter = new MyAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClick);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the page without sending a result.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, StudentSlidingMenuListAc.this);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Picking "全部" returns an empty id.
            selectedId = list.get(position).getId();
            // The adapter is refreshed so the marker moves to the tapped row before the page
            // closes.
            selectedPos = position;
            adapter.notifyDataSetChanged();
            // position matches list indexes, with "全部" at 0, so the returned id and name are those
            // of the tapped row, sent together with the current requestCode.
            SlidingMenuManager.finishSlidingMenuFragmentForResult(slidingMenuView, StudentSlidingMenuListAc.this, requestCode, list.get(position).getId(), list.get(position).getName());
        }
    };

    public void restoreStatus() {

    }

    public void saveStatus() {

    }

    @Override
    public void onDestroy() {
        // All five observers are passed, whichever request ran, since the fragment does not record
        // which one is active.
        TaskUtils.onDestroy(stuClassData);
        TaskUtils.onDestroy(stuGradeData);
        TaskUtils.onDestroy(stuManagerData);
        TaskUtils.onDestroy(stuSchoolData);
        TaskUtils.onDestroy(stuSchoolAreaData);
    }

    @Override
    public View getView() {
        return view;
    }

    private class MyAdapter extends MyBaseAdapter<SlidingMenuList, MyViewHolder> {

        public MyAdapter(List<SlidingMenuList> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            // Each row inflates its own item view; the name text is coloured base_blue using the
            // outer fragment's context.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
            myViewHolder.tv_name = (TextView) view.findViewById(R.id.menu_item_txt);
            myViewHolder.tv_name.setTextColor(StudentSlidingMenuListAc.this.context.getResources().getColor(R.color.base_blue));
            myViewHolder.selector = (TextView) view.findViewById(R.id.menu_item_value);

            return view;
        }

        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, SlidingMenuList list) {
            myViewHolder.tv_name.setText(list.getName());
            // Visibility is set in both branches, so each time a row is bound the marker shows
            // only at selectedPos.
            if (position == selectedPos) {
                myViewHolder.selector.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.selector.setVisibility(View.GONE);
            }
        }
    }

    private class MyViewHolder extends MyBaseViewHolder {
        TextView tv_name;
        TextView selector;
    }
}
