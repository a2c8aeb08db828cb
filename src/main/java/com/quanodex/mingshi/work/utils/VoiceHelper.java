/*
 * Wraps a cloud speech recognizer in a single shared instance. initVoice must run first, since it
 * creates the recognizer and its dialog, which every other method uses. startReconise applies
 * parameters from setParam and VoiceSetting, then either shows the recognizer's own dialog or
 * listens directly. When it listens directly, a popup shows recording state and a volume image.
 * Both listener paths forward results and errors to the VoiceResultCallBack given at init.
 * getResultText joins the partial texts of one session in arrival order, and release cancels and
 * destroys the recognizer.
 */
package com.quanodex.mingshi.work.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.prileria.android.utils.ToastUtils;
import com.quanodex.ecdemo.ui.chatting.view.RecordPopupWindow;
import com.quanodex.mingshi.work.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceHelper {
	/**
	 * Created lazily by getInstance and kept for the life of the process; later initVoice calls
	 * replace its context and callback.
	 */
	private static VoiceHelper helper;

	/**
	 * 语音-听写对象
	 */
	private SpeechRecognizer mIat;

	/**
	 * 语音-听写UI
	 */
	private RecognizerDialog mIatDialog;

	/**
	 * 用HashMap存储听写结果
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	// 引擎类型
	private String mEngineType = "cloud";
	private VoiceResultCallBack voiceResultCallBack;
	private Context context;
	private View mVoiceHintLoading;
	private View mVoiceHintRcding;
	private View mVoiceHintTooshort;
	private TextView mVoiceNormalWording;
	private RecordPopupWindow popupWindow;
	private ImageView mVoiceHintAnim;
	private long time;

	public static VoiceHelper getInstance() {
		if (helper == null) {
			synchronized (new Object()) {
				if (helper == null) {
					helper = new VoiceHelper();
				}
				return helper;
			}
		}
		return helper;
	}

	private VoiceHelper() {

	}

	/**
	 * 	初始化需要传递一个语音识别的回调
	 * @param context
	 * @param voiceResultCallBack
	 */
	public void initVoice(Context context, VoiceResultCallBack voiceResultCallBack) {
		// Callback, context and recognizer are replaced on each call, so only the latest caller
		// receives results.
		this.voiceResultCallBack = voiceResultCallBack;
		this.context = context;
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		// 初始化听写Dialog
		mIatDialog = new RecognizerDialog(context, mInitListener);
	}

	/**
	 * 开始 录音识别
	 * @param isShowDialog 是否显示对话框
	 * @param params 第一个参数为录音文件的名字，第二个参数为显示录音提示 popupwindow 的父 view
	 */
	public void startReconise(boolean isShowDialog, Object... params) {
		// Clears earlier partial results so getResultText joins only this session's text.
		mIatResults.clear();
		// 设置参数
		setParam(params);
		// 是否显示听写UI
		if (isShowDialog) {
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
			showTip(context.getString(R.string.text_begin));
		} else {
			// 不显示听写UI
			ret = mIat.startListening(mRecognizerListener);
			// The popup needs a parent view, so it is shown only when a second argument is given
			// and listening started.
			if (params.length > 1 && ret == ErrorCode.SUCCESS) {
				// 传入了父 view 时显示录音提示 popup
				showPoPupWindow((View) params[1]);
			}
			// The popup is shown only when startListening has succeeded.
			if (ret != ErrorCode.SUCCESS) {
				// ret holds the code from startListening; any value other than SUCCESS is shown to
				// the user.
				showTip("听写失败,错误码：" + ret);
			}
		}
	}

	/**
	 * 如果为true则表示正在录音
	 * @return
	 */
	public boolean isRecording() {
		// False also when initVoice has not been called yet.
		if (mIat != null && mIat.isListening()) {
			return true;
		}
		return false;
	}

	/**
	 * The popup and its child views are inflated once and cached; each call resets them to the
	 * recording state before showing.
	 */
	private void showPoPupWindow(View parent) {

		if (popupWindow == null) {
			popupWindow = new RecordPopupWindow(View.inflate(context, R.layout.voice_rcd_hint_window2, null),
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mVoiceHintAnim = (ImageView) popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_anim);
			mVoiceHintLoading = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_loading);
			mVoiceHintRcding = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_rcding);
			mVoiceHintTooshort = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_tooshort);
			mVoiceNormalWording = (TextView) popupWindow.getContentView().findViewById(R.id.voice_rcd_normal_wording);
		}
		mVoiceHintTooshort.setVisibility(View.GONE);
		mVoiceHintRcding.setVisibility(View.VISIBLE);
		mVoiceHintLoading.setVisibility(View.GONE);
		mVoiceNormalWording.setText("录制中");
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 停止录音，等待识别结果
	 */
	public void stopListening() {
		// Requires initVoice to have run, since it uses the recognizer directly.
		mIat.stopListening();
	}

	/**
	 * 参数设置
	 *
	 * @param params 第一个参数为录音文件的名字
	 */
	public void setParam(Object... params) {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		// "en_us" sets only the language. Any other value sets Chinese with the value as the
		// accent, so the default "mandarin" gives zh_cn with a mandarin accent.
		String lag = VoiceSetting.IAT_LANGUAGE_PREFERENCE;
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, VoiceSetting.IAT_VADBOS_PREFERENCE);

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, VoiceSetting.IAT_VADEOS_PREFERENCE);

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, VoiceSetting.IAT_PUNC_PREFERENCE);

		// 设置音频保存路径，保存音频格式为wav
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// params must hold at least one element. With params[0] "note1" the audio goes to the root
		// folder plus "/msc/note1.wav".
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, getVoiceSavePath() + params[0] + ".wav");
		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter(SpeechConstant.ASR_DWA, VoiceSetting.IAT_DWA_PREFERENCE);
	}

	/**
	 * Folder for the saved recordings, under the file manager's root folder.
	 */
	public String getVoiceSavePath() {
		return FileManager.get().getRootFile() + "/msc/";
	}

	/**
	 * Return code of the last startListening call, read right after it in startReconise.
	 */
	int ret = 0; // 函数调用返回值
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Init failures are only shown as a toast; later calls still use the recognizer that
			// was created.
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		// The dialog path does no popup handling and only forwards the result.
		public void onResult(RecognizerResult results, boolean isLast) {
			if (voiceResultCallBack != null) {
				voiceResultCallBack.onResult(results, isLast);
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			if (voiceResultCallBack != null) {
				voiceResultCallBack.onError(error);
			}
		}

	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
		}

		@Override
		public void onError(SpeechError error) {

			// Error code 10118 also shows a toast; in every case the popup is closed and the error
			// is forwarded.
			if (error.getErrorCode() == 10118) {
				showTip("您没有说话");
			}

			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			if (voiceResultCallBack != null) {
				voiceResultCallBack.onError(error);
			}
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			showTip("结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {

			// Partial results leave the popup open; it closes only with the final result.
			if (isLast) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}

			if (voiceResultCallBack != null) {
				voiceResultCallBack.onResult(results, isLast);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {

			if (popupWindow != null && popupWindow.isShowing()) {
				// Chooses the volume image by volume / 5. For example, volume 12 gives index 2,
				// which is amp3.
				mVoiceHintAnim.setImageResource(ampIcon[Math.min(volume / 5, 7)]);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Volume images in rising order, indexed by onVolumeChanged.
	 */
	private static final int[] ampIcon = new int[]{
			R.drawable.amp1,
			R.drawable.amp2,
			R.drawable.amp3,
			R.drawable.amp4,
			R.drawable.amp5,
			R.drawable.amp6,
			R.drawable.amp7};

	public String getResultText(RecognizerResult results) {
		// The text comes from JsonParser, while the sn field is read from the same raw JSON
		// separately.
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// If parsing fails, sn stays null and the text is stored under a null key, which a
			// HashMap allows.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The map is a LinkedHashMap, so a new sn is added at the end and a repeated sn replaces
		// its text in place.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// Joins every stored piece in insertion order. Pieces "今天" (sn 1) and "天气" (sn 2) give
		// "今天天气".
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		return resultBuffer.toString();
	}

	private void showTip(final String str) {
		ToastUtils.show(context, str);
	}

	/**
	 * 回调
	 */
	public interface VoiceResultCallBack {
		void onResult(RecognizerResult results, boolean isLast);

		void onError(SpeechError error);
	}

	/**
	 * Does nothing when initVoice was never called; otherwise it stops any listening before
	 * destroying the recognizer.
	 */
	public void release() {
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}
}
