/*
 * Binds DiscloseEntity items to wangyou_listview_item rows and tolerates a null list: getCount
 * then reports 0 and getItem returns null. A newly inflated row is wrapped in a ViewHolder, which
 * finds its views and sets text sizes. setLocation then lays the row out once. Recycled rows reuse
 * the holder from the tag and keep the layout params already applied. Each bind loads the content
 * and head pictures with the BitmapUtils given to the constructor, then sets the title, formatted
 * send time and nick name.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.DiscloseEntity;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.CircleImageView;

public class BidAdapter extends BaseAdapter{

	private List<DiscloseEntity> discloseList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared across getView calls. It only refers to the holder of the row currently being bound.
	 */
	private ViewHolder holder = null;
	private ResolutionUtil resUtils;
	private BitmapUtils mapUtils;

	public BidAdapter(List<DiscloseEntity> discloseList, Context context,BitmapUtils mapUtils) {
		this.discloseList = discloseList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		resUtils = new ResolutionUtil(context);
		this.mapUtils = mapUtils;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(discloseList != null){
			count = discloseList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		if(discloseList != null){
			o=discloseList.get(position);
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// setLocation runs only on inflation. The scaled layout params stay on the view object, so
		// a recycled row already has them.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.wangyou_listview_item, null);
			holder = new ViewHolder(convertView);
			holder.setLocation();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// With a null list, getCount returns 0, so this branch is normally always entered when a
		// row is asked for.
		if(discloseList != null){
			DiscloseEntity de = discloseList.get(position);
			
			mapUtils.display(holder.contentImg, de.getPic_url());
			mapUtils.display(holder.headImg, de.getHead_pic());
			holder.title.setText(de.getTitle());
			holder.time.setText(StringUtils.getDateTimeWithPoint(de.getSend_time()));
			holder.nickName.setText(de.getNick_name());
		}

		return convertView;
	}


	private class ViewHolder{
		private RelativeLayout rl;
		private TextView title,time,nickName;
		private CircleImageView headImg;
		private ImageView contentImg;

		public ViewHolder(View convertView) {
			rl = (RelativeLayout) convertView.findViewById(R.id.ask_listview_bottomRl);
			title = (TextView) convertView.findViewById(R.id.ask_listview_title);
			// The title size set here is set again to the same value in setLocation.
			title.setTextSize(resUtils.px2sp2px(30));
			time = (TextView) convertView.findViewById(R.id.ask_listview_time);
			nickName = (TextView) convertView.findViewById(R.id.ask_listview_nickname);
			nickName.setTextSize(resUtils.px2sp2px(25));
			headImg = (CircleImageView) convertView.findViewById(R.id.ask_listview_headimg);
			contentImg = (ImageView) convertView.findViewById(R.id.ask_listview_contentimg);
		}

		private void setLocation() {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
			// The bottom bar is 686 wide, the same width given to the content image below.
			params.width = resUtils.px2dp2px(686, true);
			params.height = resUtils.px2dp2px(60, false);
			params.bottomMargin = resUtils.px2dp2px(16, false);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) title.getLayoutParams();
			params1.width = resUtils.px2dp2px(480, true);
			params1.leftMargin = resUtils.px2dp2px(16, true);
			title.setTextSize(resUtils.px2sp2px(30));

			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) time.getLayoutParams();
			params2.rightMargin = resUtils.px2dp2px(16, true);
			time.setTextSize(resUtils.px2sp2px(30));

			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) nickName.getLayoutParams();
			// Avatar size and nick-name label height, in the same units fed to px2dp2px, so both
			// scale the same way.
			float cirswid = 100;
			float tvheight = 48;
			Log.e("TAG", cirswid+"=="+tvheight);
			params3.height = resUtils.px2dp2px(tvheight, false);
			params3.leftMargin = resUtils.px2dp2px(40, true);
			// The calculation is 20 + (100 - 48) / 2 = 46. The 48-high label then spans 46 to 94,
			// and its centre at 70 lines up with the avatar's centre at 20 + 100 / 2 = 70.
			params3.topMargin = resUtils.px2dp2px(20+(cirswid-tvheight)/2, false);
			// A left padding of 100 - 6 = 94 plus the 40 left margin starts the text at 134. That
			// matches the avatar's right edge at 34 + 100.
			nickName.setPadding(resUtils.px2dp2px(cirswid-6, true), 0, resUtils.px2dp2px(20, true), 0);

			RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) headImg.getLayoutParams();
			params4.width = resUtils.px2dp2px(cirswid, true);
			params4.height = resUtils.px2dp2px(cirswid, false);
			params4.leftMargin = resUtils.px2dp2px(34, true);
			params4.topMargin = resUtils.px2dp2px(20, false);
			
			RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) contentImg.getLayoutParams();
			params5.width = resUtils.px2dp2px(686, true);
			params5.height = resUtils.px2dp2px(392, false);

		}
	}
}
