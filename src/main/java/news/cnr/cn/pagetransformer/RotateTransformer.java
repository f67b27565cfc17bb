/*
 * Tilts each ViewPager page about its bottom-center point in proportion to its scroll offset, up
 * to 30 degrees either way, and sets rotation back to zero for pages lying a full page width or
 * more off screen.
 */
package news.cnr.cn.pagetransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * viewpager翻转效果
 */
public class RotateTransformer implements ViewPager.PageTransformer {
	/**
	 * Tilt in degrees reached when a page sits one full width off center.
	 */
	private final float MAX_ROTATION = 30.0f;
	public void transformPage(View page, float position) {
		if (position < -1.0f) {
			ViewHelper.setRotation(page,0);
		} else if (position < 0.0f) {
			//向右侧翻转 
			ViewHelper.setPivotX(page,page.getWidth()/2);
			ViewHelper.setPivotY(page,page.getHeight());
			// Example: position -0.5 gives -0.5 × 30 = -15 degrees, and position 0.5 gives 15
			// degrees.
			ViewHelper.setRotation(page,position*MAX_ROTATION);
		} else if (position < 1f) { // [0,1)
			//向左侧翻转
			ViewHelper.setPivotX(page,page.getWidth()/2);
			ViewHelper.setPivotY(page,page.getHeight());
			ViewHelper.setRotation(page,position*MAX_ROTATION);
		} else {
			page.setRotation(0f);
		}
	}
}
