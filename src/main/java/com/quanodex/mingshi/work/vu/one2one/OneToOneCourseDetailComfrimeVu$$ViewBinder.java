/*
 * Connects six confirmation-page widgets of OneToOneCourseDetailComfrimeVu to views found by
 * resource id and casts each into its field. The ids and field names differ: iv_pic fills ivPzqz,
 * sure fills btn_comfrim and cancle fills btn_cancel. unbind clears all six fields to null.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OneToOneCourseDetailComfrimeVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailComfrimeVu> implements ButterKnife.ViewBinder<T> {
  /**
   * A required lookup fails on the first id absent from the source and reports the quoted field
   * name. Fields assigned earlier in this method remain set.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPzqz'");
    target.ivPzqz = finder.castView(view, R.id.iv_pic, "field 'ivPzqz'");
    view = finder.findRequiredView(source, R.id.stu_name, "field 'tv_stu'");
    target.tv_stu = finder.castView(view, R.id.stu_name, "field 'tv_stu'");
    view = finder.findRequiredView(source, R.id.teach_name, "field 'tv_teach'");
    target.tv_teach = finder.castView(view, R.id.teach_name, "field 'tv_teach'");
    view = finder.findRequiredView(source, R.id.sure, "field 'btn_comfrim'");
    target.btn_comfrim = finder.castView(view, R.id.sure, "field 'btn_comfrim'");
    view = finder.findRequiredView(source, R.id.cancle, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.cancle, "field 'btn_cancel'");
    view = finder.findRequiredView(source, R.id.tv_extra_info, "field 'tv_extra_info'");
    target.tv_extra_info = finder.castView(view, R.id.tv_extra_info, "field 'tv_extra_info'");
  }

  /**
   * Afterward setStuName, setImageView and the listener setters would touch null fields until the
   * target is bound again.
   */
  @Override public void unbind(T target) {
    target.ivPzqz = null;
    target.tv_stu = null;
    target.tv_teach = null;
    target.btn_comfrim = null;
    target.btn_cancel = null;
    target.tv_extra_info = null;
  }
}
