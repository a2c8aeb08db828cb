/*
 * Shows a student's file attachments in a grid, filtered by a file type chosen in a horizontal
 * scroll bar. loadScrollData fetches the "STUDENT_FILE_TYPE" options into dataResponse, which
 * builds the bar labels and a parallel typeKeys array. A tap in the bar stores the matching key in
 * typeId and reloads the list through loadListData, whose handler reads typeId, mStudentId and the
 * page number at request time. The add button starts AddStudentRecordFragment for a result on the
 * host activity. A delegate installed in onAttach reloads the list when that screen returns
 * RESULT_OK.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
import com.quanodex.mingshi.work.entity.StudentFileAttachment;
import com.quanodex.mingshi.work.entity.StudentFileEntity;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.StudentRecordManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

import rx.Observable;

public class StudentRecordManagerFragment extends LazyLoadingFragment<StudentRecordManagerFragmentVu> {

    protected static final String TAG = "StudentConsumeFragment";
    public static final String KEY_STUDENT_ID = "Key_Student_Id";
    private String mStudentId;
    /**
     * Type key to display name, as last returned by the server. Replaced on each refresh of the
     * type options.
     */
    private Map<String, String> fileType;
    /**
     * Empty until a type is picked, so the first list request sends an empty type id. The "全部"
     * entry also maps back to "".
     */
    private String typeId = "";
    /**
     * Parallel to the labels handed to the scroll view: typeKeys[i] is the filter sent for label
     * i. It stays null until the type options arrive.
     */
    private String[] typeKeys;
    /**
     * Fixed leading entries put before the server types. keyInitial and valueInitial must keep the
     * same length, because both are read by the same index.
     */
    private String[] keyInitial = new String[]{""};
    private String[] valueInitial = new String[]{"全部"};

    private LoadingHandler<List<StudentFileEntity>> listHandler;
    private LoadingHandler<FollowTypeEntity> scrollHandler;

    protected static final int REQUEST_CODE_ADDSTUDENTRECORD = 0X400;

    private LoadingHandler.OnRefreshistener<List<StudentFileEntity>> listResponse = new LoadingHandler.OnRefreshistener<List<StudentFileEntity>>() {
        @Override
        public void onRefreshComplete(List<StudentFileEntity> result) {
            // A refresh clears the adapter before adding, so it replaces the grid. onLoadComplete
            // appends the next page instead.
            vu.getListViewListenerImpl().clearAdapterData();
            vu.getListViewListenerImpl().addData(translateData(result));
        }

        @Override
        public void onLoadComplete(List<StudentFileEntity> result) {
            vu.getListViewListenerImpl().addDataIfEmptyNoGone(translateData(result));
        }

        // Flattens entities into one attachment list, keeping entity order and then attachment
        // order. Each attachment gets a back-reference to its entity. Entities with no attachments
        // add nothing, so a page can produce fewer grid cells than entities, or none.
        private List<StudentFileAttachment> translateData(List<StudentFileEntity> entities) {
            final List<StudentFileAttachment> transEntity = new ArrayList<StudentFileAttachment>();
            for (StudentFileEntity entity : entities) {
                if (!CollectionUtils.isEmpty(entity.getStudentFileAttchments())) {
                    transEntity.addAll(entity.getStudentFileAttchments());
                    for (StudentFileAttachment t : entity.getStudentFileAttchments()) {
                        t.setEntity(entity);
                    }
                }
            }
            return transEntity;
        }
    };

    private LoadingHandler.OnRefreshistener<FollowTypeEntity> dataResponse = new LoadingHandler.OnRefreshistener<FollowTypeEntity>() {

        @Override
        public void onRefreshComplete(FollowTypeEntity result) {
            fileType = result.getFollowType();
            Set<Map.Entry<String, String>> entries = fileType.entrySet();
            // Arrays are sized for the fixed entries plus the server map. With 3 server types both
            // have length 4, index 0 is ""/"全部", and indexes 1–3 follow the map's iteration order.
            typeKeys = new String[entries.size() + keyInitial.length];
            String[] typeValues = new String[entries.size() + keyInitial.length];
            for (int i = 0; i < keyInitial.length; i++) {
                typeKeys[i] = keyInitial[i];
                typeValues[i] = valueInitial[i];
            }
            int j = 0;
            for (Map.Entry<String, String> entry : entries) {
                typeKeys[j + keyInitial.length] = entry.getKey();
                typeValues[j + keyInitial.length] = entry.getValue();
                j++;
            }
            // Only labels go to the view. The selected position is turned back into a key through
            // typeKeys in onChecked.
            vu.cusHorizontalScrollView.setScrollData(typeValues);

        }

        @Override
        public void onLoadComplete(FollowTypeEntity followTypeEntity) {

        }
    };

    private void loadListData() {
        if (listHandler == null) {
            // Pages start at 0 and are fetched 20 at a time. The holder is read inside
            // onCallServer, so each request sends the handler's current page.
            LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            listHandler = new LoadingHandler.Builder<List<StudentFileEntity>>()
                    .setIProgressTaget(vu.gridView)
                    .setListview(vu.gridView)
                    .setPageNumHolder(numHolder)
                    .setOnRefreshListener(listResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<StudentFileEntity>>() {
                        @Override
                        public Observable<List<StudentFileEntity>> onCallServer() {
                            // typeId and mStudentId are read at call time, so reusing the one
                            // handler after a type change filters by the new type.
                            return ManagerApi.getIns().getStudentFile(AppHelper.getIUser().getToken(), numHolder.pageNum, 20, mStudentId, typeId);
                        }
                    })
                    .build(this);
        }
        listHandler.loadData();
    }

    private void loadScrollData() {
        if (scrollHandler == null) {
            // Uses the fragment's progress listener instead of the grid, since this request fills
            // the scroll bar, not the list.
            scrollHandler = new LoadingHandler.Builder<FollowTypeEntity>()
                    .setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<FollowTypeEntity>() {
                        @Override
                        public Observable<FollowTypeEntity> onCallServer() {
                            return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "STUDENT_FILE_TYPE");
                        }
                    })
                    .build(this);
        }
        scrollHandler.loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate is installed only when the host is EmptyActivity. Under any other host,
        // returning from the add screen does not reload the list.
        if (activity instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Reloads only for this fragment's request code and a successful result. Any
                    // other result is ignored and false is returned.
                    if (requestCode == REQUEST_CODE_ADDSTUDENTRECORD && resultCode == Activity.RESULT_OK) {
                        loadListData();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_STUDENT_ID)) {
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            } else {
                // Validate.isTrue(false, ...) always throws IllegalArgumentException, so the
                // fragment cannot be created without a student id.
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.getBannerPagerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerPagerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddStudentRecordFragment.class.getName());
                intent.putExtra(KEY_STUDENT_ID, mStudentId);
                // Started through the activity, not the fragment, so the result arrives at
                // EmptyActivity and reaches this fragment through the delegate set in onAttach.
                getActivity().startActivityForResult(intent, REQUEST_CODE_ADDSTUDENTRECORD);
            }
        }, R.drawable.ico_add);
        vu.getBannerPagerImpl().setTitleLable(R.string.pop_item_student_gt);
        vu.cusHorizontalScrollView.setScrollCallBack(new CusHorizontalScrollView.ScrollCallBack() {
            @Override
            public void onChecked(int position) {
                // Position 0 is the "全部" entry and gives the empty type id.
                typeId = typeKeys[position];
                loadListData();
            }
        });
        // 加载滚动数据
        loadScrollData();

        vu.getListViewListenerImpl().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", RecordImageFragment.class.getName());
                intent.putExtra("key_mPhotoType", "SSSS");
                // The grid position indexes the adapter directly, with no offset.
                intent.putExtra("key_image_url", vu.getListViewListenerImpl().getAdapterItem(position).getRealPath());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases both handlers. Either may still be null if its load never ran.
        TaskUtils.onDestroy(listHandler);
        TaskUtils.onDestroy(scrollHandler);
        super.onDestroy();
    }

    @Override
    protected Class<StudentRecordManagerFragmentVu> getVuClass() {
        return StudentRecordManagerFragmentVu.class;
    }
}
