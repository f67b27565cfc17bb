/*
 * Shows user search results as rows with a nickname, an avatar and an add-friend button, reusing
 * row views through a ViewHolder kept in each view's tag. Tapping the button sends the result's id
 * as friendId through a new NetWorkController. The returned code is mapped to a toast posted on
 * the main looper. Each tap builds its own map and controller and stores the controller in a
 * shared field.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.User_Search;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.ResolutionUtil;

/**
 * 添加好友搜索adapter
 */
public class SearchUserAdapter extends BaseAdapter {

	private Context context;
	private List<User_Search> list;
	private LayoutInflater mInflater;
	private ResolutionUtil resUtil;
	private BitmapUtils mapUtils;
	/**
	 * Shared slot for the holder of the row being bound; getView reassigns it on each call, so it
	 * only means something during that call.
	 */
	private ViewHolder holder;
	private NetWorkController mController;

	public SearchUserAdapter(List<User_Search> list, Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_user_search_add, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		final User_Search item = list.get(position);

		holder.nickname.setText(item.getNickName());

		// A null URL fails the second test and an empty one fails the first, so both clear the
		// image; only a non-empty URL is loaded.
		if (!"".equals(item.getHeadPic()) && item.getHeadPic() != null) {
			mapUtils.display(holder.headpic, item.getHeadPic());
		} else {
			// Clearing matters for recycled rows, which would otherwise keep the previous user's
			// avatar.
			holder.headpic.setImageDrawable(null);
		}

		holder.addFriend.setClickable(true);
		holder.addFriend.requestFocus();
		holder.addFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The id becomes a string by concatenation, e.g. 42 becomes "42".
				map.put("friendId", item.getId() + "");
			

						mController = new NetWorkController(context,
								new NetWorkController.NetWorkCallBack() {

									@Override
									public void respCode(String code) {
										
									// Each toast is posted through a Handler on the context's main
									// looper, so it shows on the UI thread whichever thread calls
									// respCode.
									Handler h=new Handler(context.getMainLooper());
										// N00000 means the request was sent, N00015 already
										// friends, N00032 adding oneself; any other code,
										// including null, shows the generic failure toast.
										if ("N00000".equals(code)) {
											h.post(new Runnable() {
												
												@Override
												public void run() {
													Toast.makeText(context, "添加好友请求成功，请等待对方确认", Toast.LENGTH_LONG).show();
												}
											});
											
										} else if ("N00015".equals(code)) {
											h.post(new Runnable() {
												
												@Override
												public void run() {
													Toast.makeText(context, "已经是好友了！", Toast.LENGTH_LONG).show();
												}
											});
											
										} else if("N00032".equals(code)){
											h.post(new Runnable() {
												
												@Override
												public void run() {
													Toast.makeText(context, "不能加自己好友！", Toast.LENGTH_LONG).show();
												}
											});
											
										}else {
											h.post(new Runnable() {
												
												@Override
												public void run() {
													Toast.makeText(context, "添加失败！", Toast.LENGTH_LONG).show();
												}
											});
											
										}
										
									}

									// Adding a friend only needs the response code, so both
									// loadDone overloads are empty.
									@Override
									public <T> void loadDone(List<T> list) {

									}

									@Override
									public <T> void loadDone(T entity) {

									}
								}, false);
						mController.addFriend(map);
						
					
					
				}
		});
		
		return convertView;
	}

	private class ViewHolder {
		private TextView nickname, addFriend;
		private ImageView headpic;

		ViewHolder(View view) {

			nickname = (TextView) view.findViewById(R.id.user_search_nickname);
			headpic = (ImageView) view.findViewById(R.id.user_search_headpic);
			addFriend = (TextView) view.findViewById(R.id.user_search_add_friend);

		}

	}
}
