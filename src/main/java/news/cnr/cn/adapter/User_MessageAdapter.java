/*
 * Binds a list of messages to rows of the user_messageitem layout, each showing the sender's
 * avatar, nickname, message text and a formatted send time. getView inflates only when no recycled
 * view is supplied. For a new row, the ViewHolder constructor looks up the four views and calls
 * init. So ResolutionUtil scaling of margins, avatar size and text sizes happens once per inflated
 * row, not on each bind.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.User_Message;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.CircleImageView;

public class User_MessageAdapter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the caller's list, which is kept by reference.
	 */
	private List<User_Message> itemList = new ArrayList<User_Message>();
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils mapUtils;
	private ResolutionUtil resUtil;
	private NetWorkController mController;
	private ViewHolder holder;

	public User_MessageAdapter(Context context, List<User_Message> mMessageItems) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		itemList = mMessageItems;
		resUtil = new ResolutionUtil(context);
		mapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so the lookups and scaling are
		// skipped.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_messageitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		User_Message item = itemList.get(position);
		// The picture url is handed to BitmapUtils without checking for empty or null.
		mapUtils.display(holder.headpic, item.getHead_pic());
		holder.name.setText(item.getNick_name());
		holder.content.setText(item.getMessage());
		// getSend_time is passed straight to getChatTime with no parsing or scaling, whereas the
		// comment adapter multiplies its seconds by 1000.
		holder.time.setText(StringUtils.getChatTime(item.getSend_time()));
		return convertView;
	}

	private void init(CircleImageView img, TextView name, TextView content, TextView time) {
		// Parents must use RelativeLayout params. The avatar is 100 by 100 nominal units, scaled
		// with true for width and false for height. Name and content share a left margin of 28, so
		// their text lines up beside the avatar.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(34, true);
		params.topMargin = resUtil.px2dp2px(16, false);
		params.bottomMargin = resUtil.px2dp2px(16, false);
		params.width = resUtil.px2dp2px(100, true);
		params.height = resUtil.px2dp2px(100, false);
		
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
		nameParams.leftMargin = resUtil.px2dp2px(28, true);
		nameParams.topMargin = resUtil.px2dp2px(28, false);
		name.setTextSize(resUtil.px2sp2px(28));
		
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
		contentParams.leftMargin = resUtil.px2dp2px(28, true);
		contentParams.topMargin = resUtil.px2dp2px(14, false);
		contentParams.bottomMargin = resUtil.px2dp2px(28, false);
		content.setTextSize(resUtil.px2sp2px(26));	
		
		RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) time.getLayoutParams();
		timeParams.rightMargin = resUtil.px2dp2px(34, true);
		timeParams.topMargin = resUtil.px2dp2px(28, false);
		time.setTextSize(resUtil.px2sp2px(20));
	}
	
	private class ViewHolder {
		private CircleImageView headpic;
		private TextView name,content,time;

		ViewHolder(View view) {
			headpic = (CircleImageView) view.findViewById(R.id.user_message_headpic);
			name = (TextView) view.findViewById(R.id.user_message_name);
			content = (TextView) view.findViewById(R.id.user_message_content);
			time = (TextView) view.findViewById(R.id.user_message_time);
			init(headpic,name,content,time);
		}
	}

}
