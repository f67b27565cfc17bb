/*
 * A ListView that stops intercepting touch events once another ListView has been registered with
 * setLl, so touches go on to its children instead of being taken for its own scrolling; with
 * nothing registered it behaves like a plain ListView.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CNRListView extends ListView {

	/**
	 * Stored and exposed through the accessors only; nothing in this class reads it.
	 */
	private boolean isStarted = true;
	private ListView ll = null;

	public CNRListView(Context context) {
		super(context);
	}
	public CNRListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CNRListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isStarted() {
		return isStarted;
	}

	public void setStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	//设置了内部ListView时不拦截触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(getLl()==null){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
		
	}
	public ListView getLl() {
		return ll;
	}

	public void setLl(ListView ll) {
		this.ll = ll;
	}
}
