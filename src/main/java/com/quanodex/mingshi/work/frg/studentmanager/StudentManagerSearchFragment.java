/*
 * Presents a student search screen: typed text is held as the keyword, and pressing Enter hides
 * the keyboard and asks the LoadingHandler to fetch results, which arrive through
 * onRefreshComplete (replace) or onLoadComplete (append). Choosing a student, either by tapping a
 * row or by an action in the row popup, ends the activity with RESULT_OK and an intent carrying an
 * SSFResult and the Student. The handler is created at the end of onActivityCreated and released
 * in onDestroy.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.StudentManagerSearchFragmentVu;
import com.quanodex.mingshi.work.widget.PopupWindowStudentItem;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

/**
 * 学生管理的搜索界面
 */
public class StudentManagerSearchFragment extends BaseBannerOnePagePresenterFragment<StudentManagerSearchFragmentVu>
        implements LoadingHandler.OnRefreshistener<List<Student>> {
    /**
     * Intent extra keys read by whoever started this screen: the first carries an SSFResult naming
     * the action picked, the second the chosen Student.
     */
    public static final String KEY_RET_RESULT = "KEY_RET_CONTENT";
    public static final String KEY_RET_STUDENT = "KEY_RET_STUDENT";
    /**
     * Pages student results from the server; built in onActivityCreated and released in onDestroy.
     */
    private LoadingHandler<List<Student>> handler;
    /**
     * Current search keyword, kept in step with the edit field by watcher; null when the field is
     * empty, which sends a search with no keyword.
     */
    private String keywork;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window coordinates of the list, filled once the list has been laid out; the same array
        // object is handed to setIAdapterItemClick, so it sees the values once the posted Runnable
        // has run.
        final int[] pos = new int[2];
        // Posting defers the measurement until after layout, when getLocationInWindow can report
        // the list's real position.
        vu.listView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                System.arraycopy(getPosition(vu.listView.getRefreshableView()), 0, pos, 0, pos.length);
            }
        });
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.setIAdapterItemClick(handlerClick, pos, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RET_RESULT, SSFResult.ITEMCLICK);
                // The clicked position is shifted down by one before reading the adapter, so
                // position 1 returns adapter item 0.
                intent.putExtra(KEY_RET_STUDENT, vu.getAdapterItem(position - 1));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        if (StringUtils.isNotBlank(keywork)) {
            handler.loadData();
        }
        //弹出键盘。
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
        // Handed to the handler and read by onCallServer on every request, so the page asked for
        // is whatever pageNum holds at that moment, starting at 0.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<List<Student>>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<Student>>() {
                    @Override
                    public Observable<List<Student>> onCallServer() {
                        // Fetches 20 students per page for the user's institution, filtered by
                        // keywork; every other filter argument is passed as null.
                        return ManagerApi.getIns().getStudentListForMobile(AppHelper.getIUser().getToken(), pageNumHolder.pageNum,
                                20, AppHelper.getIUser().getMobileUserId(), AppHelper.getIUser().getInstitutionId(), null, null,
                                null, null, null, null, null, null, keywork);
                    }
                }).build(this);
    }

    /**
     * 获取view在窗口中的位置
     */
    public static int[] getPosition(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return loc;
    }

    @Override
    protected Class<StudentManagerSearchFragmentVu> getVuClass() {
        return StudentManagerSearchFragmentVu.class;
    }
    /**
     * Tags the result intent with the action picked: ITEMCLICK marks a plain row tap, and the
     * other six map one to one to the popup actions in handlerClick.
     */
    public enum SSFResult {
        DP, GT, DAGL, HFJL, XSKC, CJGL, ITEMCLICK
    }
    private PopupWindowStudentItem.IStudentHandlerListener handlerClick = new PopupWindowStudentItem.IStudentHandlerImp() {
        // Common exit for every popup action: returns the student and the action to the caller,
        // then closes the screen.
        private void click(Student student, SSFResult result) {
            Intent intent = new Intent();
            intent.putExtra(KEY_RET_RESULT, result);
            intent.putExtra(KEY_RET_STUDENT, student);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        @Override
        public void onDpClick(Student student) {
            click(student, SSFResult.DP);
        }

        @Override
        public void onscjaClick(Student student) {
            click(student, SSFResult.DAGL);
        }

        @Override
        public void onhfjlClick(Student student) {
            click(student, SSFResult.HFJL);
        }

        @Override
        public void onxskcClick(Student student) {
            click(student, SSFResult.XSKC);
        }

        @Override
        public void onGtClick(Student student) {
            click(student, SSFResult.GT);
        }

        @Override
        public void onCjglClick(Student student) {
            click(student, SSFResult.CJGL);
        }
    };
    private TextWatcherImpl watcher = new TextWatcherImpl() {

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field also clears keywork, so Enter on an empty field searches without
            // a keyword.
            if (s.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
            } else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is 0 when the edit only inserts text without replacing any, so the shown
            // search content is blanked before afterTextChanged sets the new text.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }
    };
    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, final int keyCode, KeyEvent event) {
            // If the event is a key-up event on the "enter" button
            boolean flag = false;
            // Only the key-up of Enter triggers the search, so one press loads once rather than on
            // both down and up; returning true consumes that event, and every other key falls
            // through with false.
            if ((keyCode == KeyEvent.KEYCODE_ENTER)
                    && (event.getAction() == KeyEvent.ACTION_UP)) {
                // Perform action on key press
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Starts a fresh load using the keyword currently held in keywork.
                handler.loadData();
                flag = true;
            }
            return flag;
        }

    };

    @Override
    public void onRefreshComplete(List<Student> data) {
        // A refresh replaces the list contents, while a load-more appends to them.
        vu.setData(data);
    }

    @Override
    public void onLoadComplete(List<Student> data) {
        vu.addData(data);
    }

    @Override
    public void onDestroy() {
        // Releases the handler before the base class tears down the fragment.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
