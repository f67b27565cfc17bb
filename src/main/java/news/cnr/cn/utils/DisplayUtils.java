/*
 * Fills a DisplayMetrics from the activity's default display and returns its width in pixels.
 */
package news.cnr.cn.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class DisplayUtils {
	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
