/*
 * Binds comment entities to rows with a round avatar, user name, time and message. View references
 * are cached in a tag holder, and initview scales margins, avatar size and text sizes once per
 * inflated row. The dateline is parsed as seconds and turned into milliseconds before formatting,
 * and avatars load through the inherited bitmapUtils and config.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import news.cnr.cn.R;
import news.cnr.cn.entity.NewsCommentEntity;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.CircleImageView;

/**
 * 新闻的评论
 */
public class NewsCommentAdapter extends CNRBaseAdapter<NewsCommentEntity> {

	public NewsCommentAdapter(ArrayList<NewsCommentEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
			vh.headPic = (CircleImageView) convertView.findViewById(R.id.circleImageView_item_commentlist_headpic);
			vh.name = (TextView) convertView.findViewById(R.id.textView_item_commmentlist_name);
			vh.time = (TextView) convertView.findViewById(R.id.textView_item_commentlist_time);
			vh.content = (TextView) convertView.findViewById(R.id.textView_item_commentlist_content);
			// Sizing runs only for new rows; recycled rows keep what was set here.
			initview(vh.headPic, vh.name, vh.time, vh.content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(list.get(position).getUsername());
		String.valueOf(Long.parseLong(list.get(position).getDateline())*1000);
		// Example: a dateline of "1000" becomes 1000000 ms before getChatTimeWithoutYear formats
		// it; a null or non-numeric dateline makes parseLong throw NumberFormatException and the
		// bind fails.
		vh.time.setText(StringUtils.getChatTimeWithoutYear(Long.parseLong(list.get(position).getDateline())*1000));
		vh.content.setText(list.get(position).getMessage());
		bitmapUtils.display(vh.headPic, list.get(position).getUserimg(), config);

		return convertView;
	}

	class ViewHolder {
		private CircleImageView headPic;
		private TextView name;
		private TextView content;
		private TextView time;
	}

	/**
	 * Sets a 100 by 100 avatar plus margins and text sizes, all scaled through resUtil; true is
	 * passed for widths and horizontal margins, false for heights and vertical ones. Each cast
	 * needs the view to sit directly in a RelativeLayout.
	 */
	private void initview(CircleImageView headPic, TextView name, TextView time, TextView content) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headPic.getLayoutParams();
		params.leftMargin  = resUtil.px2dp2px(23, true);
		params.rightMargin = resUtil.px2dp2px(13, true);
		params.topMargin = resUtil.px2dp2px(16,false);
		params.bottomMargin = resUtil.px2dp2px(20,false);
		params.width = resUtil.px2dp2px(100, true);
		params.height =resUtil.px2dp2px(100, false);
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
		nameParams.topMargin = resUtil.px2dp2px(10,false);
		nameParams.bottomMargin =resUtil.px2dp2px(10,false);
		nameParams.leftMargin = resUtil.px2dp2px(10, true);
		name.setTextSize(resUtil.px2sp2px(32));
		RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) time.getLayoutParams();
		timeParams.bottomMargin = resUtil.px2dp2px(10,false);
		timeParams.leftMargin  = resUtil.px2dp2px(20,true);
		time.setTextSize(resUtil.px2sp2px(24));
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
		contentParams.bottomMargin = resUtil.px2dp2px(10,false);
		contentParams.rightMargin =  resUtil.px2dp2px(20, true);
		contentParams.leftMargin = resUtil.px2dp2px(20, true);
		content.setTextSize(resUtil.px2sp2px(32));
	}
}
