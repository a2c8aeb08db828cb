package com.jalderia.message.vulistener;

import android.view.View;

import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;

/**
 * Banner (title bar) controls of a page. {@link com.quanodex.mingshi.work.inter.IBannerOnePageListener}
 * extends this one and adds {@code setTitleLable(int)}; both share the adapter classes here.
 */
public interface IBannerOnePageListener {

    /**
     * Back button: its click logic and its text (or icon) resource.
     */
    void setBackBtnClickListener(View.OnClickListener backClickListener, int textResId);

    /**
     * Title: either the string resource (when non-zero) or the text.
     */
    void setTitleLable(int text, String textStr);

    /**
     * Function (right) button: its click logic and its text resource.
     */
    void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId);

    /**
     * Banner adapter: every method does nothing, so a page overrides only what its banner has.
     */
    class BannerOnePageImpl extends IBannerOnePagerImpl {

        /**
         * Shows a drawable at the right of the title (e.g. a drop-down arrow).
         */
        public void setTextCommpoundDrawables(int resId) {
        }

        public void setTitleLableClickListener(View.OnClickListener clickListener) {
        }

        /**
         * Back button with a text beside it.
         */
        public void setBackBtnClickListener(View.OnClickListener backClickListener, String text) {
        }

        public void setBackBtnLable(String text) {
        }

        /**
         * The inflated banner, or null when the page has none.
         */
        public View getBannerView() {
            return null;
        }
    }
}
