/*
 * Plays one voice clip at a time through a single shared MediaPlayer and mirrors its state on
 * whichever VoicePlayerView started it. playVoiceAt either stops the clip that is playing, or
 * resets the player, sets a remote or local data source and prepares asynchronously. The prepared
 * callback then starts playback, the 50 ms progress loop on the handler and the view's animation,
 * and the completion callback undoes them. The optional IVoiceControler hears of start and
 * completion and is cleared after each completion so it fires once. onPause, onRestart, onStop and
 * onDestroy pause, resume, stop or release the shared player; after onDestroy the next playVoiceAt
 * builds a new one.
 */
package com.quanodex.mingshi.work.widget.voiceplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;

public class VoicePlayerHelper {


    /**
     * Created lazily by getInstance, which does no locking.
     */
    private static VoicePlayerHelper voicePlayerHelper;
    private MediaPlayer player;
    /**
     * View showing the current clip; the handler, the seek listener and the callbacks all read it
     * at the moment they run.
     */
    private VoicePlayerView mPlayerView;
    /**
     * View that was current before the latest call, so a tap on a new view while a clip plays can
     * reset the old view's animation.
     */
    private VoicePlayerView mPrePlayerView;
    /**
     * Replaced on every playVoiceAt call, so a call without a listener clears one left by an
     * earlier call.
     */
    private IVoiceControler iVoiceControler;

    private VoicePlayerHelper(){

    }

    public static VoicePlayerHelper getInstance(){
        if (voicePlayerHelper==null){
            voicePlayerHelper=new VoicePlayerHelper();
        }
        return voicePlayerHelper;
    }
    public void playVoiceAt(Context context, String url, final VoicePlayerView voicePlayerView){
        playVoiceAt(context,url,voicePlayerView,null);
    }
    public void playVoiceAt(Context context, String url, final VoicePlayerView voicePlayerView, IVoiceControler iVoiceControler){

        // The old view is kept so that, when this call stops a clip that is playing, stopVoiceAnim
        // resets the view that was actually animating.
        mPrePlayerView=mPlayerView;
        mPlayerView=voicePlayerView;
        // The seek bar works in percent, 0 to 100, and the handler, buffering and seek listeners
        // all scale by this max.
        mPlayerView.holder.seekBar.setMax(100);
        this.iVoiceControler=iVoiceControler;

        try {
            // Listeners are attached only when the player is first created; because they read the
            // fields at call time, they act on whatever view and listener the latest call stored.
            if (player==null){
                player=new MediaPlayer();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // Clearing the listener after completion keeps a later stop or error from
                        // reporting completion a second time.
                        if (getInstance().iVoiceControler!=null){
                            getInstance().iVoiceControler.onVoiceCompleted();
                            getInstance().iVoiceControler=null;
                        }
                        handler.removeMessages(UPDATEPROGRESSBAR);
                        stopVoiceAnim(mPlayerView);
                    }
                });

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // Starts the progress loop; each message reposts itself every TIMEINTERVAL
                        // ms until the clip ends.
                        handler.sendEmptyMessage(UPDATEPROGRESSBAR);
                        player.start();
                        if (getInstance().iVoiceControler!=null){
                            getInstance().iVoiceControler.onVoiceStart();
                        }
                        setartVoiceAnim(mPlayerView);
                    }
                });
                player.setOnBufferingUpdateListener(onBufferingListener);


            }

            // Works as a toggle: while a clip plays, this call only stops it, reports completion
            // and resets the previous view, and the new url is not loaded.
            if (player.isPlaying()) {
                if (getInstance().iVoiceControler!=null){
                    getInstance().iVoiceControler.onVoiceCompleted();
                    getInstance().iVoiceControler=null;
                }
                handler.removeMessages(UPDATEPROGRESSBAR);
                stopVoiceAnim(mPrePlayerView);
                player.stop();
            } else {
                // reset returns the player to idle, which setDataSource needs after an earlier
                // clip or a stop.
                player.reset();
                // Any value starting with "http", https included, is passed on as a string;
                // anything else is treated as a file path and wrapped in a file Uri.
                if (url.startsWith("http")) {
                    player.setDataSource(url);
                } else {
                    player.setDataSource(context, Uri.fromFile(new File(url)));
                }
                // prepareAsync() returns at once and the source loads in the background. Playback,
                // the progress loop and the animation start from onPrepared.
                player.prepareAsync();
            }
        } catch (IOException e1) {
            // Playback never starts on failure, so the listener is told of completion to let the
            // caller reset its state, then cleared.
            e1.printStackTrace();
            if (getInstance().iVoiceControler!=null){
                getInstance().iVoiceControler.onVoiceCompleted();
                getInstance().iVoiceControler=null;
            }
        } catch (Exception e2) {
            // Other exceptions, such as a NullPointerException from a null url, get the same
            // handling.
            e2.printStackTrace();
            if (getInstance().iVoiceControler!=null){
                getInstance().iVoiceControler.onVoiceCompleted();
                getInstance().iVoiceControler=null;
            }
        }

    }

    /**
     * Returns a view to its idle look: seek bar hidden, animation stopped, static icon shown; a
     * null view is ignored.
     */
    public void stopVoiceAnim(VoicePlayerView mPlayerView){
        if (mPlayerView!=null) {
            mPlayerView.holder.seekBar.setVisibility(View.GONE);
            mPlayerView.holder.iv_voice_anim.stopVoiceAnimation();
            mPlayerView.holder.iv_voice_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides showing the animation, this makes the given view current, shifts the old one to
     * mPrePlayerView and attaches the seek listener, so dragging its bar seeks the shared player.
     */
    public void setartVoiceAnim(VoicePlayerView mPlayerView){
        if (mPlayerView!=null) {
            this.mPrePlayerView=this.mPlayerView;
            this.mPlayerView=mPlayerView;
            this.mPlayerView.holder.seekBar.setMax(100);
            this.mPlayerView.holder.seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            this.mPlayerView.holder.seekBar.setVisibility(View.VISIBLE);
            this.mPlayerView.holder.iv_voice_anim.startVoiceAnimation();
            this.mPlayerView.holder.iv_voice_icon.setVisibility(View.GONE);
        }
    }

    public interface IVoiceControler{
        void onVoiceStart();
        void onVoiceCompleted();
    }

    /**
     * Example: at 3000 ms of a 12000 ms clip the bar gets 3000 / 12000 * 100 = 25. Once the
     * position reaches the duration the loop stops; otherwise it reposts after 50 ms.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==UPDATEPROGRESSBAR){
                float total=player.getCurrentPosition();
                float max=player.getDuration();
                int progress = (int)(total/max*mPlayerView.holder.seekBar.getMax());
                mPlayerView.holder.seekBar.setProgress(progress);
                if (total>=max){
                    this.removeMessages(UPDATEPROGRESSBAR);
                }else{
                    this.sendEmptyMessageDelayed(UPDATEPROGRESSBAR,TIMEINTERVAL);
                }
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener onBufferingListener=new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Buffering is reported in percent, so 40 with a max of 100 gives a secondary progress
            // of 40.
            int progress=(int)(((float)percent/100.0f)*mPlayerView.holder.seekBar.getMax());
            mPlayerView.holder.seekBar.setSecondaryProgress(progress);
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
        // Last target position in ms; the player seeks only when the drag is released, not on
        // every move.
        private int playerProgress;
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.seekTo(playerProgress);
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: progress 25 of 100 on a 12000 ms clip gives 25 * 12000 / 100 = 3000 ms. The
            // multiplication comes first to keep integer precision, and fromUser is ignored, so
            // the handler's updates also refresh this value.
            playerProgress=progress*player.getDuration()/mPlayerView.holder.seekBar.getMax();
        }
    };

    /**
     * Releases the player and forgets both views; an IllegalStateException during teardown still
     * drops the player reference.
     */
    public void onDestroy(){
        handler.removeMessages(UPDATEPROGRESSBAR);
        getInstance().iVoiceControler=null;
        try {
            stopVoiceAnim(mPlayerView);
            if (player!=null) {
                player.release();
                player=null;
            }
        }catch (IllegalStateException  e){
            player=null;
        }
        mPlayerView=null;
        mPrePlayerView=null;
    }

    /**
     * Stops the clip but keeps the player, so the next playVoiceAt resets and reuses it; on
     * IllegalStateException the player is released and dropped instead.
     */
    public void onStop(){
        handler.removeMessages(UPDATEPROGRESSBAR);
        getInstance().iVoiceControler=null;
        try {
            stopVoiceAnim(mPlayerView);
            if (player!=null && player.isPlaying()){
                player.stop();
            }
        }catch (IllegalStateException  e){
            if (player!=null) {
                player.release();
            }
            player=null;
        }

    }
    /**
     * Unlike onStop, this keeps the listener, so onRestart can resume the same clip.
     */
    public void onPause(){
        handler.removeMessages(UPDATEPROGRESSBAR);
        try {
            stopVoiceAnim(mPlayerView);
            if (player!=null && player.isPlaying()){
                player.pause();
            }
        }catch (IllegalStateException  e){
            if (player!=null) {
                player.release();
            }
            player=null;
        }
    }
    /**
     * Restores the animation and the progress loop on the current view and resumes playback; any
     * IllegalStateException releases and drops the player.
     */
    public void onRestart(){
        try {
            setartVoiceAnim(mPlayerView);
            if (player!=null){
                handler.sendEmptyMessage(UPDATEPROGRESSBAR);
                if (!player.isPlaying()){
                    player.start();
                }
            }
        }catch (IllegalStateException  e){
            if (player!=null) {
                player.release();
            }
            player=null;
        }
    }

    public boolean isPlaying(){
        return player!=null && player.isPlaying();
    }



    /**
     * Message code for the progress loop, removed by every stop path.
     */
    public static final int UPDATEPROGRESSBAR =0;
    /**
     * Delay in ms between progress updates.
     */
    public static final int TIMEINTERVAL =50;
}
