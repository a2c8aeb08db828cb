/*
 * Collects a description text. Back hides the keyboard and closes the screen. Save trims the text
 * and refuses blank input with a toast; otherwise it hides the keyboard and returns the text with
 * RESULT_OK.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.vu.studentmanger.StudentFileDocDescribeFragmentVu;

import org.apache.commons.lang3.StringUtils;

/**
 * Asks for the description of a student record. Save returns the text to the caller
 * (AddStudentRecordFragment) as the result extra {@link #EXTRA_RETURN_CONTENT}; back leaves
 * without a result.
 */
public class StudentFileDocDescribeFragment extends BaseBannerOnePagePresenterFragment<StudentFileDocDescribeFragmentVu> {

    public static final String EXTRA_RETURN_CONTENT = "Return_content";

    @Override
    protected Class<StudentFileDocDescribeFragmentVu> getVuClass() {
        return StudentFileDocDescribeFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                getActivity().finish();
            }
        });
        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StringUtils here is commons-lang3. trim of null gives null, and isBlank treats
                // null, empty and whitespace-only text alike. For example, "  note " is returned
                // as "note".
                String content = StringUtils.trim(vu.getEditContent());
                if (StringUtils.isBlank(content)) {
                    Toast.makeText(getActivity(), "请填写档案描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden before finish, while the view still has its window token.
                hideKeyboard(v);
                Intent data = new Intent();
                data.putExtra(EXTRA_RETURN_CONTENT, content);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    /**
     * Any view in the window will do, since only its window token is used.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; in that case nothing is done.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
