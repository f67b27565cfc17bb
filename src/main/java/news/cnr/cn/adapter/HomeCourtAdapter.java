/*
 * Lists court entries as cards with an image, a title, a time split over two lines and a report
 * count, backed by the list given to the constructor. getView inflates a card only when no view is
 * recycled. It then builds a ViewHolder that looks up the child views and applies sizes once
 * through setLocation, and fills the holder on every bind. The image loader is passed in by the
 * caller, and sizes come from a ResolutionUtil built from the same context.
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

import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.StringUtils;

public class HomeCourtAdapter extends BaseAdapter {

	private List<HomeCourtEntity> inquireList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private ResolutionUtil resUtils;
	private BitmapUtils mapUtils;
	/**
	 * Scratch field that setLocation reuses for each child view's layout params in turn; nothing
	 * in it is read between calls.
	 */
	private RelativeLayout.LayoutParams params =null;
	
	private HashMap<Integer, Boolean> booleanMap = new HashMap<Integer, Boolean>();
	public HomeCourtAdapter(List<HomeCourtEntity> list,
			Context context, BitmapUtils btMap) {
		holder = null;
		inquireList = list;
		inflater = LayoutInflater.from(context);
		resUtils = new ResolutionUtil(context);
		mapUtils = btMap;
	}
	@Override
	public int getCount() {
		return inquireList.size();
	}
	@Override
	public Object getItem(int position) {
		return inquireList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The item ID is the position itself, so an entry's ID changes when entries before it are
		// added or removed.
		return position;
	}
	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		View convertView = null;
		// A new card is sized once here; a recycled card keeps its params, so setLocation is not
		// run again for it.
		if (conView == null) {
			convertView = inflater.inflate(R.layout.home_court_listview_item,
					null);
			holder = new ViewHolder(convertView);
			//手动设置控件长度
			holder.setLocation();
			convertView.setTag(holder);
		} else {
			convertView = conView;
			holder = (ViewHolder) convertView.getTag();
		}
		// 赋值
		HomeCourtEntity entity = inquireList.get(position);
		mapUtils.display(holder.contentImg, entity.getPic_url());
		holder.titleTv.setText(entity.getTitle());
		String time = StringUtils.getDateTimeWithPointAndTime(entity.getCreate_time());
		// Splits the formatted time at its first space into two lines, so "abc def" becomes
		// "abc\ndef". The string must contain a space, because indexOf otherwise returns -1 and
		// substring(0, -1) throws.
		time = time.substring(0, time.indexOf(" "))+"\n"+time.substring(time.indexOf(" ")+1, time.length());
		holder.timeTv.setText(time);
		holder.countTv.setText(entity.getReport_count());
		return convertView;
	}

	// 声明一个ViewHolder实现复用
	private class ViewHolder {
		private RelativeLayout rl;
		private TextView titleTv, timeTv, countTv;
		private ImageView contentImg;

		public ViewHolder(View view) {
			titleTv = (TextView) view.findViewById(R.id.ask_listview_title);
			timeTv = (TextView) view.findViewById(R.id.ask_listview_time);
			contentImg = (ImageView) view
					.findViewById(R.id.ask_listview_contentimg);
			rl = (RelativeLayout) view
					.findViewById(R.id.moredetail_listview_container);
			countTv = (TextView) view.findViewById(R.id.ask_listview_count);
		}
		
		/**
		 * Sets the container's margins and padding, the title's line spacing and text size, the
		 * time and count margins and sizes, and the image's 265 by 250 size and right margin.
		 * Every value goes through resUtils for conversion.
		 */
		private void setLocation(){
			// 第一行
			params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
			params.leftMargin=resUtils.px2dp2px(20, true);
			params.topMargin=resUtils.px2dp2px(20, false);
			params.rightMargin=resUtils.px2dp2px(20, true);
			rl.setPadding(resUtils.px2dp2px(10, true), resUtils.px2dp2px(10, false), resUtils.px2dp2px(16, true), resUtils.px2dp2px(10, false));
			
			params = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
			params.rightMargin=resUtils.px2dp2px(16, true);
			params.topMargin=resUtils.px2dp2px(16, false);
			titleTv.setLineSpacing(resUtils.px2dp2px(10, false), 1f);
			titleTv.setTextSize(resUtils.px2sp2px(30));
			
			params = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
			params.bottomMargin=resUtils.px2dp2px(12, false);
			timeTv.setTextSize(resUtils.px2sp2px(24));
			
			params = (RelativeLayout.LayoutParams) countTv.getLayoutParams();
			params.rightMargin=resUtils.px2dp2px(44, true);
			params.bottomMargin=resUtils.px2dp2px(12, false);
			countTv.setTextSize(resUtils.px2sp2px(30));
			
			params = (RelativeLayout.LayoutParams) contentImg.getLayoutParams();
			params.width=resUtils.px2dp2px(265, true);
			params.height=resUtils.px2dp2px(250, false);
			params.rightMargin=resUtils.px2dp2px(20, true);
		}
	}
}
