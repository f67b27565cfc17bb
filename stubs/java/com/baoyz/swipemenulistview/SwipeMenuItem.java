// Stand-in for the swipe-menu list library's SwipeMenuItem: one button of a row's swipe menu, with
// its background, icon and width in pixels.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
	int background, icon, width;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(int resId) {
		background = resId;
	}

	public void setIcon(int resId) {
		icon = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
