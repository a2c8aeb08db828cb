/* Stand-in for the ConvenientBanner library's ConvenientBanner: a small banner on a ViewPager with
 * page dots, auto turning and a choice of page transformers. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    /** Page animations; getClassName() gives the constant's name, so valueOf(getClassName()) is the constant. */
    public enum Transformer {
        DefaultTransformer {
            @Override
            void transform(View page, float position) {
            }
        },
        AccordionTransformer {
            @Override
            void transform(View page, float position) {
                page.setPivotX(position < 0 ? 0 : page.getWidth());
                page.setScaleX(position < 0 ? 1f + position : 1f - position);
            }
        },
        BackgroundToForegroundTransformer {
            @Override
            void transform(View page, float position) {
                float scale = Math.max(position < 0 ? 1f : Math.abs(1f - position), 0.5f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setTranslationX(position < 0 ? page.getWidth() * position : -page.getWidth() * position * 0.25f);
            }
        },
        CubeInTransformer {
            @Override
            void transform(View page, float position) {
                page.setPivotX(position > 0 ? 0 : page.getWidth());
                page.setPivotY(0);
                page.setRotationY(-90f * position);
            }
        },
        CubeOutTransformer {
            @Override
            void transform(View page, float position) {
                page.setPivotX(position < 0f ? page.getWidth() : 0f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationY(90f * position);
            }
        },
        DepthPageTransformer {
            @Override
            void transform(View page, float position) {
                if (position <= 0f) {
                    page.setTranslationX(0f);
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                    page.setAlpha(1f);
                } else if (position <= 1f) {
                    float scale = 0.75f + 0.25f * (1f - Math.abs(position));
                    page.setAlpha(1f - position);
                    page.setTranslationX(page.getWidth() * -position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            }
        },
        FlipHorizontalTransformer {
            @Override
            void transform(View page, float position) {
                float rotation = 180f * position;
                page.setVisibility(rotation > 90f || rotation < -90f ? View.INVISIBLE : View.VISIBLE);
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationY(rotation);
                page.setTranslationX(page.getWidth() * -position);
            }
        },
        FlipVerticalTransformer {
            @Override
            void transform(View page, float position) {
                float rotation = -180f * position;
                page.setVisibility(rotation > 90f || rotation < -90f ? View.INVISIBLE : View.VISIBLE);
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationX(rotation);
                page.setTranslationX(page.getWidth() * -position);
            }
        },
        ForegroundToBackgroundTransformer {
            @Override
            void transform(View page, float position) {
                float height = page.getHeight();
                float width = page.getWidth();
                float scale = Math.min(position > 0 ? 1f : Math.abs(1f + position), 1f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(width * 0.5f);
                page.setPivotY(height * 0.5f);
                page.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
            }
        },
        RotateDownTransformer {
            @Override
            void transform(View page, float position) {
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight());
                page.setRotation(-15f * position * -1.25f);
            }
        },
        RotateUpTransformer {
            @Override
            void transform(View page, float position) {
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(0f);
                page.setTranslationX(0f);
                page.setRotation(-15f * position);
            }
        },
        StackTransformer {
            @Override
            void transform(View page, float position) {
                page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
            }
        },
        ZoomInTransformer {
            @Override
            void transform(View page, float position) {
                float scale = position < 0 ? position + 1f : Math.abs(1f - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
            }
        },
        ZoomOutTranformer {
            @Override
            void transform(View page, float position) {
                float scale = 1f + Math.abs(position);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
            }
        };

        /**
         * Each transform sets only the properties it names and resets nothing before a frame. The
         * library's transformers first reset rotation, scale, pivot and translation, so here a
         * page can keep values left by an earlier frame or an earlier transformer.
         */
        abstract void transform(View page, float position);

        public String getClassName() {
            return name();
        }
    }

    private static final long DEFAULT_TURNING_TIME = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int[] indicatorIds;
    private long turningTime = DEFAULT_TURNING_TIME;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning || viewPager.getAdapter() == null) {
                return;
            }
            int count = viewPager.getAdapter().getCount();
            if (count > 1) {
                // From the last page this animates back across every page to the first. In the
                // library, loop mode keeps moving forward through a repeated page range instead.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only FrameLayout. None of the library's own banner attributes, such as canLoop,
     * are read, so the pager always has a plain finite page count.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicatorContainer, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /** Sets the pages: one holder from holderCreator per item of datas. */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
        buildIndicators();
        return this;
    }

    /** Two drawables: [0] for the other pages' dots, [1] for the current page's dot. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        this.indicatorIds = pageIndicatorIds;
        buildIndicators();
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        final Transformer t = transformer;
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                t.transform(page, position);
            }
        });
        return this;
    }

    /** Turns to the next page every turningTime ms (back to the first after the last). */
    public ConvenientBanner startTurning(long turningTime) {
        stopTurning();
        this.turningTime = turningTime;
        turning = true;
        handler.postDelayed(turnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holds the turning while a finger is on the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && turning) {
            handler.removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        indicators.clear();
        if (indicatorIds == null || indicatorIds.length < 2 || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = dp(4);
            indicatorContainer.addView(dot, lp);
            indicators.add(dot);
        }
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int current) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
