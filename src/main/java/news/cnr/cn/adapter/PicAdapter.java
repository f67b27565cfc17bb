/*
 * Fills a picture grid: each cell is a square ImageView showing one URL from the list, loaded
 * through the loader the caller passes in.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 配图宫格adapter: one square picture per URL, loaded with the caller's image loader.
 */
public class PicAdapter extends CNRBaseAdapter<String> {

	public PicAdapter(ArrayList<String> list, Context context, BitmapUtils bitmapUtils) {
		super(list, context);
		// Replaces the application loader that the superclass constructor assigned.
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
			// Size and scale type are set only on new views, and reused views keep them.
			int side = resUtil.px2dp2px(120, true);
			img.setLayoutParams(new AbsListView.LayoutParams(side, side));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Called for reused views as well, so a recycled cell always gets the URL for its new
		// position.
		bitmapUtils.display(img, list.get(position));
		return img;
	}
}
