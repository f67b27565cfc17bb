/*
 * Shows a list of live items in a RecyclerView with pull-to-refresh and load-more, and leaves all
 * loading to MoreLivePresenter. initActivity wires up the list, its adapter and the refresh,
 * load-more and item-click listeners, then calls presenter.start(). The presenter answers through
 * setLoadingIndicator, showMoreLive and the three tip methods. Entering and leaving use mirrored
 * slide animations, so the screen slides in from the right and back out to the right.
 */
package news.cnr.cn.mvp.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.mvp.live.presenter.MoreLivePresenter;
import news.cnr.cn.mvp.live.view.IMoreLiveView;
import news.cnr.cn.utils.Tip;
import news.cnr.cn.widget.SwipeRefreshLoadLayout;

@SuppressWarnings("deprecation")
public class MoreLiveActivity extends BaseActivity<IMoreLiveView, MoreLivePresenter> implements IMoreLiveView {


    @Bind(R.id.btn_topmain_left)
    ImageView btnTopmainLeft;
    @Bind(R.id.btn_topmain_right)
    ImageView btnTopmainRight;
    @Bind(R.id.rv_more_live)
    RecyclerView rvMoreLive;
    @Bind(R.id.srl_more_live)
    SwipeRefreshLoadLayout srlMoreLive;
    MoreLiveAdapter moreLiveAdapter;


    LinearLayoutManager mLayoutManager;

    /**
     * overridePendingTransition must follow startActivity on the launching activity to replace the
     * default animation for that transition.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MoreLiveActivity.class);
        context.startActivity(intent);
        // 设置自定义的进入动画与退出动画
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void initActivity() {
        btnTopmainLeft.setImageResource(R.drawable.live_backred);
        btnTopmainRight.setVisibility(View.GONE);


        // 为SwipeRefreshLayout上的圆圈指定几个颜色
        srlMoreLive.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);


        // ==========RecyclerView 相关

        // 设置 RecyclerView 固定大小
        rvMoreLive.setHasFixedSize(true);

        // 设置 RecyclerView 的 布局管理器
        mLayoutManager = new LinearLayoutManager(mContext);
        rvMoreLive.setLayoutManager(mLayoutManager);


        // 设置 RecyclerView Item 添加、删除动画
        rvMoreLive.setItemAnimator(new DefaultItemAnimator());

        // 设置 RecyclerView 的适配器
        moreLiveAdapter = new MoreLiveAdapter(this, new ArrayList<HomeCourtEntity>());
        rvMoreLive.setAdapter(moreLiveAdapter);


        // ==========SwipeRefreshLayout 刷新和底部加载更多
        srlMoreLive.bindRecyclerView();

        // 刷新
        srlMoreLive.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first argument is true for a refresh and false for load-more; the second is
                // true in both cases.
                presenter.loadLives(true, true);
            }
        });

        // 加载更多
        srlMoreLive.setOnLoadMoreListener(new SwipeRefreshLoadLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean ifShowIndicator) {
                presenter.loadLives(false, true);
            }
        });

        // Item 点击
        moreLiveAdapter.setOnItemClickListener(new MoreLiveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only this activity and the clicked position are passed; the presenter works out
                // which item that is.
                presenter.openTaskDetails(MoreLiveActivity.this, position);
            }
        });

        // Called last, so every listener is in place before the first load can report back.
        presenter.start();

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_more_live;
    }

    @Override
    public MoreLivePresenter initPresenter() {
        return new MoreLivePresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.btn_topmain_left})
    public void onClick() {
        // Mirrors start: the previous screen slides in from the left and this one slides out to
        // the right. onBackPressed does the same for the Back key.
        finish();
        // 设置自定义的进入动画与退出动画
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void setLoadingIndicator(final boolean active) {
        // Posting to the layout queues the change on its UI thread, so the presenter can call this
        // from any thread.
        srlMoreLive.post(new Runnable() {
            @Override
            public void run() {
                srlMoreLive.setRefreshing(active);
            }
        });
    }

    @Override
    public void showMoreLive(List<HomeCourtEntity> datas) {
        moreLiveAdapter.bindData(datas);
    }

    @Override
    public void showLoadingLivesError() {
        // Each of these states is reported only as a short toast: network error, no data, or no
        // more data.
        Tip.tipshort(mContext, "网络异常");
    }

    @Override
    public void showNoLives() {
        Tip.tipshort(mContext, "暂无数据");
    }

    @Override
    public void showNoMoreLies() {
        Tip.tipshort(mContext, "没有更多");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 设置自定义的进入动画与退出动画
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void goToDetail(int position) {

    }


}
