/*
 * Gives list adapters a shared base: subclasses write only getView and draw from the list, image
 * loader, display config and resolution helper set up here. Count and items come straight from the
 * list, and getItemId returns the position, so item ids do not stay stable when the list changes.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.utils.ResolutionUtil;

/**
 * 列表适配器基类: holds the caller's list itself (changes show after notifyDataSetChanged), the
 * context, the application's image loader, a display config and the resolution converter.
 */
public abstract class CNRBaseAdapter<T> extends BaseAdapter {
	protected ArrayList<T> list;
	protected Context context;
	/**
	 * Set to the application-wide loader, though a subclass may replace it, as PicAdapter does.
	 */
	protected BitmapUtils bitmapUtils;
	protected BitmapDisplayConfig config;
	protected ResolutionUtil resUtil;

	public CNRBaseAdapter(ArrayList<T> list, Context context) {
		this.list = list;
		this.context = context;
		bitmapUtils = HiveViewCNRApplication.getInstances().getBitmapUtils();
		resUtil = new ResolutionUtil(context);
		config = new BitmapDisplayConfig();
		// The same background drawable stands for both loading and failure, so a picture that
		// fails stays on the placeholder.
		config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.cnr_background));
		config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.cnr_background));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so after an insert the same item reports a different id.
		return position;
	}
}
