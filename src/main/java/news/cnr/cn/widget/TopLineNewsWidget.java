/*
 * A BaseWidget whose three constructors each call initView. initView is empty, so the widget adds
 * no children of its own.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TopLineNewsWidget extends BaseWidget {

	private View rootView;

	public TopLineNewsWidget(Context context) {
		super(context);
		initView();
	}

	public TopLineNewsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public TopLineNewsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
	}

}
