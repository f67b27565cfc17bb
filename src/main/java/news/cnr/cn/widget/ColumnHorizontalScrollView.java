package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 新闻频道栏: a HorizontalScrollView over the channel tabs. A shade shows on each side where more
 * tabs lie beyond the edge: none while all tabs fit, only the right one at the start, only the left
 * one at the end, both in between.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private ImageView leftImage;
	private ImageView rightImage;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Hands over the tab row and the two shades. The activity, screen width, more-channel button
	 * and the bar's parent are not needed: the bar measures its own visible width.
	 */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade,
			ImageView rightShade, View moreChannel, View columnParent) {
		ll_content = content;
		leftImage = leftShade;
		rightImage = rightShade;
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	private void updateShade() {
		if (ll_content == null) {
			return;
		}
		// INVISIBLE, not GONE, so that a change made while laying out asks for no new layout.
		int hidden = ll_content.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
		leftImage.setVisibility(hidden > 0 && getScrollX() > 0 ? View.VISIBLE : View.INVISIBLE);
		rightImage.setVisibility(hidden > 0 && getScrollX() < hidden ? View.VISIBLE : View.INVISIBLE);
	}
}
