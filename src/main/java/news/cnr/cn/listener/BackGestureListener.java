/*
 * Closes an activity on a rightward horizontal fling; returning true reports that the fling was
 * handled.
 */
package news.cnr.cn.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 返回手势：向右快速滑动(横向距离大于纵向)时关闭当前页面
 */
public class BackGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final float MIN_DISTANCE = 100;// 最小横向滑动距离(像素)
	private Activity activity;

	public BackGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Example: a fling from (50,200) to (180,240) gives dx 130 > 100 and 130 > 40, so the page
		// closes. A leftward fling has a negative dx and never closes it.
		if (dx > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
			activity.finish();
			return true;
		}
		return false;
	}
}
