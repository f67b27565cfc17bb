package news.cnr.cn.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 分辨率适配工具类
 * 界面尺寸按 720x1280 的设计稿给出(单位为设计稿像素)，按当前屏幕的宽高比例换算成屏幕像素。
 */
public class ResolutionUtil {
	private static final float DESIGN_WIDTH = 720f;
	private static final float DESIGN_HEIGHT = 1280f;

	private int width;// 屏幕宽(像素)
	private int height;// 屏幕高(像素)
	private float scaledDensity;

	public ResolutionUtil(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		scaledDensity = dm.scaledDensity;
	}

	/**
	 * 设计稿像素换算成屏幕像素
	 * @param px 设计稿上的像素值
	 * @param isWidth true 按屏幕宽度比例换算(横向尺寸)，false 按高度比例换算(纵向尺寸)
	 */
	public int px2dp2px(float px, boolean isWidth) {
		float scale = isWidth ? width / DESIGN_WIDTH : height / DESIGN_HEIGHT;
		return Math.round(px * scale);
	}

	/**
	 * 设计稿上的字号(像素)换算成 setTextSize 使用的 sp 值
	 */
	public float px2sp2px(float px) {
		return px * width / DESIGN_WIDTH / scaledDensity;
	}

	/** 屏幕宽(像素) */
	public int getWidth() {
		return width;
	}

	/** 屏幕高(像素) */
	public int getHeight() {
		return height;
	}
}
