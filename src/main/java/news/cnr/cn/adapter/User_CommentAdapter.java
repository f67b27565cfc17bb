/*
 * Binds a list of the user's comments to rows of the user_commentitem layout. Each row shows an
 * avatar, the commenter's name, the labelled comment text, the commented title and a formatted
 * time. getView inflates only when no recycled row is given. For a new row, the ViewHolder
 * constructor finds the views and calls init to scale margins, avatar size and text sizes through
 * ResolutionUtil, once per inflated row. The avatar comes from stored user info rather than from
 * the comment entry.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.User_Comment;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.CircleImageView;

public class User_CommentAdapter extends BaseAdapter {

	/**
	 * Held by reference; the adapter reads it on every getCount, getItem and getView call.
	 */
	private List<User_Comment> list;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils mapUtils;
	private ResolutionUtil resUtil;
	private NetWorkController mController;
	private ViewHolder holder;

	public User_CommentAdapter(List<User_Comment> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		resUtil = new ResolutionUtil(context);
		mapUtils = new BitmapUtils(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_commentitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User_Comment item = list.get(position);
		// The image source is the stored user-info value for key "0", not a field of item, so
		// every row shows the same picture.
		mapUtils.display(holder.headpic,
				SharedPreferencesUtil.getUserInfo(context, "0"));
		// Writes an error-level log entry with the current time on every bind.
		Log.e("TAG", "时间：" + System.currentTimeMillis());
		holder.username.setText(item.getUsername());
		holder.commentme.setText("评论：" + item.getMessage());
		holder.commenttitle.setText(item.getTitle());
		// getDateline is parsed as whole seconds and multiplied by 1000 before formatting, so
		// "1500" becomes 1500000 ms. A null or non-numeric string throws NumberFormatException.
		holder.time.setText(StringUtils.getChatTime(Long.parseLong(item
				.getDateline()) * 1000));

		return convertView;
	}

	private void init(CircleImageView headpic, TextView username,
			TextView commentme, TextView commenttitle, TextView time) {
		// Parents must use RelativeLayout params for these casts. The avatar gets an equal nominal
		// width and height of 90, scaled with true for width and false for height. This follows
		// the same true-for-horizontal, false-for-vertical pattern as the margins.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headpic.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(34, true);
		params.rightMargin = resUtil.px2dp2px(27, true);
		params.topMargin = resUtil.px2dp2px(16, false);
		params.width = resUtil.px2dp2px(90, true);
		params.height = resUtil.px2dp2px(90, false);

		params = (RelativeLayout.LayoutParams) username.getLayoutParams();
		params.bottomMargin = resUtil.px2dp2px(14, false);
		params.topMargin = resUtil.px2dp2px(31, false);
		username.setTextSize(resUtil.px2sp2px(28));

		params = (RelativeLayout.LayoutParams) commentme.getLayoutParams();
		params.bottomMargin = resUtil.px2dp2px(17, false);
		params.rightMargin = resUtil.px2dp2px(34, true);
		commentme.setTextSize(resUtil.px2sp2px(26));

		params = (RelativeLayout.LayoutParams) commenttitle.getLayoutParams();
		params.bottomMargin = resUtil.px2dp2px(17, false);
		params.rightMargin = resUtil.px2dp2px(34, true);
		commenttitle.setTextSize(resUtil.px2sp2px(26));

		params = (RelativeLayout.LayoutParams) time.getLayoutParams();
		params.topMargin = resUtil.px2dp2px(27, false);
		params.rightMargin = resUtil.px2dp2px(34, true);
		time.setTextSize(resUtil.px2sp2px(20));
	}

	private class ViewHolder {
		private CircleImageView headpic;
		private TextView username, commentme, commenttitle, time;

		ViewHolder(View view) {
			headpic = (CircleImageView) view
					.findViewById(R.id.user_comment_headpic);
			username = (TextView) view
					.findViewById(R.id.user_comment_commenter_nickname);
			commentme = (TextView) view
					.findViewById(R.id.user_comment_commenter_commentme);
			commenttitle = (TextView) view
					.findViewById(R.id.user_comment_commenter_commenttitle);
			time = (TextView) view.findViewById(R.id.user_comment_time);

			init(headpic, username, commentme, commenttitle, time);
		}
	}

}
