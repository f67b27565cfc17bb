package news.cnr.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView across whose text a band of light passes while it shimmers. The band's place runs from
 * 0 (left of the text) to 1 (right of it); utils.Shimmer animates it.
 */
public class ShimmerTextView extends TextView {
	private final Matrix matrix = new Matrix();
	private LinearGradient gradient;
	private float gradientX;
	private boolean shimmering;

	public ShimmerTextView(Context context) {
		super(context);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShimmering(boolean shimmering) {
		this.shimmering = shimmering;
		invalidate();
	}

	public void setGradientX(float gradientX) {
		this.gradientX = gradientX;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		gradient = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shimmering && getWidth() > 0) {
			if (gradient == null) {
				int color = getCurrentTextColor();
				// One view wide, dark at both ends and light in the middle.
				gradient = new LinearGradient(-getWidth(), 0, 0, 0, new int[] { color, Color.WHITE, color },
						new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP);
			}
			matrix.setTranslate(gradientX * 2 * getWidth(), 0);
			gradient.setLocalMatrix(matrix);
			getPaint().setShader(gradient);
		} else {
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
