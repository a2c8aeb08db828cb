/*
 * Side menus slide in from the right over a content view. The first child is the content; menus
 * are laid out just past the right edge, each MENUWITH wide. Opening the first menu scrolls the
 * whole group by MENUWITH through the Scroller and computeScroll, while each further menu is
 * pushed on viewStack and slid in by translationX over the one below. A black contentMask fades to
 * alpha 0.5 over the content. dispatchTouchEvent records per-move deltas, onInterceptTouchEvent
 * locks a horizontal or vertical mode, and onTouchEvent drags the group or the top menu and
 * settles it at the half-width mark when the finger lifts.
 */
package com.prileria.layouts.slidingmenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.prileria.layouts.AnimatorListenerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SlidingMenuView extends ViewGroup
{
	/**
	 * Both durations are 100 ms; autoScrollSelf uses half of SECONDORYSCROLLTIME, which is 50 ms.
	 */
	private final int SCROLLTIME = 100;
	private final int SECONDORYSCROLLTIME = 100;
	private Animator hideAnimator;
	private Animator showAnimator;
	private List<View> menuViews;
	private boolean isSupportSwipe = true;
	private Scroller scroller;
	/**
	 * Stack size 1 means the group scroll reveals the menu; entries above it move by translationX
	 * instead.
	 */
	private Stack<View> viewStack;
	private View contentView;
	private View contentMask;
	/**
	 * Holds an x position, not a width: the measured width minus 30dp, e.g. 1080 − 30×3 = 990,
	 * left of which closed-state swipes are ignored.
	 */
	private int SCREENEDGEWIDTH;// 屏幕边界宽度//根据屏幕
	private PointF downPoint = new PointF();
	private PointF movePoint = new PointF();
	/**
	 * These deltas are measured from the previous MOVE, not from DOWN, because downPoint is moved
	 * forward on each move.
	 */
	private float dy, dx;
	/**
	 * Set to two thirds of the measured width while still 0 (1080 → 720) and never recomputed once
	 * nonzero.
	 */
	private int MENUWITH;
	/**
	 * 0 means no direction decided yet.
	 */
	private int mode;
	private final int MODEHORIZONTAL = 1;
	private final int MODEVERTICAL = 2;
	private View peek;//待滑动或者已经滑动子View
	private OnSlidingMenuCloseListener onSlidingMenuCloseListener;

	public SlidingMenuView(Context context)
	{
		super(context);
		init(context);
	}

	public SlidingMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SlidingMenuView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		menuViews = new ArrayList<View>();
		scroller = new Scroller(getContext());
		viewStack = new Stack<View>();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		Log.d("slidingmune", "t==" + t + "==b==" + b);
		// 静止的时候用
		if (contentView != null)
		{
			// Content and mask fill the group at x 0; a scrollX of MENUWITH shifts them left by
			// the menu width.
			contentView.layout(0, 0, r - l, b - t);

		}
		if (contentMask != null)
			contentMask.layout(0, 0, r - l, b - t);
		// 菜单都放在右侧屏幕外
		if (menuViews != null && menuViews.size() > 0)
		{
			for (View v : menuViews)
			{
				// With width 1080 and MENUWITH 720 the menus sit at 1080..1800, visible only once
				// scrollX reaches 720.
				v.layout(r - l, 0, r - l + MENUWITH, b - t);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 测量自己
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(MENUWITH==0)
			MENUWITH = (int) (((float) MeasureSpec.getSize(widthMeasureSpec)) / 3 * 2);
		// 边缘滑动区域为距右边缘30dp
		if(MeasureSpec.getSize(widthMeasureSpec)!=0&&SCREENEDGEWIDTH==0)
		SCREENEDGEWIDTH = MeasureSpec.getSize(widthMeasureSpec)
				- (int) (30 * (getResources().getDisplayMetrics().density));
		// 测量我的孩子们
		if (contentView == null)
		{
			// The content is the first child at measure time; menus and the mask are added later,
			// so they come after it.
			if (getChildCount() > 0)
			{
				contentView = getChildAt(0);
			}
		}
		if (contentView != null)
			contentView.measure(widthMeasureSpec, heightMeasureSpec);
		if (contentMask != null)
			contentMask.measure(widthMeasureSpec, heightMeasureSpec);
		if (menuViews != null && menuViews.size() > 0)
		{
			// Menus are measured exactly MENUWITH wide and take the group's height spec.
			int myWithMeasureSpec = MeasureSpec.makeMeasureSpec(MENUWITH,
					MeasureSpec.EXACTLY);
			for (View v : menuViews)
			{
				v.measure(myWithMeasureSpec, heightMeasureSpec);
			}
		}
	}

	public void showMenu(View view)
	{
		// A view not seen before becomes a child; views already shown before are reused.
		if (!menuViews.contains(view))
		{
			menuViews.add(view);
			addView(view);
			invalidate();
		}
		if (!viewStack.contains(view))
		{
			// A menu shown while the view is closed or closing opens it anew, in place of the
			// last menu closed.
			if (scroller.getFinalX() == 0)
				viewStack.clear();
			viewStack.push(view);
		}
		// The mask is created on the first show, starting fully transparent.
		if (contentMask == null)
		{
			contentMask = new View(getContext());
			contentMask.setBackgroundColor(Color.parseColor("#000000"));
			contentMask.setAlpha(0);
			addView(contentMask);
		}
		// With one stacked menu the group scrolls; if it is already fully open, the method returns
		// before notifying the listener.
		if (viewStack.size() == 1)
		{
			if (getScrollX() == MENUWITH)
				return;
			scroller.startScroll(0, 0, MENUWITH, 0, SCROLLTIME);
			contentMask.animate().setDuration(SCROLLTIME).alpha(0.5f).start();
			invalidate();
		} else
		{
			// A deeper menu may be GONE from an earlier close, so it is made visible before it
			// slides from MENUWITH to 0.
			view.setVisibility(View.VISIBLE);
			showAnimator = ObjectAnimator.ofFloat(view, "translationX", MENUWITH, 0).setDuration(SCROLLTIME);
			showAnimator.start();
		}
		// The listener gets the stack top, which is not view when view was already stacked below
		// another menu.
		if(onSlidingMenuCloseListener!=null)
			onSlidingMenuCloseListener.onSlidingMenuOpen(viewStack.peek());
	}

	/**
	 * 隐藏最上层的菜单
	 * 
	 * @return 栈顶的菜单View，栈为空时为null
	 */
	public View hideMenu()
	{
		// With a single entry the group scrolls back but the menu stays on the stack; deeper menus
		// are popped at once while their slide-out runs.
		int count = viewStack.size();
		View v = null;
		if (count > 0)
		{
			if (viewStack.size() == 1)
			{
				contentMask.animate().setDuration(SCROLLTIME).alpha(0).start();
				scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, SCROLLTIME);
				invalidate();
				// Close is reported only if the group had scrolled at all when this call ran.
				if(onSlidingMenuCloseListener!=null && getScrollX()!=0)
					onSlidingMenuCloseListener.onSlidingMenuClose(viewStack.peek());
			} else
			{
				final View pop = viewStack.pop();
				hideAnimator = ObjectAnimator.ofFloat(pop, "translationX", 0, MENUWITH).setDuration(SCROLLTIME);
				hideAnimator.addListener(
						new AnimatorListenerImpl(){
					@Override
					public void onAnimationEnd(Animator animation)
					{
						pop.setVisibility(View.GONE);
						if(onSlidingMenuCloseListener!=null)
						{
							onSlidingMenuCloseListener.onSlidingMenuClose(pop);
						}
					}
				});
				hideAnimator.start();
			}
			// Returns the menu now on top (the still-stacked one in the single case), or null for
			// an empty stack.
			v = viewStack.peek();
		}
		return v;
	}

	public interface OnSlidingMenuCloseListener
	{
		void onSlidingMenuOpen(View v);
		void onSlidingMenuClose(View v);
	}

	public boolean isShowingMenu()
	{
		// Stays true while deeper menus are stacked, because they leave scrollX at MENUWITH.
		return getScrollX() == MENUWITH ? true : false;
	}

	public void setSupportSwipe(boolean isSupportSwipe)
	{
		this.isSupportSwipe = isSupportSwipe;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// 记录每次移动的dx、dy
		switch (ev.getAction())
		{
		// dispatchTouchEvent runs before interception, so the deltas used there are already
		// current.
		case MotionEvent.ACTION_DOWN:
			downPoint.y = ev.getY();
			downPoint.x = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			movePoint.y = ev.getY();
			movePoint.x = ev.getX();
			dy = movePoint.y - downPoint.y;
			dx = movePoint.x - downPoint.x;
			downPoint.y = movePoint.y;
			downPoint.x = movePoint.x;
			break;
		case MotionEvent.ACTION_UP:
			// Only vertical mode is cleared here; horizontal mode is cleared by the touch
			// handlers.
			if(mode==MODEVERTICAL)
				mode = 0;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean intercept = false;
		Log.d("scroll2", "dy==" + dy + "==dx==" + dx + "==mode==" + mode
				+ "==event==" + event.getAction());
		// Nothing is intercepted until at least one menu has been shown.
		if (!isSupportSwipe || menuViews.isEmpty())
			return intercept;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// While open, a press on the uncovered content strip (x < width − MENUWITH, e.g. below
			// 360) is taken at once.
			if (getScrollX() == MENUWITH && downPoint.x<getWidth()-MENUWITH)// 屏幕全部坐标
			{
				mode = MODEHORIZONTAL;
				intercept = true;
			}
			break;
		// A decided mode sticks until UP; the vertical test comes first, so a mostly vertical move
		// over 10px leaves events with the children.
		case MotionEvent.ACTION_MOVE:
			// 判定模式
			if (mode == MODEHORIZONTAL)
			{
				intercept = true;
			} else if (mode == MODEVERTICAL)
			{
			} else if (Math.abs(dy) > 10 && Math.abs(dy) > Math.abs(dx))
			{
				mode = MODEVERTICAL;
			} else if (dx > 10 && Math.abs(dx) > dy
					&& getScrollX() == MENUWITH)
			{
				mode = MODEHORIZONTAL;
				intercept = true;
			} else if (downPoint.x < SCREENEDGEWIDTH)
			{
				// 忽略掉
			} else if (dx < -10 && Math.abs(dx) > dy && getScrollX() == 0
					)
			{
				mode = MODEHORIZONTAL;
				intercept = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			mode = 0;
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean consume = true;
		// Without horizontal mode the event gets plain View handling.
		if (mode != MODEHORIZONTAL)// dispatch to Children
		{
			consume = super.onTouchEvent(event);
		} else
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_MOVE:
				// Above one stacked menu, the top menu is dragged; otherwise the whole group
				// scrolls.
				if (viewStack.size() > 1)
				{
					scrollChild();
				} else
				{
					scrollSelf();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (viewStack.size() > 1)
				{
					autoScrollChild();
				} else
				{
					autoScrollSelf();
				}
				mode = 0;
				break;
			}
		}
		return consume;
	}

	private void scrollChild()
	{
		peek = viewStack.peek();
		// No-op at a limit; otherwise the offset moves by dx and is clamped to 0..MENUWITH, with
		// larger meaning more closed.
		if (dx < 0 && peek.getTranslationX() == 0
				|| dx > 0 && peek.getTranslationX() == MENUWITH)
			return;
		peek.setTranslationX(peek.getTranslationX() + dx);
		if (peek.getTranslationX() > MENUWITH)
		{
			peek.setTranslationX(MENUWITH);
		} else if (peek.getTranslationX() < 0)
		{
			peek.setTranslationX(0);
		}
	}

	private void autoScrollChild()
	{
		peek = viewStack.peek();
		// Past half closes: with MENUWITH 720, a translation of 400 > 360 pops the menu and slides
		// it out.
		if (peek.getTranslationX() > MENUWITH / 2)// 关闭
		{
			peek = viewStack.pop();
			final View popped = peek;
			hideAnimator = ObjectAnimator.ofFloat(peek, "translationX", peek.getTranslationX(), MENUWITH).setDuration(SCROLLTIME);
			hideAnimator.addListener(new AnimatorListenerImpl()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					popped.setVisibility(View.GONE);
					if(onSlidingMenuCloseListener!=null)
						onSlidingMenuCloseListener.onSlidingMenuClose(popped);
				}
			});
			hideAnimator.start();
			
		} else
		// 打开
		{
			// Otherwise it slides back to 0 and is reported as open.
			hideAnimator = ObjectAnimator.ofFloat(peek, "translationX", peek.getTranslationX(), 0).setDuration(SCROLLTIME);
			hideAnimator.start();
			if(onSlidingMenuCloseListener!=null)
				onSlidingMenuCloseListener.onSlidingMenuOpen(peek);
		}
	}

	private void scrollSelf()
	{
		// 已经完全打开或完全关闭时不再继续移动
		if (dx < 0 && getScrollX() == MENUWITH
				|| dx > 0 && getScrollX() == 0)
			return;
		// A finger moving right (dx > 0) lowers scrollX and closes the menu.
		scrollBy(-((int) dx), 0);

		if (getScrollX() > MENUWITH)
		{
			scrollTo(MENUWITH, 0);
		} else if (getScrollX() < 0)
		{
			scrollTo(0, 0);
		}
		if(contentMask!=null)
			contentMask.setAlpha(getScrollX()*100 / MENUWITH/200f);
	}

	private void autoScrollSelf()
	{
		// smooth即time小于默认SCROLLTIME
		if (getScrollX() > MENUWITH / 2)
		{
			scroller.startScroll(getScrollX(), 0, MENUWITH - getScrollX(), 0,
					SECONDORYSCROLLTIME / 2);
			if(contentMask!=null)
				contentMask.animate().alpha(0.5f)
				.setDuration(SECONDORYSCROLLTIME / 2).start();
			invalidate();
			if(onSlidingMenuCloseListener!=null)
				onSlidingMenuCloseListener.onSlidingMenuOpen(viewStack.peek());
		} else
		{
			scroller.startScroll(getScrollX(), 0, -getScrollX(), 0,
					SECONDORYSCROLLTIME / 2);
			if(contentMask!=null)
				contentMask.animate().alpha(0f)
				.setDuration(SECONDORYSCROLLTIME / 2).start();
			invalidate();
			if(onSlidingMenuCloseListener!=null)
				onSlidingMenuCloseListener.onSlidingMenuClose(viewStack.peek());
		}
	}

	@Override
	public void computeScroll()
	{
		// Each frame moves to the scroller's current x and invalidates again until the scroll
		// ends.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	public void setOnSlidingMenuCloseListener(OnSlidingMenuCloseListener onSlidingMenuCloseListener)
	{
		this.onSlidingMenuCloseListener = onSlidingMenuCloseListener;
	}

}
