/*
 * Shows an image that can be pinch-zoomed, double-tap-zoomed and dragged, once loadOk(true) turns
 * touch on. On the first global layout after that, onGlobalLayout centres and fits the drawable.
 * It stores that fit scale as the minimum zoom and three times it as the maximum. onTouch passes
 * each event to a GestureDetector, where a double tap starts a stepped zoom runnable and a
 * confirmed single tap finishes the host Activity. It also passes each event to a
 * ScaleGestureDetector that calls onScale, and handles drags itself. Every change composes onto
 * the shared currentMatrix, and a border check runs before setImageMatrix applies it.
 */
package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import news.cnr.cn.utils.ResolutionUtil;

public class TouchImagView extends ImageView implements
		ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {

	/**
	 * Set only by loadOk; while false, onGlobalLayout does nothing and onTouch returns false so
	 * events are not consumed.
	 */
	private boolean canTouch = false;
	/**
	 * Set only after a drawable was found, so layout passes without a drawable retry the initial
	 * fit.
	 */
	private boolean once = false;
	/**
	 * Single accumulated transform; getScaleSize and getMatrixRectF read it back, so all zooms and
	 * moves must go through it.
	 */
	private Matrix currentMatrix;
	/**
	 * Fit scale from onGlobalLayout; zero until that has run.
	 */
	private float minScaleSize;
	private float maxScaleSize;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * True while a double-tap zoom is animating; further double taps are ignored until the
	 * runnable reaches its target.
	 */
	private boolean auto = false;
	/**
	 * Milliseconds before the first zoom step and between steps.
	 */
	private long doubletime = 5;
	private float lastX = 0;
	private float lastY = 0;
	/**
	 * System touch slop in pixels; a drag starts only after movement exceeds it.
	 */
	private float slop;
	/**
	 * Once isMove sets this true, nothing here sets it back, so later moves translate without the
	 * slop test.
	 */
	private boolean isCanDrag = false;
	/**
	 * Per-move flags telling CheckBorderAndCenterWhenTranslate which axes to clamp; an axis where
	 * the image fits the view is left alone.
	 */
	private boolean checkLeftAndRight = false;
	private boolean checkTopAndBottom = false;
	private ResolutionUtil resUtils;

	public TouchImagView(Context context) {
		this(context, null);
	}

	public TouchImagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resUtils = new ResolutionUtil(context);
		currentMatrix = new Matrix();
		setOnTouchListener(this);
		ViewConfiguration conf = ViewConfiguration.get(getContext());
		slop = conf.getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(getContext(), this);
		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// The zoom is posted rather than run inline, and auto blocks a second
						// animation from starting over the first.
						if (!auto) {
							float focusx = e.getX();
							float focusy = e.getY();
							auto = true;
							postDelayed(new MyDoubleClickRunnable(focusx,
									focusy), doubletime);
						}
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						Log.e("TAG", "single click");
						// Fires only after the double-tap timeout passes without a second tap, so
						// a double tap never closes the screen.
						if (getContext() instanceof Activity) {
							((Activity) getContext()).finish();
						}
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						super.onLongPress(e);
					}


				});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered while attached and removed on detach, so onGlobalLayout only runs for an
		// attached view.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}


	/**
	 * Call after the image is set; the fit happens on the next global layout, not here.
	 */
	public void loadOk(boolean cantouch) {
		canTouch = cantouch;
	}

	@Override
	public void onGlobalLayout() {
		if (canTouch) {
			if (!once) {

				float scaleSize = 1.0f;
				int width = getWidth();
				int height = getHeight();
				Drawable d = getDrawable();
				// Example for the case where both sides are smaller: a 540x960 drawable in a
				// 1080x1920 view gives min(2.0, 2.0) = 2.0.
				if (d != null) {
					int dWid = d.getIntrinsicWidth();
					int dHei = d.getIntrinsicHeight();
					if (dWid >= width && dHei <= height) {
						scaleSize = width * 1.0f / dWid;
					}
					if (dHei >= height && dWid <= width) {
						scaleSize = height * 1.0f / dHei;
					}
					if (dWid < width && dHei < height) {
						scaleSize = Math.min(width * 1.0f / dWid, height
								* 1.0f / dHei);
					}
					// When both sides are larger, the smaller ratio is used. Example: a 2160x2400
					// drawable in 1080x1920 gives min(0.5, 0.8) = 0.5.
					if (dWid > width && dHei > height) {
						scaleSize = Math.min(width * 1.0f / dWid, height
								* 1.0f / dHei);
					}
					minScaleSize = scaleSize;
					maxScaleSize = minScaleSize * 3;
					// The halves use integer division. Translating first puts the image centre on
					// the view centre, and scaling about that centre keeps it there. Example: a
					// 1080x1920 view with a 2160x2400 drawable gives dx=-540, dy=-240. Scaling by
					// 0.5 about (540,960) then yields a 1080x1200 image spanning y 360 to 1560.
					float dx = getWidth() / 2 - dWid / 2;
					float dy = getHeight() / 2 - dHei / 2;
					Log.e("TAG", dx + "-" + dy + "==" + width + "--" + height
							+ "----" + dWid + "--" + dHei);
					currentMatrix.postTranslate(dx, dy);
					currentMatrix.postScale(minScaleSize, minScaleSize,
							width / 2, height / 2);
					setImageMatrix(currentMatrix);
					once = true;
				}

			}
		}

	}

	/**
	 * values[0] is the x scale; because only uniform scales and translations are composed, it is
	 * the current zoom.
	 */
	private float getScaleSize() {
		float[] values = new float[9];
		currentMatrix.getValues(values);
		return values[0];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scalesize = getScaleSize();
		float detectorsize = detector.getScaleFactor();
		float focusX = detector.getFocusX();
		float focusY = detector.getFocusY();
		Log.e("TAG", "当前缩放" + scalesize + "手势缩放" + detectorsize);
		if (getDrawable() != null) {
			// A pinch is applied only when it moves toward a bound not yet reached. It is then
			// clamped so the product lands exactly on that bound. Example: min 0.5, current 0.55,
			// factor 0.8 gives 0.44, so the factor becomes 0.5/0.55, about 0.909.
			if ((scalesize < maxScaleSize && detectorsize > 1.0f)
					|| (scalesize > minScaleSize && detectorsize < 1.0f)) {
				if (scalesize * detectorsize <= minScaleSize) {
					detectorsize = minScaleSize / scalesize;
				}
				if (scalesize * detectorsize >= maxScaleSize) {
					detectorsize = maxScaleSize / scalesize;
				}
				currentMatrix.postScale(detectorsize, detectorsize, focusX,
						focusY);
				CheckBorderAndCenterWhenScale();
				setImageMatrix(currentMatrix);
			}

		}

		return true;
	}

	/**
	 * Maps the drawable's intrinsic bounds through the matrix into view coordinates; with no
	 * drawable it returns an empty rect at the origin.
	 */
	private RectF getMatrixRectF() {
		Matrix matrix = currentMatrix;
		RectF rectf = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			rectf.set(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			matrix.mapRect(rectf);
		}

		return rectf;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	/**
	 * Animates a double-tap zoom in 7% steps, one per post: out to the minimum if the current zoom
	 * is above min+0.01, otherwise in to the maximum.
	 */
	private class MyDoubleClickRunnable implements Runnable {
		private float focusx;
		private float focusy;
		private final float BIGGER = 1.07f;
		private final float SMALLER = 0.93F;
		private float targetScaleSize;
		private float templeScaleSize;

		public MyDoubleClickRunnable(float focusx, float focusy) {
			super();
			this.focusx = focusx;
			this.focusy = focusy;
			if (getScaleSize() > minScaleSize + 0.01) {
				templeScaleSize = SMALLER;
				targetScaleSize = minScaleSize;
			} else {
				templeScaleSize = BIGGER;
				targetScaleSize = maxScaleSize;
			}
		}

		@Override
		public void run() {
			currentMatrix.postScale(templeScaleSize, templeScaleSize, focusx,
					focusy);
			CheckBorderAndCenterWhenScale();
			setImageMatrix(currentMatrix);
			// Repost while the target is not yet reached. The last step usually overshoots, and
			// the else branch snaps back exactly. Example: min 0.5, max 1.5. Steps climb from 0.5
			// to about 1.58, then 1.5/1.58 restores 1.5.
			if ((getScaleSize() > targetScaleSize && templeScaleSize < 1.0f)
					|| (getScaleSize() < targetScaleSize && templeScaleSize > 1.0f)) {
				postDelayed(this, doubletime);
			} else {
				float scale = targetScaleSize / getScaleSize();
				currentMatrix.postScale(scale, scale, focusx, focusy);
				CheckBorderAndCenterWhenScale();
				setImageMatrix(currentMatrix);
				// Cleared only once the target is set, which re-enables double taps.
				auto = false;
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (canTouch) {
			// Switches to MATRIX so the image matrix positions the drawable from the first touch
			// on.
			setScaleType(ScaleType.MATRIX);
			// Events the gesture listener reports as handled, such as a double tap, return here
			// and are not seen by the scale detector or drag code.
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
			scaleDetector.onTouchEvent(event);
			// Bounds before this event's move; they decide parent interception and axis locking.
			RectF rectF = getMatrixRectF();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates, so deltas are not skewed if the view itself moves.
				lastX = event.getRawX();
				lastY = event.getRawY();
				if (getParent() != null) {
					// While the image overflows the view on either axis, the parent is asked not
					// to intercept, so drags pan the image instead of scrolling the parent.
					if (rectF.width() > getWidth() + 0.01
							|| rectF.height() > getHeight() + 0.01) {
						getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (getParent() != null) {
					if (rectF.width() > getWidth() + 0.01
							|| rectF.height() > getHeight() + 0.01) {
						getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						getParent().requestDisallowInterceptTouchEvent(false);
					}

				}
				// Delta since the previous event; lastX and lastY are refreshed below even when no
				// drag happened.
				float dex = event.getRawX() - lastX;
				float dey = event.getRawY() - lastY;
				if (!isCanDrag) {
					isCanDrag = isMove(dex, dey);
				}
				if (isCanDrag) {
					if (getDrawable() != null) {
						checkTopAndBottom = true;
						checkLeftAndRight = true;
						// An axis where the image fits is locked, so dragging cannot pull it off
						// centre.
						if (rectF.width() <= getWidth()) {
							checkLeftAndRight = false;
							dex = 0f;
						}

						if (rectF.height() <= getHeight()) {
							checkTopAndBottom = false;
							dey = 0f;
						}
						currentMatrix.postTranslate(dex, dey);
						CheckBorderAndCenterWhenTranslate();
						setImageMatrix(currentMatrix);
					}
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
			return true;
		}

		return false;
	}

	/**
	 * On an axis where the image covers the view, closes any gap at an edge; where it is smaller,
	 * centres it. Example: view width 1080, rect 100 to 700. Then delX = 540 - 700 + 300 = 140,
	 * moving it to 240 to 840.
	 */
	private void CheckBorderAndCenterWhenScale() {
		RectF rectF = getMatrixRectF();
		float delX = 0;
		float delY = 0;
		int wid = getWidth();
		int hei = getHeight();
		if (rectF.width() >= wid) {
			if (rectF.left > 0) {
				delX = -rectF.left;
			}
			if (rectF.right < wid) {
				delX = wid - rectF.right;
			}
		}
		if (rectF.height() >= hei) {
			if (rectF.top > 0) {
				delY = -rectF.top;
			}
			if (rectF.bottom < hei) {
				delY = hei - rectF.bottom;
			}
		}
		if (rectF.width() < wid) {

			delX = getWidth() / 2 - rectF.right + rectF.width() / 2;
		}
		if (rectF.height() < hei) {

			delY = getHeight() / 2 - rectF.bottom + rectF.height() / 2;
		}
		currentMatrix.postTranslate(delX, delY);
		setImageMatrix(currentMatrix);

	}

	/**
	 * Lets the parent intercept when either horizontal image edge lies inside the view, and blocks
	 * interception otherwise.
	 */
	private void RequestAllowFalse() {
		RectF rectF = getMatrixRectF();
		Log.e("jf", rectF.left + "---" + rectF.right);
		if (getParent() != null) {
			if (rectF.left >= 0 || rectF.right <= getWidth()) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	/**
	 * Clamps only the axes flagged by onTouch and never centres. If both edges show a gap, the
	 * right or bottom correction wins.
	 */
	private void CheckBorderAndCenterWhenTranslate() {
		RectF rectF = getMatrixRectF();
		float dex = 0;
		float dey = 0;

		int wid = getWidth();
		int hei = getHeight();
		if (rectF.left > 0 && checkLeftAndRight) {
			dex = -rectF.left;
		}
		if (rectF.right < wid && checkLeftAndRight) {
			dex = wid - rectF.right;
		}
		if (rectF.top > 0 && checkTopAndBottom) {
			dey = -rectF.top;
		}
		if (rectF.bottom < hei && checkTopAndBottom) {
			dey = hei - rectF.bottom;
		}
		currentMatrix.postTranslate(dex, dey);
		setImageMatrix(currentMatrix);
	}

	/**
	 * Euclidean distance against slop. Example: slop 16 with deltas 10 and 12 gives 15.6, which is
	 * not yet a drag.
	 */
	private boolean isMove(float dex, float dey) {
		return Math.sqrt(dex * dex + dey * dey) > slop;
	}
}
