/*
 * Binds a list of pending friend requests to rows of the user_verify_frienditem layout, showing an
 * avatar, a nickname and an agree button. Tapping agree hands a map holding the request's id, the
 * code 5 and the row position to UserFriendFragment.VolleyMethod. Any request and list update
 * therefore happen in the fragment. Row views are inflated only when none is recycled, and the
 * ViewHolder constructor scales them once through init.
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
import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.VerifyFriend;
import news.cnr.cn.fragment.UserFriendFragment;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.widget.CircleImageView;

public class Verify_FriendAdapter extends BaseAdapter {
	private List<VerifyFriend> itemList = new ArrayList<VerifyFriend>();
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils mapUtils;
	private ResolutionUtil resUtil;
	private ViewHolder holder;
	/**
	 * Receives the agree taps; it is set in the constructor and must be non-null before any tap.
	 */
	private UserFriendFragment fragment ;

	public Verify_FriendAdapter(Context context,
			List<VerifyFriend> mMessageItems,UserFriendFragment fragment) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		itemList = mMessageItems;
		resUtil = new ResolutionUtil(context);
		mapUtils = new BitmapUtils(context);
		this.fragment = fragment ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_verify_frienditem,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final VerifyFriend item = itemList.get(position);
		// With no else branch, a row whose picture is empty or null keeps whatever image the
		// recycled view last showed.
		if (!"".equals(item.getHead_pic()) && item.getHead_pic() != null) {
			mapUtils.display(holder.icon, item.getHead_pic());
		}
		holder.title.setText(item.getNick_name());
		// Reattached on each bind so the tap captures this item and position, not those from the
		// row's earlier use.
		holder.agreeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The id is turned into a string by concatenating it with "", so the map holds
				// only strings.
				map.put("friendId", item.getId()+"");
				fragment.VolleyMethod(map, 5,position);
			}
		});
		return convertView;
	}

	private void init(CircleImageView img, TextView tv , TextView agreeTv) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(34, true);
		params.topMargin = resUtil.px2dp2px(14, false);
		params.bottomMargin = resUtil.px2dp2px(13, false);
		params.width = resUtil.px2dp2px(100, true);
		params.height = resUtil.px2dp2px(100, false);
		// Parents must use RelativeLayout params here, unlike the friend adapter's LinearLayout
		// rows. The agree text is sized from 40 nominal units, the largest size in this row.
		RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		imgparams.leftMargin = resUtil.px2dp2px(28, true);
		imgparams.topMargin = resUtil.px2dp2px(44, false);
		imgparams.bottomMargin = resUtil.px2dp2px(44, false);
		tv.setTextSize(resUtil.px2sp2px(28));
		
		RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) agreeTv.getLayoutParams();
		tvParams.rightMargin = resUtil.px2dp2px(44, true);
		agreeTv.setTextSize(resUtil.px2sp2px(40));
	}

	private class ViewHolder {
		public CircleImageView icon;
		public TextView title,agreeTv;

		ViewHolder(View view) {
			icon = (CircleImageView) view
					.findViewById(R.id.user_friend_headpic);
			title = (TextView) view.findViewById(R.id.user_friend_name);
			agreeTv = (TextView) view.findViewById(R.id.user_verify_agree);
			init(icon, title , agreeTv);
		}
	}

}
