/*
 * Offers two ways to get a picture, choosing an existing photo or using the camera. Each button
 * calls the matching listener method and then closes the dialog. The content is sized to 80% of
 * the screen width. With a null listener the buttons do nothing and the dialog stays open.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.mingshi.work.R;

public class SelectPhotowayDialog extends Dialog  {

	private ISelectPhotowayListener selectPhotowayListener;
	
	
	public SelectPhotowayDialog(Context ctx, ISelectPhotowayListener selectPhotowayListener) {
		super(ctx, R.style.dialog);
		this.selectPhotowayListener = selectPhotowayListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photoway_dialog,null);
		this.setContentView(view);
		// Layout params exist only once setContentView has added the view, so the width is set
		// afterwards. For example, a 1080 px wide screen gives (int)(1080*0.8) = 864.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		int screenWidth = JoyeEnvironment.Instance.getScreenWidth();
		layoutParams.width = (int) (screenWidth * 0.8);
		view.setLayoutParams(layoutParams);
		view.findViewById(R.id.dialog_use_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectPhotowayListener!=null) {
					selectPhotowayListener.onSelectUsePhotoClickListener();
					dismiss();
				}
			}
		});
		view.findViewById(R.id.dialog_use_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectPhotowayListener!=null) {
					selectPhotowayListener.onSelectUseCameraClickListener();
					dismiss();
				}
			}
		});
	}


	/**
	 * One callback per button; the dialog closes itself after either one returns.
	 */
	public interface ISelectPhotowayListener {
		void onSelectUseCameraClickListener();
		void onSelectUsePhotoClickListener();
	}
}
