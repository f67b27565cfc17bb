package news.cnr.cn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line TextView whose marquee runs without focus while auto focus is on (the default);
 * with it off the text stands still.
 */
public class AlwaysScrollTextview extends TextView {
	private boolean canAutoFocus = true;

	public AlwaysScrollTextview(Context context) {
		this(context, null);
	}

	public AlwaysScrollTextview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlwaysScrollTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/** Starts or stops the marquee; the selected state is what TextView starts it on. */
	public void setCanAutoFocus(boolean canAutoFocus) {
		this.canAutoFocus = canAutoFocus;
		setSelected(canAutoFocus);
	}

	@Override
	public boolean isFocused() {
		return canAutoFocus;
	}
}
