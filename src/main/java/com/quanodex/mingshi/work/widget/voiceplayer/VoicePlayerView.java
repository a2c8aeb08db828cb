/*
 * Compound view that inflates voice_player_layout into itself and exposes its children through a
 * public holder, so VoicePlayerHelper can drive the seek bar, animation and icon directly. The
 * text, the click listener and the tag go to the time label and the button row, not to the view
 * itself.
 */
package com.quanodex.mingshi.work.widget.voiceplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanodex.ecdemo.ui.chatting.view.CCPAnimImageView;
import com.quanodex.mingshi.work.R;

public class VoicePlayerView extends RelativeLayout{

    /**
     * Filled in during construction and read directly by other code through its public fields.
     */
    public VoicePlayerViewHodler holder;

    public VoicePlayerView(Context context) {
        super(context);
        initView(context);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context){
        // Inflated with attachToRoot false and then added, so the layout root becomes a child of
        // this view and keeps its own layout params.
        View view=LayoutInflater.from(context).inflate(R.layout.voice_player_layout,this,false);
        this.addView(view);
        initChildView();
    }
    /**
     * Lookups run on this view after the layout has been added, so findViewById finds the inflated
     * children; the animated image is set up before any use.
     */
    private void initChildView(){
        holder=new VoicePlayerViewHodler();
        holder.ll_voice_button=LinearLayout.class.cast(findViewById(R.id.ll_voice_button));
        holder.tv_voice_time=TextView.class.cast(findViewById(R.id.tv_voice_time));
        holder.iv_voice_anim=CCPAnimImageView.class.cast(findViewById(R.id.iv_voice_anim));
        holder.seekBar=(SeekBar)findViewById(R.id.id_seekbar);
        holder.iv_voice_icon=(ImageView)findViewById(R.id.iv_voice_icon);
        holder.iv_voice_anim.initCCPAnimImageView();
        holder.iv_voice_anim.setVoiceFrom(true);
        holder.iv_voice_anim.setVoiceType(1);
    }

    /**
     * 设置显示时间
     */
    public void setText(String time){
        holder.tv_voice_time.setText(time);
    }

    public String getText(){
        return holder.tv_voice_time.getText().toString();
    }

    public void setOnVoiceClickListener(View.OnClickListener clickListener){
        holder.ll_voice_button.setOnClickListener(clickListener);
    }

    public class VoicePlayerViewHodler{
        public LinearLayout ll_voice_button;
        public TextView tv_voice_time;
        public CCPAnimImageView iv_voice_anim;
        public SeekBar seekBar;
        public ImageView iv_voice_icon;
    }

    /**
     * Tags are stored on the button row, the view the click listener receives, so a click handler
     * can read them there; getTag on this view itself does not return them.
     */
    @Override
    public void setTag(Object obj){
        holder.ll_voice_button.setTag(obj);
    }
}
