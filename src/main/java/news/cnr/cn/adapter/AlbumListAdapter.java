/*
 * Binds album program entries to rows of item_albumlist. getView inflates a row once, keeps its
 * image and title views in a ViewHolder stored as the view's tag, and reuses that holder when the
 * list recycles the row. Each bind then passes through initView. initView resets the picture's
 * size and margins and the title's margin, colour and text size through resUtil, then sets the
 * program name from the shared list.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import news.cnr.cn.R;
import news.cnr.cn.entity.AnchorProgramEntity2;

/**
 * 主播电台DETAIL的专辑list adapter
 */
public class AlbumListAdapter extends CNRBaseAdapter<AnchorProgramEntity2>{

	public AlbumListAdapter(ArrayList<AnchorProgramEntity2> list,
			Context context) {
		super(list, context);
	}

	// 向adapter添加数据
	public void addData(ArrayList<AnchorProgramEntity2> alist) {
		// Appends to the list held by the base adapter without calling notifyDataSetChanged, so
		// callers must refresh the view themselves. A null argument throws from addAll.
		list.addAll(alist);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_albumlist, null);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.imageView_item_album_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.textView_item_album_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so layout and text are written on every bind, not
		// only at inflation.
		initView(position, holder);
		return convertView;
	}
	
	
	/**
	 * 初始化组件
	 * @param position 
	 */
	private void initView(int position,ViewHolder holder) {
		//动态配置头像位置及大小
		RelativeLayout.LayoutParams pic_param = (RelativeLayout.LayoutParams) holder.pic.getLayoutParams();
		// Horizontal values pass true and vertical values pass false to px2dp2px. This gives a 160
		// by 160 picture with 38 side margins and 14 top and bottom margins.
		pic_param.topMargin = resUtil.px2dp2px(14, false);
		pic_param.width = resUtil.px2dp2px(160, true);
		pic_param.height = resUtil.px2dp2px(160, false);
		pic_param.bottomMargin = resUtil.px2dp2px(14, false);
		pic_param.rightMargin = resUtil.px2dp2px(38, true);
		pic_param.leftMargin = resUtil.px2dp2px(38, true);
		//动态配置名字的位置及大小
		RelativeLayout.LayoutParams title_param = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
		title_param.bottomMargin = resUtil.px2dp2px(32, false);
		holder.title.setTextColor(Color.parseColor("#121212"));
		holder.title.setTextSize(resUtil.px2sp2px(28));
		//设置初始数据
		holder.title.setText(list.get(position).getProgramName());
	}

	class ViewHolder{
		private ImageView pic;
		private TextView title;
	}
}
