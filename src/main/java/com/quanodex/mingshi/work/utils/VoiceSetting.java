package com.quanodex.mingshi.work.utils;

/**
 * These are strings because they go straight to setParameter. Timeouts are in milliseconds, so
 * 10000 means 10 seconds.
 */
public class VoiceSetting {
	// 语言
	public static String IAT_LANGUAGE_PREFERENCE = "mandarin";// mandarin 普通话(中文)
	// 前端点
	public static String IAT_VADBOS_PREFERENCE = "10000";//语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理单位：毫秒
	// 后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
	public static String IAT_VADEOS_PREFERENCE = "10000";//后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入自动停止录音单位：毫秒
	// 标点符号
	public static String IAT_PUNC_PREFERENCE = "1";// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
	// 动态修正
	public static String IAT_DWA_PREFERENCE = "0";// 默认为0，不开启，设置为1 ，开启
}
