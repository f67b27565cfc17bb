/*
 * Binds a list of friends to rows of the user_frienditem layout, each showing an avatar and
 * nickname, and makes the avatar open UserActivity for that friend. getView inflates only when no
 * recycled row is given. For a new row, the ViewHolder constructor looks up both views and calls
 * init, which scales margins, avatar size and text size with ResolutionUtil. The click handler is
 * set on every bind, so a recycled row always opens the friend at its current position.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.entity.User_Friend;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.widget.CircleImageView;

public class User_FriendAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor's argument, which is kept by reference.
	 */
	private List<User_Friend> itemList = new ArrayList<User_Friend>();
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils mapUtils;
	private ResolutionUtil resUtil;
	private NetWorkController mController;
	private ViewHolder holder;

	public User_FriendAdapter(Context context, List<User_Friend> mMessageItems) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_frienditem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final  User_Friend item = itemList.get(position);
		// "".equals(null) is false, so a null still reaches and fails the second test. When either
		// test fails, the image is cleared.
		if(!"".equals(item.getHead_pic()) && item.getHead_pic() != null){
			mapUtils.display(holder.icon, item.getHead_pic());
		}else{
			holder.icon.setImageDrawable(null);
		}
		holder.title.setText(item.getNick_name());
		// Makes the avatar receive touches so the listener set below fires.
		holder.icon.setClickable(true);
		holder.icon.setOnClickListener(new View.OnClickListener() {
			// The activity is started through the object from getInstances() rather than the
			// adapter's context. FLAG_ACTIVITY_NEW_TASK is what Android needs when the starting
			// context is not an Activity.
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HiveViewCNRApplication.getInstances(), UserActivity.class);				
				// UserActivity receives the tapped item's friend id, and isMyself is set to false.
				intent.putExtra("friendId", item.getFriendId());
				Log.e("TAG", "friendID is "+item.getFriendId());
				intent.putExtra("isMyself", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				HiveViewCNRApplication.getInstances().startActivity(intent);
			}
		});
		return convertView;
	}

	private void init(CircleImageView img, TextView tv) {
		// Both views sit in a LinearLayout here, so the casts are to LinearLayout params; any
		// other parent type would throw ClassCastException. The name gets equal top and bottom
		// margins of 44 nominal units.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(34, true);
		params.topMargin = resUtil.px2dp2px(14, false);
		params.bottomMargin = resUtil.px2dp2px(13, false);
		params.width = resUtil.px2dp2px(100, true);
		params.height = resUtil.px2dp2px(100, false);
		LinearLayout.LayoutParams imgparams = (LinearLayout.LayoutParams) tv.getLayoutParams();
		imgparams.leftMargin = resUtil.px2dp2px(28, true);
		imgparams.topMargin = resUtil.px2dp2px(44, false);
		imgparams.bottomMargin = resUtil.px2dp2px(44, false);
		tv.setTextSize(resUtil.px2sp2px(28));
	}
	
	private class ViewHolder {
		public CircleImageView icon;
		public TextView title;

		ViewHolder(View view) {
			icon = (CircleImageView) view.findViewById(R.id.user_friend_headpic);
			title = (TextView) view.findViewById(R.id.user_friend_name);
			init(icon, title);
		}
	}
	
	
	/**
	 * Shows a short toast with the given text in the adapter's context.
	 */
	private void getToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}	

}
