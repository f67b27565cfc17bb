/*
 * Shows one news item in a fragment chosen by its type string. initData reads "newsId" and
 * "newsType" from the extras and stores the id in a static field. Unless the type is "100" or
 * "101", it asks NetWorkController for the detail. When loadDone delivers it, the entity is kept
 * in the static nde, handed to the title, comment and ask-info widgets, and replaceContainer then
 * commits the matching fragment. Types "100" and "101" skip the fetch and call replaceContainer at
 * once. The static getters expose the current id and detail to other classes, and each new
 * instance overwrites them.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.fragment.news.content.ArticleNewsFragment;
import news.cnr.cn.fragment.news.content.AudioNewsFragment;
import news.cnr.cn.fragment.news.content.ExtendNewsFragment;
import news.cnr.cn.fragment.news.content.PicNewsFragment;
import news.cnr.cn.fragment.news.content.VideoNewsFragment;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.ThirdPartyUtils;
import news.cnr.cn.widget.AskInfoWidget;
import news.cnr.cn.widget.CNRCommentWidget;
import news.cnr.cn.widget.CNRContentTitleWidget;

public class NewsContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances; the most recently created activity sets it.
     */
    public static int newsId = 0;
    /**
     * Set only in loadDone; because it is static, it keeps the previous item's detail until a new
     * one arrives, including for types "100" and "101", which never fetch.
     */
    public static NewsDetailEntity nde;
    public CNRContentTitleWidget wTitle;
    private CNRCommentWidget wComment;
    public ScrollView sNewsContent;
    private String newsType = "";
    private FragmentManager manager;
    private NetWorkController controller;
    private AskInfoWidget askinfoWidget;
    private RelativeLayout fragment_container;
    private SmoothProgressBar loading;
    private RelativeLayout container;
    private RelativeLayout container1;
    private ImageView extendBack, extendShare;
    private String push_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_content);
        // The QQ and WeChat platforms are set up before any share can be triggered from
        // extendShare.
        ThirdPartyUtils.configQQPlatform(this);
        ThirdPartyUtils.configWeiXinPlatform(this);
        initView();
        initData();
        initListener();
    }

    /**
     * Toggles the title, comment and ask-info widgets and the window flags together; true hides
     * the widgets and the scroll bar, and false restores them.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            wComment.setVisibility(View.GONE);
            wTitle.setVisibility(View.GONE);
            askinfoWidget.setVisibility(View.GONE);
            sNewsContent.setVerticalScrollBarEnabled(false);
        } else {
            wComment.setVisibility(View.VISIBLE);
            wTitle.setVisibility(View.VISIBLE);
            askinfoWidget.setVisibility(View.VISIBLE);
            sNewsContent.setVerticalScrollBarEnabled(true);
        }

        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations; both are added or both removed.
        boolean enabled = isFullScreen;
        if (enabled) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // AND with the complement clears only FLAG_FULLSCREEN and leaves the other flags set.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void initView() {
        wComment = (CNRCommentWidget) findViewById(R.id.cNRCommentWidget_news_content);
        wTitle = (CNRContentTitleWidget) findViewById(R.id.cNRContentTitleWidget);
        sNewsContent = (ScrollView) findViewById(R.id.scrollView_news_content);
        fragment_container = (RelativeLayout) findViewById(R.id.layout_container_news_content);
        askinfoWidget = (AskInfoWidget) findViewById(R.id.widget_askinfo);
        // INVISIBLE keeps the widget's layout space; loadDone makes it visible once the detail
        // arrives.
        askinfoWidget.setVisibility(View.INVISIBLE);

        // The cast requires the widget's parent to be a LinearLayout; the margin is written into
        // the view's own params object.
        LinearLayout.LayoutParams widgetP = (LinearLayout.LayoutParams) askinfoWidget.getLayoutParams();
        widgetP.bottomMargin=resUtil.px2dp2px(160,false);
        loading = (SmoothProgressBar) findViewById(R.id.loading_newscontent);
        container = (RelativeLayout) findViewById(R.id.news_container);
        extendBack = (ImageView) findViewById(R.id.extends_back);
        extendBack.setOnClickListener(this);
        extendShare = (ImageView) findViewById(R.id.extends_shared);
        extendShare.setOnClickListener(this);
        container1 = (RelativeLayout) findViewById(R.id.container1);
    }

    private void initData() {
        manager = getSupportFragmentManager();
        Bundle bundle = getIntent().getExtras();
        // Requires the intent to carry extras; a missing "newsId" key yields 0.
        newsId = bundle.getInt("newsId");
        wComment.setId(newsId);
        wTitle.setNewsId(newsId);
            // newsType must be present, since newsType.equals("1") is called on it next.
            newsType = bundle.getString("newsType");
        Log.e("==", "newsType:" + newsType);
            wTitle.setType(newsType);
            // Type "1" gets the dark top bar and background, and the ask-info area is hidden; all
            // other types call setRlleftright instead.
            if (newsType.equals("1")) {
                setPicnewsTopBlack();
                container.setBackgroundColor(Color.parseColor("#121212"));
                askinfoWidget.setAskinfoGone();
            }else
                askinfoWidget.setRlleftright();
            controller = new NetWorkController(NewsContentActivity.this, new NetWorkController.NetWorkCallBack() {
                @Override
                public <T> void loadDone(List<T> list) {

                }

                @Override
                public <T> void loadDone(T entity) {
                    Logger.e("==", " the news detail :" + entity);
                    // The cast assumes the controller delivers a NewsDetailEntity for a detail
                    // request.
                    nde = (NewsDetailEntity) entity;
                    wComment.setNewsTitle(nde.getTitle(), nde.getPush_id());
                    // getInfo() must be non-null here; the info is set only when it has a title,
                    // but the widget is made visible regardless.
                    if (null != nde.getInfo().getTitle()) {
                        askinfoWidget.setInfo(nde.getInfo());
                    }
                    wTitle.setInfo(nde);
                    replaceContainer();
                    askinfoWidget.setVisibility(View.VISIBLE);
                }

                @Override
                public void respCode(String code) {
                    // The loading bar is hidden for every response code; the toast appears only
                    // for N00010.
                    if ("N00010".equals(code))
                        Toast.makeText(NewsContentActivity.this, "该新闻不存在！", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }
            }, true);

            if (!"100".equals(newsType) && !"101".equals(newsType))
                controller.getNewsDetailById(newsId + "");
            else
                replaceContainer();
    }

    /**
     * The ifs are not chained, but newsType can equal at most one literal, so at most one replace
     * is added; an unknown type commits an empty transaction. Types "1", "100" and "101" use
     * container3, and the rest use layout_container_news_content.
     */
    private void replaceContainer() {
        FragmentTransaction ft = manager.beginTransaction();

        if ("0".equals(newsType)) {
            Fragment videoNewsFragment = new VideoNewsFragment();
            ft.replace(R.id.layout_container_news_content, videoNewsFragment);
        }
        if ("1".equals(newsType)) {
            sNewsContent.setVisibility(View.GONE);
            ft.replace(R.id.container3, new PicNewsFragment());
        }
        if ("2".equals(newsType)) {
            Fragment articleNewsFragment = new ArticleNewsFragment();
            ft.replace(R.id.layout_container_news_content, articleNewsFragment);
        }
        // Type "4" shows the same fragment class as type "2".
        if ("4".equals(newsType)) {
            Fragment articleNewsFragment = new ArticleNewsFragment();
            ft.replace(R.id.layout_container_news_content, articleNewsFragment);
        }
        if ("3".equals(newsType)) {
            Fragment audioNewsFragment = new AudioNewsFragment();
            ft.replace(R.id.layout_container_news_content, audioNewsFragment);
        }
        if ("100".equals(newsType)) {
            container1.setVisibility(View.VISIBLE);
            Log.e("==", "if this display means the news is extends ");
            ft.replace(R.id.container3, new ExtendNewsFragment());
            wComment.setVisibility(View.GONE);
            wTitle.setMoreVisiable();
            askinfoWidget.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            sNewsContent.setVisibility(View.GONE);
        }
        // Same handling as type "100".
        if ("101".equals(newsType)) {
            container1.setVisibility(View.VISIBLE);
            Log.e("==", "if this display means the news is extends ");
            ft.replace(R.id.container3, new ExtendNewsFragment());
            wComment.setVisibility(View.GONE);
            wTitle.setMoreVisiable();
            askinfoWidget.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            sNewsContent.setVisibility(View.GONE);
        }
        // replaceContainer can run from the network callback after onSaveInstanceState, where a
        // plain commit throws IllegalStateException; a finishing activity skips the commit.
        if (!this.isFinishing()) {
            ft.commitAllowingStateLoss();
        }

    }

    private void initListener() {

        // The comment widget dims to 0.3 while the user presses, moves or scrolls, and returns to
        // full opacity on any other action such as up or cancel; returning false lets the
        // ScrollView still handle the touch.
        sNewsContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_SCROLL
                        || event.getAction() == MotionEvent.ACTION_MOVE) {

                    wComment.setAlpha(0.3f);

                } else {
                    wComment.setAlpha(1f);
                }
                return false;
            }
        });

        // Setting a listener makes the widget clickable, so taps on it are consumed even though
        // the handler does nothing.
        askinfoWidget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    public static int getNewsId() {


        return newsId;

    }
    /**
     * Returns the static detail, or null before any detail has loaded.
     */
    public static NewsDetailEntity getNewsDetailEntity(){

        if(nde!=null){
            return nde;
        }
        return null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 4 with result code 4 triggers collectionnews; other results are
            // ignored.
            case 4:
                if (resultCode == 4)
                    wTitle.collectionnews();
                break;

            default:
                break;
        }
    }

    public void setPicnewsTopBlack() {
        wTitle.setRlBlcak();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.extends_back:
                finish();
                break;
            case R.id.extends_shared:
                // The title comes from the "title" extra, with an empty string when it is missing;
                // the shared link is the application's extend URL.
                String title = getIntent().getStringExtra("title");
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                ThirdPartyUtils.configShare(this, title, HiveViewCNRApplication.getInstances().getExtend_url(), umShareService);
                ThirdPartyUtils.openSharePlatform(umShareService, this);
                break;
        }

    }
}
