/*
 * Shows comments in bidortrack_listview_item rows. Views are cached in a ViewHolder that sets text
 * sizes when the row is inflated. setlocation reapplies the margins and paddings of the avatar,
 * time, name, level and content views on every bind, for fresh and recycled rows alike. The row's
 * entity then fills the name, chat-style time, content, avatar (through bitmapUtils) and the
 * template text shown in the level label.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import news.cnr.cn.R;
import news.cnr.cn.entity.BidOrTrackCommentEntity;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.CircleImageView;

/**
 * 竞猜,跟踪评论
 */
public class BidOrTrackCommentAdapter extends CNRBaseAdapter<BidOrTrackCommentEntity>{

	/**
	 * Instance field reused by every getView call. It holds the holder of the row being bound.
	 */
	private ViewHolder holder;
	private int[] jibieBg = {R.drawable.jibie1,R.drawable.jibie2,R.drawable.jibie3};
	public BidOrTrackCommentAdapter(ArrayList<BidOrTrackCommentEntity> list,
			Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bidortrack_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs for recycled rows too, so margins and paddings are rewritten each time even though
		// they persist on the view.
		holder.setlocation();
		BidOrTrackCommentEntity botce = list.get(position);
			// Rows with empty content are not bound and their fields are cleared. Name, time,
			// avatar and level text are set only when content is present.
			if(!TextUtils.isEmpty(botce.getContent())){
				holder.nameTv.setText(botce.getNick_name());
				// Send time goes through StringUtils.getChatTime, while content and names are
				// shown unchanged.
				holder.timeTv.setText(StringUtils.getChatTime(botce.getSend_time()));
				holder.contentTv.setText(botce.getContent());
				bitmapUtils.display(holder.picImg, botce.getHead_pic());
				// The entity's template string fills the level label.
				holder.jibieTv.setText(botce.getTemplate());
			}else{
				holder.nameTv.setText("");
				holder.timeTv.setText("");
				holder.contentTv.setText("");
				// Clearing the avatar keeps a recycled row from showing the previous comment's
				// picture.
				holder.picImg.setImageDrawable(null);
				holder.jibieTv.setText("");
			}
		return convertView;
	}


	private class ViewHolder{
		private TextView nameTv,timeTv,jibieTv,contentTv;
		private CircleImageView picImg;
		public ViewHolder(View convertView) {
			timeTv = (TextView) convertView.findViewById(R.id.bidortrack_commenttime);
			nameTv = (TextView) convertView.findViewById(R.id.bidortrack_commentname);
			// Text sizes are set once per inflated row, because they stay on the TextViews across
			// recycling.
			nameTv.setTextSize(resUtil.px2sp2px(28));
			jibieTv = (TextView) convertView.findViewById(R.id.bidortrack_commentjibie);
			jibieTv.setTextSize(resUtil.px2sp2px(22));
			contentTv = (TextView) convertView.findViewById(R.id.bidortrack_commentcontent);
			contentTv.setTextSize(resUtil.px2sp2px(26));
			picImg = (CircleImageView) convertView.findViewById(R.id.bidortrack_commentimg);

		}
		private void setlocation() {
			// Horizontal values pass true and vertical values pass false, giving the avatar 34 and
			// 28 side margins and a 28 top margin.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picImg.getLayoutParams();
			params.leftMargin = resUtil.px2dp2px(34, true);
			params.rightMargin = resUtil.px2dp2px(28, true);
			params.topMargin = resUtil.px2dp2px(28, false);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
			params1.rightMargin = resUtil.px2dp2px(34, true);
			params1.topMargin = resUtil.px2dp2px(30, false);

			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) nameTv.getLayoutParams();
			params2.topMargin = resUtil.px2dp2px(28, false);
			
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) jibieTv.getLayoutParams();
			params3.topMargin = resUtil.px2dp2px(10, false);	
			params3.rightMargin = resUtil.px2dp2px(34, true);
			// The level label gets 10 units of padding on each side and no vertical padding.
			jibieTv.setPadding(resUtil.px2dp2px(10, true), 0, resUtil.px2dp2px(10, true), 0);
			
			RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
			params4.rightMargin = resUtil.px2dp2px(34, true);
			params4.topMargin = resUtil.px2dp2px(10, false);
			params4.bottomMargin = resUtil.px2dp2px(28, false);
			// The content is indented by a left padding of 20 units, with no padding on the other
			// sides.
			contentTv.setPadding(resUtil.px2dp2px(20, true), 0, 0, 0);

		}

	}
}
