/*
 * Shows the students of one mini class so the teacher can rate their course performance. The list
 * loads page by page through a LoadingHandler that is built on the first lazy load. Each server
 * record becomes an EvaluateHistoryEntity, with empty scores when the student has no comment yet.
 * Tapping a row either toggles its check box or opens the detail screen, and each check change is
 * mirrored into the chosen-students strip. The confirm button opens the comment screen for all
 * checked students, and an OK result from that screen closes this screen with OK too. The class id
 * comes from the host activity's intent in onCreate, before any load runs.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.EvaluateCommentType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.entity.EvaluateMiniClassStudentList;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateMiniclassListFragmenVu;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 小班课时评价
 */
public class EvaluateMiniclassListFragment extends LazyLoadingFragment<EvaluateMiniclassListFragmenVu> implements LoadingHandler.OnRefreshistener<List<EvaluateHistoryEntity>> {
    /**
     * Request code for the comment screen, matched in onActivityResult so that only that screen's
     * OK result closes this list.
     */
    private static final int REQUESTKEY_FORCOMMENT = 32;
    /**
     * Extra key read from the hosting activity's intent, not from fragment arguments.
     */
    public final static String KEY_MINICLASSCOURSEID = "key_miniclasscourseid";
    private String miniClassId;
    private LoadingHandler<List<EvaluateHistoryEntity>> handler;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is shifted down by one before the adapter is indexed, so list
            // position 3 reads adapter item 2. Items the adapter reports as not enabled get their
            // check state toggled, and enabled ones open the read-only detail.
            if (!vu.adapter.getItemEnabled(position - 1)) {
                vu.adapter.taggoleChecked(ViewGroup.class.cast(view));
            } else {
                gotoDetail(vu.adapter.getItem(position - 1));
            }
        }
    };
    private View.OnClickListener gotoComment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selected students travel as two comma-joined strings rather than as entities.
            // The screen is started for a result so that a successful comment can also finish this
            // list.
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
            intent.putExtra("key_coursetype", CourseType.miniclass);
            intent.putExtra("key_miniclassid", miniClassId);
            intent.putExtra("key_studentids", populateStuIds());
            intent.putExtra("key_studentnames", populateStudentNames());
            startActivityForResult(intent, REQUESTKEY_FORCOMMENT);
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The adapter stores each row's data position in the check box tag, and that position
            // is used to find the entity.
            int pos = (int) buttonView.getTag();
            EvaluateHistoryEntity entity = vu.adapter.getData().get(pos);
            if (isChecked) {
                vu.choosedAdapter.addData(entity);
            } else {
                vu.choosedAdapter.removeData(entity);
            }
            // Keeps the chosen strip scrolled to where this entity now sits in the chosen data.
            vu.recyclerview.scrollToPosition(vu.choosedAdapter.getData().indexOf(entity));
        }
    };

    @Override
    protected Class<EvaluateMiniclassListFragmenVu> getVuClass() {
        return EvaluateMiniclassListFragmenVu.class;
    }

    /**
     * Passes the whole entity, so the detail screen needs no extra fetch arguments.
     */
    private void gotoDetail(EvaluateHistoryEntity item) {
        Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
        intent.putExtra("key_entity", item);
        startActivity(intent);
    }

    /**
     * Joins the checked students' ids with commas and adds no trailing separator: ids 5, 7 and 9
     * give "5,7,9", and an empty selection gives "".
     */
    private String populateStuIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < vu.adapter.getCheckItems().size(); i++) {
            builder.append(vu.adapter.getCheckItems().get(i).getStudentId());
            if (i < vu.adapter.getCheckItems().size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Walks the checked items in the same order as populateStuIds, so the i-th name matches the
     * i-th id.
     */
    private String populateStudentNames() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < vu.adapter.getCheckItems().size(); i++) {
            builder.append(vu.adapter.getCheckItems().get(i).getStudentName());
            if (i < vu.adapter.getCheckItems().size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, miniClassId stays null and is sent to the server as null.
        if (getActivity().getIntent().hasExtra(KEY_MINICLASSCOURSEID)) {
            miniClassId = getActivity().getIntent().getStringExtra(KEY_MINICLASSCOURSEID);
        }
    }

    @Override
    protected boolean onLazyLoad() {
        // The first fetch happens only when the base class triggers the lazy load, not at
        // creation.
        loadData();
        return super.onLazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.btnComfirme.setOnClickListener(gotoComment);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctb_title_label.setText(R.string.miniclass_student_list);
        vu.adapter.setOnCheckChangeListener(onCheckListener);
        vu.listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel from the comment screen, leaves this list open.
        if (requestCode == REQUESTKEY_FORCOMMENT && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void loadData() {
        // The handler is built only once, so later calls reuse the same page holder and listener
        // wiring.
        if (handler == null) {
            // The page number starts at 0 and is read inside onCallServer on each request, so when
            // the handler changes it, the next request asks for that page.
            final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<List<EvaluateHistoryEntity>>()
                    .setIProgressListener(iProgressViewAware)
                    .setPageNumHolder(pageNumHolder)
                    .setListview(vu.listView)
                    .setOnRefreshListener(this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<EvaluateHistoryEntity>>() {
                        @Override
                        public Observable<List<EvaluateHistoryEntity>> onCallServer() {
                            // Requests 20 students per page for this class, authenticated with the
                            // current user's token.
                            return ManagerApi.getIns()
                                    .getMiniClassStudents4AppComment(AppHelper.getIUser().getToken(), miniClassId, 20, pageNumHolder.pageNum)
                                    .map(new Func1<XBCommonDataResponse<EvaluateMiniClassStudentList>, List<EvaluateHistoryEntity>>() {
                                        @Override
                                        public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateMiniClassStudentList> datas) {
                                            ArrayList<EvaluateHistoryEntity> entities = new ArrayList<>();
                                            // Every record gets this class's id and the course
                                            // comment type, whether or not the student has been
                                            // rated.
                                            for (EvaluateMiniClassStudentList list : datas.getDatas()) {
                                                EvaluateHistoryEntity entity = new EvaluateHistoryEntity();
                                                entity.setStudentName(list.getStudentName());
                                                entity.setStudentId(list.getStudentId());
                                                entity.setMiniClassCourseId(miniClassId);
                                                entity.setCommentType(EvaluateCommentType.COURSECOMMENTTYPE.commentType);
                                                // A student with no comment yet gets 0 for all three
                                                // scores and null for the time, text, voice and file
                                                // fields.
                                                entity.setApplicationEvaluation((list.getStudentComment() != null ? list.getStudentComment().getApplicationEvaluation() : 0));
                                                entity.setKonwledgeMastery((list.getStudentComment() != null ? list.getStudentComment().getKonwledgeMastery() : 0));
                                                entity.setLearningAttitude((list.getStudentComment() != null ? list.getStudentComment().getLearningAttitude() : 0));
                                                entity.setCommentTime((list.getStudentComment() != null ? list.getStudentComment().getCommentTime() : null));
                                                entity.setTeacherComments((list.getStudentComment() != null ? list.getStudentComment().getTeacherComments() : null));
                                                entity.setHomeworkRemind((list.getStudentComment() != null ? list.getStudentComment().getHomeworkRemind() : null));
                                                entity.setVoiceTimeLong((list.getStudentComment() != null ? list.getStudentComment().getVoiceTimeLong() : null));
                                                entity.setUploadFilePath((list.getStudentComment() != null ? list.getStudentComment().getUploadFilePath() : null));
                                                entity.setUploadPicsPaths(list.getStudentComment() != null ? list.getStudentComment().getUploadPicsPaths() : null);
                                                entities.add(entity);
                                            }
                                            return entities;
                                        }
                                    });
                        }
                    }).build(this);
        }
        // Each call asks the handler for data. The results come back through onRefreshComplete or
        // onLoadComplete, because this fragment is the refresh listener.
        handler.loadData();
    }

    @Override
    public void onRefreshComplete(List<EvaluateHistoryEntity> evaluateMiniClassLists) {
        // A refresh replaces the whole list.
        vu.setData(evaluateMiniClassLists);
    }

    @Override
    public void onLoadComplete(List<EvaluateHistoryEntity> evaluateMiniClassLists) {
        // A load of the next page appends to the existing rows.
        vu.addData(evaluateMiniClassLists);
    }

    @Override
    public void onDestroy() {
        // Releases the handler's work before the fragment is torn down.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
