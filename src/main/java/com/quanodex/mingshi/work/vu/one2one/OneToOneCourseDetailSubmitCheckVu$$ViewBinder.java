/*
 * Connects the views of an inflated layout to the six public widget fields of
 * OneToOneCourseDetailSubmitCheckVu. bind fills each field from an ID lookup under source, and
 * unbind sets the same fields back to null.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OneToOneCourseDetailSubmitCheckVu$$ViewBinder<T extends OneToOneCourseDetailSubmitCheckVu>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view;
    // Each step first finds a view by ID, which throws with the description string if the view is
    // absent. It then casts the view to the field's type, which throws on a mismatch. Binding
    // therefore halts at the first ID that is missing or has the wrong type.
    view = (View)finder.findRequiredView(source, R.id.iv_pic, "field 'ivPzqz'");
    target.ivPzqz = (ImageView)finder.castView(view, R.id.iv_pic, "field 'ivPzqz'");
    view = (View)finder.findRequiredView(source, R.id.stu_name, "field 'tv_stu'");
    target.tv_stu = (TextView)finder.castView(view, R.id.stu_name, "field 'tv_stu'");
    view = (View)finder.findRequiredView(source, R.id.teach_name, "field 'tv_teach'");
    target.tv_teach = (TextView)finder.castView(view, R.id.teach_name, "field 'tv_teach'");
    view = (View)finder.findRequiredView(source, R.id.sure, "field 'btn_comfrim'");
    target.btn_comfrim = (Button)finder.castView(view, R.id.sure, "field 'btn_comfrim'");
    view = (View)finder.findRequiredView(source, R.id.cancle, "field 'btn_cancel'");
    target.btn_cancel = (Button)finder.castView(view, R.id.cancle, "field 'btn_cancel'");
    view = (View)finder.findRequiredView(source, R.id.tv_extra_info, "field 'tv_extra_info'");
    target.tv_extra_info = (TextView)finder.castView(view, R.id.tv_extra_info, "field 'tv_extra_info'");
  }

  @Override
  public void unbind(T target)
  {
    // Once these are null, calls to the Vu's setters throw a NullPointerException until the Vu is
    // bound again.
    target.ivPzqz = null;
    target.tv_stu = null;
    target.tv_teach = null;
    target.btn_comfrim = null;
    target.btn_cancel = null;
    target.tv_extra_info = null;
  }
}
