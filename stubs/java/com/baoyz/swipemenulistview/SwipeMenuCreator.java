// Stand-in for the swipe-menu list library's SwipeMenuCreator: fills the menu that a row of a
// SwipeMenuListView slides open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
