/*
 * Drives a VideoView and its optional controls under one parent view: play toggle, stop button,
 * seek bar, big pause button, thumbnail, loading popup and an animated control panel. Callers
 * chain the init methods, and initVideoView must run before play, stop or any click, since those
 * paths use the video without a null check. Playback starts in onPrepared. After that, state lives
 * in stPlaying, the requested play state, and stoped, which makes the next click reload the uri.
 * One runnable posted on the parent refreshes the seek bar every 300 ms, and a second delayed
 * runnable hides the panel.
 */
package com.prileria.android.media;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.VideoView;

public class JoyVideoPlayerDelegate implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
	private VideoView video;
	private Uri uri;
	/**
	 * True after stop() or completion; while true, a click reloads the uri through playInternal
	 * instead of toggling pause.
	 */
	private boolean stoped;
	/**
	 * Requested play state, mirrored on btnPlay and changed only through setPlayOrResume; it can
	 * differ from video.isPlaying().
	 */
	private boolean stPlaying;
	private SeekBar seekbar;
	private View btnStop;
	private CompoundButton btnPlay;
	private View btnBigPause;
	private View thumb;
	/**
	 * Set in onPrepared from the VideoView; they gate seek-bar drags and the start position.
	 */
	private boolean canseekbackward;
	private boolean canseekforward;
	/**
	 * -1 means no loading popup; pop() inflates a layout only when this is 0 or more.
	 */
	private int layoutLoading = -1;
	private PopupWindow popwin;
	private View pannel;
	private int showPannelAnimId;
	private int hidePannelAnimId;
	private View parent;
	private int interval_updateprogress;
	private long delay_hidepannel;
	/**
	 * Progress loop body. It reruns updateProgress, which reposts this runnable, while the video
	 * plays or while play is not requested, so the loop ends only when play is requested but the
	 * video is not playing. It also hides the big pause button during playback and shows it when
	 * play is not requested.
	 */
	private Runnable action = new Runnable() {
		public void run() {
			if (video.isPlaying() || !isPlayOrResume()) {
				updateProgress();
				if (video.isPlaying() && btnBigPause != null && btnBigPause.getVisibility() != View.GONE)
					btnBigPause.setVisibility(View.GONE);
				if (!isPlayOrResume() && btnBigPause != null && btnBigPause.getVisibility() == View.GONE)
					btnBigPause.setVisibility(View.VISIBLE);
			}
		}
	};
	private static final long DELAY_HIDE_PANNEL = 5l * 1000;
	private static final int INTERVAL_UPDATEPROGRESS = 300;
	protected boolean showpannel;

	/**
	 * Animates the panel out and marks it hidden when the animation ends; hidePannel posts it.
	 */
	private Runnable hidePannelAction = new Runnable() {
		

		public void run() {
			Animation ani = AnimationUtils.loadAnimation(parent.getContext(),hidePannelAnimId);
			pannel.startAnimation(ani);
			ani.setAnimationListener(new Animation.AnimationListener(){

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					pannel.setVisibility(View.GONE);
					showpannel = false;
				}
				
			});
		}
	};

	/***
	 * 
	 * @param parent
	 *            包含播放控件的父视图
	 */
	public JoyVideoPlayerDelegate(View parent) {
		this.parent = parent;
		this.interval_updateprogress = INTERVAL_UPDATEPROGRESS;
		delay_hidepannel = DELAY_HIDE_PANNEL;
	}

	/**
	 * Delay in milliseconds, replacing the 5 s default for hides scheduled afterwards.
	 */
	public JoyVideoPlayerDelegate initDelayHidePannel(int delay) {
		delay_hidepannel = delay;
		return this;
	}

	/**
	 * Also takes clicks on the parent itself, so a tap anywhere on the parent goes through
	 * onClick.
	 */
	public JoyVideoPlayerDelegate initVideoView(int videoId) {
		video = VideoView.class.cast(parent.findViewById(videoId));
		video.setOnErrorListener(this);
		video.setOnPreparedListener(JoyVideoPlayerDelegate.this);
		parent.setOnClickListener(this);
		video.setOnCompletionListener(this);
		return this;
	}

	public JoyVideoPlayerDelegate initBtnPlay(int id) {
		btnPlay = CompoundButton.class.cast(parent.findViewById(id));
		btnPlay.setOnClickListener(this);
		return this;
	}

	public JoyVideoPlayerDelegate initBtnStop(int id) {
		btnStop = parent.findViewById(id);
		btnStop.setEnabled(false);
		btnStop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				stop();
			}
		});
		return this;
	}

	/**
	 * hideAnimn must be 0 or more for hidePannel to schedule any hide; a negative id turns
	 * auto-hide off.
	 */
	public JoyVideoPlayerDelegate initPannel(int idlayout,
			int showPannelAnimId, int hideAnimn) {
		this.pannel = parent.findViewById(idlayout);
		this.showPannelAnimId = showPannelAnimId;
		this.hidePannelAnimId = hideAnimn;
		return this;
	}

	/**
	 * The bar works in milliseconds: onPrepared sets its max to the duration and the progress loop
	 * feeds it the current position.
	 */
	public JoyVideoPlayerDelegate initSeekbar(int id) {
		seekbar = SeekBar.class.cast(parent.findViewById(id));
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.d("ppp", "play " + video.isPlaying() + " btn "
						+ isPlayOrResume());
				if (video.isPlaying() || !isPlayOrResume()) {
					// Example: at 10000 ms, a drag to 30000 on a stream that cannot seek forward
					// snaps the bar back to 10000.
					int trackedPosition = seekBar.getProgress();
					int curPosition = video.getCurrentPosition();
					// 向前拖动，不支持时恢复当前位置
					if (trackedPosition > curPosition) {
						if (canseekforward)
							video.seekTo(trackedPosition);
						else
							seekBar.setProgress(curPosition);
					}
					else {
						// 向后拖动，不支持时恢复当前位置
						if (canseekbackward)
							video.seekTo(trackedPosition);
						else
							seekBar.setProgress(curPosition);
					}
					// A drag made while play is not requested also starts playback.
					if (!isPlayOrResume())
						setPlayOrResume(true);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// User drags restart the hide timer, so the panel hides a full delay after the
				// last move.
				if (fromUser)
					hidePannel();
			}
		});
		seekbar.setEnabled(false);
		return this;
	}

	public JoyVideoPlayerDelegate initLayoutLoading(int layoutid) {
		this.layoutLoading = layoutid;
		return this;
	}

	public JoyVideoPlayerDelegate initbtnBigPause(int id) {
		btnBigPause = parent.findViewById(id);
		btnBigPause.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				play();
			}
		});
		return this;
	}

	public JoyVideoPlayerDelegate initThumbImage(View view) {
		this.thumb = view;
		this.thumb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 播放
				v.setVisibility(View.GONE);
				play(uri);
			}
		});
		return this;
	}

	/**
	 * Stores the uri for later restarts; while a thumbnail is set and visible, nothing plays until
	 * it is tapped.
	 */
	public void play(Uri uri) {
		this.uri = uri;
		playInternal(uri);
	}

	/**
	 * startposition, in ms, is applied in onPrepared only when forward seeking is supported and it
	 * is above 0, then reset to -1.
	 */
	public void play(Uri uri, int startposition) {
		this.uri = uri;
		this.startposition = startposition;
		playInternal(uri);
	}
	
	public void stop() {
		// Pausing through setPlayOrResume before stopPlayback unchecks the play button; the seek
		// bar stays disabled until the next onPrepared.
		if (isPlayOrResume()) {
			setPlayOrResume(false);
		}
		video.stopPlayback();
		stoped = true;
		if (seekbar != null) {
			seekbar.setEnabled(false);
			seekbar.setProgress(0);
			seekbar.setSecondaryProgress(0);
		}
	}

	private void playInternal(Uri uri) {
		if (thumb == null || thumb.getVisibility() == View.GONE) {
			if (video.isPlaying()) {
				video.stopPlayback();
			}
			video.setVideoURI(uri);
			// The loading popup is shown from a posted runnable after the current message;
			// onPrepared or onError dismisses it.
			parent.post(new Runnable() {

				public void run() {
					pop();
				}
			});
		}
	}

	public boolean onError(MediaPlayer mp, int what,
			int extra) {
		if (popwin != null) {
			popwin.dismiss();
			popwin = null;
		}
		// Returning false leaves the error to the VideoView's own handling; the play state is
		// resynced to what the video reports.
		setPlayOrResume(video.isPlaying());
		return false;
	}

	public void onPrepared(final MediaPlayer mp) {
		if (popwin != null) {
			popwin.dismiss();
			popwin = null;
		}
		canseekforward = video.canSeekForward();
		canseekbackward = video.canSeekBackward();
		if (seekbar != null) {
			seekbar.setVisibility(!canseekbackward && !canseekforward ? View.INVISIBLE
					: View.VISIBLE);

			seekbar.setMax(video.getDuration());
			// Buffered part as a share of max: 40 percent of a 120000 ms duration gives 48000.
			seekbar.setSecondaryProgress(video.getBufferPercentage()
					* seekbar.getMax() / 100);
			seekbar.setEnabled(canseekbackward || canseekforward);
		}
		play();
		setEnabledStop(true);
		stoped = false;
		if (canseekforward && this.startposition>0) {
			video.seekTo(startposition);
			startposition = -1;
		}
	}

	/**
	 * Acts only when play is not yet requested; used by onPrepared and the big pause button.
	 */
	private void play() {
		if (!isPlayOrResume()) {
			setPlayOrResume(true);
			updateProgress();
		}
	}

	private void setEnabledStop(boolean enabled) {
		if (btnStop != null)
			btnStop.setEnabled(enabled);
	}

	private boolean isPlayOrResume() {
		return stPlaying;
	}

	private void setPlayOrResume(boolean playOrResume) {
		// No-op when unchanged. A playing video is resumed or paused; a non-playing one is started
		// only for true, so false there changes only the flag and button. Becoming playing
		// schedules the panel hide.
		if (stPlaying != playOrResume) {
			stPlaying = playOrResume;
			if (btnPlay != null)
				btnPlay.setChecked(playOrResume);
			if (video.isPlaying()) {
				if (playOrResume)
					video.resume();
				else
					video.pause();
			} else if (playOrResume) {
				video.start();
				updateProgress();
			}
			if (stPlaying)
				hidePannel();
		}
	}

	protected void updateProgress() {
		if (seekbar != null) {
			seekbar.setProgress(video.getCurrentPosition());
			seekbar.setSecondaryProgress(video.getBufferPercentage()
					* seekbar.getMax() / 100);
			// Removing before posting keeps a single pending tick however often this runs; without
			// a seek bar the loop never starts.
			parent.removeCallbacks(action);
			parent.postDelayed(action, interval_updateprogress);
		}
	}

	/**
	 * Handles taps on the parent and on btnPlay. When the panel is already showing, showPannel
	 * cancels any hide that setPlayOrResume just scheduled.
	 */
	public void onClick(View v) {
		if (stoped)
			playInternal(uri);
		else
			setPlayOrResume(!isPlayOrResume());
		showPannel();
	}

	public void onCompletion(MediaPlayer mp) {
		setEnabledStop(mp.isPlaying());
		setPlayOrResume(false);
		// The next click replays from the start through playInternal.
		stoped = true;
	}
	
	public Uri getUri(){
		return uri;
	}
	
	public int getCurrentPosition(){
		return video.getCurrentPosition();
	}

	protected int startposition = -1;

	private void pop() {
		if (layoutLoading >= 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					layoutLoading, null, false);
			popwin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popwin.setTouchable(true);
			popwin.setOutsideTouchable(true);
			// The background drawable lets outside touches dismiss the popup.
			popwin.setBackgroundDrawable(new BitmapDrawable(
					parent.getResources(), (Bitmap) null));
			popwin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 显示控制面板
	 */
	private void showPannel() {
		if (pannel != null) {
			// showPannel never schedules a hide itself; it only cancels a pending one when the
			// panel is already shown.
			if (showpannel) {
				parent.removeCallbacks(hidePannelAction);
			} else {
				Animation ani = AnimationUtils.loadAnimation(parent.getContext(),
						showPannelAnimId);
				// 显示
				pannel.startAnimation(ani);
				ani.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
						pannel.setVisibility(View.VISIBLE);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						showpannel = true;
						pannel.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	private void hidePannel() {
		if (pannel != null && hidePannelAnimId >= 0) {
			// Each call cancels the pending hide and posts a new one delay_hidepannel ms ahead.
			parent.removeCallbacks(hidePannelAction);
			parent.postDelayed(hidePannelAction, delay_hidepannel);
		}
	}

}
