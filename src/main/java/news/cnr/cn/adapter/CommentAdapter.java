/*
 * Shows comments as rows with an avatar, nickname, formatted send time and text. Each row is
 * inflated once and sized through initview, then reused through the ViewHolder stored as its tag.
 * Every bind fills the views from the entry at that position. addData and clearData change the
 * backing list in place and do not notify the list view themselves.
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
import news.cnr.cn.entity.CommentEntity;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.CircleImageView;

public class CommentAdapter extends CNRBaseAdapter<CommentEntity> {
	
	private boolean isMyComment = false;
	private final int bottommargin=5;
	private final int leftmargin=30;

	public CommentAdapter(ArrayList<CommentEntity> list, Context context) {

		super(list, context);
	}



	/**
	 * Appends after the existing entries and keeps their order; the argument must not be null
	 * because addAll is called on it.
	 */
	public void addData(ArrayList<CommentEntity> list) {
		this.list.addAll(list);
	}
	
	/**
	 * 清空数据
	 */
	public void clearData(){
		// The null check lets clearData run even when no list was supplied.
		if(this.list!=null){
			this.list.clear();
		}
		
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if (convertView == null) {
			
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
			
			vh.headPic = (CircleImageView) convertView
					.findViewById(R.id.circleImageView_item_commentlist_headpic);

			vh.name = (TextView) convertView
					.findViewById(R.id.textView_item_commmentlist_name);

			vh.time = (TextView) convertView
					.findViewById(R.id.textView_item_commentlist_time);

			vh.content = (TextView) convertView
					.findViewById(R.id.textView_item_commentlist_content);

	
			// Sizing runs only for newly inflated rows; the adjusted layout params stay with the
			// view when it is recycled.
			initview(vh.headPic,vh.name,vh.time,vh.content);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		CommentEntity entity = list.get(position);

		// The avatar is loaded from the entry's picture URL on every bind, replacing whatever a
		// recycled row showed before.
		bitmapUtils.display(vh.headPic, entity.getHead_pic());

		vh.name.setText(entity.getNick_name());
		long send_time = entity.getSend_time();
		// StringUtils.getChatTime turns the raw send time into the display text.
		String sendTime = StringUtils.getChatTime(send_time);
		vh.time.setText(sendTime);
		vh.content.setText(entity.getContent());
		
		SharedPreferencesUtil.getLogininfo(context);
		
		return convertView;
	}
	class ViewHolder {
		private CircleImageView headPic;
		private TextView name;
		private TextView time;
		private TextView content;
	}
	
	/**
	 * Sets the avatar margins and its 100 by 100 size, and the margins and text sizes of the
	 * labels, by passing pixel values through resUtil for conversion.
	 */
	private void initview(CircleImageView headPic, TextView name, TextView time, TextView content) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headPic
				.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(23, true);
		params.rightMargin = resUtil.px2dp2px(13, true);
		params.topMargin = resUtil.px2dp2px(16, false);
		params.bottomMargin = resUtil.px2dp2px(20, false);
		params.width = resUtil.px2dp2px(100, true);
		params.height = resUtil.px2dp2px(100, false);
		
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) name
				.getLayoutParams();
		params1.topMargin = resUtil.px2dp2px(20, false);
		params1.bottomMargin = resUtil.px2dp2px(5, false);
		params1.leftMargin = resUtil.px2dp2px(20, true);
		name.setTextSize(resUtil.px2sp2px(28));
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) time
				.getLayoutParams();
		params2.bottomMargin = resUtil.px2dp2px(5, false);
		params2.rightMargin = resUtil.px2dp2px(34, true);
		params2.leftMargin = resUtil.px2dp2px(30, true);
		
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) content
				.getLayoutParams();
		params3.rightMargin = resUtil.px2dp2px(20, true);
		params3.leftMargin = resUtil.px2dp2px(30, true);
		content.setTextSize(resUtil.px2sp2px(28));
		
	}
	
}
