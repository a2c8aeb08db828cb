/*
 * Presents a fixed list of five student-file categories and returns the tapped one through
 * ISelectDataListener. The list is a static collection shared by every dialog instance and filled
 * once in a static block, with a display name and a code value per entry. onCreate wires a
 * ListView to MyAdatper, which binds each entry through MyAdapterVu. The item click handler stores
 * the choice, passes it to the listener and dismisses the dialog.
 */
package com.jalderia.message.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;
import com.quanodex.mingshi.work.widget.FixedWidthDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class SelectStudentFileTypeDialog extends FixedWidthDialog{


    public interface ISelectDataListener {
        public void onSureBtnClickListener(StudentFileTypeEntity entity);
    }

    /**
     * Required: with a null listener, the first item tap throws.
     */
    private ISelectDataListener mSelectDataListener;
    private StudentFileTypeEntity checkStudentFileTypeEntity;

    private ListView mListView;
    private MyAdatper mAdatper;
    /**
     * Static, and mutable through the entity setters, so a change to one entry shows up in every
     * dialog.
     */
    private static List<StudentFileTypeEntity> mData = new ArrayList<StudentFileTypeEntity>();

    static{
        // Each entry pairs the label shown in the list with the code returned by getValue; for
        // example, the first entry maps to TEACHINGPLAN.
        StudentFileTypeEntity entity=new StudentFileTypeEntity("教案","TEACHINGPLAN");
        mData.add(entity);
        entity=new StudentFileTypeEntity("试卷","EXAMPAPER");
        mData.add(entity);
        entity=new StudentFileTypeEntity("辅导","COACHING");
        mData.add(entity);
        entity=new StudentFileTypeEntity("学习计划","STUDYPLAN");
        mData.add(entity);
        entity=new StudentFileTypeEntity("其他","OTHER");
        mData.add(entity);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped item is remembered, so getCheckStudentFileTypeEntity still reports it
            // after the dialog closes.
            checkStudentFileTypeEntity = mAdatper.getItem(position);
            if (mSelectDataListener == null) {
                // Validate.isTrue with false always throws IllegalArgumentException, so a missing
                // listener fails here rather than with a NullPointerException on the call below.
                Validate.isTrue(false, "mSelectDataListener is null", (Object) null);
            }
            if (checkStudentFileTypeEntity != null) {
                mSelectDataListener.onSureBtnClickListener(checkStudentFileTypeEntity);
                dismiss();
            }
        }
    };

    public SelectStudentFileTypeDialog(Context context, ISelectDataListener selectDataListener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = selectDataListener;
    }

    /**
     * Null until an item has been tapped.
     */
    public StudentFileTypeEntity getCheckStudentFileTypeEntity() {
        return checkStudentFileTypeEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and title views exist only after setContentView, so they are wired up here and
        // not in the constructor.
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);
        mAdatper=new MyAdatper(mData,getContext());
        mListView.setAdapter(mAdatper);
        TextView.class.cast(this.findViewById(R.id.dialog_textview)).setText("请选择档案类型");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private static class MyAdatper extends BasePresenterAdapter<StudentFileTypeEntity,MyAdapterVu>{
        public MyAdatper(List<StudentFileTypeEntity> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Passes the entry at this position to the inherited vu field, whose setData keeps the
            // entity and shows its name.
            vu.setData(getItem(position));
        }
    }

    public static class MyAdapterVu implements Vu,ISetData<StudentFileTypeEntity> {
        private TextView name;
        private StudentFileTypeEntity mData;

        @Override
        public void init(LayoutInflater inflater, ViewGroup root) {
            // The root of the inflated item layout is cast straight to TextView, so the layout
            // must be a single TextView.
            name= (TextView) inflater.inflate(R.layout.item_selectdatadict,root,false);
        }

        @Override
        public void setData(StudentFileTypeEntity data) {
            this.mData=data;
            name.setText(data.getName());
        }

        @Override
        public StudentFileTypeEntity getData() {
            return mData;
        }

        @Override
        public View getView() {
            return name;
        }
    }

    public static class StudentFileTypeEntity{
        private String name;
        private String value;

        public StudentFileTypeEntity(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
