package news.cnr.cn.pagetransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * viewpager缩小淡出效果
 */
public class ZoomOutTransfomer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	public void transformPage(View page, float position) {
		if (position < -1.0f || position > 1.0f) {
			ViewHelper.setAlpha(page, 0);
			return;
		}
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float margin = page.getWidth() * (1 - scale) / 2;
		ViewHelper.setTranslationX(page, position < 0 ? margin : -margin);
		ViewHelper.setScaleX(page, scale);
		ViewHelper.setScaleY(page, scale);
		ViewHelper.setAlpha(page, MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
