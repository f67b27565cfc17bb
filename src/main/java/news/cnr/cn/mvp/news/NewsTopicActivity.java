/*
 * Shows one topic as a header image and title, an optional summary row, and a paged list of the
 * topic's articles. Pages are loaded through NewsTopicPresenter and drawn by a
 * TopLineFragmentAdapter. initActivity builds the list, reads the topic id from the intent extra
 * and requests page 1. Each successful showTopicList advances index, which counts the loaded
 * pages, so the next request asks for index + 1. Pull-to-refresh resets index to zero and saves
 * the old count in pagesBeforeRefresh, while reaching the bottom of the list or the adapter's
 * refresh click asks for the next page.
 */
package news.cnr.cn.mvp.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;

import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.entity.Topic;
import news.cnr.cn.mvp.news.presenter.NewsTopicPresenter;
import news.cnr.cn.mvp.news.view.INewsTopicView;
import news.cnr.cn.utils.ThirdPartyUtils;
import news.cnr.cn.widget.MVideoViewManger;
import news.cnr.cn.widget.MyLinearLayout;
import news.cnr.cn.widget.MyRecyclerView;

/**
 * Screen for one topic's article list. The topic comes from the NewsEntity extra that
 * jumpNewsTopicDetails puts in. It implements NotifyScreenChange so that full-screen video can
 * hide the container.
 */
public class NewsTopicActivity extends BaseActivity<INewsTopicView, NewsTopicPresenter> implements INewsTopicView, MVideoViewManger.NotifyScreenChange {

    @Bind(R.id.scroolView)
    MyRecyclerView scroolView;
    @Bind(R.id.headerImgI)
    ImageView headerImg;
    @Bind(R.id.headerTxt)
    TextView headerTxt;
    @Bind(R.id.refreshView)
    PtrClassicFrameLayout refreshView;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.video)
    MyLinearLayout videoView;

    /**
     * Topic id taken from the intent extra; it stays 0 when the extra is not a NewsEntity.
     */
    private int newsRecommendID;
    private LinearLayoutManager layoutManager;
    private TopLineFragmentAdapter mAdapter;
    /**
     * Pages loaded since the last reset; after pages 1 and 2 arrive it is 2, so the next load-more
     * asks for page 3.
     */
    private int index;
    /**
     * Count saved by loadFirstPage so a refresh whose response has no topic can restore it: with 3
     * pages loaded and a failed refresh, index goes back to 3 and the next load-more still asks
     * for page 4.
     */
    private int pagesBeforeRefresh;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        private int lastVisibleItem;
        // False only when the latest scroll delta was positive, meaning the list content moved
        // toward its end.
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
            // A load starts only when a scroll that last moved down settles to idle with the final
            // adapter position visible; with 20 items, lastVisibleItem 19 triggers it because 19 +
            // 1 == 20.
            if (!refreshTag) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {//滚动到底部

                    loadDateMore();
                }
            }
        }
    };

    @Override
    public NewsTopicPresenter initPresenter() {
        return new NewsTopicPresenter();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_topic_detail;
    }

    @OnClick({R.id.btn_topmain_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topmain_left:
                this.finish();
                break;
        }
    }

    @Override
    public void initActivity() {
        Serializable obj = getIntent().getSerializableExtra("TopLineFragment.NewsRecommend");
        // initList runs before the extra check, so the adapter and refresh handler exist even
        // without a valid NewsEntity; the scroll listener and first load are set up only when the
        // extra is valid.
        initList();
        if (obj instanceof NewsEntity) {
            NewsEntity newsRecommend = (NewsEntity) obj;
            newsRecommendID = newsRecommend.getId();
            scroolView.addOnScrollListener(mOnScrollListener);
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        // The count must be saved before index is zeroed, or the restore in showTopicList would
        // bring back 0.
        pagesBeforeRefresh = index;
        index = 0;
        presenter.loadTopicListDate(newsRecommendID, index + 1);
    }

    private void loadDateMore() {
        // Sets load type 2 before the request; showTopicList later sets 1 or 3, depending on what
        // comes back.
        mAdapter.setLoadType(2);
        presenter.loadTopicListDate(newsRecommendID, index + 1);
    }

    /**
     * A single summary row reused across responses, holding the topic's sub content with news sub
     * type 0.
     */
    NewsEntity newsRecommendTxt = new NewsEntity();

    @Override
    public void showTopicList(final Topic topic) {
        // Runs on every response, so the refresh header closes whether or not data came back.
        refreshView.refreshComplete();
        if (topic != null) {
            String imgUrl = topic.getSub_poster_url3();
            String txt = topic.getSub_title();
            String content = topic.getSub_content();
            ArrayList<NewsEntity> specialNews = topic.getSpecialNews();
            if (imgUrl != null && imgUrl.length() > 0)
                Glide.with(this).load(imgUrl).into(headerImg);
            if (txt != null && txt.length() > 0)
                headerTxt.setText(txt);
            // With no article list, index and the list stay as they were, but the header and share
            // button are still updated.
            if (specialNews != null) {
                for (NewsEntity newsRecomend : specialNews) {
                    newsRecomend.setFromTopic(true);
                }
                // index 0 means this response answers page 1, so the old rows are cleared before
                // the new ones are added.
                if (index == 0)
                    mAdapter.clearDate();
                else
                    mAdapter.setLoadType(1);

                // Skipped while the adapter's list already holds an entry equal to the summary
                // row, so repeated pages do not add it again; it is added before this page's
                // articles.
                if (content != null && content.length() > 0 && !mAdapter.getmDatas().contains(newsRecommendTxt)) {
                    newsRecommendTxt.setNews_sub_type(0);
                    newsRecommendTxt.setTitle(content);
                    mAdapter.getmDatas().add(newsRecommendTxt);
                }
                // Advances for any non-null list, including an empty one.
                index++;
                mAdapter.addData(specialNews);
            }

            // Rebound on each non-null response so sharing uses the newest topic; a tap does
            // nothing while the share URL is empty.
            findViewById(R.id.btn_topmain_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(topic.getShare_url())) {
                        ThirdPartyUtils thirdShareUtils = new ThirdPartyUtils(mContext, topic.getSub_title(), topic.getShare_url(), topic.getSub_poster_url3(), topic.getSub_content());
                        thirdShareUtils.app_open_share();
                    }
                }
            });
        } else {
            // A failed later page sets load type 3; a failed first page (a refresh) restores the
            // page count saved before the reset.
            if (index != 0) {
                mAdapter.setLoadType(3);
            } else {
                index = pagesBeforeRefresh;
            }
        }
    }

    /**
     * The clicked view's tag is cast to NewsEntity without a check, so the adapter must tag item
     * views with one.
     */
    private View.OnClickListener jumpNewsDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //进入详情页
            NewsDetailsActivity.jumpNewsDetails(NewsTopicActivity.this, (NewsEntity) v.getTag(), true);
        }
    };

    /**
     * Stores the entity under the same key that initActivity reads, so the two keys must change
     * together.
     */
    public static void jumpNewsTopicDetails(Context context, NewsEntity newsRecommend) {
        Intent intent = new Intent(context, NewsTopicActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("TopLineFragment.NewsRecommend", newsRecommend);
        intent.putExtras(mBundle);
        context.startActivity(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the video when the screen leaves the foreground, so playback does not continue
        // behind other screens.
        videoView.hideVideo();
    }

    private void initList() {
        // Gives the video view the list and this activity, which receives notifyScreenChange
        // calls.
        videoView.initInfor(scroolView, this, this);
        layoutManager = new LinearLayoutManager(this);
        scroolView.setLayoutManager(layoutManager);
        scroolView.setAdapter(mAdapter = new TopLineFragmentAdapter(this, false, true));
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
                // Checks scroolView rather than the content argument, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scroolView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }
        });
        mAdapter.setOnClickRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's refresh click asks for the next page, not page 1.
                loadDateMore();
            }
        });
        // Tunes how hard the pull feels, how far it must go to refresh, and how long the header
        // takes to close.
        refreshView.setResistance(1.7f);
        refreshView.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshView.setDurationToClose(200);
        refreshView.setDurationToCloseHeader(1000);
    }

    @Override
    public void notifyScreenChange(boolean fullScreen) {
        // Hiding the container in full screen leaves the video as the only visible content.
        if (fullScreen)
            container.setVisibility(View.GONE);
        else container.setVisibility(View.VISIBLE);
    }
}
