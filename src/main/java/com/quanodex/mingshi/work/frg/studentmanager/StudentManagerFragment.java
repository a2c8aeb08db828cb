/*
 * Runs a student management screen that shows three student list pages in a pager and sends each
 * per-student action to a screen of its own. onActivityCreated builds the pages and wires the
 * search box, the banner button and the filter menu. Item actions, and the results that come back
 * from the detail and search screens, go through one shared handler, handlerClick. That handler
 * opens most target screens in EmptyActivity, naming the fragment class under "cls". Results from
 * the filter menu reach onSelector and reload the first page, and the back key closes an open menu
 * before it finishes the activity.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.config.Constants;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.vu.studentmanger.StudentManagerFragmentVu;
import com.quanodex.mingshi.work.widget.PopupWindowStudentItem;

import java.util.ArrayList;
import java.util.List;

public class StudentManagerFragment extends BaseBannerOnePagePresenterFragment<StudentManagerFragmentVu> implements
        ISlidingMenuListener,
        EmptyActivity.IFragmentOnKeyDownHandler
{

    /**
     * The detail screen is started with this code from this class and from
     * StudentManagerListFragment. Both start it on the activity, not the fragment, so its result
     * is matched by the delegate registered in onAttach.
     */
    protected static final int REQ_STUDENTDETAILS_CODE = 0x600;
    /**
     * The screen opened by the banner function button is started from the fragment itself with
     * this code. The search and detail screens are started from the activity instead.
     */
    protected static final int RequestCode_Add_Student_TranScript_Manager = 0xc00;
    public static final String EXTRA_STUDENT_ID_KEY = "Key_Student_Id";
    public static final int REQ_SEARCH_STUDENT_CODE = 0x2000;

    @Override
    protected Class<StudentManagerFragmentVu> getVuClass() {
        return StudentManagerFragmentVu.class;
    }

    /**
     * Returns the view's top-left corner in window coordinates as {x, y}. It gives real values
     * only after the view has been laid out, which is why onActivityCreated calls it from a posted
     * runnable.
     */
    public static int[] getPosition(View v) {
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        return pos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The result delegate is installed only when the host is an EmptyActivity. Under any other
        // host, detail and search results are not routed here.
        if(getActivity() instanceof EmptyActivity)
        {
            EmptyActivity emptyActivity=(EmptyActivity.class.cast(getContext()));
            // For every request code the delegate returns false.
            emptyActivity.setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // A detail result is acted on only if it is RESULT_OK and carries a non-null
                    // "STUDENTResult_Key". UPDATED reloads all three list pages. The other values
                    // pass the returned student to the same handler the list items use, so the
                    // detail screen can hand off an action such as opening the chat.
                    if(requestCode == REQ_STUDENTDETAILS_CODE) {
                        if(resultCode == Activity.RESULT_OK
                           && data.hasExtra("STUDENTResult_Key")
                                && data.getSerializableExtra("STUDENTResult_Key") != null) {
                            StudentDetailsFragment.STUDETResult studetResult =
                                    (StudentDetailsFragment.STUDETResult) data.getSerializableExtra("STUDENTResult_Key");
                            Student student = data.getParcelableExtra("RETURN_Student");
                            switch (studetResult) {
                                case UPDATED:
                                    // 加载数据
                                    for (StudentManagerListFragment fragment : fragments) {
                                        fragment.loadData();
                                    }
                                    break;
                                case XSKC: {
                                    handlerClick.onxskcClick(student);
                                }
                                break;
                                case CJGL: {
                                    handlerClick.onCjglClick(student);
                                }
                                break;
                                case GT: {
                                    handlerClick.onGtClick(student);
                                }
                                break;
                                case XSDP: {
                                    handlerClick.onDpClick(student);
                                }
                                break;
                                case DAGL: {
                                    handlerClick.onscjaClick(student);
                                }
                                break;
                                case HFJL: {
                                    handlerClick.onhfjlClick(student);
                                }
                                break;
                            }
                        }
                    } else if (requestCode == REQ_SEARCH_STUDENT_CODE)
                    {
                        // A search result needs only RESULT_OK and the "KEY_RET_CONTENT" key to be
                        // present. Each action value maps to the matching handler method, and DP
                        // maps to onDpClick just as XSDP does for detail results.
                        if(resultCode == Activity.RESULT_OK
                           && data.hasExtra("KEY_RET_CONTENT")
                        ) {
                            StudentManagerSearchFragment.SSFResult mSsfResult=(StudentManagerSearchFragment.SSFResult)data.
                                    getSerializableExtra("KEY_RET_CONTENT");
                            Student student = data.getParcelableExtra("KEY_RET_STUDENT");
                            switch (mSsfResult){
                                case DAGL:{
                                    handlerClick.onscjaClick(student);
                                }
                                break;
                                case CJGL:{
                                    handlerClick.onCjglClick(student);
                                }
                                break;
                                case XSKC:{
                                    handlerClick.onxskcClick(student);
                                }
                                break;
                                case DP:{
                                    handlerClick.onDpClick(student);
                                }
                                break;
                                case GT:{
                                    handlerClick.onGtClick(student);
                                }
                                break;
                                case HFJL:{
                                    handlerClick.onhfjlClick(student);
                                }
                                break;
                                case ITEMCLICK:{
                                    // 跳转到学生详情界面
                                    Intent intent=new Intent(getActivity(),EmptyActivity.class);
                                    intent.putExtra("cls",StudentDetailsFragment.class.getName());
                                    intent.putExtra("key_studentId",student.getId());
                                    intent.putExtra("Key_Student",student);
                                    // The detail screen is started on the activity with
                                    // REQ_STUDENTDETAILS_CODE, so its result comes back through
                                    // the detail branch above. For example, a search item click
                                    // that then ends in UPDATED reloads the lists.
                                    getActivity().startActivityForResult(intent,REQ_STUDENTDETAILS_CODE);
                                }
                                break;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * All five methods apart from onGtClick open EmptyActivity with the target fragment's class
     * name under "cls" and the student id under EXTRA_STUDENT_ID_KEY. They differ only in their
     * extra keys. The same handler instance serves the pager item clicks and both result branches.
     */
    private PopupWindowStudentItem.IStudentHandlerListener handlerClick = new PopupWindowStudentItem.IStudentHandlerImp() {
        @Override public void onDpClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", CommentStudentFragment.class.getName());
            intent.putExtra(EXTRA_STUDENT_ID_KEY, student.getId());
            intent.putExtra("Key_Student_Name", student.getName());
            startActivity(intent);
        }

        @Override public void onscjaClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentRecordManagerFragment.class.getName());
            intent.putExtra(EXTRA_STUDENT_ID_KEY, student.getId());
            startActivity(intent);
        }

        @Override public void onhfjlClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentFollowUpsFragment.class.getName());
            intent.putExtra(EXTRA_STUDENT_ID_KEY, student.getId());
            intent.putExtra("Key_Student_Name", student.getName());
            startActivity(intent);
        }

        @Override public void onGtClick(Student student) {
            // Chat opens only after three checks pass in order. The student's study manager id
            // must be non-empty and equal to the current user's id, IM must be usable, and the
            // student must have both a CCP account and a password. Each failed check shows its own
            // toast. For example, a matching manager whose IM is not usable gets
            // appIMfunctionDisable.
            if ( !StringUtils.isEmpty(student.getStudyManegerId()) && AppHelper.getIUser().getUserId().equals(student.getStudyManegerId()) ) {
                if ( !AppHelper.imIsCanUse() ) {
                    ToastUtil.showMessage(R.string.appIMfunctionDisable);
                }
                else {
                    if ( StringUtils.isEmpty(student.getCcpAccount()) || StringUtils.isEmpty(student.getCcpPwd()) ) {
                        ToastUtil.showMessage(R.string.student_appIMfunctionDisable);
                    }
                    else {
                        Intent intent = new Intent(getActivity(), ChattingActivity.class);
                        intent.putExtra("contact_user", student.getName());
                        // The chat is addressed by the student's CCP account, while the student's
                        // name is passed as the contact label.
                        intent.putExtra("recipients", student.getCcpAccount());
                        intent.putExtra("accrossappkey", Constants.getCrossAppImKey());
                        startActivity(intent);
                    }
                }
            }
            else {
                ToastUtil.showMessage(R.string.wrong_studymanager_with_Im);
            }
        }

        @Override public void onxskcClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentOne2OneCourseFragment.class.getName());
            intent.putExtra(EXTRA_STUDENT_ID_KEY, student.getId());
            intent.putExtra("Key_Student_Name", student.getName());
            startActivity(intent);
        }

        @Override public void onCjglClick(Student student) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentTranscriptFragment.class.getName());
            intent.putExtra(EXTRA_STUDENT_ID_KEY, student.getId());
            // The transcript screen also receives the grade id, and it takes the student name
            // under "name" rather than "Key_Student_Name".
            intent.putExtra("Key_Grade_Id", student.getGradeId());
            intent.putExtra("name", student.getName());
            startActivity(intent);
        }
    };

    /**
     * Holds the three list pages at indices 0 to 2. It is null until onActivityCreated builds it,
     * and both the result delegate and onSelector read it.
     */
    private List<StudentManagerListFragment> fragments;

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window coordinates of the pager are taken once it is laid out and handed to the item click
        // setup below.
        final int[] pos = new int[2];
        // The runnable copies into the same array object that setIAdapterItemClick receives below.
        // The coordinates are filled in place after that call, and until then the array holds {0,
        // 0}.
        vu.viewpager.post(new Runnable() {
            @Override public void run() {
                System.arraycopy(getPosition(vu.viewpager), 0, pos, 0, pos.length);
            }
        });
        vu.setBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.back);
        vu.getBannerImpl().setTitleLable(R.string.fragment_studentManager_func);

        vu.getSearchText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到输入界面
                Intent intent=new Intent(getActivity(),EmptyActivity.class);
                intent.putExtra("cls",StudentManagerSearchFragment.class.getName());
                // This search is started on the activity so the delegate's REQ_SEARCH_STUDENT_CODE
                // branch receives its result.
                getActivity().startActivityForResult(intent,REQ_SEARCH_STUDENT_CODE);
            }
        });

        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddStudentTranscriptManagerFragment.class.getName());
                startActivityForResult(intent, RequestCode_Add_Student_TranScript_Manager);
            }
        });
        fragments = new ArrayList<>();
        // Index 0 lists all students, index 1 those currently in class and index 2 those whose
        // class has finished. The status comes from each page's index.
        for (int i = 0; i < 3; i++) {
            StudentManagerListFragment fragment = StudentManagerListFragment.newFragment(i);
            fragments.add(fragment);
        }
        vu.setUpView(fragments, getFragmentManager());
        vu.setIAdapterItemClick(handlerClick, pos, fragments);

        // The filter button opens the sliding menu with this fragment as the listener, so choices
        // made in the menu arrive at onSelector.
        vu.saixuan.setOnClickListener(shaixuanListener);
    }

    private View.OnClickListener shaixuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlidingMenuManager.startMainSlidingMenuFragment(v.getContext(), vu.slidingMenuView, vu.studentSlidingMenuMainAc, StudentManagerFragment.this);
        }
    };

    @Override
    public void onDestroy() {
        // The sliding menus are torn down before the base class runs its own destroy.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter menu and otherwise finishes the activity. Other keys
        // are ignored, and false is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingMenuView.isShowingMenu()) {
                vu.slidingMenuView.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

    @Override
    public void onSelector(String... data) {
        // Filters apply only to the all-students page. The pager switches to it first, so the
        // filtered list is the one the user sees.
        vu.viewpager.setCurrentItem(0);
        fragments.get(0).onSelector(data);
    }
}
