/*
 * Shows a popup of actions for one student: six text views, each of which hands the current
 * student to an IStudentHandlerListener. The student must be set through setStudent before any
 * action is tapped; otherwise the tap throws an IllegalArgumentException. showAtLocation fades a
 * backdrop view in from alpha 0 to 0.3. The overridden dismiss fades it back to 0 over 1500 ms,
 * and the real dismiss runs only once that fade ends without being cancelled, so calling show
 * again during the fade keeps the window open.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Student;

import org.apache.commons.lang3.Validate;

public class PopupWindowStudentItem extends PopupWindow {

	private TextView name;
	private TextView dp;
	private TextView scja;
	private TextView hfjl;
	private TextView cxkb;
	private TextView gt;
	private TextView cjgl;
	private View view;

	/**
	 * Runs the fade-out. Its end listener performs the real dismiss.
	 */
	private AnimatorSet animSet;

	/**
	 * Runs the fade-in, started from showAtLocation.
	 */
	private ObjectAnimator viewAlphaAnimation;// 潇洒走一波动画

	public void setStudent(Student student) {
		this.student = student;
		// A null student fails here at getName, before any field is changed.
		name.setText(student.getName());
	}

	@Override
	public void dismiss() {
		// Ignores repeated dismiss calls while the fade-out is running, so a second tap does not
		// restart it.
		if (animSet.isStarted()) {
			return;
		}
		// Stops any fade-in still running, so it does not compete with the fade-out for the same
		// alpha property.
		viewAlphaAnimation.cancel();
		animSet.start();
	}

	private Student student;

	public PopupWindowStudentItem(Context ctx, final IStudentHandlerListener handler) {
		super(ctx, null, R.style.popoupStyle);
		setContentView(LayoutInflater.from(ctx).inflate(R.layout.pop_item_student, ViewGroup.class.cast(null)));
		// 为点击空白消失做准备
		view = getContentView().findViewById(R.id.dissmissView);
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 0.f);
		animSet = new AnimatorSet();
		animSet.play(anim1);
		animSet.setDuration(1500);
		animSet.addListener(new AnimatorListenerAdapter() {
			// The platform calls onAnimationEnd after onAnimationCancel as well, so this flag is
			// how a cancelled fade-out avoids closing the window.
			private boolean canceled;

			@Override
			public void onAnimationStart(Animator animation) {
				canceled = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The window-token check skips the real dismiss when the content is no longer
				// attached, for example if the window was already closed some other way.
				if (!canceled && getContentView().getWindowToken() != null) {
					PopupWindowStudentItem.super.dismiss();
				}
			}
		});

		viewAlphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0.f, 0.3f);
		viewAlphaAnimation.setDuration(1500);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the backdrop goes through the animated dismiss rather than closing at
				// once.
				PopupWindowStudentItem.this.dismiss();
			}
		});
		name = TextView.class.cast(getContentView().findViewById(R.id.student_name));
		dp = TextView.class.cast(getContentView().findViewById(R.id.pop_item_student_dp));
		dp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onDpClick(student);
				} else {
					// Validate.isTrue with false always throws IllegalArgumentException, so an
					// action tapped before setStudent fails loudly instead of doing nothing.
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		scja = TextView.class.cast(getContentView().findViewById(R.id.pop_item_student_scja));
		scja.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onscjaClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		hfjl = TextView.class.cast(getContentView().findViewById(R.id.pop_item_student_hfjl));
		hfjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onhfjlClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		// This view is stored in cxkb but bound to the xskc id and the onxskcClick callback.
		cxkb = TextView.class.cast(getContentView().findViewById(R.id.pop_item_student_xskc));
		cxkb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onxskcClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		gt = TextView.class.cast(getContentView().findViewById(R.id.pop_item_student_gt));
		gt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onGtClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		cjgl = TextView.class.cast(getContentView().findViewById(R.id.pop_item_student_cjgl));
		cjgl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onCjglClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		setFocusable(true);
		setTouchable(true); // 设置PopupWindow可触摸
		setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), (Bitmap) null));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.popupwindow_animation);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Cancelling a pending fade-out sets its canceled flag, so its end callback will not close
		// the window that is being shown.
		animSet.cancel();
		super.showAtLocation(parent, gravity, x, y);
		viewAlphaAnimation.start();
	}

	public interface IStudentHandlerListener {
		void onDpClick(Student student);

		void onscjaClick(Student student);

		void onhfjlClick(Student student);

		void onxskcClick(Student student);

		void onGtClick(Student student);

		void onCjglClick(Student student);
	}

	/**
	 * Every method is empty, so a subclass overrides only the actions it handles.
	 */
	public static class IStudentHandlerImp implements PopupWindowStudentItem.IStudentHandlerListener {

		@Override
		public void onDpClick(Student student) {

		}

		@Override
		public void onscjaClick(Student student) {

		}

		@Override
		public void onhfjlClick(Student student) {

		}

		@Override
		public void onxskcClick(Student student) {

		}

		@Override
		public void onGtClick(Student student) {

		}

		@Override
		public void onCjglClick(Student student) {

		}

	}
}
