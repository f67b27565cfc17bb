/*
 * Live tab: shows LiveItemEntity cards in a swipeable stack. It plays each card's video in a
 * TextureVideoView and pauses the radio through RadioManger. The presenter pushes card data
 * through showLive and image paths through setBackGround, which get blurred into ivLiveMain. Only
 * one video view is tracked, in videoView. It is recorded when a card asks for playback and
 * started once prepared, but only if it is still the recorded view. Pausing, hiding, or swiping
 * away the top card stops it and clears the field.
 */
package news.cnr.cn.mvp.live;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sprylab.android.widget.TextureVideoView;

import java.util.LinkedList;
import java.util.List;

import news.cnr.cn.BaseFragment;
import news.cnr.cn.R;
import news.cnr.cn.entity.LiveItemEntity;
import news.cnr.cn.mvp.live.presenter.LivePresenter;
import news.cnr.cn.mvp.live.view.ILiveView;
import news.cnr.cn.mvp.user.UserInfoActivity;
import news.cnr.cn.service.RadioManger;
import news.cnr.cn.utils.BlurUtil;
import news.cnr.cn.utils.DensityUtils;
import news.cnr.cn.utils.Mlog;
import news.cnr.cn.utils.SpUtil;
import news.cnr.cn.widget.tindercard.FlingCardListener;
import news.cnr.cn.widget.tindercard.SwipeFlingAdapterView;

public class FragmentLive extends BaseFragment<ILiveView, LivePresenter> implements ILiveView, FlingCardListener.ActionDownInterface {
    @Bind(R.id.frame)
    SwipeFlingAdapterView flingContainer;
    @Bind(R.id.fl_live_main)
    FrameLayout flLiveMain;
    @Bind(R.id.iv_live_center)
    ImageView ivLiveCenter;
    @Bind(R.id.iv_live_main)
    ImageView ivLiveMain;
    @Bind(R.id.include)
    RelativeLayout mainLiveBg;
    @Bind(R.id.btn_topmain_left)
    ImageView btnTopmainLeft;
    @Bind(R.id.tv_topmain_title)
    TextView tvTopmainTitle;
    @Bind(R.id.btn_topmain_right)
    ImageView btnTopmainRight;
    /**
     * Created in initView with an empty list. showLive assumes initView has already run, and
     * onPause checks it for null.
     */
    LiveAdapter liveAdapter;
    /**
     * Set when a video is requested on a card. It is cleared whenever playback is stopped.
     */
    private TextureVideoView videoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls viewPause on the adapter, then stops and clears the current video. Clearing the field
     * also stops a video that is still preparing from starting later.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (liveAdapter != null) {
            liveAdapter.viewPause();
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the music receiver and unbinds the radio service before the base class tears
        // down.
        RadioManger.getRadioManger().setMusicReceive(null);
        RadioManger.getRadioManger().unbindService(mContext);
        super.onDestroy();
    }

    @Override
    public LivePresenter initPresenter() {
        return new LivePresenter();
    }

    @Override
    public int getFragLayoutResID() {
        return R.layout.fragment_live;
    }

    /**
     * When hidden, pauses the radio and stops any video. When shown again, asks the presenter to
     * reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            RadioManger.getRadioManger().pausePlay(mContext);
            if (videoView != null) {
                videoView.stopPlayback();
                videoView = null;
            }
        } else {
            presenter.reload();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Reads the stored "theme_code", which defaults to "0". Any other value switches the
        // header to the themed look: a 30 dp square left button converted to pixels, the themed
        // background, a white title, and the center image hidden.
        if (!"0".equals(SpUtil.get(getActivity(), "theme_code", "0"))) {
            btnTopmainLeft.setImageResource(R.drawable.zhuti_geren);
            int i = DensityUtils.dp2px(mContext, 30f);
            ViewGroup.LayoutParams params = btnTopmainLeft.getLayoutParams();
            params.width = i;
            params.height = i;
            btnTopmainLeft.setLayoutParams(params);
            //背景色
            mainLiveBg.setBackgroundColor(getResources().getColor(R.color.zhuti_bg));
            btnTopmainRight.setImageResource(R.drawable.zhuti_compose_more);
            tvTopmainTitle.setTextColor(getResources().getColor(R.color.white));
            ivLiveCenter.setVisibility(View.GONE);
        }
        // The adapter starts empty and gets its cards later through showLive.
        liveAdapter = new LiveAdapter(new LinkedList<LiveItemEntity>(), mContext, flingContainer);
        flingContainer.setAdapter(liveAdapter);
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // The tapped stack position and the host activity go to presenter.openTaskDetails.
                presenter.openTaskDetails(getActivity(), itemPosition);
            }
        });
        liveAdapter.setOnMediaPlayListener(new LiveAdapter.OnMediaPlayListener() {
            @Override
            public void onAudioPlayClick(View v, String url) {
            }

            @Override
            public void onVideoPlayClick(TextureVideoView v, String url) {
                // The view is recorded before the path is set and before preparing, so that any
                // stop path running meanwhile can null it and cancel the start in onPrepared.
                videoView = v;
                v.setVideoPath(url);
                v.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The view is recorded before it is prepared, so the stop calls elsewhere
                        // can cancel it; start only if it was not stopped in the meantime.
                        if (videoView != v) {
                            return;
                        }
                        videoView.start();
                    }
                });
            }
        });
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                Mlog.d("removeFirstObjectInAdapter");
                presenter.resetData();
                presenter.setBackGround();
                RadioManger.getRadioManger().pausePlay(mContext);
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView = null;
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                Mlog.d("onLeftCardExit" + dataObject);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                Mlog.d("onRightCardExit");
            }

            // Only logs here; no more cards are requested in this method.
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Mlog.d("onAdapterAboutToEmptyitemsInAdapter");
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                Mlog.d("onScrollscrollProgressPercent");
                // While a card is dragged, the "background" child of the selected card is made
                // fully transparent. If the selected view or that child is missing, the
                // NullPointerException from the chained call is caught and printed, so the drag
                // goes on.
                try {
                    flingContainer.getSelectedView().findViewById(R.id.background)
                            .setAlpha(0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Started only after the adapter and every listener are attached, so data and callbacks
        // from the presenter find them ready.
        presenter.start();
    }

    @Override
    public void onActionDownPerform() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLive(List<LiveItemEntity> data) {
        // Hands the presenter's list to the adapter, which replaces the cards in the stack.
        liveAdapter.setData(data);
    }

    @Override
    public void setBackGround(String imgPath) {
        // Glide loads the path as a bitmap, center-cropped to a 200 by 200 target. BlurUtil.blur
        // then works on that small bitmap and puts the blurred result into ivLiveMain behind the
        // cards.
        Glide.with(mContext)
                .load(imgPath)
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        BlurUtil.blur(bitmap, ivLiveMain);
                    }
                });
    }

    /**
     * The left header button opens the user info screen, and the right one opens MoreLiveActivity.
     */
    @OnClick({R.id.btn_topmain_left, R.id.btn_topmain_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topmain_left:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.btn_topmain_right:
                MoreLiveActivity.start(getActivity());
                break;
        }
    }
}
