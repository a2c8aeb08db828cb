/*
 * Drives a student search page: a title bar with a text field and a cancel button, a tip line that
 * echoes the query, and a pull-to-refresh list of students. onCreateBannerView and
 * onCreateContentView set up the field and the list. Callers then read and watch the field,
 * replace or append result rows, and fetch a row by position. Each row's more button reports its
 * student through an IAdapterItemClick installed by setIAdapterItemClick, which opens a shared
 * popup at an offset the caller gives.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderTextView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.mingshi.work.mvp.BaseVuStatus;
import com.quanodex.mingshi.work.widget.PopupWindowStudentItem;

import java.util.ArrayList;
import java.util.List;

public class StudentManagerSearchFragmentVu extends BannerOnePageVu {

    public LinearLayout empty_tips_linearlayout;

    public PullToRefreshListView listView;

    private MyAdapter adapter;
    /**
     * Created in onCreateContentView and handed to the adapter; no other member reads it.
     */
    private List<Student> mData;
    private View bannerView;
    private PopupWindowStudentItem mPopupWindow;

    /**
     * Row view for one student. init inflates the row and caches its views, and either setEntity
     * fills them; the two-argument form also wires up the more button.
     */
    public static class MyAdapterVu extends BaseVuStatus<Student> {
        private TextView name;
        private TextView grade;
        private TextView style;
        private TextView coursetime;
        private ImageView moreBtn;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, Student t) {
            view = inflater.inflate(R.layout.item_student, container, false);

            moreBtn = ImageView.class.cast(view.findViewById(R.id.item_more_img));

            name = TextView.class.cast(view.findViewById(R.id.item_student_name));
            grade = TextView.class.cast(view.findViewById(R.id.item_student_grade));
            style = TextView.class.cast(view.findViewById(R.id.item_student_style));
            coursetime = TextView.class.cast(view.findViewById(R.id.item_student_coursetime));
        }

        @Override
        public void setEntity(Student t) {
            name.setText(t.getName());
            grade.setText(StringUtils.retIsNotBlank(t.getSchoolName()) + t.getGradeName());
            style.setText(t.getStatusName());
            try {
                // Drops the last character of the remaining-hours string, so a 5-character value
                // keeps its first 4. A null or empty value throws here and is swallowed, and
                // coursetime is cleared.
                coursetime.setText("一对一剩余" + t.getOneOnOneRemainingHour().substring(0, t.getOneOnOneRemainingHour().length() - 1) + "课时");
            } catch (Exception e) {
                coursetime.setText("");
            }
        }

        /**
         * A new listener is set on every bind and captures this student, so a click reports the
         * student currently shown in the row. A null itemClick makes the click do nothing.
         */
        public void setEntity(final Student t, final StudentManagerFragmentVu.IAdapterItemClick itemClick) {
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onMoreBtnClick(t);
                    }
                }
            });
            setEntity(t);
        }
    }

    private static class MyAdapter extends BasePresenterStatusAdapter<Student, MyAdapterVu> {
        public MyAdapter(List<Student> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        /**
         * Null until setItemClick is called. Rows bound before then receive null, and their more
         * button does nothing until they are bound again.
         */
        private StudentManagerFragmentVu.IAdapterItemClick itemClick;

        @Override
        protected void onBindListItemVu(int position) {
            vu.setEntity(getItem(position), itemClick);
        }

        public void setItemClick(StudentManagerFragmentVu.IAdapterItemClick itemClick) {
            this.itemClick = itemClick;
        }
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();

        searchContent = TextView.class.cast(view.findViewById(R.id.search_content));
        empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
        listView = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));

        // searchContent and borderTextView are the same view, looked up by one id and held as two
        // types.
        borderTextView = BorderTextView.class.cast(view.findViewById(R.id.search_content));
        listView.setBackgroundColor(0xfff0f0e0);
        // BOTH lets the list be pulled from the top and from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mData = new ArrayList<>();
        adapter = new MyAdapter(mData, listView.getContext());
        listView.setAdapter(adapter);
    }

    public BorderTextView borderTextView;

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerView = bannerStub.inflate();
        // The field is looked up under the root view, so getSearchcontent, setSearchcontent and
        // the listener methods need this call to have run first.
        mEditText = EditText.class.cast(view.findViewById(R.id.search_edit));
        mEditText.setHint(view.getResources().getString(R.string.input_student_name));
    }

    public String getSearchcontent() {
        return mEditText.getText().toString();
    }

    public void setSearchcontent(String name) {
        mEditText.setText(name);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener pKeyListenr) {
        mEditText.setOnKeyListener(pKeyListenr);
    }

    public TextView searchContent;

    public void setSearchContent(String content) {
        // A fresh buffer on each call means no earlier query text remains.
        mSb = new StringBuffer();

        // Builds a fixed prefix, a space, then the content in double quotes. For content abc, the
        // text ends with "abc" in quotes.
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }

    public void setCancleButtonClickListener(View.OnClickListener clickListener) {
        view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
    }

    public EditText mEditText;

    /**
     * 设置数据
     *
     * @param students
     */
    public void setData(List<Student> students) {
        // Full replace: the adapter list is cleared, the new students are added, and the list is
        // redrawn once.
        adapter.getData().clear();
        adapter.getData().addAll(students);
        adapter.notifyDataSetChanged();
    }

    private StringBuffer mSb;

    /**
     * 添加数据
     *
     * @param students
     */
    public void addData(List<Student> students) {
        // Appends after the existing rows, so results can be extended without losing what is
        // already shown.
        adapter.getData().addAll(students);
        adapter.notifyDataSetChanged();
    }

    public void setIAdapterItemClick(final PopupWindowStudentItem.IStudentHandlerListener clickListener, final int[] pos, AdapterView.OnItemClickListener listener) {
        // Skips scheduling once the popup exists. Until the delayed runnable runs or the more
        // button is tapped, mPopupWindow stays null.
        if (mPopupWindow == null) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPopupWindow == null) {
                        mPopupWindow = new PopupWindowStudentItem(listView.getContext(), clickListener);
                    }
                }
            }, 500);
        }

        // Replaces any earlier handler; each row picks it up on its next bind.
        adapter.setItemClick(new StudentManagerFragmentVu.IAdapterItemClick() {
            @Override
            public void onMoreBtnClick(Student student) {
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindowStudentItem(listView.getContext(), clickListener);
                }
                mPopupWindow.setStudent(student);
                if (Build.VERSION.SDK_INT >= 19) {
                    Rect frame = new Rect();
                    // The list's context must be an Activity for this cast to succeed.
                    Activity.class.cast(listView.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    // The y offset is measured up from the bottom edge. With screen height 1920,
                    // status bar 60 and pos[1] 1200, the offset is 660. pos is read at click time,
                    // so the caller may update it after this call.
                    mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, JoyeEnvironment.Instance.getScreenHeight() - statusBarHeight - pos[1]);
                } else {
                    mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // Taps on a row go to the caller's listener, which is separate from the more-button
        // handler above.
        listView.setOnItemClickListener(listener);
    }

    public Student getAdapterItem(int postion) {
        // Looks up the student by position in the adapter's current result list.
        return adapter.getItem(postion);
    }

}
