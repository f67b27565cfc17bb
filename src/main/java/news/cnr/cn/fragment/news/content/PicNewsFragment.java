/*
 * Shows a picture news article taken from the hosting NewsContentActivity: one pager page per
 * picture, with that picture's caption in a short scroll view and the article's title, time,
 * source and body text around it. onCreateView must run init before initdata, because initdata
 * fills the views and the pager that init looks up and sizes. The page listener keeps the caption,
 * the "n/total" counter and the activity's title URL in step with the current picture. A touch
 * listener on the caption scroll view decides whether it or its parents handle each drag.
 */
package news.cnr.cn.fragment.news.content;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.adapter.MyFragmentPagerAdapter;
import news.cnr.cn.entity.ArticlePicEntity;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.fragment.news.MiddlePicFragment;
import news.cnr.cn.pagetransformer.ZoomOutTransfomer;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.MyViewPager;

/**
 * 图片新闻详情
 */
public class PicNewsFragment extends CNRBaseFragment {

    /**
     * Holds one page fragment per entry of list, in the same order, so a pager position indexes
     * both lists.
     */
    private List<MiddlePicFragment> fraList = new ArrayList<MiddlePicFragment>();

    private NewsDetailEntity nde;
    private MyViewPager vp;
    private TextView contentTv;
    private ScrollView sView;
    /**
     * Y of the last ACTION_DOWN, compared against later move events to tell the drag direction.
     */
    private float y;
    private int height;
    private TextView titleTv;
    private TextView timeTv;
    private TextView sourceTv;
    private TextView editorTv;
    private List<ArticlePicEntity> list;
    private TextView countTv;
    private TextView pic_contentTv;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_content_pic, container, false);
        // The article comes from a static getter on the activity, so it must be set there before
        // this fragment's view is created.
        nde = NewsContentActivity.getNewsDetailEntity();
        list = nde.getList();
        init();
        initdata();
        return rootView;
    }

    private void init() {
        Log.d("TAG","PicNewsFragment::init()");

        contentTv = (TextView) rootView.findViewById(R.id.fragment_news_content_pic_content);
        contentTv.setPadding(resUtil.px2dp2px(20f,true),0,resUtil.px2dp2px(20f,true),0);
        contentTv.setLineSpacing(resUtil.px2dp2px(14f,true),1.0F);

        sView = (ScrollView) rootView.findViewById(R.id.fragment_news_content_pic_ScrollView);
        titleTv = (TextView) rootView.findViewById(R.id.fragment_news_content_pic_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
        params.leftMargin = (int) resUtil.px2dp2px(38f,true);
        params.topMargin = (int) resUtil.px2dp2px(46f,false);
        params.rightMargin = (int) resUtil.px2dp2px(38f,false);
        params.bottomMargin = (int) resUtil.px2dp2px(18f,false);
        titleTv.setTextSize(resUtil.px2sp2px(40));

        timeTv = (TextView) rootView.findViewById(R.id.fragment_news_content_pic_time);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
        params1.leftMargin = (int) resUtil.px2dp2px(45f,true);
        params1.rightMargin = (int) resUtil.px2dp2px(30f,true);
        timeTv.setTextSize(resUtil.px2sp2px(22));

        sourceTv = (TextView) rootView.findViewById(R.id.fragment_news_content_pic_source);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) sourceTv.getLayoutParams();
        params2.rightMargin = (int) resUtil.px2dp2px(29f,false);
        sourceTv.setTextSize(resUtil.px2sp2px(22));

        editorTv = (TextView) rootView.findViewById(R.id.fragment_news_content_pic_editor);
        editorTv.setTextSize(resUtil.px2sp2px(22));

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) sView.getLayoutParams();
        params3.leftMargin = (int) resUtil.px2dp2px(38f,true);
        params3.rightMargin = (int) resUtil.px2dp2px(38f,true);
        params3.height = (int) resUtil.px2dp2px(200f,true);

        // The caption scroll view sits inside the pager, so it has to claim vertical drags itself
        // and give them back to its parents once it cannot scroll further.
        sView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch first blocks parent interception; the move cases below may lift the
                // block again.
                sView.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        height = sView.getScrollY();
                        // Releases the gesture at the bottom while the finger moves up, e.g.
                        // caption 500px tall in a 200px view is at the bottom once scrollY reaches
                        // 300.
                        if (height >= contentTv.getHeight() - sView.getHeight() && y - event.getY() > 0) {
                            sView.requestDisallowInterceptTouchEvent(false);
                        }
                        // Likewise releases it at the top while the finger moves down.
                        if (height == 0 && y - event.getY() < 0) {
                            sView.requestDisallowInterceptTouchEvent(false);
                        }

                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ScrollView, so its own scrolling still
                // works.
                return false;
            }
        });

        // Gives the activity's content container a dark background behind the pictures.
        if (getActivity() instanceof NewsContentActivity){
            ((NewsContentActivity)getActivity()).sNewsContent.setBackgroundColor(Color.parseColor("#121212"));
        }

        vp = (MyViewPager) rootView.findViewById(R.id.fragment_news_content_pic_ViewPager);
        vp.setPageTransformer(true, new ZoomOutTransfomer());
        vp.setCurrentItem(0);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position equals the list index because fraList was built in list order; the
                // caption is reset to its top for each new picture.
                contentTv.setText(list.get(position).getContent() + "");
                sView.fullScroll(ScrollView.FOCUS_UP);
                // The counter is 1-based, e.g. position 2 of 5 shows "3/5".
                countTv.setText((position + 1) + "/" + list.size());
                if (getActivity() instanceof NewsContentActivity){
                    ((NewsContentActivity)getActivity()).wTitle.setUrl(list.get(position).getPic_url());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Assigned after the listener is registered; the listener only reads it when a page is
        // selected, which happens after initdata.
        countTv = (TextView) rootView.findViewById(R.id.fragment_news_content_pic_count);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) countTv.getLayoutParams();
        params4.leftMargin = (int) resUtil.px2dp2px(38f,true);
        params4.rightMargin = (int) resUtil.px2dp2px(38f,true);

        pic_contentTv = (TextView) rootView.findViewById(R.id.fragment_news_contentTv);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) pic_contentTv.getLayoutParams();
        params5.leftMargin = (int) resUtil.px2dp2px(38f,true);
        params5.rightMargin = (int) resUtil.px2dp2px(38f,true);
        params5.topMargin = (int) resUtil.px2dp2px(20f,false);
    }

    private void initdata() {
        // Builds one child fragment per picture and passes its URL under the key "imgurl".
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MiddlePicFragment fragment = new MiddlePicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("imgurl", list.get(i).getPic_url());
            fragment.setArguments(bundle);
            fraList.add(fragment);
        }

        // With no pictures there is no caption to show, so the scroll view is removed from the
        // layout.
        if (list.size() > 0) {
            contentTv.setText(list.get(0).getContent() + "");
        } else {
            sView.setVisibility(View.GONE);
        }

        // Shows "1/n" at start, or "0/0" when the list is empty.
        countTv.setText((list.size() > 0 ? 1 : 0) + "/" + list.size());

        // Child fragment manager is used because the pages are fragments nested in this one.
        vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fraList));

        if (getActivity() instanceof NewsContentActivity){
            // On an empty list get(0) throws; the exception is caught and logged, so the title URL
            // is left unset.
            try {
                ((NewsContentActivity)getActivity()).wTitle.setUrl(list.get(0).getPic_url());
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TAG","图片加载失败！");
            }
        }

        // This view holds the article-level text, while contentTv holds the caption of the current
        // picture.
        pic_contentTv.setText(nde.getContent());
        titleTv.setText(nde.getTitle());

        // create_time must be a numeric string for parseLong; when it is null or empty the time
        // view keeps its layout text.
        if (!TextUtils.isEmpty(nde.getCreate_time())){
            timeTv.setText(StringUtils.getChatTime(Long.parseLong(nde.getCreate_time())));
        }

        sourceTv.setText("来源: " + nde.getNews_source());
    }

}
