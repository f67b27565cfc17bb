/*
 * Reads a NewsEntity from the intent and chooses from its sub type what to show. A focus item asks
 * the presenter for focus detail. A picture item asks for picture detail. Any other type adds the
 * common detail fragment to containerC at once. The header is themed dark or light to match, and a
 * CommentFragment keyed by the news id always goes into containerB. The focus fragment is added
 * only when the presenter calls showFocusNewsDetail. Full-screen changes from that fragment or the
 * video manager hide or show the title and bottom bars.
 */
package news.cnr.cn.mvp.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;

import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.entity.FocusNewsDetailEntity;
import news.cnr.cn.entity.FocusInfo;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.activity.NewsCommentActivity;
import news.cnr.cn.mvp.common.CommentFragment;
import news.cnr.cn.mvp.news.presenter.NewsDetailsPresenter;
import news.cnr.cn.mvp.news.view.INewsDetailsView;
import news.cnr.cn.utils.ActivityUtils;
import news.cnr.cn.utils.Tip;
import news.cnr.cn.widget.MVideoViewManger;
import news.cnr.cn.widget.ResizeFrameLayout;

/**
 * Shows one news item from a NewsEntity passed in the intent. It picks a focus, picture or
 * common detail fragment by news_sub_type and shows a comment fragment below it.
 */
public class NewsDetailsActivity extends BaseActivity<INewsDetailsView, NewsDetailsPresenter> implements INewsDetailsView, NewsDetailsFocusFragment.OnScreenChangeListener, MVideoViewManger.NotifyScreenChange {
    /**
     * jumpNewsDetails writes both extras and initActivity reads them, so both sides share these
     * keys.
     */
    public static final String ARGUS_NEWS_RECOMMEND = "TopLineFragment.NewsRecommend";
    public static final String ARGUS_NEWS_RECOMMEND_FROM_TOPIC = "NewsDetailsActivity.FORM_TOPIC";
    @Override
    public NewsDetailsPresenter initPresenter() {
        return new NewsDetailsPresenter();
    }

    @OnClick({R.id.btn_topmain_left, R.id.more_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topmain_left:
                finish();
                break;
            case R.id.more_comment:
                // Comments open only after a detail has been stored through setNewsDetails or
                // showFocusNewsDetail. Before that, a short toast is shown instead.
                if (this.newsDetails == null && this.curFocusNewsDetail == null) {
                    Tip.tipshort(this, "信息获取失败！");
                    return;
                }
                jumpComment();
                break;
            default:
                break;
        }
    }

    public void jumpComment() {
            // m_id is the NewsEntity id, even for focus items whose detail was loaded by a
            // separate focus id.
            NewsCommentActivity.start(this, m_id);


    }


    @Bind(R.id.titleBar)
    RelativeLayout m_titleBar;

    @Bind(R.id.bottomBar)
    RelativeLayout m_bottomBar;
    private int m_id;

    @Bind(R.id.more_comment)
    TextView more_comment;
    @Bind(R.id.headerContent)
    RelativeLayout headerContent;
    @Bind(R.id.btn_topmain_left)
    ImageView btn_topmain_left;
    private CommentFragment commentFragment;

    private NewsDetailEntity newsDetails;
    private NewsEntity newsRecommend;
    private FocusNewsDetailEntity curFocusNewsDetail;
    private NewsDetailsFocusFragment newsDetailsFocusFragment;

    private boolean fromTopic;

    private String downLoadImgUrl;
    /**
     * Set by initTitle: true for focus and picture items, false for common news.
     */
    private boolean hasDownLoadBtn;

    public String getDownLoadImgUrl() {
        return downLoadImgUrl;
    }

    public void setDownLoadImgUrl(String downLoadImgUrl) {
        this.downLoadImgUrl = downLoadImgUrl;
    }

    public boolean hasDownLoadImg() {
        return hasDownLoadBtn;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_news_detail;
    }

    /**
     * Focus and picture items get a black header with white controls, and common news gets the
     * reverse. The same flag also controls whether image download is offered.
     */
    private void initTitle(boolean isFocusFragment) {
        hasDownLoadBtn = isFocusFragment;
        if (isFocusFragment) {
            headerContent.setBackgroundColor(Color.BLACK);
            more_comment.setTextColor(Color.WHITE);
            more_comment.setBackgroundResource(R.drawable.more_comment_white);
            btn_topmain_left.setImageResource(R.drawable.live_backwhite);
        } else {
            headerContent.setBackgroundColor(Color.WHITE);
            more_comment.setTextColor(Color.BLACK);
            more_comment.setBackgroundResource(R.drawable.more_comment_black);
            btn_topmain_left.setImageResource(R.drawable.live_backblack);
        }
    }

    @Override
    public void initActivity() {
        Intent intent = getIntent();
        // Without a NewsEntity extra, no detail fragment is added and m_id stays 0, so the
        // comment fragment is keyed "0".
        Object obj = intent.getSerializableExtra(ARGUS_NEWS_RECOMMEND);
        // The topic flag defaults to false when the extra is absent.
        fromTopic = intent.getBooleanExtra(ARGUS_NEWS_RECOMMEND_FROM_TOPIC, false);
        if (obj instanceof NewsEntity) {
            newsRecommend = (NewsEntity) obj;
            int type = newsRecommend.getNews_sub_type();
            m_id = newsRecommend.getId();

            // news_sub_type -2 is a focus item, and its id comes from the FocusNewsEntity at
            // getPosition() in getFocusNews(). Its fragment is added later by showFocusNewsDetail.
            if (-2 == type) {
                // getPosition() must be a valid index into getFocusNews(), and that element must
                // be a FocusNewsEntity, or this line throws. For example, position 1 loads the
                // detail for the second focus entry's focus id.
                int id = ((FocusNewsEntity) newsRecommend.getFocusNews().get(newsRecommend.getPosition())).getFocusNewsId();
                presenter.loadFocusNewsDetail(id);

                initTitle(true);
            } else if (7 == type || 8 == type) {
                if (fromTopic) {
                    presenter.loadTopicPicNewsDetail(m_id);//专题-图片
                } else {
                    presenter.loadPicNewsDetail(m_id);//图片新闻
                }
                initTitle(true);
            } else { //显示普通新闻
                addNewsDetailsFrament();
                initTitle(false);
            }
        }
        // This runs after the type branch so that m_id is already set, and it runs for every item,
        // focus items included.
        commentFragment = CommentFragment.getInstance(String.valueOf(m_id));
        ActivityUtils.replaceFragment(this, R.id.containerB, commentFragment, null, false,false);
        ResizeFrameLayout resizeFrameLayout = (ResizeFrameLayout) findViewById(R.id.root_view);
        // When the root layout reports hide, comment input focus is cleared and the focus
        // fragment's content is reset. Both are null-checked because the focus fragment exists
        // only after showFocusNewsDetail.
        resizeFrameLayout.setmListener(new ResizeFrameLayout.OnResizeListener() {
            @Override
            public void OnResize(boolean hide) {
                if (hide) {
                    if(commentFragment!=null){
                        commentFragment.disCommentFocus();
                    }
                    if(newsDetailsFocusFragment!=null){
                        newsDetailsFocusFragment.resetContentView();
                    }
                }
            }
        });
    }

    public void setIscollect(boolean iscollect) {
        if (commentFragment != null) {
            commentFragment.setIscollect(iscollect);
        }
    }

    /**
     * Builds a NewsEntity holding only id, sub type and title, and opens it with fromTopic false.
     */
    public static void jumpNewsDetails(final Context context, int id, int news_sub_type, String title) {
        NewsEntity newsRecommend = new NewsEntity();
        newsRecommend.setId(id);
        newsRecommend.setNews_sub_type(news_sub_type);
        newsRecommend.setTitle(title);
        jumpNewsDetails(context, newsRecommend);
    }

    public NewsEntity getNewsRecommend() {
        return newsRecommend;
    }

    public static void jumpNewsDetails(final Context context, NewsEntity recommend) {
        jumpNewsDetails(context, recommend, false);
    }

    /**
     * Packs the entity and topic flag into a Bundle under the shared keys. initActivity reads both
     * back.
     */
    public static void jumpNewsDetails(final Context context, NewsEntity recommend, boolean fromTopic) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(ARGUS_NEWS_RECOMMEND, recommend);
        mBundle.putBoolean(ARGUS_NEWS_RECOMMEND_FROM_TOPIC, fromTopic);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    public void setNewsDetails(NewsDetailEntity newsDetails) {
        this.newsDetails = newsDetails;
    }

    public FocusNewsDetailEntity getCurFocusNewsDetail() {
        return curFocusNewsDetail;
    }

    @Override
    public void showFocusNewsDetail(FocusNewsDetailEntity focusNewsDetail) {
        // A null detail is ignored, which keeps the previous curFocusNewsDetail and adds no
        // fragment.
        if (focusNewsDetail != null) {
            this.curFocusNewsDetail = focusNewsDetail;
            this.addNewsDetailsFoucusFrament(focusNewsDetail.getList());
        }
    }

    private void addNewsDetailsFrament() {
        NewsDetailsCommenFragment fragmentNewDetails = new NewsDetailsCommenFragment();
        fragmentNewDetails.setFromTopic(fromTopic);
        fragmentNewDetails.setM_id(m_id);
        fragmentNewDetails.setNewsRecommend(newsRecommend);
        ActivityUtils.replaceFragment(this, R.id.containerC, fragmentNewDetails, null, false, false);
    }

    public NewsDetailsFocusFragment getNewsDetailsFocusFragment() {
        return newsDetailsFocusFragment;
    }

    private void addNewsDetailsFoucusFrament(ArrayList<FocusInfo> imgPreBeans) {
        // curFocusNewsDetail must already be set for its title. showFocusNewsDetail sets it just
        // before calling this. The gallery opens at index 0.
        newsDetailsFocusFragment = NewsDetailsFocusFragment.newInstance(imgPreBeans, curFocusNewsDetail.getTitle(), 0);
        // Registering the activity lets full-screen in the gallery hide the title and bottom bars
        // through onShowFullScreen.
        newsDetailsFocusFragment.setOnScreenChangeListener(this);
        newsDetailsFocusFragment.setNewsDetailsActivity(this);
        ActivityUtils.replaceFragment(this, R.id.containerC, newsDetailsFocusFragment, null, false, false);
    }

    @Override
    public void onShowFullScreen() {
        // GONE removes the bars from layout, so the content can take their space.
        // onShowNoFullScreen restores both.
        m_titleBar.setVisibility(View.GONE);
        m_bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowNoFullScreen() {
        m_titleBar.setVisibility(View.VISIBLE);
        m_bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyScreenChange(boolean isFullScreen) {
        // The video manager's callback goes through the same handlers as the focus fragment's, so
        // both sources toggle the bars in the same way.
        if (isFullScreen) {
            onShowFullScreen();
        } else {
            onShowNoFullScreen();
        }
    }
}
