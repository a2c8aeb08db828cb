/*
 * Collects the actual hours of a course in three ways: typed into the edit field, filled in from
 * preset radio buttons, or replaced by a student-leave or teacher-leave string that is submitted
 * at once. Submit validates the typed text before calling ICourseRealHoursInputListener.submit and
 * dismissing. The cancel button only dismisses the dialog and never calls the listener's cancle
 * method.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.CommonUtil;

import org.apache.commons.lang3.StringUtils;

public class CourseRealHoursInputDialog extends FixedWidthDialog {

	private EditText editHours;

    private RadioGroup radioGroup;
	private Button studentLeave;
	private Button teacherLeave;
	private Button submit;
	private Button cancle;

	public interface ICourseRealHoursInputListener {
		void submit(String hours);

		void cancle();
	}

	public CourseRealHoursInputDialog(final Context context,
			final ICourseRealHoursInputListener courseRealHoursInputListener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_courserealhoursinput);
		submit = (Button) findViewById(R.id.sure);
		cancle = (Button) findViewById(R.id.cancle);
		studentLeave = (Button) findViewById(R.id.studentLeave);
		teacherLeave = (Button) findViewById(R.id.teacherLeave);
		editHours = (EditText) findViewById(R.id.courserealhoursinputdialog_edittext);
		// Allows at most 4 characters. DigitsKeyListener(false, true) accepts only digits and a
		// decimal point with no sign, so values like "12.5" or ".25" can be entered.
		editHours.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				4) });
		editHours.setKeyListener(new DigitsKeyListener(false, true));
		radioGroup= (RadioGroup) findViewById(R.id.courserealhoursinputdialog_radiogroup);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseRealHoursInputDialog.this.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String hours = editHours.getText().toString();
				if (StringUtils.isBlank(hours)) {
					Toast.makeText(CourseRealHoursInputDialog.this.getContext(),
							"请填写实际课时", Toast.LENGTH_SHORT).show();
				} else if (!hours.matches(".*[1-9].*")) {
					Toast.makeText(CourseRealHoursInputDialog.this.getContext(),
							"课时不能为0", Toast.LENGTH_SHORT).show();
				} else if (hours.contains(".")
						&& hours.split("[.]", -1)[1].length() > 2) {
					Toast.makeText(CourseRealHoursInputDialog.this.getContext(),
							"小数不能超过2位", Toast.LENGTH_SHORT).show();
				} else {
					// Hands over the raw text unparsed, with any leading or trailing dot kept.
					courseRealHoursInputListener.submit(hours);
					CourseRealHoursInputDialog.this.dismiss();
				}
			}
		});
		studentLeave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The leave buttons skip validation: they put the string resource into the field
				// and submit it unchanged.
				editHours.setText(context.getResources().getString(
						R.string.studentLeave));
				courseRealHoursInputListener.submit(editHours.getText()
						.toString());
				CourseRealHoursInputDialog.this.dismiss();
			}
		});
		teacherLeave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editHours.setText(context.getResources().getString(
						R.string.teacherLeave));
				courseRealHoursInputListener.submit(editHours.getText()
						.toString());
				CourseRealHoursInputDialog.this.dismiss();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart, so checks set before the dialog shows do not fill the field. Each
		// onStart replaces the previous listener.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.courserealhoursinputdialog_radiobutton_3_0:
						// Each preset writes its hours through CommonUtil.setEditTextContent, and
						// any later typing can still change the text.
						CommonUtil.setEditTextContent(editHours,"3.0");
						break;
					case R.id.courserealhoursinputdialog_radiobutton_2_5:
						CommonUtil.setEditTextContent(editHours,"2.5");
						break;
					case R.id.courserealhoursinputdialog_radiobutton_2_0:
						CommonUtil.setEditTextContent(editHours,"2.0");
						break;
					case R.id.courserealhoursinputdialog_radiobutton_1_5:
						CommonUtil.setEditTextContent(editHours,"1.5");
						break;
					case R.id.courserealhoursinputdialog_radiobutton_1_0:
						CommonUtil.setEditTextContent(editHours,"1.0");
						break;
					default:
						// Any other id, including -1 when the group's check is cleared, falls back
						// to "1.0".
						CommonUtil.setEditTextContent(editHours,"1.0");
						break;
				}
			}
		});

	}
}
