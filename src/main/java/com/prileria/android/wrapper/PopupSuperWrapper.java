/*
 * Wraps a PopupWindow whose size and content a subclass supplies; onCreate must run before any
 * show or hide call because it builds popupWindow. showOrHide toggles the popup below an anchor
 * and, on its first call, adds a clickable cover view to the given container so that a tap on the
 * dimmed area calls hide. The isShowing flag is shared by showOrHide and hide and decides which
 * way the next toggle goes.
 */
package com.prileria.android.wrapper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * <p>封装PopupWindow的超级类</p><br>
 * 
 * @ClassName: PopupSuperWrapper
 * 
 */
public abstract class PopupSuperWrapper
{
	/** 当前点击的控件 */
	protected Object type;
	/** 上下文 */
	protected Context context;
	/** 底部的一个半透明的View，使得此PopupWindow能够像ContextMenu一样显示效果 */
	private View coverView;
	/**
	 * Only showOrHide and hide change this flag, so a popup opened through showAtLocation still
	 * counts as hidden for the next toggle.
	 */
	private boolean isShowing;
	protected PopupWindow popupWindow;
	
	public PopupSuperWrapper(Context context)
	{
		this.context = context;
	}
	
	/**
	 * <p>
	 * 创建具体的PopupWindow时必须调用此方法
	 * </p>
	 * <br>
	 * 
	 */
	public void onCreate()
	{
		// hide, showOrHide and showAtLocation all dereference this field, so calling them before
		// onCreate fails.
		popupWindow = new PopupWindow(popupWidth(), popupHeight());

		// The background is a color with alpha 0, so the popup itself adds no visible fill.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

		// Outside touches do not dismiss the popup; it closes through the cover view's click
		// listener or the next toggle.
		popupWindow.setOutsideTouchable(false);

		popupWindow.setContentView(onCreateView());
	}
	
	/**
	 * <p>
	 * 点击遮罩View时隐藏PopupWindow
	 * </p>
	 * <br>
	 */
	public View.OnClickListener coverViewClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			hide();
		}
	};
	
	public void hide()
	{
		popupWindow.dismiss();
		if(coverView!=null)
			coverView.setVisibility(View.GONE);
		isShowing = false;
	}
	
	public abstract int popupWidth();
	public abstract int popupHeight();
	public abstract View onCreateView();
	
	public void showOrHide(View anchor,ViewGroup contentView)
	{
		 showOrHide(anchor, contentView,true);
	}
	
	/**
	 * Show or hide this item module
	 * @param anchor
	 * @param contentView
	 * @param enable_coverView_background_color
	 */
	public void showOrHide(View anchor,ViewGroup contentView,boolean enable_coverView_background_color)
	{
		showOrHide(anchor, contentView, enable_coverView_background_color,0,0);
	}
	
	/**
	 * Show or hide this item module
	 * @param anchor
	 * @param contentView
	 * @param enable_coverView_background_color
	 * @param xoffset
	 * @param yoffset
	 */
	public void showOrHide(View anchor,ViewGroup contentView,boolean enable_coverView_background_color,int xoffset,int yoffset)
	{
		// The cover is built only once, so the color flag and the container passed on the first
		// call fix its look and placement for every later call.
		if(coverView==null)
		{
			coverView = new View(anchor.getContext());
			// 0x66000000 is black at alpha 0x66 (about 40%); the transparent branch still catches
			// clicks.
			if(enable_coverView_background_color)
				coverView.setBackground(new ColorDrawable(0x66000000));
			else
				coverView.setBackground(new ColorDrawable(0));
			coverView.setOnClickListener(coverViewClickListener);
			
			// For any container other than a LinearLayout or RelativeLayout, the cover is created
			// but never attached, so showing it has no visible effect.
			if(contentView instanceof LinearLayout)
			{
				/* RelativeLayout最上层 */
				RelativeLayout ll = new RelativeLayout(anchor.getContext());
				
				// contentView must already sit in a ViewGroup parent; its index and layout params
				// are kept so the new RelativeLayout takes its exact slot.
				ViewGroup parent = (ViewGroup) contentView.getParent();
				int index = parent.indexOfChild(contentView);
				ViewGroup.LayoutParams params = contentView.getLayoutParams();
				/* 将contentView移入新的RelativeLayout */
				parent.removeView(contentView);
				ll.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// Added after the content, the cover draws on top of it.
				ll.addView(coverView);
				parent.addView(ll, index, params);
			}else if(contentView instanceof RelativeLayout)
			{
				contentView.addView(coverView);
			}
		}
		// The anchor's tag is recorded on every call, closing calls included.
		type = anchor.getTag();
		if(isShowing)
		{
			popupWindow.dismiss();
			if(coverView!=null)
				coverView.setVisibility(View.GONE);
			isShowing = false;
		}else 
		{
			popupWindow.showAsDropDown(anchor,xoffset,yoffset);
			if(coverView!=null)
				coverView.setVisibility(View.VISIBLE);
			isShowing = true;
		}
	}
	
	public void showAtLocation(View anchor,int gravity)
	{
		popupWindow.showAtLocation(anchor, gravity, 0, 0);
	}
}
