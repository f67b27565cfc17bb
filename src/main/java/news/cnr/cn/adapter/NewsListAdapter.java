/*
 * Binds NewsEntity items into NewsListItemWidget rows and opens NewsContentActivity when a row is
 * tapped. getView picks the extended or plain rendering by news type. It then installs a click
 * listener that reads the entity at the captured position and packs its id, type and title into a
 * Bundle. For extended types it also stores the entity's extend URL on the application instance
 * before starting the activity.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.widget.NewsListItemWidget;

public class NewsListAdapter extends CNRBaseAdapter<NewsEntity> {
    public NewsListAdapter(ArrayList<NewsEntity> list, Context context) {
        super(list, context);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	if (null ==convertView) {
    		convertView = new NewsListItemWidget(context);
		}
    	Log.e("TAG", list.get(position).toString());
    	// Types "100" and "101" take the extended rendering; because the constant comes first in
    	// equals, a null type falls to the plain path.
    	if ("100".equals(list.get(position).getNews_type()) || "101".equals(list.get(position).getNews_type())) {
			((NewsListItemWidget) convertView).setExtendInfo(list.get(position));
		} else {
			 ((NewsListItemWidget) convertView).setInfo(list.get(position));
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, NewsContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("newsId", list.get(position).getId());
				Logger.e("==", "news id in news list when click:"+list.get(position).getId());
				bundle.putString("newsType", list.get(position).getNews_type());
				String newstype = list.get(position).getNews_type();
				if (newstype.equals("101") || newstype.equals("100")) {
					Log.e("==", "extends newstype"+newstype);
					// The extend URL is put on the application instance, not in the Bundle, and is
					// set before startActivity runs.
					HiveViewCNRApplication.getInstances().setExtend_url(list.get(position).getExtend_url());
				}
				bundle.putString("title", list.get(position).getTitle());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
        return convertView;
    }
}
