/*
 * Shows the details of one one-to-one course on top of LazyLoadingFragmentVu. The content and
 * banner layouts are inflated first. Callers then drive the screen through the handler returned by
 * getOnetoOneCourseDetailHandlerImpl: its init methods inflate each info row from a ViewStub into
 * a delegate, and its fill methods write a CourseDetails entity into those delegates, so init must
 * come before fill. The photo-signature row loads a server image through Universal Image Loader.
 * Once that load completes, clicks and the loaded state go to the IVuViewListener the caller
 * registered.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.inter.OnetoOneCourseDetailHandlerImpl;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;
import com.quanodex.mingshi.work.utils.NumberValidationUtils;
import com.quanodex.mingshi.work.widget.InfoItemArrowDelegate;
import com.quanodex.mingshi.work.widget.InfoItemViewDelegate;

public class OneToOneCourseDetailVu extends LazyLoadingFragmentVu {

	/**
	 * Course title label, found in initCourseBasicInfo; onHandlerPzqzItem also takes its Context
	 * from it, so it must be set before the photo row is filled.
	 */
	private TextView lable;
	/**
	 * 上课日期
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_skrq;
	/**
	 * 上课时间
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_sksj;
	/**
	 * 学生
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_xs;
	/**
	 * 老师
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_ls;
	/**
	 * 学管
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_xg;
	/**
	 * 课程状态
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_kczt;
	/**
	 * 老师考勤状态
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_lszt;
	/**
	 * 计划课时
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_jhks;
	/**
	 * 实际课时
	 */
	private InfoItemArrowDelegate<TextView> coursedetails_sjks;
	/**
	 * 拍照签名
	 */
	private InfoItemViewDelegate<ImageView> coursedetails_pzqm;

	/**
	 * Scratch reference that every init method overwrites, so it only ever holds the stub inflated
	 * last.
	 */
	private ViewStub viewStub;
	/**
	 * Assigned only by setBtnTextAndClick.
	 */
	private Button btn;

	/**
	 * Looks the reset button up on each call, then attaches the listener and makes the button
	 * visible.
	 */
	public void setResetBtnClick(View.OnClickListener clickListener) {

		Button btn_reset = (Button) view.findViewById(R.id.coursedetails_btn_reset);
		btn_reset.setOnClickListener(clickListener);
		btn_reset.setVisibility(View.VISIBLE);
	}

	/**
	 * Listener that the photo row's load callback reads; both the click and the loaded-state
	 * notifications are skipped while it is null.
	 */
	public void setPzqzImageViewListener(IVuViewListener iVuViewListener) {
		this.iVuViewListener = iVuViewListener;
	}

	/**
	 * Toggles the whole layout around coursedetails_btn; setBtnTextAndClick also forces it to
	 * VISIBLE.
	 */
	public void setBtnVisibility(int visibility) {

		view.findViewById(R.id.coursedetails_btn_layout).setVisibility(visibility);
	}

	/**
	 * Inflates the photo-signature row with info_item_layout_7 into an InfoItemViewDelegate;
	 * getPzqmItem returns null until this has run.
	 */
	private void initpzqz() {

		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_pzqm));
		viewStub.setLayoutResource(R.layout.info_item_layout_7);
		coursedetails_pzqm = new InfoItemViewDelegate<ImageView>(viewStub.inflate());
		coursedetails_pzqm.title(R.string.take_photo);
		coursedetails_pzqm.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_pzqm.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
	}

	/**
	 * Entry point callers use to build and fill the screen; every method below writes into fields
	 * of the enclosing view.
	 */
	private OnetoOneCourseDetailHandlerImpl onetoOneCourseDetailHandlerImpl = new OnetoOneCourseDetailHandlerImpl() {
		@Override
		public void onHandlerCourseBasicInfo(final CourseDetails info) {
			// Needs initCourseBasicInfo first, because every delegate written here is created
			// there; the actual-hours row is not written here.
			coursedetails_skrq.value(info.getCourseDate());
			coursedetails_sksj.value(info.getCourseTime());
			coursedetails_xs.value(info.getStudentName());
			coursedetails_ls.value(info.getTeacherName());
			coursedetails_xg.value(info.getStudyManagerName());
			coursedetails_kczt.value(info.getCourseStatusName());
			// A null attendance name is replaced by the display name of TEACHER_NOT_ATTENDANCE, so
			// the row never stays empty for lack of data.
			coursedetails_lszt.value(StringUtils.nullStrToDefault(info.getTeacherAttendanceStatusName(), CouseStatusHelp.CourseStatus.TEACHER_NOT_ATTENDANCE.getName()));
			// When plan hours are null the row keeps whatever it showed before; otherwise
			// String.valueOf of the value is followed by 课时.
			if (info.getPlanHours() != null) {
				coursedetails_jhks.value(StringUtils.nullStrToDefault(String.valueOf(info.getPlanHours()), "0") + "课时");
			}
			// Java string concatenation turns a null grade or subject into the text "null", for
			// example "null.数学".
			lable.setText(info.getGrade() + "." + info.getSubject());
		}

		@Override
		public void initCourseBasicInfo() {
			// Must run before any fill method, since it creates lable and the row delegates they
			// write to.
			lable = (TextView) view.findViewById(R.id.coursedetails_name);
			// Each init returns this, which allows the chain. initkczt must precede initlszt,
			// which sizes itself using the course-status row's context. The actual-hours row is
			// not in this chain, so initsjks has to be called on its own before setsjks or
			// setsjksListener.
			initskrq().initsksj().initxs().initls().initxg().initkczt().initlszt().initjhks();
		}

		@Override
		public void setBtnTextAndClick(String text, View.OnClickListener clickListener) {

			// Caches the button in btn and shows its surrounding layout, which setBtnVisibility
			// can hide again.
			btn = (Button) view.findViewById(R.id.coursedetails_btn);
			btn.setText(text);
			btn.setOnClickListener(clickListener);
			view.findViewById(R.id.coursedetails_btn_layout).setVisibility(View.VISIBLE);
		}

		@Override
		public void initPzqzItem() {
			initpzqz();
		}

		@Override
		public void onHandlerPzqzItem(final CourseDetails info) {
			// Needs initPzqzItem (for getPzqmItem) and initCourseBasicInfo (lable supplies the
			// Context for the fail drawable). Failed loads show tianjiaxiangpian, and results are
			// cached on disk.
			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(lable.getContext().getResources().getDrawable(R.drawable.tianjiaxiangpian))
					.cacheOnDisk(true).build();
			// The image URL comes from AccessServer.picAttend with the OneToOne style and this
			// course's id.
			ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, info.getCourseId()), getPzqmItem().getView(), options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View v, Bitmap bitmap) {
					// The border background and the click handler are only added on a successful
					// load; after a failure the row shows the fail drawable and gets no click
					// handler here.
					ImageView.class.cast(v).setBackgroundResource(R.drawable.takephoto_border);
					getPzqmItem().getView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The listener is read at click time, so one registered after the load
							// finished still receives clicks.
							if (iVuViewListener != null)
								iVuViewListener.onPzqmItemClickListener(info);
						}
					});
					// Reports whether a bitmap actually arrived; nothing is reported on failure or
					// cancellation.
					if (iVuViewListener != null)
						iVuViewListener.isLoadedImage(bitmap != null);

				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}

	};

	public OnetoOneCourseDetailHandlerImpl getOnetoOneCourseDetailHandlerImpl() {
		return onetoOneCourseDetailHandlerImpl;
	}
	@Override
	protected void onCreateContentLoadingView(ViewStub contentStub) {
		// The inflated layout contains the stubs that the init methods look up by id.
		contentStub.setLayoutResource(R.layout.fragment_onetoone_course_detail);
		contentStub.inflate();

	}
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		// This banner layout supplies ctb_btn_back, ctb_title_label and ctb_btn_func, which are
		// used further down.
		bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
		bannerStub.inflate();
	}
	/**
	 * Every row init follows the same steps: find the stub by id, give it info_item_layout_2_1,
	 * inflate it, wrap it in a delegate, then set title, colours and borders. A ViewStub can be
	 * inflated only once, so each init may run only once per content layout.
	 */
	public OneToOneCourseDetailVu initskrq() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_skrq));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_skrq = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_skrq.title(R.string.course_date);
		coursedetails_skrq.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
		coursedetails_skrq.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_skrq.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	public OneToOneCourseDetailVu initsksj() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sksj));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_sksj = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_sksj.title(R.string.course_time);
		coursedetails_sksj.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
		coursedetails_sksj.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_sksj.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	public OneToOneCourseDetailVu initxs() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xs));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_xs = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_xs.title(R.string.stu);
		// The value text of this row is green, as it is for teacher and study manager, the three
		// rows that setOnPhoneNumClickListener makes clickable.
		coursedetails_xs.valueColor(view.getResources().getColor(R.color.secondary_green));
		coursedetails_xs.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_xs.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	public OneToOneCourseDetailVu initls() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_ls));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_ls = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_ls.title(R.string.teacher);
		coursedetails_ls.valueColor(view.getResources().getColor(R.color.secondary_green));
		coursedetails_ls.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_ls.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	public OneToOneCourseDetailVu initxg() {

		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xg));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_xg = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_xg.title(R.string.student_manager);
		coursedetails_xg.valueColor(view.getResources().getColor(R.color.secondary_green));
		coursedetails_xg.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_xg.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	public OneToOneCourseDetailVu initkczt() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_kczt));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_kczt = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_kczt.title(R.string.course_status);
		coursedetails_kczt.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
		coursedetails_kczt.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_kczt.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	public OneToOneCourseDetailVu initlszt() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_lszt));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_lszt = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_lszt.title(R.string.addtendace_status);
		coursedetails_lszt.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
		coursedetails_lszt.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_lszt.setBorders(8, 2, view.getResources().getColor(R.color.com_border));

		// Gives the attendance row a fixed 53dp height and an 18dp bottom margin, converted by
		// CommonUtil.dip2px; the course-status row's context is used, so that row must already
		// exist.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				, CommonUtil.dip2px(coursedetails_kczt.valueView().getContext(), 53));
		params.bottomMargin = CommonUtil.dip2px(coursedetails_lszt.valueView().getContext(), 18);
		coursedetails_lszt.setLayoutParams(params);

		return this;
	}

	public OneToOneCourseDetailVu initjhks() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_jhks));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_jhks = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		coursedetails_jhks.title(R.string.plan_hour);
		coursedetails_jhks.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
		coursedetails_jhks.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_jhks.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	public OneToOneCourseDetailVu initsjks() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sjks));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		coursedetails_sjks = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
		// Placeholder text shown until setsjks replaces it.
		coursedetails_sjks.value("请输入实际课时");
		coursedetails_sjks.title(R.string.real_hour);
		coursedetails_sjks.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
		coursedetails_sjks.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
		coursedetails_sjks.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	/**
	 * 设置实际课时点击事件
	 */
	public void setsjksListener(View.OnClickListener onClickListener) {
		// The arrow is shown only for a non-null listener; passing null does not hide an arrow
		// that is already visible.
		coursedetails_sjks.setOnClickListener(onClickListener);
		if (onClickListener != null) {
			coursedetails_sjks.setArrowVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置实际课时
	 *
	 * @param planhours
	 */
	public void setsjks(String planhours) {
		// When NumberValidationUtils.isPositiveNumber accepts the string, 课时 is appended, so an
		// accepted "2" shows "2课时"; any other string is shown unchanged.
		coursedetails_sjks.value(NumberValidationUtils.isPositiveNumber(planhours) ? (planhours + "课时") : planhours);
	}

	/**
	 * 设置课程状态
	 */
	public void setKczt(String status) {
		coursedetails_kczt.value(status);
	}

	public enum SjksViewStyle {INPUT, READ, SjksViewStyle}

	/**
	 * 设置拨打电话点击事件
	 */
	public void setOnPhoneNumClickListener(View.OnClickListener phoneNumListener, CourseDetails details) {
		//学管
		coursedetails_xg.setOnClickListener(phoneNumListener);
		// A single listener serves all three rows, and each row's contact is stored as the tag of
		// its value view. This needs initCourseBasicInfo to have created the rows.
		coursedetails_xg.valueView().setTag(details.getStudyManagerContact());
		//老师
		coursedetails_ls.setOnClickListener(phoneNumListener);
		coursedetails_ls.valueView().setTag(details.getTeacherContact());
		//学生
		coursedetails_xs.setOnClickListener(phoneNumListener);
		coursedetails_xs.valueView().setTag(details.getStudentContact());
	}

	public void setCommendClickListener(View.OnClickListener listener) {
		// Reuses the banner's function button, giving it the history0 icon and the caller's
		// listener.
		ImageView.class.cast(view.findViewById(R.id.ctb_btn_func)).setImageResource(R.drawable.history0);
		view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
	}

	private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
		@Override
		public void setBackBtnClickListener(final View.OnClickListener backClickListener) {
			TextView tv_back = (TextView) view.findViewById(R.id.ctb_btn_back);
			Drawable drawable = view.getResources().getDrawable(R.drawable.backward);
			// setCompoundDrawables draws nothing without bounds, so the drawable is given its
			// intrinsic minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_back.setCompoundDrawables(drawable, null, null, null);
			tv_back.setOnClickListener(backClickListener);
		}

		@Override
		public void setTitleLable(int text) {
			TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
		}
	};


	private IVuViewListener iVuViewListener;

	/**
	 * T is what onPzqmItemClickListener receives; this view stores the listener as a raw type and
	 * passes a CourseDetails.
	 */
	public interface IVuViewListener<T> {
		void onPzqmItemClickListener(T info);

		/**
		 * 是否加载图片完成
		 */
		void isLoadedImage(boolean isLoaded);
	}

	public IBannerOnePageListener.IBannerOnePageImpl getBannerOnePageImpl() {
		return bannerOnePageImpl;
	}

	/**
	 * Returns null until initPzqzItem has run.
	 */
	public InfoItemViewDelegate<ImageView> getPzqmItem() {
		return coursedetails_pzqm;
	}

}
