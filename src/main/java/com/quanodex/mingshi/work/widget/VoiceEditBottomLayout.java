/*
 * A bottom input bar that swaps between a voice strip and a slide-up text editor panel.
 * Construction inflates the layout into this view, then creates a ViewHolder that binds the
 * children and attaches every listener. Recording touches and submit taps are passed to a
 * VoicEditControler set from outside; with none set, touches are not consumed and submit does
 * nothing. Inside the voice strip, switchFlag tracks whether the hold-to-talk button or the
 * read-only text field is showing. showContentPanle and showVoicePanle chain two 300 ms slide
 * animations to swap the strip and the editor.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.AnimationListenerAdapter;
import com.quanodex.mingshi.work.inter.VoicEditControler;
import com.quanodex.mingshi.work.utils.CommonUtil;

public class VoiceEditBottomLayout extends RelativeLayout {
    /**
     * Created once during construction; every public method dereferences it, so none may run
     * before the constructor finishes.
     */
    public ViewHolder viewHolder;
    private VoicEditControler voicEditControler;
    /**
     * Starts false, so the first no-argument switchButton() call passes true and shows the text
     * field.
     */
    private boolean switchFlag;
    private View.OnClickListener switchListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchButton();
        }
    };

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setVoicEditControler(VoicEditControler voicEditControler) {
        this.voicEditControler = voicEditControler;
    }

    public VoiceEditBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public VoiceEditBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this layout; ViewHolder
        // binding then finds them by id, so inflation must come first.
        inflate(getContext(), R.layout.voice_edit_bottom_layout, this);
        iniChildView(context);
    }

    private void iniChildView(Context context) {
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
        }
        // Not focusable, so a tap does not open the keyboard on this field; the click listener
        // opens the editor panel instead.
        viewHolder.contentEdit.setFocusable(false);
        viewHolder.contentEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentPanle();
            }
        });
        viewHolder.button_speak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a controller the event is left unconsumed and the label is not changed.
                if (voicEditControler == null) return false;
                // DOWN starts recording and relabels the button; UP or CANCEL restores the label
                // and stops it. CANCEL is included so that a gesture taken over by a parent still
                // stops the recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    viewHolder.button_speak.setText("松开结束");
                    voicEditControler.onStartRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    viewHolder.button_speak.setText("按住说话");
                    voicEditControler.onStopRecord();
                }
                // Consuming every event, MOVE included, keeps the rest of the gesture on this
                // button, so the matching UP or CANCEL arrives here.
                return true;
            }
        });
        viewHolder.edit_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicEditControler != null) {
                    // Sends the editor's current text, which may be an empty string.
                    voicEditControler.onSubmitRecord(viewHolder.et_edit_content.getText().toString());
                }
            }
        });
        viewHolder.iv_switch.setOnClickListener(switchListener);
        // The editor panel starts hidden; only the voice strip shows until showContentPanle runs.
        viewHolder.edit_bottom_layout.setVisibility(GONE);
        // A tap on the mask, which is shown over the rest of the screen while editing, returns to
        // the voice strip.
        viewHolder.edit_method_mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoicePanle();
            }
        });
    }

    public void switchButton(){
        switchButton(!switchFlag);
    }
    /**
     * true shows the text field and hides the talk button; false does the reverse. The icon and
     * switchFlag are updated to match, so the next no-argument call flips back.
     */
    public void switchButton(boolean showContent){
        if(showContent){
            viewHolder.contentEdit.setVisibility(VISIBLE);
            viewHolder.button_speak.setVisibility(GONE);
            viewHolder.iv_switch.setImageResource(R.drawable.chatting_setmode_voice_btn);
            switchFlag=true;
        }else {
            viewHolder.button_speak.setVisibility(VISIBLE);
            viewHolder.contentEdit.setVisibility(GONE);
            viewHolder.iv_switch.setImageResource(R.drawable.chatting_setmode_keyboard_btn);
            switchFlag = false;
        }
    }

    public void showContentPanle() {
        // Slides the voice strip down by 200 dp over 300 ms. At the end it hides the strip
        // (INVISIBLE keeps its space), shows the editor and the mask, then slides the editor
        // content up from 200 dp below into place.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, CommonUtil.dip2px(getContext(), 200));
        animation.setDuration(300L);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                viewHolder.voice_bottom_layout.setVisibility(INVISIBLE);
                viewHolder.edit_bottom_layout.setVisibility(VISIBLE);
               viewHolder.edit_method_mask.setVisibility(VISIBLE);

                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, CommonUtil.dip2px(getContext(), 200), 0);
                translateAnimation.setDuration(300L);
                viewHolder.edit_bottom_content.startAnimation(translateAnimation);
            }
        });
        viewHolder.voice_bottom_layout.startAnimation(animation);
    }

    public void showVoicePanle() {
        // The keyboard is closed before the editor slides away.
        CommonUtil.hideKeyboard(viewHolder.et_edit_content);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, CommonUtil.dip2px(getContext(), 200));
        animation.setDuration(300L);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                viewHolder.voice_bottom_layout.setVisibility(VISIBLE);
                viewHolder.edit_bottom_layout.setVisibility(GONE);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, CommonUtil.dip2px(getContext(), 200), 0);
                translateAnimation.setDuration(300L);
                viewHolder.voice_bottom_layout.startAnimation(translateAnimation);
            }
        });
        // The mask is hidden at once, not at animation end, while the editor content slides down.
        // Then the editor is hidden and the voice strip slides back up.
        viewHolder.edit_method_mask.setVisibility(INVISIBLE);
        viewHolder.edit_bottom_content.startAnimation(animation);
    }

    /**
     * Labels that StringUtils.isEmpty rejects hide their views. Example: ("A", "", false, "Send")
     * shows the top label "A", hides the bottom label and the top tip, and titles the button
     * "Send".
     */
    public void setContentBottomPanle(String topLablel, String bottomLabel, boolean showToptip, String submitTitle) {
        if (StringUtils.isEmpty(topLablel)) {
            viewHolder.current_follow_type_icon.setVisibility(View.GONE);
        } else {
            viewHolder.current_follow_type_icon.setVisibility(View.VISIBLE);
            viewHolder.current_follow_type_icon.setText(topLablel);
        }
        if (StringUtils.isEmpty(bottomLabel)) {
            viewHolder.next_follow_type_icon.setVisibility(View.GONE);
        } else {
            viewHolder.next_follow_type_icon.setVisibility(View.VISIBLE);
            viewHolder.next_follow_type_icon.setText(bottomLabel);
        }
        if (showToptip) {
            viewHolder.current_follow_type_text.setVisibility(View.VISIBLE);
        } else {
            viewHolder.current_follow_type_text.setVisibility(View.GONE);
        }
        viewHolder.edit_submit.setText(submitTitle);
    }

    /**
     * Always makes the tip visible, even if setContentBottomPanle hid it.
     */
    public void updateToptip(String topTip) {
        viewHolder.current_follow_type_text.setVisibility(VISIBLE);
        viewHolder.current_follow_type_text.setText(topTip);
    }

    public void updateBottomtips1(String bottomtips) {
        viewHolder.next_follow_type_text.setVisibility(VISIBLE);
        viewHolder.next_follow_type_text.setText(bottomtips);
    }

    public void updateBottomtips2(String bottomtips) {
        viewHolder.next_follow_type_time.setVisibility(VISIBLE);
        viewHolder.next_follow_type_time.setText(bottomtips);
    }

    /**
     * Takes a View visibility constant and applies it to both bottom tip views together.
     */
    public void setBottomTipsVisibility(int visibility) {
        viewHolder.next_follow_type_time.setVisibility(visibility);
        viewHolder.next_follow_type_text.setVisibility(visibility);
    }

    public void setConentText(String text) {
        viewHolder.et_edit_content.setText(text);
        // Moves the cursor to the end of the new text; length() is read after setText, so it
        // counts the new characters.
        viewHolder.et_edit_content.setSelection(viewHolder.et_edit_content.length());
    }

    public String getContentText() {
        return viewHolder.et_edit_content.getText().toString();
    }

    public void clearContentText() {
        // Empties the Editable in place instead of replacing the text.
        viewHolder.et_edit_content.getText().clear();
    }

    /**
     * The same hint goes to both the editor and the read-only field in the voice strip.
     */
    public void setContentHint(String hint) {
        viewHolder.et_edit_content.setHint(hint);
        viewHolder.contentEdit.setHint(hint);
    }

    /**
     * An inner (non-static) class, so its constructor can bind against the enclosing layout; its
     * fields are ready as soon as new returns.
     */
    class ViewHolder {

        @Bind(R.id.fragment_subsecriber_notos_content_edit)
        public EditText contentEdit;

        @Bind(R.id.button_speak)
        public TextView button_speak;
        @Bind(R.id.iv_speach)
        public ImageView iv_switch;

        @Bind(R.id.voice_bottom_layout)
        public LinearLayout voice_bottom_layout;
        @Bind(R.id.edit_bottom_layout)
        public RelativeLayout edit_bottom_layout;
        /**
         * Package-private, unlike its neighbours; the binder can still assign it because it is in
         * the same package.
         */
        @Bind(R.id.edit_bottom_content)
        RelativeLayout edit_bottom_content;

        @Bind(R.id.edit_method_mask)
        public View edit_method_mask;

        @Bind(R.id.et_edit_content)
        public EditText et_edit_content;

        @Bind(R.id.current_follow_type_icon)
        public TextView current_follow_type_icon;
        @Bind(R.id.next_follow_type_icon)
        public TextView next_follow_type_icon;
        @Bind(R.id.current_follow_type_text)
        public TextView current_follow_type_text;
        @Bind(R.id.edit_submit)
        public TextView edit_submit;
        @Bind(R.id.next_follow_type_text)
        public TextView next_follow_type_text;
        @Bind(R.id.next_follow_type_time)
        public TextView next_follow_type_time;

        public ViewHolder() {
            ButterKnife.bind(this, VoiceEditBottomLayout.this);
        }
    }
}
