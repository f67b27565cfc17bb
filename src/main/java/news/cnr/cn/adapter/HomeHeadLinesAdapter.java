/*
 * Fills a list with headline rows showing the entity's poster, title, a two-line creation time and
 * a support count that doubles as a button. Rows are recycled through a ViewHolder kept in each
 * row's tag. The holder scales its margins and text sizes only once, when its row is first
 * inflated. Tapping the count of an item whose flag is not 1 opens login for a logged-out user;
 * for a logged-in user it calls sendParise on a NetWorkController with the item's id. A success
 * code then asks a hosting HomeHeadLinesActivity to reload that position.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.HomeHeadLinesActivity;
import news.cnr.cn.entity.HomeHeadLinesEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.StringUtils;

/**
 * 头条列表的Adapter
 */

public class HomeHeadLinesAdapter extends BaseAdapter {

	private List<HomeHeadLinesEntity> topheadlinesList;
	private LayoutInflater inflater;
	private Context context;
	private NetWorkController mController;

	/**
	 * Scratch reference that setLocation points at each child's params in turn; the edits change
	 * the params object the child already holds.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Shared across getView calls and overwritten for every row, so it only refers to the holder
	 * of the row currently being bound.
	 */
	private ViewHolder holder = null;
	private ResolutionUtil resUtils;
	private BitmapUtils mapUtils;

	public HomeHeadLinesAdapter(List<HomeHeadLinesEntity> list, Context ctx,
			BitmapUtils mapUtils) {
		this.context = ctx;
		this.topheadlinesList = list;
		inflater = LayoutInflater.from(ctx);
		resUtils = new ResolutionUtil(ctx);
		this.mapUtils = mapUtils;
	}


	@Override
	public int getCount() {
		return topheadlinesList.size();
	}

	@Override
	public Object getItem(int position) {
		return topheadlinesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_headlines_listview_item, null);
			holder = new ViewHolder(convertView);
			// Scaling runs only for newly inflated rows; recycled rows keep the sizes set here.
			holder.setLocation();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HomeHeadLinesEntity entity = topheadlinesList.get(position);

		mapUtils.display(holder.contentImg, entity.getPoster_url());

		holder.titleTv.setText(entity.getTitle());

		String time = StringUtils.getDateTimeWithPointAndTime(entity.getCreate_time());
		// Splits the formatted text at its first space into two lines, so "x y" becomes "x", a
		// newline, then "y"; with no space, indexOf returns -1 and substring(0, -1) throws.
		time = time.substring(0, time.indexOf(" ")) + "\n" + time.substring(time.indexOf(" ") + 1, time.length());

		holder.timeTv.setText(time);

		int like = entity.getSupport_count();
		// Joining with an empty string turns the int into text, so setText takes the CharSequence
		// overload instead of treating the number as a resource id.
		holder.eyesTv.setText("" + like);

		// Flag 1 shows eye2 and turns clicking off, which stops a listener left from an earlier
		// binding of this recycled view from firing; any other value shows eye1 and installs a
		// fresh listener.
		if (entity.getFlag() == 1) {
			holder.eyesTv.setClickable(false);
			holder.eyesTv.setBackgroundResource(R.drawable.eye2);
		} else {
			holder.eyesTv.setBackgroundResource(R.drawable.eye1);
			holder.eyesTv.setClickable(true);
			holder.eyesTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-in users send the request; everyone else is sent to the login screen
					// with two zero arguments.
					if (SharedPreferencesUtil.getLogininfo(context)) {
						volleyMethod(position, entity.getId());
					}else{
						IntentUtil.thisToLoginActivity(context, 0, 0);
					}
				}
			});
		}


		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById; setLocation writes through the
	 * outer params and resUtils fields.
	 */
	private class ViewHolder {
		private ImageView contentImg;
		private TextView titleTv;
		private TextView timeTv;
		private TextView eyesTv;
		private RelativeLayout rl;

		public ViewHolder(View view) {

			titleTv = (TextView) view.findViewById(R.id.ask_listview_title);
			timeTv = (TextView) view.findViewById(R.id.ask_listview_time);
			contentImg = (ImageView) view.findViewById(R.id.ask_listview_contentimg);
			rl = (RelativeLayout) view.findViewById(R.id.moredetail_listview_container);
			eyesTv = (TextView) view.findViewById(R.id.ask_listview_topheadlines_eyes);
		}

		private void setLocation(){

			// Each block casts a child's current params to RelativeLayout params and edits them in
			// place, so every child must sit directly in a RelativeLayout.
			params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
			// Here the boolean is true for widths and horizontal margins and false for heights and
			// vertical margins.
			params.leftMargin = resUtils.px2dp2px(20, true);
			params.topMargin = resUtils.px2dp2px(20, false);
			params.rightMargin = resUtils.px2dp2px(20, true);
			rl.setPadding(resUtils.px2dp2px(10, true), resUtils.px2dp2px(10, false), resUtils.px2dp2px(16, true), resUtils.px2dp2px(10, false));

			params = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
			params.rightMargin = resUtils.px2dp2px(16, true);
			params.topMargin = resUtils.px2dp2px(16, false);
			titleTv.setLineSpacing(resUtils.px2dp2px(10, false), 1);
			titleTv.setTextSize(resUtils.px2sp2px(30));

			params = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
			params.bottomMargin = resUtils.px2dp2px(12, false);
			timeTv.setTextSize(resUtils.px2sp2px(24));

			params = (RelativeLayout.LayoutParams) eyesTv.getLayoutParams();
			params.rightMargin = resUtils.px2dp2px(24, true);
			params.bottomMargin = resUtils.px2dp2px(12, false);
			eyesTv.setTextSize(resUtils.px2sp2px(30));
			eyesTv.setPadding(resUtils.px2dp2px(55, true), 0 , resUtils.px2dp2px(10, true), 0);

			params = (RelativeLayout.LayoutParams) contentImg.getLayoutParams();
			params.width = resUtils.px2dp2px(265, true);
			params.height = resUtils.px2dp2px(250, false);
			params.rightMargin = resUtils.px2dp2px(20, true);

		}
	}

	/**
	 * Builds a new controller on every tap and sends the id; only respCode reacts, and both
	 * loadDone callbacks do nothing.
	 */
	private void volleyMethod(final int position, int id) {

		mController = new NetWorkController(context, new NetWorkController.NetWorkCallBack() {
			@Override
			public void respCode(String code) {
				// "N00000" shows one toast and, if the context is a HomeHeadLinesActivity, calls
				// request(true, position); "N00021" shows another toast; any other code is
				// ignored.
				if ("N00000".equals(code)) {
					Toast.makeText(context, R.string.homeheadlinesadapter_eyesclick, Toast.LENGTH_SHORT).show();
					if (context instanceof HomeHeadLinesActivity) {
						((HomeHeadLinesActivity) context).request(true, position);
					}
				}else if ("N00021".equals(code)) {
					Toast.makeText(context, R.string.homeheadlinesadapter_eyeswithoutclick, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public <T> void loadDone(List<T> list) {
			}

			@Override
			public <T> void loadDone(T entity) {
			}
		}, false);

		mController.sendParise(id);
	}
}
