/*
 * Thin BaseWidget subclass: each constructor calls init, which is empty, so the class adds no
 * views or behaviour of its own.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NewsListItemExtendWidget extends BaseWidget {

	public NewsListItemExtendWidget(Context context) {
		super(context);
		init();
	}

	public NewsListItemExtendWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NewsListItemExtendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {

	}

}
