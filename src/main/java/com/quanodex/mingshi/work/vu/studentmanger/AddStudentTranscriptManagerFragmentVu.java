/*
 * Builds a form for adding one exam score record, under a title bar with a cancel button and a
 * function button. Once the content stub is inflated, each of the eight rows is inflated from its
 * own stub and set up in a fixed chain. Tapping a picker row is reported through
 * IAddStudentTranscriptListener, and the host writes the chosen value back with the set…Value
 * methods. Score, total and ranking rows are typed directly and limited to digits. validateValue
 * checks the required rows in order and shows a toast for the first one that is blank.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;

import org.apache.commons.lang3.Validate;

public class AddStudentTranscriptManagerFragmentVu extends BannerOnePageVu {

	private IAddStudentTranscriptListener mViewListener;

	
	/**
	 * Each delegate wraps one inflated row. All of them are null until onCreateContentView has run
	 * initView, so any method that touches them needs the content view created first.
	 */
	public InfoItemDelegate<TextView> examinationType;
	public InfoItemDelegate<TextView> examinationTime;
	public InfoItemDelegate<TextView> subject;
	public InfoItemDelegate<TextView> result;
	public InfoItemDelegate<TextView> classRanking;
	public InfoItemDelegate<TextView> gradeRanking;
	public InfoItemDelegate<TextView> total;
	public InfoItemDelegate<TextView> resultAnalyze;

	/**
	 * Holds only the most recently inflated stub, because each init method overwrites it. After
	 * initView it refers to the result-analysis stub.
	 */
	private ViewStub viewStub;

	/**
	 * Lets the host wire the title bar buttons. The function button gets its label from the
	 * resource id passed in together with its listener.
	 */
	private IBannerOnePagerImpl bannerImpl = new IBannerOnePagerImpl() {
		@Override
		public void setBackBtnClickListener(View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
		}
		@Override
		public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId) {
			view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
			TextView.class.cast(view.findViewById(R.id.ctb_btn_func)).setText(textResId);
		}
	};

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_addstudenttranscript);
		contentStub.inflate();
		initView();
	}
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
		bannerStub.inflate();
		// The back button is relabelled Cancel, and the title text is fixed here instead of coming
		// from a string resource.
		TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(R.string.Cancel);
		TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText("新建成绩管理");
	}
	
	// 验证有效性
	public boolean validateValue() {
		// Checks run in a fixed order (type, time, total, subject, score) and stop at the first
		// blank one, so only one toast shows at a time. For example, if both time and total are
		// blank, only the time message appears. Class ranking, grade ranking and result analysis
		// are not checked. Returns false exactly when a toast was shown.
		boolean valid = true;
		if(StringUtils.isBlank(examinationType.getValue())) {
			valid = false;
			Toast.makeText(this.view.getContext(), "考试类型不能为空", Toast.LENGTH_LONG).show();
		} else if(StringUtils.isBlank(examinationTime.getValue())) {
			valid = false;
			Toast.makeText(this.view.getContext(), "考试时间不能为空", Toast.LENGTH_LONG).show();
		} else if(StringUtils.isBlank(total.getValue())) {
			valid = false;
			Toast.makeText(this.view.getContext(), "总分不能为空", Toast.LENGTH_LONG).show();
		} else if(StringUtils.isBlank(subject.getValue())) {
			valid = false;
			Toast.makeText(this.view.getContext(), "科目不能为空", Toast.LENGTH_LONG).show();
		} else if(StringUtils.isBlank(result.getValue())) {
			valid = false;
			Toast.makeText(this.view.getContext(), "成绩不能为空", Toast.LENGTH_LONG).show();
		}
		return valid;
	}
	
	public void setViewClick(IAddStudentTranscriptListener viewListener) {
		// A null listener makes Validate.isTrue throw IllegalArgumentException, so no click
		// handler is ever installed with a null listener.
		if (viewListener == null) {
			Validate.isTrue(false, "ISubSecriberInfoViewListener is null", "");
		}
		this.mViewListener = viewListener;
		// Only four rows forward taps to the listener. The delegates must already exist, so this
		// call has to come after the content view is created.
		examinationType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewListener.onExaminationTypeClick();
			}
		});
		examinationTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewListener.onExaminationTimeClick();
			}
		});
		subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewListener.onSubjectItemClick();
			}
		});
		// The click is attached to the value view itself, which initResultAnalyze made
		// non-focusable.
		resultAnalyze.valueView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewListener.onResultAnalyzeItemClick();
			}
		});
	}

	private void initView() {
		// Each init method returns this, which is what allows the chain. Every stub is found by
		// its own id and a ViewStub can be inflated only once, so initView must run only once.
		initExaminationType()
		.initExaminationTime()
		.initSubject()
		.initResult()
		.initClassRanking()
		.initGradeRanking()
		.initTotal()
		.initResultAnalyze();
		
		// Touching the form background hides the soft keyboard. Returning false leaves the event
		// unconsumed, so normal touch handling continues. The cast requires the view's context to
		// be a FragmentActivity.
		view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonUtil.hideSoftKeyboard(view.getContext(), FragmentActivity.class.cast(view.getContext()));
				return false;
			}
		});
	}

	public IBannerOnePagerImpl getBannerImpl() {
		return bannerImpl;
	}

	/**
	 * These setters fill the rows whose taps go to the listener. The typed rows are read back
	 * through their delegates' getValue.
	 */
	public void setSubjectValue(String text) {
		subject.value(text);
	}

	public void setExaminationTypeValue(String text) {
		examinationType.value(text);
	}

	public void setExaminationTimeValue(String text) {
		examinationTime.value(text);
	}

	public void setResultAnalyzeValue(String text) {
		resultAnalyze.value(text);
	}

	private AddStudentTranscriptManagerFragmentVu initExaminationType() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_kslx));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		examinationType = new InfoItemDelegate<TextView>(viewStub.inflate());
		examinationType.title("考试类型");
		examinationType.valueHint("请选择考试类型");
		examinationType.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		examinationType.setBorderBottomPaddingLeft(20);
		return this;
	}

	private AddStudentTranscriptManagerFragmentVu initExaminationTime() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_kssj));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		examinationTime = new InfoItemDelegate<TextView>(viewStub.inflate());
		examinationTime.title("考试时间");
		examinationTime.valueHint("请选择考试时间");
		examinationTime.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		examinationTime.setBorderBottomPaddingLeft(20);
		return this;
	}

	private AddStudentTranscriptManagerFragmentVu initSubject() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_km));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		subject = new InfoItemDelegate<TextView>(viewStub.inflate());
		subject.title("科目");
		subject.valueHint("请选择考试科目");
		subject.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		subject.setBorderBottomPaddingLeft(20);
		return this;
	}

	private AddStudentTranscriptManagerFragmentVu initResult() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_cj));
		viewStub.setLayoutResource(R.layout.info_item_layout_9);
		result = new InfoItemDelegate<TextView>(viewStub.inflate());
		result.title("成绩");
		result.valueHint("请输入考试成绩");
		result.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		// The score accepts at most five characters. DigitsKeyListener(false, true) allows only
		// unsigned digits with a decimal point, so 98.5 or 100.5 fit but -3 cannot be typed.
		result.valueView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				5) });
        result.valueView().setKeyListener(new DigitsKeyListener(false, true));
        result.setBorderBottomPaddingLeft(20);
		return this;
	}

	private AddStudentTranscriptManagerFragmentVu initTotal() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_zf));
		viewStub.setLayoutResource(R.layout.info_item_layout_9);
		total = new InfoItemDelegate<TextView>(viewStub.inflate());
		total.title("总分");
		total.valueHint("请输入考试总分");
		total.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		total.valueView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				5) });
        // Same rule as the score: up to five characters, unsigned, decimals allowed.
        total.valueView().setKeyListener(new DigitsKeyListener(false, true));
        total.setBorderBottomPaddingLeft(20);
		return this;
	}

	private AddStudentTranscriptManagerFragmentVu initClassRanking() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_bjpm));
		viewStub.setLayoutResource(R.layout.info_item_layout_9);
		classRanking = new InfoItemDelegate<TextView>(viewStub.inflate());
		classRanking.title("班级排名");
		classRanking.valueHint("请输入班级排名");
		classRanking.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		classRanking.valueView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				5) });
        // Rankings use DigitsKeyListener(false, false), so they accept only unsigned whole numbers
        // of up to five digits, at most 99999.
        classRanking.valueView().setKeyListener(new DigitsKeyListener(false, false));
        classRanking.setBorderBottomPaddingLeft(20);
		return this;
	}

	private AddStudentTranscriptManagerFragmentVu initGradeRanking() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_njpm));
		viewStub.setLayoutResource(R.layout.info_item_layout_9);
		gradeRanking = new InfoItemDelegate<TextView>(viewStub.inflate());
		gradeRanking.title("年级排名");
		gradeRanking.valueHint("请输入年级排名");
		gradeRanking.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		gradeRanking.valueView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				5) });
        // Same integer-only, five-digit rule as the class ranking.
        gradeRanking.valueView().setKeyListener(new DigitsKeyListener(false, false));
        gradeRanking.setBorderBottomPaddingLeft(20);
		return this;
	}

	private AddStudentTranscriptManagerFragmentVu initResultAnalyze() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.add_studenttranscript_cjfx));
		viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
		resultAnalyze = new InfoItemDelegate<TextView>(viewStub.inflate());
		resultAnalyze.title("成绩分析");
		resultAnalyze.valueHint("请输入成绩分析");
		// Made non-focusable so a tap goes to the click listener set in setViewClick. Its text
		// arrives through setResultAnalyzeValue.
		resultAnalyze.valueView().setFocusable(false);
		resultAnalyze.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		return this;
	}

	/**
	 * Callbacks registered through setViewClick. This class calls only the first four, one for
	 * each tappable row.
	 */
	public interface IAddStudentTranscriptListener {

		public void onExaminationTypeClick();

		public void onExaminationTimeClick();

		public void onSubjectItemClick();

		public void onResultAnalyzeItemClick();

		public void onResultItemClick();

		public void onTotalItemClick();
		
		public void onClassRankingItemClick();
		
		public void onGradeRankingItemClick();

	}

}
