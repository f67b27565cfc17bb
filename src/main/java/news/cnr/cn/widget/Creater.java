/*
 * Supplies swipe-menu items: every menu gets a delete item, and a second item with the lookfriend
 * background is added only when itemCount is 1. Example: itemCount 1 gives two items, delete
 * first; any other count gives only the delete item.
 */
package news.cnr.cn.widget;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import news.cnr.cn.R;
import news.cnr.cn.utils.ResolutionUtil;

public class Creater implements SwipeMenuCreator {
	private Context context;
	private ResolutionUtil resUtil;
	/**
	 * Fixed at construction; create uses it to decide whether the second item is added.
	 */
	private int itemCount;


	public Creater(Context context, int itemCount) { 
		this.context = context;
		resUtil  = new ResolutionUtil(context);
		this.itemCount = itemCount;
	}

	@Override public void create(SwipeMenu menu) { 
		SwipeMenuItem deleteItem = new SwipeMenuItem(context); 
		deleteItem.setBackground(R.drawable.deletebutton_background); // set item background
		deleteItem.setIcon(R.drawable.delete_button);
		deleteItem.setWidth(resUtil.px2dp2px(100, true)); // set item width 
		menu.addMenuItem(deleteItem);

		if(itemCount == 1){
			SwipeMenuItem callItem = new SwipeMenuItem(context); 
			callItem.setBackground(R.drawable.lookfriend_background);
			callItem.setIcon(R.drawable.delete_button);
			callItem.setWidth(resUtil.px2dp2px(100, true)); // set item width 
			menu.addMenuItem(callItem);
		}
	} 
}
