/*
 * A VideoView subclass whose three constructors each pass their arguments straight to the matching
 * VideoView constructor.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CNRVideoView extends VideoView{
	
	
	public CNRVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CNRVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CNRVideoView(Context context) {
		super(context);
	}
}
