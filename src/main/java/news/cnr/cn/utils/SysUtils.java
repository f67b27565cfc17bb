/*
 * Device and app helpers: the wifi MAC address, the size and clearing of both cache folders,
 * screen orientation, hiding the soft keyboard, and trimming an address. The cache methods walk
 * the folders recursively through sizeOf and deleteContent.
 */
package news.cnr.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 系统工具类：设备信息、缓存、软键盘、地址
 */
public class SysUtils {

	/**
	 * wifi 网卡的 MAC 地址，取不到时为 null
	 */
	public static String getWifiMAC(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
	}

	/**
	 * 应用缓存(内部与外部缓存目录，含网络与图片缓存)的大小，单位字节
	 */
	public static float getCnrCache(Context context) {
		// getExternalCacheDir can return null when external storage is unavailable, and sizeOf
		// counts that case as 0 bytes.
		return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
	}

	/**
	 * 删除应用缓存目录中的全部内容
	 */
	public static void deleteCnrCache(Context context) {
		deleteContent(context.getCacheDir());
		deleteContent(context.getExternalCacheDir());
	}

	/**
	 * 当前是否竖屏
	 */
	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * 关闭软键盘；context 为 Activity 时才有窗口可关
	 */
	public static void closeKeyBoard(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		View view = activity.getCurrentFocus();
		if (view == null) {
			// Even with no focused view, the decor view still supplies the window token that
			// hideSoftInputFromWindow needs.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 定位得到的地址去掉"中国"，只留到区(县)，如"中国北京市朝阳区建国路1号"得"北京市朝阳区"
	 */
	public static String getAddress(String address) {
		if (TextUtils.isEmpty(address)) {
			return "";
		}
		if (address.startsWith("中国")) {
			address = address.substring(2);
		}
		int end = address.indexOf("区");
		if (end < 0) {
			end = address.indexOf("县");
		}
		// end + 1 keeps the marker character. 区 is searched before 县, and an address with neither
		// is returned whole, minus any leading 中国.
		return end < 0 ? address : address.substring(0, end + 1);
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContent(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContent(child);
				// File.delete fails on a folder that is not empty, so its children are cleared
				// first; the folder passed in is kept.
				child.delete();
			}
		}
	}
}
