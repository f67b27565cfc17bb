/*
 * EditText that draws a clear icon near its right edge whenever it holds text, and empties itself
 * when a touch goes down inside the icon's strip. onDraw recomputes the icon position and the
 * touch rectangle on every pass, so onTouchEvent depends on at least one draw having happened.
 */
package news.cnr.cn.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import news.cnr.cn.R;
import news.cnr.cn.utils.ResolutionUtil;

/**删除EditText中的内容*/
public class MyClickClearEditText extends EditText {
	private Bitmap bitmap;
	private int top;
	private int left;
	private ResolutionUtil resUtils;

	public MyClickClearEditText(Context context) {
		super(context);
		getbitmap(context);
	}

	public MyClickClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		getbitmap(context);
	}

	/**
	 * The icon sits a scaled 36 in from the right and is centred vertically. For example, width
	 * 600, an icon 40 wide and a scaled margin of 36 give left 524.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// getwidth
		left = getWidth() - bitmap.getWidth() - resUtils.px2dp2px(36, true);
		// getheight
		top = (getHeight() / 2) - bitmap.getHeight() / 2;
		// draw
		if (!getText().toString().equals("")) {
			canvas.drawBitmap(bitmap, left, top, null);
		}
		// The hit area runs from the icon's left edge to that same right margin over the full
		// height. It is set even when the icon is hidden because the text is empty.
		rect = new Rect(left, 0, getWidth() - resUtils.px2dp2px(36, true),
				getHeight());
		super.onDraw(canvas);
	}

	Rect rect = null;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 点在清除图标的区域内时清空内容
			if (rect.contains((int) event.getX(), (int) event.getY()))
			{
				this.setText("");
			}
		}
		// The touch is still passed to EditText, so cursor placement and focus keep working.
		return super.onTouchEvent(event);
	}

	private void getbitmap(Context context) {
		setEllipsize(TextUtils.TruncateAt.END);
		bitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.change_nichyeng_cancel);
		resUtils = new ResolutionUtil(context);
		// Left padding is scaled from 10, and ellipsize END shortens text that overflows.
		setPadding(resUtils.px2dp2px(10, true), 0, 0, 0);

	}
}
