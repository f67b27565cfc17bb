/*
 * Binds channel news items to rows with a title and a line joining edit time and source, while
 * keeping the separate time view hidden. Margins and text sizes are rescaled on every bind.
 * Tapping a row opens NewsContentActivity with newsType "100" and a title in the bundle. The page
 * URL, or the content field when the URL is empty, goes to the application object through
 * setExtend_url instead.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.entity.MoreChnNewsEntity;
import news.cnr.cn.utils.Logger;

public class MoreChnNewsAdapter extends CNRBaseAdapter<MoreChnNewsEntity> {

	public MoreChnNewsAdapter(ArrayList<MoreChnNewsEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder h ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_morechnnnews, null);
			h = new holder();
			h.time = (TextView) convertView.findViewById(R.id.tv_morecn_time);
			h.source = (TextView) convertView.findViewById(R.id.tv_morecn_source);
			h.title = (TextView) convertView.findViewById(R.id.tv_morecn_title);
			convertView.setTag(h);
		}
		else {
			h = (holder) convertView.getTag();
		}

		// Reapplied on every bind, for recycled rows as well as new ones.
		RelativeLayout.LayoutParams titleP = (RelativeLayout.LayoutParams) h.title.getLayoutParams();
		titleP.topMargin = resUtil.px2dp2px(10, false);
		titleP.leftMargin = resUtil.px2dp2px(25, true);
		titleP.rightMargin = resUtil.px2dp2px(25, true);
		h.title.setTextSize(resUtil.px2sp2px(34));
		h.title.setTextColor(Color.parseColor("#121212"));

		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) h.source.getLayoutParams();
		p.topMargin = resUtil.px2dp2px(10, false);
		p.bottomMargin = resUtil.px2dp2px(20, false);
		p.rightMargin = resUtil.px2dp2px(25, true);
		h.source.setTextSize(resUtil.px2sp2px(24));

		list.get(position).getComment_count();
		// The separate time view stays hidden; the edit time appears inside the source line
		// instead.
		h.time.setVisibility(View.GONE);

		// Both title fields are read. When both are non-empty, tittle wins because it is set last.
		// When both are empty, the text is cleared.
		String title = list.get(position).getTitle();
		String tittle = list.get(position).getTittle();
		h.title.setText(TextUtils.isEmpty(title) ? "" : title);
		if (!TextUtils.isEmpty(tittle))
			h.title.setText(tittle);

		String time = list.get(position).getEdittime();
		// With an edit time the line is the time, two ideographic spaces, then the source label;
		// with an empty time only the label and source remain.
		h.source.setText((TextUtils.isEmpty(time) ? "" : (time + "　　")) + "来源:" + list.get(position).getResourcefrom());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, NewsContentActivity.class); // 进入帖子详情页面
				Bundle bundle = new Bundle();

				bundle.putString("newsType", 100+"");
				String title =list.get(position).getTitle();
				String tittle =list.get(position).getTittle();
				// Prefers title here, unlike the row text, which prefers tittle; when title is
				// empty, tittle is passed even if it is also empty.
				bundle.putString("title", (TextUtils.isEmpty(title) ? tittle : title));
				intent.putExtras(bundle);
				String url = list.get(position).getPageurl();
				String url2 = list.get(position).getContent();
				// The URL travels through the application singleton instead of the bundle, so it
				// must be set before startActivity, and the next tap overwrites it.
				HiveViewCNRApplication.getInstances().setExtend_url(TextUtils.isEmpty(url) ? url2 : url);
				Logger.e("11", url + "looke the news detail url :"+url2);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class holder {
		private TextView time;
		private TextView source;
		private TextView title;
	}
}
