/*
 * Supplies pager pages that each show one focus-news poster as a center-cropped image; a tap opens
 * NewsContentActivity with that item's id. Image views are recycled through a tag holder and
 * loaded by a BitmapUtils built here, which shows the loading drawable when a load fails. With
 * setInfiniteLoop(true) the pager reports 2000 pages and maps each page onto the list by
 * remainder, so the items repeat.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.utils.Logger;

/**
 * Pager适配器
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {


    private Context context;
    private List<FocusNewsEntity> imageUrlList;
    /**
     * Taken once in the constructor and used as the divisor in getPosition, so later list changes
     * don't alter the wraparound; an empty list with looping on divides by zero.
     */
    private int size;
    private boolean isInfiniteLoop;
    private BitmapDisplayConfig config;
    private BitmapUtils bitmapUtils ;


    public ImagePagerAdapter(Context context, List<FocusNewsEntity> imageIdList) {
        this.context = context;
        this.imageUrlList = imageIdList;
        this.size = imageIdList.size();
        bitmapUtils = new BitmapUtils(context) ;
        isInfiniteLoop = false;
        config = new BitmapDisplayConfig();
        config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.loading));

    }

    /**
     * Looping reports a fixed 2000 pages; otherwise the list's current size is used rather than
     * the cached size.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? 2000:  imageUrlList.size();
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // Example: with 5 items and looping on, page 12 maps to 12 % 5 = 2; with looping off the
        // page is the index.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The image fills the page in both directions.
        RelativeLayout.LayoutParams imaP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.imageView.setLayoutParams(imaP);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bitmapUtils.display(holder.imageView, imageUrlList.get(getPosition(position)).getPosterUrl(), config);

        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	Intent intent = new Intent(context, NewsContentActivity.class); // 进入帖子详情页面
				Bundle bundle = new Bundle();
                // The id is looked up again at tap time through getPosition, so it reflects the
                // list and loop setting at that moment.
                bundle.putInt("newsId", imageUrlList.get(getPosition(position)).getFocusNewsId()); // 新闻id
                Logger.e("==", "news id in news list when click:" + imageUrlList.get(getPosition(position)).getFocusNewsId());
				bundle.putString("newsType", "1");
				intent.putExtras(bundle);
				context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // The page count depends on this flag, so changing it after the pager has read getCount
        // needs notifyDataSetChanged.
        this.isInfiniteLoop = isInfiniteLoop;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    private static class ViewHolder {

        ImageView imageView;
    }
}
