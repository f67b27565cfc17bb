package news.cnr.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose lines are justified: every line but the last of a paragraph is spread to the full
 * width, the spare space shared out between its characters.
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		int count = layout.getLineCount();
		for (int i = 0; i < count; i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			float y = getTotalPaddingTop() + layout.getLineBaseline(i);
			float x = getTotalPaddingLeft();
			boolean last = i == count - 1 || line.endsWith("\n");
			// Trailing spaces and the line break take no part in the spread.
			line = line.replaceAll("\\s+$", "");
			int chars = line.codePointCount(0, line.length());
			if (last || chars < 2) {
				canvas.drawText(line, x, y, paint);
				continue;
			}
			float gap = (layout.getWidth() - paint.measureText(line)) / (chars - 1);
			for (int c = 0; c < line.length(); ) {
				int next = line.offsetByCodePoints(c, 1);
				canvas.drawText(line, c, next, x, y, paint);
				x += paint.measureText(line, c, next) + gap;
				c = next;
			}
		}
	}
}
