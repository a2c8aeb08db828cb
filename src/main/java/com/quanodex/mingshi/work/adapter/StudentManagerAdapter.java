/*
 * Lists students with name, school and grade, status, and remaining one-on-one hours, and filters
 * them by name prefix. Each row's more button passes its student to the IAdapterItemClick set
 * through setItemClick. getFilter replaces the adapter's mData with the filtered list. The first
 * filtering run saves the list then in place as mOriginalValues, so every later search, including
 * an empty one, starts again from that list.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.vu.studentmanger.StudentManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class StudentManagerAdapter extends MyBaseAdapter<Student, StudentManagerAdapter.StudentManagerViewHolder>
        implements Filterable {

    /**
     * May be set after rows are bound, because the click handler reads the field at click time;
     * while it is null, clicks do nothing.
     */
    public void setItemClick(StudentManagerFragmentVu.IAdapterItemClick itemClick) {
        this.itemClick = itemClick;
    }

    private StudentManagerFragmentVu.IAdapterItemClick itemClick;

    public StudentManagerAdapter(List<Student> mData) {
        super(mData);
    }

    @Override
    protected StudentManagerViewHolder getViewHolder() {
        return new StudentManagerViewHolder();
    }

    @Override
    protected View initView(StudentManagerViewHolder viewHolder, int position, ViewGroup parent) {
        // A missing id leaves a field null, because Class.cast passes null through; a view of
        // another type throws ClassCastException.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        viewHolder.moreBtn = ImageView.class.cast(view.findViewById(R.id.item_more_img));
        viewHolder.name = TextView.class.cast(view.findViewById(R.id.item_student_name));
        viewHolder.grade = TextView.class.cast(view.findViewById(R.id.item_student_grade));
        viewHolder.style = TextView.class.cast(view.findViewById(R.id.item_student_style));
        viewHolder.coursetime = TextView.class.cast(view.findViewById(R.id.item_student_coursetime));
        return view;
    }

    @Override
    protected void setEntity(StudentManagerViewHolder viewHolder, int position, View convertView, final Student t) {
        viewHolder.name.setText(t.getName());
        viewHolder.grade.setText(StringUtils.retIsNotBlank(t.getSchoolName()) + t.getGradeName());
        viewHolder.style.setText(t.getStatusName());
        // A new listener is created on each bind so that it captures the student currently shown
        // in this row.
        viewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onMoreBtnClick(t);
                }
            }
        });
        // Drops the last character of the remaining-hour string, e.g. "12.5X" shows as 12.5. A
        // null or empty value throws, is caught, and the text view is cleared.
        try {
            viewHolder.coursetime.setText("一对一剩余" + t.getOneOnOneRemainingHour().substring(0, t.getOneOnOneRemainingHour().length() - 1) + "课时");
        } catch (Exception e) {
            viewHolder.coursetime.setText("");
        }
    }

    /**
     * Null until the first filtering; from then on it keeps that first list, and later filter
     * results placed in mData never replace it.
     */
    private List<Student> mOriginalValues; // Original Values

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread under the Filter contract and replaces mData with the
                // result list before redrawing.
                if (results.values != null) {
                    if ((mData = (List<Student>) results.values) != null) {// has the filtered values
                        notifyDataSetChanged(); // notify to update
                    }
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults oReturn = new FilterResults();
                final List<Student> FilterArrList = new ArrayList<Student>();
                // Captured only once, so it is the list in place at the first search.
                if (mOriginalValues == null) {
                    mOriginalValues = mData;
                }
                if (constraint == null || constraint.length() == 0) { // no constraint given, just return all the data
                    oReturn.values = mOriginalValues;
                    oReturn.count = mOriginalValues.size();
                } else { // do the filtering.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        Student inforesult = mOriginalValues.get(i);
                        String data = mOriginalValues.get(i).getName();
                        if (data.toLowerCase().startsWith(constraint.toString())) {
                            FilterArrList.add(inforesult);
                        }
                    }
                    oReturn.count = FilterArrList.size();
                    oReturn.values = FilterArrList;
                }
                return oReturn;
            }
        };
    }


    public class StudentManagerViewHolder extends MyBaseViewHolder {
        private ImageView moreBtn;
        private TextView name;
        private TextView grade;
        private TextView style;
        private TextView coursetime;

    }
}
