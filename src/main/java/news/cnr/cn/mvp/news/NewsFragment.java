/*
 * Shows the news section: a scrollable strip of channel tabs above a swipeable pager with one
 * TopLineFragment per channel, plus a button for a channel's video. On first show, getLocation
 * starts a single Baidu location request. The first fix is stored, and getLocation then asks the
 * presenter for tabs using that longitude and latitude. showTabs builds the tab strip from the
 * channel list and calls initFragment, which installs the pager adapter and selects page 0. From
 * then on, every page change goes through selectTab, which keeps tab highlight, strip scroll,
 * registered PageChangeListeners and the video button in step. notifyScreenChange hides the
 * surrounding UI while a video is full screen.
 */
package news.cnr.cn.mvp.news;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.BaseFragment;
import news.cnr.cn.R;
import news.cnr.cn.entity.Channel;
import news.cnr.cn.mvp.main.MainActivity;
import news.cnr.cn.mvp.news.presenter.NewsPresenter;
import news.cnr.cn.mvp.news.view.INewsView;
import news.cnr.cn.mvp.user.UpdateUserInfoActivity;
import news.cnr.cn.mvp.user.UserInfoActivity;
import news.cnr.cn.utils.DensityUtils;
import news.cnr.cn.utils.SpUtil;
import news.cnr.cn.widget.ColumnHorizontalScrollView;
import news.cnr.cn.widget.MVideoViewManger;
import news.cnr.cn.widget.MyViewPager;

/**
 * Implements INewsView to receive presenter callbacks and NotifyScreenChange to react to the video
 * switching into or out of full screen.
 */
public class NewsFragment extends BaseFragment<INewsView, NewsPresenter> implements INewsView, MVideoViewManger.NotifyScreenChange {
    /**
     * 个人中心按钮
     */
    @Bind(R.id.btn_topmain_left)
    ImageView btnTopmainLeft;
    /**
     * 自定义HorizontalScrollView
     */
    @Bind(R.id.mColumnHorizontalScrollView)
    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * mRadioGroup 里面的内容布局
     */
    @Bind(R.id.mRadioGroup_content)
    LinearLayout mRadioGroupContent;
    @Bind(R.id.container)
    LinearLayout container;
    /**
     * 自定义ViewPager
     */
    @Bind(R.id.vp_news)
    MyViewPager vpNews;
    @Bind(R.id.shade_left)
    ImageView shadeLeft;
    @Bind(R.id.shade_right)
    ImageView shadeRight;
    @Bind(R.id.rl_column)
    RelativeLayout rlColumn;
    @Bind(R.id.ll_more_columns)
    LinearLayout llMoreColumns;

    @Bind(R.id.top_zhuti_chunjie)
    LinearLayout topZhutiChunjie;

    @Bind(R.id.btn_play_realpeople)
    TextView btnRealPep;

    /**
     * Channel list from the last non-empty showTabs call. Entry i matches tab child i and pager
     * page i. It is null until then, and selectTab reads it without a check.
     */
    private List<Channel> datas;
    /**
     * One fragment per channel. When it is empty, tabs have not loaded yet, and onHiddenChanged
     * uses that to retry.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the selected tab, updated by selectTab. showTabs uses it to pre-select the matching
     * new tab.
     */
    private int columnSelectIndex = 0;

    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;


    /***
     * 定位功能
     */
    LocationClient mLocationClient = null;
    /**
     * Held in a field so the callback can unregister itself after the first fix.
     */
    BDLocationListener bdLocationListener = null;

    /**
     * 监听标题栏中当前所选列的变化
     */
    private ArrayList<PageChangeListener> pageChangeListeners = new ArrayList<>();

    /**
     * When hidden, listeners receive -1, meaning no page is current. When shown again with no
     * fragments, the location and tab load is retried.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            for (PageChangeListener listener : pageChangeListeners) {
                listener.currentPageChangeTo(-1);
            }

        } else {
            if (fragments.size() == 0) {
                getLocation();
            }
        }
    }

    @Override
    public NewsPresenter initPresenter() {
        return new NewsPresenter();
    }

    @Override
    public int getFragLayoutResID() {
        return R.layout.fragment_fragment_news;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mScreenWidth = DensityUtils.getWidth(getActivity());
        // Integer seventh of the screen width; for example, 1080 px gives 154 px.
        mItemWidth = mScreenWidth / 7;
        // Returning false never consumes the event, so the pager still handles swipes normally.
        vpNews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        getLocation();
        // A missing theme_code defaults to "0", which gives the plain white header. Any other
        // value uses the themed background and a 30 dp person icon.
        if ("0".equals(SpUtil.get(getActivity(), "theme_code", "0"))) {
            topZhutiChunjie.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            btnTopmainLeft.setImageResource(R.drawable.live_titlemine);
        } else {
            topZhutiChunjie.setBackgroundResource(R.drawable.zhuti_top_bg);
            btnTopmainLeft.setImageResource(R.drawable.zhuti_geren);
            int wh = DensityUtils.dp2px(mContext, 30);
            ViewGroup.LayoutParams lp = btnTopmainLeft.getLayoutParams();
            lp.width = wh;
            lp.height = wh;
            btnTopmainLeft.setLayoutParams(lp);
        }
    }

    /**
     * Null until the first location fix. Once set, getLocation skips location and goes straight to
     * the presenter.
     */
    private LocationInfor locationInfor;
    class LocationInfor {
        double longitude = 0;
        double latitude = 0;
    }
    /**
     * The null check means only one client is created and started. Calls made while a fix is
     * pending do nothing.
     */
    private void initLocation() {
        if(mLocationClient == null) {
            mLocationClient = new LocationClient(getActivity().getApplicationContext());
            bdLocationListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only the first callback is kept. Unregistering stops further fixes, and the
                    // follow-up getLocation call now finds locationInfor set and requests the
                    // tabs.
                    if(locationInfor == null) {
                        locationInfor = new LocationInfor();
                        locationInfor.longitude = location.getLongitude();
                        locationInfor.latitude = location.getLatitude();

                        mLocationClient.unRegisterLocationListener(bdLocationListener);

                        getLocation();
                    }
                }
            };
            mLocationClient.registerLocationListener(bdLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationPoiList(true);
            option.setIgnoreKillProcess(false);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    private void getLocation() {
        // With a stored fix, tabs are requested at once; otherwise the location request is
        // started, and its callback re-enters here.
        if(locationInfor != null) {
            presenter.loadTabDate(locationInfor.longitude, locationInfor.latitude);
        } else {
            initLocation();
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {

        // Listeners are told before the index and views change.
        for (PageChangeListener listener : pageChangeListeners) {
            listener.currentPageChangeTo(tab_postion);
        }
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
            View checkView = mRadioGroupContent.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scrolls the strip so the chosen tab's centre sits at screen centre. For example, a
            // tab 200 px wide at left 900 on a 1080 px screen gives 100 + 900 - 540 = 460.
            int offset = width / 2 + left - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(offset, 0);
        }

        // Leaves exactly the chosen tab selected and clears all others.
        for (int j = 0; j < mRadioGroupContent.getChildCount(); j++) {
            View checkView = mRadioGroupContent.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
        // Requires datas to be set and tab_postion to be within it. A channel with a video URL
        // shows the video button; otherwise the button is hidden.
        if (!TextUtils.isEmpty(datas.get(tab_postion).getFile_url())) {
            initVideoShow(datas.get(tab_postion).getFile_url(), datas.get(tab_postion).getVideo_name(),datas.get(tab_postion).getChnId(), datas.get(tab_postion));
        } else {
            initVideoHidden();
        }
    }

    /**
     * 当 ViewPager 改变时，同步当前栏目的选择状态
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // Both swipes and setCurrentItem calls from tab clicks arrive here, so selectTab is the
        // single place that syncs state.
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Plain list add, so registering the same listener twice makes it get each call twice.
     */
    public void addPageChangeListenner(PageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removePageChangeListenner(PageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }


    /**
     * The list is cleared before the empty check, so a null or empty channel list leaves no
     * fragments. Each fragment gets chnId and area_code arguments, a reference to this fragment
     * and its tab index.
     */
    private void initFragment(List<Channel> channels) {
        fragments.clear();// 清空

        // 从服务数据 根据栏目 来动态创建 并加载，将每个Fragment 放入FragmentList
        if (channels == null || channels.size() == 0) {
            return;
        }
        int count = channels.size();

        for (int i = 0; i < count; i++) {
            TopLineFragment newfragment = new TopLineFragment();
            Channel channel = channels.get(i);

            Bundle data = new Bundle();

            data.putString("chnId", channel.getChnId());
            data.putString("area_code", channel.getArea_code());

            newfragment.setParentFragment(this);

            newfragment.setArguments(data);

            newfragment.setInParentTabIndex(i);

            fragments.add(newfragment);
        }
        // A fresh adapter replaces any previous one on each call.
        NewsFragmentAdapter mAdapetr = new NewsFragmentAdapter(getFragmentManager(), fragments);
        vpNews.setAdapter(mAdapetr);
        vpNews.addOnPageChangeListener(pageListener);
        // Setting an adapter does not report the first page as selected, so this direct call syncs
        // tabs, listeners and the video button for page 0.
        pageListener.onPageSelected(0);
    }

    @Override
    public String getFragmentName() {
        return "NewsFragment";
    }

    @Override
    public void onDestroy() {
        // The client exists only if a location request was started.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_topmain_left, R.id.iv_more_columns})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topmain_left:
                Intent usercenter = new Intent(mContext, UserInfoActivity.class);
                startActivity(usercenter);
                break;
        /*
         * 栏目管理
         */
            case R.id.iv_more_columns:
                Intent intent_channel = new Intent(mContext, ChannelActivity.class);
                // Opens channel management with request code 0, then swaps in the slide transition
                // for this start.
                startActivityForResult(intent_channel, 0);
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;

            default:
                break;

        }
    }

    /**
     * Null or empty lists are ignored and leave the current tabs as they are. Otherwise datas is
     * replaced and the strip is rebuilt from scratch, and setParam gives the scroll view the
     * strip, shade images and column views.
     */
    @Override
    public void showTabs(List<Channel> data) {
        if (data != null && data.size() != 0) {
            datas = data;
            mRadioGroupContent.removeAllViews();
            int count = data.size();
            mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroupContent, shadeLeft, shadeRight, llMoreColumns, rlColumn);

            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 5 dp of space on each side of every tab.
                params.leftMargin = UpdateUserInfoActivity.dip2px(getActivity(), 5);
                params.rightMargin = params.leftMargin;
                TextView columnTextView = new TextView(getActivity());

                if (Build.VERSION.SDK_INT < 23) {
                    columnTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
                } else {
                    columnTextView.setTextAppearance(R.style.top_category_scroll_view_item_text);
                }
                columnTextView.setGravity(Gravity.CENTER);
                columnTextView.setPadding(5, 5, 5, 5);
                columnTextView.setId(i);
                Channel channel = data.get(i);
                columnTextView.setText(channel.getChan_name());
                if ("0".equals(SpUtil.get(getActivity(), "theme_code", "0"))) {
                    ColorStateList csl = getResources().getColorStateList(R.color.top_category_scroll_text_color_day);
                    columnTextView.setTextColor(csl);
                } else {
                    ColorStateList csl = getResources().getColorStateList(R.color.zhuti_top_category_scroll_text_color);
                    columnTextView.setTextColor(csl);
                }

                // Pre-selects the tab at the old index. The selectTab(0) reached through
                // initFragment then moves selection to the first tab.
                if (columnSelectIndex == i) {
                    columnTextView.setSelected(true);
                }
                columnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view is matched by identity. Moving the pager to it reaches
                        // selectTab through pageListener when the page actually changes.
                        for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
                            View localView = mRadioGroupContent.getChildAt(i);
                            if (localView != v)
                                localView.setSelected(false);
                            else {
                                localView.setSelected(true);
                                vpNews.setCurrentItem(i);

                            }

                        }
                        if (!TextUtils.isEmpty(channel.getFile_url())) {
                            // The preference key is "realpep" plus the channel id, so channel "12"
                            // uses "realpep12". The first click plays the video and stores true,
                            // and later clicks do not auto-play it again.
                            if ((Boolean) SpUtil.get(getContext(), "realpep" + channel.getChnId(), false) == false) {
                                ((MainActivity) getActivity()).startVideo(channel.getFile_url(), channel);
                                SpUtil.put(getContext(), "realpep" + channel.getChnId(), true);
                            }
                        }
                    }
                });
                // Inserting at i keeps child order equal to data order, which selectTab and the
                // pager indexes rely on.
                mRadioGroupContent.addView(columnTextView, i, params);
            }
            initFragment(data);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Receives the newly selected column index, or -1 when this fragment is hidden.
     */
    public interface PageChangeListener {
        /**
         * 告知当前所在的列
         *
         * @param pageIndex
         */
        void currentPageChangeTo(int pageIndex);
    }

    public void initVideoShow(final String videoUrl, String text, final String channelId, final Channel channel) {
        // An empty name falls back to a fixed default label.
        if (!TextUtils.isEmpty(text)) {
            btnRealPep.setText(text);
        } else {
            btnRealPep.setText("真人播报");
        }

        btnRealPep.setVisibility(View.VISIBLE);
        // The button always replays the video, whether or not it already auto-played.
        btnRealPep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).startVideo(videoUrl, channel);
            }
        });

        // Uses the same preference key as the tab click, so the video auto-plays only once per
        // channel, whichever path reaches it first.
        if (!TextUtils.isEmpty(videoUrl)) {
            // 按栏目记录真人播报是否已自动播放过
            if ((Boolean) SpUtil.get(getContext(), "realpep" + channelId, false) == false) {
                ((MainActivity) getActivity()).startVideo(videoUrl, channel);
                SpUtil.put(getContext(), "realpep" + channelId, true);
            }
        }
    }

    public void initVideoHidden() {
        btnRealPep.setVisibility(View.GONE);

    }

    /**
     * Entering full screen stops pager swiping, hides the bottom view when the host is
     * MainActivity, and hides the container and video button. Leaving restores swiping, the bottom
     * view and the container. The video button comes back only on a later selectTab for a channel
     * with a video URL.
     */
    @Override
    public void notifyScreenChange(boolean screenChangeToFullScreen) {
        //全屏状态时，不允许viewpoer滑动
        vpNews.setScrollble(!screenChangeToFullScreen);
        Activity act = getActivity();
        if (act instanceof MainActivity) {
            ((MainActivity) act).setBottomViewState(!screenChangeToFullScreen);
        }
        if (screenChangeToFullScreen) {
            container.setVisibility(View.GONE);
            initVideoHidden();
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }
}
