package com.quanodex.mingshi.work.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

/**
 * One count cell of a mini class (e.g. "应到 12"): the number (R.id.text) over its title
 * (R.id.title), in the view inflated from real_student_grid_item.
 */
public class RealStudentNumDelegate {

    private final View view;
    private final TextView text;
    private final TextView title;

    public RealStudentNumDelegate(View view) {
        this.view = view;
        this.text = find(view, R.id.text, 0);
        this.title = find(view, R.id.title, 1);
    }

    public View getView() {
        return view;
    }

    public void setTitle(int resId) {
        if (title != null) {
            title.setText(resId);
        }
    }

    public void setTitle(String titleText) {
        if (title != null) {
            title.setText(titleText);
        }
    }

    public void setText(String number) {
        if (text != null) {
            text.setText(number);
        }
    }

    /** The view with the id, else the index-th TextView child of the cell. */
    private static TextView find(View root, int id, int index) {
        View v = root.findViewById(id);
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int seen = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    if (seen == index) {
                        return (TextView) group.getChildAt(i);
                    }
                    seen++;
                }
            }
        }
        return null;
    }
}
