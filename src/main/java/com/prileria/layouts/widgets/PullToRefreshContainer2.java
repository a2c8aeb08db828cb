/*
 * Pull-down-to-refresh container that keeps a header bar laid out just above its top edge and
 * reveals it by scrolling to negative scrollY. Only in DOREFRESH mode does dispatchTouchEvent
 * intercept gestures. Each move goes through comsumeActoinMove, which locks the gesture to the
 * header or to a ListView content for its duration. Release either settles the header visible and
 * calls onRefresh, or scrolls back to zero. A Scroller animates these settles through
 * computeScroll, and onRefreshComplete hides the header again.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class PullToRefreshContainer2 extends ViewGroup {

	public static final int DOREFRESH = 0;
	public static final int DONOTREFRESH = 1;

	private RelativeLayout titleBar;
	private Scroller scroller;
	private TextView tv;
	private View contentView;
	private int refreshMode = -1;
	/**
	 * Pull-distance limit of one third of the screen height. It is evaluated after super(context),
	 * so getContext() is available here.
	 */
	private final int MAXSCROLL = getContext().getResources().getDisplayMetrics().heightPixels / 3;
	private Point point = new Point();
	private Point point2 = new Point();
	/**
	 * Which side owns the current gesture: -1 until decided, then COMSUMEBYHEADER or
	 * COMSUMEBYCONTENT. It is reset on UP and CANCEL.
	 */
	private int comsumeMode = -1;
	private int COMSUMEBYHEADER = 0;
	private int COMSUMEBYCONTENT = 1;
	private IRefreshing iRefreshing;
	private ITitleBarControler controler;
	private final int PULLUNKNOW = -1;
	private final int PULLDOWEMODE = 0;
	private final int PULLUPMODE = 1;
	
	
	public PullToRefreshContainer2(Context context) {
		super(context);
		init(context);
	}
	
	public PullToRefreshContainer2(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(getChildCount() > 1) {
			throw new IllegalStateException("only one child is enabled!");
		}
		
		if(getChildCount() == 1) {
			contentView = getChildAt(0);
		}
		init(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(contentView == null && getChildCount() > 1) {
			// The header bar is added in init before the inflated children, so the last child is
			// taken as the content.
			contentView = getChildAt(getChildCount() - 1);
		}
	}
	
	private void init(Context context) {
		scroller = new Scroller(context);
		titleBar = new RelativeLayout(context);
		// Multiplies 50 by density and adds 0.5. At density 2 this gives 100.5, which the cast
		// makes a 100px header.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int)pxTodp(context, 50));
		titleBar.setLayoutParams(params);
		titleBar.setBackgroundColor(0xfff5f5f5);
		tv = new TextView(context);
		RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsTv.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv.setLayoutParams(paramsTv);
		tv.setTextSize(15);
		titleBar.addView(tv);
		addView(titleBar);
	}
	
	public void setContentView(View view) {
		contentView = view;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		addView(view);
		invalidate();
	}
	
	public void setITitleBarControler(ITitleBarControler controler) {
		this.controler = controler;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int titleHeightMeasureSpec = MeasureSpec.makeMeasureSpec(titleBar.getLayoutParams().height, MeasureSpec.EXACTLY);
		titleBar.measure(widthMeasureSpec, titleHeightMeasureSpec);
		if(contentView != null) {
			this.contentView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Placed at negative y so it is hidden until the view scrolls to a negative scrollY.
		titleBar.layout(0, -titleBar.getMeasuredHeight(), r - l, 0);
		if(contentView != null) {
			contentView.layout(0, 0, r - l, b - t);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		// When refreshMode is -1, control falls to the final else branch, so events also pass
		// straight through.
		if(refreshMode == DONOTREFRESH) {
			return super.dispatchTouchEvent(ev);
		} else if(refreshMode == DOREFRESH) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				point.y = (int) ev.getY();
				// The down event always reaches children; the decision is made only on later
				// moves.
				super.dispatchTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				int modeBefore = comsumeMode;
				if(comsumeActoinMove(ev)) {
					// On the first move the header takes over, children get a copied CANCEL so the
					// list drops its own press or scroll. The copy is recycled after use.
					if(modeBefore != COMSUMEBYHEADER) {
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				} else {
					// point tracks the previous move, so each dy is measured per event rather than
					// from the down position.
					point.y = point2.y;
					return super.dispatchTouchEvent(ev);
				}
				point.y = point2.y;
				break;

			case MotionEvent.ACTION_UP:
				if(comsumeMode == COMSUMEBYHEADER) {
					// For example, with a 100px header and scrollY -160, the animation covers 60px
					// and ends at -100, leaving the header shown during the refresh.
					if(Math.abs(getScrollY()) >= titleBar.getHeight()) {
						tv.setText("正在刷新联系人列表!!!");
						scroller.startScroll(0, getScrollY(), 0, -getScrollY() - titleBar.getHeight(), 500);
						if(iRefreshing!=null) {
							iRefreshing.onRefresh();
						}
					} else {
						// Not pulled far enough, so the header scrolls fully back out of view.
						scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
					}
					invalidate();
					comsumeMode = -1;
				} else {
					comsumeMode = -1;
					return super.dispatchTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if(comsumeMode == COMSUMEBYHEADER) {
					scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
					invalidate();
				}
				comsumeMode = -1;
				return super.dispatchTouchEvent(ev);
			default:
				break;
			}
			flag = true;
		} else {
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}
	
	private boolean comsumeActoinMove(MotionEvent ev) {
		boolean flag = false;
		point2.y = (int) ev.getY();
		// Only ListView content is handled; for any other content the header never takes a
		// gesture.
		if(contentView != null && contentView instanceof ListView) {
			ListView lv = (ListView) contentView;
			int dy = point2.y - point.y;
			if(ajudgMode(dy) != -1 || comsumeMode != -1) {// moves within 10px are ignored until a consumer has been chosen
				try {
					// The header claims a downward move only when the list shows its first item
					// flush at the top and the content has not already claimed the gesture.
					if(dy >= 0 && lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() == 0 && comsumeMode != COMSUMEBYCONTENT) {
						comsumeMode = COMSUMEBYHEADER;
						if(Math.abs(getScrollY()) >= titleBar.getHeight()){
							tv.setText("松手刷新联系人列表!!!");	
						} else {
							tv.setText("下拉刷新联系人列表!!!");
						}
						if(Math.abs(getScrollY()) >= MAXSCROLL){
						
						} else {
							// Moves at half speed. For example, dy 30 scrolls by -15. Once the
							// pull reaches MAXSCROLL, further downward moves leave the position
							// unchanged.
							scrollBy(0, (-dy/2));
						}
						flag = true;
					} else if(dy <= 0 && getScrollY() < 0 && comsumeMode == COMSUMEBYHEADER){
						scrollBy(0, (-dy/2));
						flag = true;
					} else if(comsumeMode == COMSUMEBYHEADER){
					} else {
						// Once the content claims a gesture, the header branch is skipped until UP
						// or CANCEL resets the mode.
						comsumeMode = COMSUMEBYCONTENT;
					}
				} catch (NullPointerException e) {}
			}
		}
		return flag;
	}
	
	private int ajudgMode(int dy) {
		// Returns -1 for any step of 10px or less in either direction.
		if(dy > 10) {
			return PULLDOWEMODE;
		} else if (dy < -10){
			return PULLUPMODE;
		} else {
			return -1;
		}
	}
	
	@Override
	public void computeScroll() {
		// Advances the running Scroller animation one frame and requests another draw until it
		// finishes.
		if(scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}
	
	public void onRefreshComplete() {
		if(refreshMode == DOREFRESH) {
			// Stops any settle still in progress, then animates from the current position back to
			// zero.
			scroller.forceFinished(true);
			scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
			invalidate();
		}
	}
	
	public float pxTodp(Context context, float f) {
		final float scale = context.getResources().getDisplayMetrics().density;
        return f * scale + 0.5f;
	}
	
	public void setRefreshMode(int refreshMode) {
		this.refreshMode = refreshMode;
	}
	
	public void setIRefreshing(IRefreshing iRefreshing) {
		this.iRefreshing = iRefreshing;
	}
	
	public interface IRefreshing {
		public void onRefresh();
	}
	
	public interface ITitleBarControler {
		public void onControling(int scrollY);
		public void onControlStart();
		public void onControlFinish();
	}
	
}
