package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures all its rows, so it shows every cell inside a list or scroll view.
 */
public class CosGridView extends GridView {

	public CosGridView(Context context) {
		super(context);
	}

	public CosGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CosGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
