package news.cnr.cn.utils;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import news.cnr.cn.widget.ShimmerTextView;

/**
 * Sweeps the light of a ShimmerTextView across its text again and again; a duration set after
 * start applies to the running sweep.
 */
public class Shimmer {
	private long duration = 1000;
	private ObjectAnimator animator;

	public void start(ShimmerTextView view) {
		view.setShimmering(true);
		animator = ObjectAnimator.ofFloat(view, "gradientX", 0f, 1f);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(duration);
		animator.start();
	}

	public void setDuration(long duration) {
		this.duration = duration;
		if (animator != null) {
			animator.setDuration(duration);
		}
	}
}
