/*
 * Forwards error and info messages unchanged to android.util.Log under the caller's tag.
 */
package news.cnr.cn.utils;

import android.util.Log;

/**
 * 日志工具类，转交 android.util.Log
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
