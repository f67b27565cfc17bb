/*
 * A TextView whose constructors all chain to the three-argument one, which calls an empty init(),
 * so it behaves as a plain TextView.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypeFontsTextView extends TextView {


	public TypeFontsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {

	}
	public TypeFontsTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}
	public TypeFontsTextView(Context context) {
		this(context, null);

	}
}
