/*
 * Shows a grid of image paths, each with a cancel icon that removes its path from the inherited
 * list and refreshes the grid. Sizing, loading and the click listener are reapplied on every bind.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import news.cnr.cn.R;

public class JipaiPicAdapter extends CNRBaseAdapter<String>{

	
	public JipaiPicAdapter(ArrayList<String> list, Context context) {
		super(list, context);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jipai_pic_gridview_item, null);
			h = new ViewHolder(convertView);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		// Runs for recycled rows too, so every row is resized each time it is bound.
		h.setlocation();
		
		final String path = list.get(position);
		bitmapUtils.display(h.picImg, path);
		h.canImg.setVisibility(View.VISIBLE);
		h.canImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes by the position captured at bind time; the refresh rebinds the rows, so
				// the later items get their shifted positions and new listeners.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView picImg;
		private ImageView canImg;
		
		public ViewHolder(View view){	
			
			picImg = (ImageView) view.findViewById(R.id.jipai_gridview_imageview);
			canImg = (ImageView) view.findViewById(R.id.jipai_gridview_cancelImg);
		}
		
		/**
		 * 设置布局位置与大小
		 */
		private void setlocation(){
			int px = 200;
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picImg.getLayoutParams();
			params.width = resUtil.px2dp2px(px, true);
			// Both picture sides use the horizontal flag, so the image stays square, while the
			// cancel icon's height uses the vertical one.
			params.height = resUtil.px2dp2px(px, true);
			
			RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) canImg.getLayoutParams();
			cancelParams.width = resUtil.px2dp2px(40, true);
			cancelParams.height = resUtil.px2dp2px(40, false);
			
		}
	}
	
	 
	 
}
