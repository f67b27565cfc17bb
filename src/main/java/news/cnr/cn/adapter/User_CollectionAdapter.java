/*
 * Binds a list of saved-collection entries to rows of the user_collectionitem layout, showing each
 * entry's title, a formatted time and a comment-count label. getView inflates a row only when no
 * recycled view is offered. For a new row, the ViewHolder constructor looks up the text views and
 * calls init, so ResolutionUtil scaling runs once per inflated row. cancelCollection sends a
 * request through NetWorkController. When the response is "N00000", it removes that position from
 * the list object the caller passed in and refreshes the adapter.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.User_Collection;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.StringUtils;

public class User_CollectionAdapter extends BaseAdapter {

	/**
	 * Held by reference, so entries removed in cancelCollection also disappear from the caller's
	 * list.
	 */
	private List<User_Collection> list;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils mapUtils;
	private ResolutionUtil resUtil;
	private NetWorkController mController;
	private ViewHolder holder;

	public User_CollectionAdapter(List<User_Collection> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		resUtil = new ResolutionUtil(context);
		mapUtils = new BitmapUtils(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so after a removal the ids of all later rows shift down
		// by one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only a newly inflated row gets a new holder, and with it the one-time size scaling;
		// recycled rows reuse the holder stored in the tag here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_collectionitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		User_Collection item = list.get(position);
		holder.newstitle.setText(item.getTitle());
		// The stored time is a numeric string that is parsed to a long and passed to getChatTime
		// without scaling. A null or non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		holder.time
				.setText(StringUtils.getChatTime(Long.parseLong(item.getTime())));
		holder.commentcount.setText("评论："+item.getComment_count());

		return convertView;
	}

	/**
	 * 取消收藏
	 * 
	 * @param position
	 */
	private void cancelCollection(final int position) {
		// A new controller and callback are built on each call, so each request reports to its own
		// callback.
		mController = new NetWorkController(context,
				new NetWorkController.NetWorkCallBack() {

					@Override
					public void respCode(String result) {
						// Only the exact code "N00000" counts as success; any other result shows
						// the retry toast and leaves the list unchanged.
						if(result.equals("N00000")){
							Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
							// The removal must come before notifyDataSetChanged so the redraw
							// reads the shortened list. The position is captured when the request
							// is made, so it names the row as it stood then.
							list.remove(position) ;
							notifyDataSetChanged() ;
						}else{
							Toast.makeText(context, "取消收藏失败！请稍候重试", Toast.LENGTH_SHORT).show();;
						}
					}

					@Override
					public <T> void loadDone(List<T> arr) {
					}

					@Override
					public <T> void loadDone(T obj) {
					}
				}, false);
		mController.cancelCollection(position, 0);
	}

	private void init(TextView newstitle, TextView commentcount, TextView time) {
		// Each view's parent must use RelativeLayout params, or the cast throws
		// ClassCastException; the params are edited in place. The boolean passed is true for left
		// and right margins and false for top and bottom ones.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newstitle.getLayoutParams();
		params.bottomMargin = resUtil.px2dp2px(20, false);
		params.topMargin = resUtil.px2dp2px(20, false);
		params.leftMargin = resUtil.px2dp2px(20, true);
		params.rightMargin = resUtil.px2dp2px(20, true);
		newstitle.setTextSize(resUtil.px2sp2px(26));
		newstitle.setLineSpacing(resUtil.px2dp2px(7, false), 1f);
		params = (RelativeLayout.LayoutParams) commentcount.getLayoutParams();
		params.rightMargin = resUtil.px2dp2px(20, true);
		params.bottomMargin = resUtil.px2dp2px(20, false);
		commentcount.setTextSize(resUtil.px2sp2px(22));
		params = (RelativeLayout.LayoutParams) time.getLayoutParams();
		params.rightMargin = resUtil.px2dp2px(20, true);
		params.bottomMargin = resUtil.px2dp2px(20, false);
		time.setTextSize(resUtil.px2sp2px(20));
	}

	private class ViewHolder {
		private TextView newstitle, time, commentcount;

		ViewHolder(View view) {
			newstitle = (TextView) view
					.findViewById(R.id.user_collection_newstitle);
			commentcount = (TextView) view
					.findViewById(R.id.user_collection_commentcount);
			time = (TextView) view.findViewById(R.id.user_collection_time);
			init(newstitle, commentcount, time);
		}
	}

}
