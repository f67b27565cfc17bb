/*
 * Shows one news channel as a paged list inside a parent NewsFragment, loading pages by channel id
 * through TopLinePresenter and drawing them with TopLineFragmentAdapter, along with focus items
 * that arrive separately. initView reads the channel from the arguments, sets up the list, refresh
 * handler and scroll listener, then requests page 1. initChildViews receives each page and
 * advances pageIndex, so the next request asks for pageIndex + 1, and the loading flag blocks more
 * scroll-triggered loads until a response arrives. The fragment also listens to the parent's page
 * changes and ends its video when another tab becomes current.
 */
package news.cnr.cn.mvp.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import news.cnr.cn.BaseFragment;
import news.cnr.cn.R;
import news.cnr.cn.entity.FocusNews;
import news.cnr.cn.entity.NewsRecommend;
import news.cnr.cn.mvp.common.H5WebActivity;
import news.cnr.cn.mvp.live.LiveDetailActivity;
import news.cnr.cn.mvp.news.presenter.TopLinePresenter;
import news.cnr.cn.mvp.news.view.ITopLineView;
import news.cnr.cn.widget.MyLinearLayout;
import news.cnr.cn.widget.MyRecyclerView;

public class TopLineFragment extends BaseFragment<ITopLineView, TopLinePresenter> implements ITopLineView {

    @Bind(R.id.scroolView)
    MyRecyclerView scroolView;
    @Bind(R.id.video)
    MyLinearLayout videoView;
    @Bind(R.id.refreshView)
    PtrClassicFrameLayout refreshView;

    private LinearLayoutManager layoutManager;
    private TopLineFragmentAdapter mAdapter;

    private String chnId;//频道id
    private String area_code;

    /**
     * This fragment's position among the parent's tabs, compared against the page the parent
     * reports; it stays 0 until setInParentTabIndex is called.
     */
    private int inParentTabIndex;

    @Override
    public TopLinePresenter initPresenter() {
        return new TopLinePresenter(mContext);
    }

    @Override
    public int getFragLayoutResID() {
        return R.layout.fragment_top_line;
    }

    /**
     * Pages received since the last reset; 0 means the next response replaces the list.
     */
    private int pageIndex = 0;
    /**
     * Set only by the scroll path and cleared at the start of initChildViews.
     */
    private boolean loading = false;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        private int lastVisibleItem;
        private boolean refreshTag = true;// 没有刷新事件

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // 向下滚动
            if (dy > 0) {
                refreshTag = false;
            } else {
                refreshTag = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!loading) {
                if (!refreshTag) {
                    // With 15 items, a last visible position of 14 passes the check because 14 + 1
                    // == 15.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {//滚动到底部
                        loading = true;
                        loadDateMore();
                    }
                }
            }
        }
    };

    public void setInParentTabIndex(int inParentTabIndex) {
        this.inParentTabIndex = inParentTabIndex;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The arguments Bundle must be present; a null Bundle makes getString throw a
        // NullPointerException.
        Bundle data = getArguments();
        chnId = data.getString("chnId");
        area_code = data.getString("area_code");
        videoView.initInfor(scroolView, getActivity(), parentFragment);
        layoutManager = new LinearLayoutManager(getActivity());
        scroolView.setLayoutManager(layoutManager);
        scroolView.setAdapter(mAdapter = new TopLineFragmentAdapter(getContext(), true, true));
        mAdapter.setNestParent(refreshView);
        mAdapter.setVideoView(videoView);
        mAdapter.setJumpNewsDetails(jumpNewsDetails);
//       设置位header和footer配置LastUpdateTimeKey。这样可以让两个view共享相同的key。
//       这样下拉刷新后，一个view更新了LastUpdateTime，其他的所有的view都会得到更新
        refreshView.setLastUpdateTimeRelateObject(this);
        // 设置刷新handler
        refreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //列表顶部有偏移时隐藏视频
                if (videoView != null && scroolView != null && scroolView.getTop() > 0) {
                    videoView.setVisibility(View.GONE);
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scroolView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }
        });
        // This click path skips the loading flag, so it can send a request while one is still
        // pending.
        mAdapter.setOnClickRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDateMore();
            }
        });
        scroolView.addOnScrollListener(mOnScrollListener);
        loadFirstPage();
    }


    private View.OnClickListener jumpNewsDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on views whose tag is not a NewsRecommend are ignored.
            Object o = v.getTag();
            if (o instanceof NewsRecommend)
                newsJump(getActivity(), (NewsRecommend) o);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        videoView.hideVideo();
    }

    private void loadFirstPage() {
        // No count is saved here, so if a refresh returns no rows the old rows stay, the next
        // load-more asks for page 1 again, and with pageIndex still 0 that response replaces the
        // list.
        pageIndex = 0;
        presenter.loadTopLineDate(pageIndex + 1, chnId);
    }

    private void loadDateMore() {
        mAdapter.setLoadType(2);
        presenter.loadTopLineDate(pageIndex + 1, chnId);
    }

    public static void newsJump(Activity activity, NewsRecommend newsRecommend) {
        // Returns without doing anything when either argument is null.
        if (activity == null || newsRecommend == null)
            return;
        switch (newsRecommend.getNews_sub_type()) {
            case 61:
                // The inquiries id is parsed as an int, so a non-numeric id throws
                // NumberFormatException.
                LiveDetailActivity.start(activity, Integer.parseInt(newsRecommend.getInquiries_id()));
                break;
            case 62:
                // Sub types 62 and 63 open the same screen and differ only in the string passed,
                // "2" or "3".
                LiveDetailActivity.startFromSplash(activity, Integer.parseInt(newsRecommend.getInquiries_id()),"2");
                break;
            case 63:
                LiveDetailActivity.startFromSplash(activity, Integer.parseInt(newsRecommend.getInquiries_id()),"3");
                break;
            case 5:
            // Sub types 5 and 11 open the topic screen; NewsRecommend is accepted there as a
            // NewsEntity.
            case 11:
                NewsTopicActivity.jumpNewsTopicDetails(activity, newsRecommend);
                break;
            case 71:
            case 72:
                H5WebActivity.start(activity, newsRecommend);
                break;
            // Every sub type not listed above opens the plain details screen.
            default:
                NewsDetailsActivity.jumpNewsDetails(activity, newsRecommend);
        }
    }

    private NewsFragment parentFragment;

    public void setParentFragment(NewsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here when a parent is known and removed in onDestroy, so each created fragment listens at most once.
        if (parentFragment == null && getParentFragment() instanceof NewsFragment)
            parentFragment = (NewsFragment) getParentFragment();
        if (parentFragment != null)
            parentFragment.addPageChangeListenner(pageChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (parentFragment != null)
            parentFragment.removePageChangeListenner(pageChangeListener);
    }

    /**
     * Kept in a field so that onCreate adds, and onDestroy removes, the same instance.
     */
    private NewsFragment.PageChangeListener pageChangeListener = new NewsFragment.PageChangeListener() {

        @Override
        public void currentPageChangeTo(int postion) {
            // Any page other than this fragment's own tab ends its video, so the video stops once
            // this tab is no longer shown.
            if (inParentTabIndex != postion)
                videoView.playEnd();
        }
    };

    @Override
    public String getFragmentName() {
        return "TopLineFragment";
    }

    @Override
    public void initChildViews(ArrayList<NewsRecommend> dates) {
        // Cleared before anything else, so any response, even an empty one, allows scroll loading
        // again.
        loading = false;
        refreshView.refreshComplete();
        if (dates == null || dates.size() == 0) {
            // An empty first page leaves the current rows untouched; only an empty later page sets
            // load type 3.
            if (pageIndex != 0) {
                mAdapter.setLoadType(3);
            }
        } else {
            if (pageIndex == 0)
                mAdapter.clearDate();
            else
                mAdapter.setLoadType(1);
            // Advanced before the rows are added; after the first non-empty page it is 1, so
            // load-more asks for page 2.
            pageIndex++;
            mAdapter.addData(dates);
        }

    }

    //焦点新闻
    @Override
    public void initFocusNewsViews(ArrayList<FocusNews> dates) {
        // Focus items change neither pageIndex nor the loading flag.
        mAdapter.addFocusNews(dates);
    }

}
