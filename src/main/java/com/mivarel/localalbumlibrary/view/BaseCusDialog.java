/*
 * Builds a bottom-anchored panel with a dimming mask inside a host ViewGroup, and shows or hides
 * it with the AnimatorUtils slide and fade. The constructor adds a hidden RelativeLayout to the
 * host. setContentView must be called before show or dismiss, since it creates the mask those
 * animations use. The visibility of that layout is the only showing state.
 */
package com.mivarel.localalbumlibrary.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivarel.localalbumlibrary.utils.AnimatorUtils;

public class BaseCusDialog {

    protected Context context;
    protected View contentView;
    private RelativeLayout dialogView;
    private View mask;
    /**
     * This is attached to the mask, so tapping the dimmed area outside the panel closes the
     * dialog.
     */
    private View.OnClickListener hideDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isShowing())
                dismiss();
        }
    };

    public BaseCusDialog(Context context, ViewGroup targetContainer) {
        this.context = context;
        dialogView = new RelativeLayout(context);
        targetContainer.addView(dialogView);
        dialogView.setVisibility(View.GONE);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;

        // Each call adds another mask and content view rather than replacing the earlier ones.
        mask = new View(context);
        mask.setBackgroundDrawable(new
                ColorDrawable(0xaa000000));
        mask.setOnClickListener(hideDialogListener);
        dialogView.addView(mask);
        // The view must already carry layout params. Only its width and height are kept, and the
        // panel is pinned to the bottom, where the slide-in starts.
        ViewGroup.LayoutParams oldParams = this.contentView.getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oldParams.width, oldParams.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.contentView.setLayoutParams(params);
        dialogView.addView(this.contentView);
    }

    public void setContentView(int id) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against dialogView with attachToRoot false gives the view layout params
        // without adding it, so the overload above can add it itself.
        setContentView(inflater.inflate(id, dialogView, false));
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        // A call during popDown is ignored too, because the layout stays VISIBLE until that
        // animation ends.
        if (!isShowing())
            AnimatorUtils.popUp(contentView, mask, dialogView);
    }

    public void dismiss() {
        if (isShowing())
            AnimatorUtils.popDown(contentView, mask, dialogView);
    }

    public boolean isShowing() {
        return dialogView.getVisibility() == View.VISIBLE;
    }

    protected View findViewById(int id) {
        return dialogView.findViewById(id);
    }
}
