/*
 * Hosts a live-event detail screen whose content depends on a type extra: initActivity sizes the
 * top area, then calls the presenter start method that matches type "1" to "4". The presenter
 * answers through the ILiveDetailView callbacks. Each top variant inflates one layout into the
 * shared ViewStub, and each panel variant adds a fragment into frame_live. Video position and
 * playing state are saved in onPause and replayed in onResume. A WebSocket client is built on
 * demand from the room address. It sends chat text as JSON and shows incoming text over the
 * full-screen player.
 */
package news.cnr.cn.mvp.live;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import news.cnr.cn.App;
import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.entity.LiveDetailLiveVideoNewEntity;
import news.cnr.cn.entity.LiveDetailReportTopEntity;
import news.cnr.cn.entity.LiveDetailTopRedPacketEntity;
import news.cnr.cn.entity.LiveDetailTopWordEntity;
import news.cnr.cn.entity.UserEntity;
import news.cnr.cn.entity.VoiceInfo;
import news.cnr.cn.mvp.breaking.NewsBreakingActivity;
import news.cnr.cn.mvp.live.presenter.LiveDetailPresenter;
import news.cnr.cn.mvp.live.view.ILiveDetailView;
import news.cnr.cn.service.RadioManger;
import news.cnr.cn.utils.ActivityUtils;
import news.cnr.cn.utils.DensityUtils;
import news.cnr.cn.utils.LeaveWordThemeUtil;
import news.cnr.cn.utils.Mlog;
import news.cnr.cn.utils.ThirdShareUtils;
import news.cnr.cn.utils.Tip;
import news.cnr.cn.widget.MRadioViewManger;
import news.cnr.cn.widget.MagicTextView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻资讯-直播界面
 */

public class LiveDetailActivity extends BaseActivity<ILiveDetailView, LiveDetailPresenter> implements ILiveDetailView, OnZoomTopListener,
        UniversalMediaController.EventControl, LiveDetailLiveNewFragment.SendMessagwInterFace {

    /**
     * Intent extra keys: EXTRA_ID carries the int live id and EXTRA_TYPE the string type, both
     * read in initData.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    /**
     * Defaults to "1", so an intent without EXTRA_TYPE, such as one from start(), takes the
     * presenter.start path in initActivity.
     */
    String type = "1";


    @Bind(R.id.frame_live)
    FrameLayout frameLive;

    @Bind(R.id.vs_livedetail)
    ViewStub vsView;
    @Bind(R.id.tv_livedetail_des)
    MagicTextView tvLivedetailDes;
    @Bind(R.id.tv_livedetail_title)
    TextView tvtitle;
    @Bind(R.id.iv_livedetail_back)
    ImageView ivLivedetailBack;
    View shareBtn;
    View commentBtn;
    LiveDetailLiveNewFragment fragment;
    LiveDetailWordFragment wordFragment;
    String sharePicurl, shareUrl, des, title;
    /**
     * Created in initActivity; its non-null state gates every radio service call in onPause and
     * onDestroy.
     */
    MRadioViewManger mvm = null;
    ImageView videoImg;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    /**
     * Saved by onPause and used by playVideo(String) to seek back; 0 means start from the
     * beginning.
     */
    private int curVideoPosition;
    /**
     * Captured in onPause before the pause, so onResume only restarts a video that was actually
     * playing.
     */
    private boolean isPlaying;
    /**
     * Follows the player's scale callback and decides whether back leaves full screen or closes
     * the screen.
     */
    private boolean isFullScreen;
    int liveid;
    /**
     * Set true by the word and red-packet titles and false by showTitleAndDes; when true, leaving
     * full screen keeps the description hidden.
     */
    boolean isChunJie = false;
    private WebSocketClient mWebSocketClient;
    /**
     * Created by sendMsg; onOpen posts message 1 to it so that a message typed before the socket
     * opened is sent once it connects.
     */
    private Handler handler;
    /**
     * Last chat text received with idcard "3". Other messages leave it unchanged, so they re-show
     * the previous text.
     */
    private String webSocketMessage;
    /**
     * The URL most recently passed to playVideo(String); the no-argument overload replays it.
     */
    private String videourl;

    //存储临时webSocket消息
    private ArrayList<LiveDetailLiveVideoNewEntity> liveTalkWebSocketLists = new ArrayList<>();
    /**
     * Normal pixel height of the top area from initActivity; restored after full screen and used
     * as one end of the zoom animation.
     */
    int height = 0;

    @Deprecated
    public static void start(Activity context, int liveid) {
        Intent starter = new Intent(context, LiveDetailActivity.class);
        starter.putExtra(EXTRA_ID, liveid);
        context.startActivity(starter);
    }

    public static void startFromSplash(Activity context, int liveid, String type) {
        Intent starter = new Intent(context, LiveDetailActivity.class);
        starter.putExtra(EXTRA_ID, liveid);
        starter.putExtra(EXTRA_TYPE, type);
        context.startActivity(starter);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // A missing id falls back to 0, which is still passed to the presenter.
        liveid = intent.getIntExtra(EXTRA_ID, 0);
        if (intent.hasExtra(EXTRA_TYPE)) {
            type = intent.getStringExtra(EXTRA_TYPE);
        }
    }


    @Override
    public LiveDetailPresenter initPresenter() {
        return new LiveDetailPresenter();
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_live_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initActivity() {
        if (mvm == null) {
            mvm = new MRadioViewManger(this);
        }
        if (mvm != null) {
            // Binding the radio service is tied to mvm, which the check above has just ensured
            // exists.
            RadioManger.getRadioManger().bindRadioService(this);
        }

        // The top area keeps a width:height ratio of 1.67; for example, a width of 1080 gives 1080
        // / 1.67 ≈ 646.7, truncated to 646.
        int i = Double.valueOf(DensityUtils.getWidth(mContext) / 1.67).intValue();
        ViewGroup.LayoutParams layoutParams = ((View) findViewById(R.id.fl_top)).getLayoutParams();
        layoutParams.height = i;
        findViewById(R.id.fl_top).setLayoutParams(layoutParams);
        height = i;

        // Any type outside "1" to "4" starts no presenter flow, so nothing is loaded.
        if ("1".equals(type)) {
            presenter.start(liveid);
        } else if ("2".equals(type)) {
            presenter.startWord(liveid);
        } else if ("3".equals(type)) {
            presenter.startRedPacket(liveid);
        } else if ("4".equals(type)) {
            presenter.startTalkLive(liveid);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("-----------------------onResume");
        // isPlaying was stored in onPause, so a video the user had paused stays paused on return.
        if (isPlaying) {
            playVideo();
        }
        if (mMediaController != null) {
            mMediaController.onResume();
        }

    }

    //界面即将不可见时调用
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("-----------------------onPause");
        if (mVideoView != null) {
            // Read before pause(), since after it the player would no longer report playing.
            isPlaying = mVideoView.isPlaying();
            mVideoView.pause();
            curVideoPosition = mVideoView.getCurrentPosition();
            ((View) videoImg.getParent()).setVisibility(View.VISIBLE);
        }

        if (mMediaController != null) {
            mMediaController.onPause();
        }
        // Radio pause failures are only logged, so pausing the activity continues.
        try {
            if (mvm != null) {
                RadioManger.getRadioManger().pausePlay(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clears the receiver before pausing and unbinding, so no callback reaches this
            // activity during teardown.
            if (mvm != null) {
                RadioManger.getRadioManger().setMusicReceive(null);
                RadioManger.getRadioManger().pausePlay(this);
                RadioManger.getRadioManger().unbindService(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();

        }

        // closeConnect also sets the client to null, whether or not close succeeds.
        if (mWebSocketClient != null) {
            closeConnect();
        }

        super.onDestroy();
    }

    private void initComment() {
        // Adds a comment fragment into the same frame_live container used by the other panels.
        LiveDetailCommentFragment fragment = LiveDetailCommentFragment.newInstance();
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.frame_live);
    }


    @Override
    public void showPicView(String picUrl) {
        // A ViewStub inflates only once and then leaves the hierarchy, so only one top variant can
        // be shown per activity.
        vsView.setLayoutResource(R.layout.item_livedetail_top_pic);
        vsView.inflate();
        ImageView iv = (ImageView) findViewById(R.id.iv_livedetail_top_pic);
        try {
            // Exceptions thrown while starting the Glide load are logged and the view keeps
            // whatever it showed.
            Glide.with(mContext).load(picUrl).asBitmap().placeholder(R.drawable.img_default).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showVideoView(final String videourl, String picUrl) {
        vsView.setLayoutResource(R.layout.view_live_video);
        vsView.inflate();
        videoImg = (ImageView) findViewById(R.id.videoImg);
        try {
            Glide.with(mContext).load(picUrl).asBitmap().placeholder(R.drawable.img_default).into(videoImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                isFullScreen = isFullscreen;
                if (isFullscreen) {

                    // In full screen the top area wraps the player and all other chrome is hidden.
                    findViewById(R.id.fl_top).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    findViewById(R.id.fl_top).requestLayout();
                    ivLivedetailBack.setVisibility(View.GONE);
                    tvLivedetailDes.setVisibility(View.GONE);
                    frameLive.setVisibility(View.GONE);

                    // Uses the share and comment buttons assigned in showTitleAndDes, which must
                    // have run before the user changes scale.
                    shareBtn.setVisibility(View.GONE);
                    commentBtn.setVisibility(View.GONE);

                } else {
                    ivLivedetailBack.setVisibility(View.VISIBLE);
                    tvLivedetailDes.setVisibility(View.VISIBLE);
                    frameLive.setVisibility(View.VISIBLE);
                    // Word and red-packet screens keep their description hidden even after leaving
                    // full screen.
                    if (isChunJie) {
                        tvLivedetailDes.setVisibility(View.GONE);
                    }
                    // Restores the height computed in initActivity rather than a fixed value.
                    findViewById(R.id.fl_top).getLayoutParams().height = height;
                    findViewById(R.id.fl_top).requestLayout();

                    shareBtn.setVisibility(View.VISIBLE);
                    commentBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                mMediaController.hideLoading();
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {

            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaController.hideLoading();
                // After playback ends, the player is reset to the same URL so it can be played
                // again.
                mVideoView.setVideoPath(videourl);
            }
        });
        // Also stores the URL in the field, so later onResume and cover taps replay it.
        playVideo(videourl);
    }

    private void playVideo() {
        // Does nothing until a URL has been played once.
        if (videourl != null) {
            playVideo(videourl);
        }
    }

    private void playVideo(String videourl) {
        // videoImg is only set once a video layout is inflated, so calls made before that are
        // ignored.
        if (videoImg != null) {
            this.videourl = videourl;
            ((View) videoImg.getParent()).setVisibility(View.GONE);
            mVideoView.setVideoPath(videourl);
            // Seeks only when onPause saved a position; a fresh start at 0 skips the seek.
            if (curVideoPosition > 0) {
                mVideoView.seekTo(curVideoPosition);
            }
            mVideoView.start();
        }
    }

    @Override
    public void showAudioView(String audioPath, String imgurl) {
        // Inflates the radio layout and hands mvm the audio path with the root content view. Any
        // failure in these steps is logged and stops the rest.
        try {
            vsView.setLayoutResource(R.layout.control_vri_radio_top);
            vsView.inflate();

            View view = findViewById(android.R.id.content);
            mvm.getLiveReport(audioPath, view);
            ImageView imageView = (ImageView) findViewById(R.id.iv_livedetail_audio);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imgurl).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLiveView(String url, String imgurl, String roomid, String taskid, String title, LiveDetailReportTopEntity entity) {

        // View type "1" shows a static picture top; types "4" and "5" are handled below by
        // showLiveVideoNew, which inflates the stub itself.
        if (entity.getView_type().equals("1")) {
            vsView.setLayoutResource(R.layout.item_livedetail_top_live);
            vsView.inflate();
            ImageView iv = (ImageView) findViewById(R.id.iv_livedetail_top_live);
            try {
                Glide.with(mContext).load(imgurl).asBitmap().placeholder(R.drawable.img_default).into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // "0" opens a socket to the room address; an invalid address is logged and leaves no
        // client.
        if (entity.getIs_commented().equals("0")) {
            websocketAddress = entity.getRoominfo();
            try {
                initSocketClient();
                connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        if (entity.getView_type().equals("5") || entity.getView_type().equals("4")) {
            showLiveVideoNew(url, imgurl, roomid, taskid, title, entity);
        }

    }

    @Override
    public void showTitleAndDes(String title, String des, final String shareUrl, final String sharePicurl) {
        this.title = title;
        this.des = des;
        this.sharePicurl = sharePicurl;
        this.shareUrl = shareUrl;
        tvtitle.setText(title);
        tvLivedetailDes.setText(des);
        // Marks a plain live screen, so the description returns after full screen.
        isChunJie = false;
        shareBtn = findViewById(R.id.iv_livedetail_share);
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing when the share URL is empty.
                if (!TextUtils.isEmpty(shareUrl)) {
                    ThirdShareUtils thirdShareUtils = new ThirdShareUtils(mContext, title, shareUrl, sharePicurl, des);
                    thirdShareUtils.app_open_share();
                }
            }
        });
        commentBtn = findViewById(R.id.iv_livedetail_comment);
        commentBtn.setVisibility(View.VISIBLE);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the breaking-news screen for this live id.
                NewsBreakingActivity.start(mContext, 1, liveid, 0, 0);
            }
        });
    }

    /**
     * Heading for the word and red-packet screens; showWord passes it to the word fragment.
     */
    private String inquiries_name;

    @Override
    public void showWordTitle(LiveDetailTopWordEntity result, String title, String btnDes, String imgUrl,
                              String inquireTitle, String inquireDigest, final String shareUrl,
                              final String sharePicurl) {

        isChunJie = true;
        this.inquiries_name = title;
        tvLivedetailDes.setVisibility(View.GONE);

        VoiceInfo voice_info = result.getVoice_info();
        // Without voice info or a description, the title text and colours are left as they were.
        if (voice_info != null) {
            VoiceInfo.DescriptionBean description = voice_info.getDescription();
            if (description != null) {
                tvtitle.setText(description.getDescription());
                LeaveWordThemeUtil.setBackgroundColor(tvtitle, description.getDescription_background_color(),
                        getResources().getColor(R.color.white));
                LeaveWordThemeUtil.setTextColor(tvtitle, description.getDescription_color(), "#333333");
            }
        }


        // The text size is 20 in TypedValue's default unit, the same as on the red-packet screen.
        tvtitle.setTextSize(20);
        // This local shadows the shareBtn field, so the field stays as showTitleAndDes left it.
        final View shareBtn = findViewById(R.id.iv_livedetail_share);
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    // Uses the title and inquireDigest parameters, not the fields.
                    ThirdShareUtils thirdShareUtils = new ThirdShareUtils(mContext, title, shareUrl, sharePicurl, inquireDigest);
                    thirdShareUtils.app_open_share();
                }
            }
        });
        // Must run before the next two lines, because showWord creates wordFragment.
        showWord(result, btnDes, imgUrl, inquireTitle, inquireDigest, shareUrl);
        wordFragment.setBtnDes(btnDes);
        wordFragment.setItemImgUrl(imgUrl);

    }

    @Override
    public void showReport(String title) {
        // The report fragment receives mvm for audio and this activity as its zoom listener.
        LiveDetailReportFragment fragment = LiveDetailReportFragment.newInstance(liveid, title, mvm);
        fragment.setOnZoomTopListener(this);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.frame_live);
    }

    @Override
    public void showRedpacketTitle(LiveDetailTopRedPacketEntity result) {
        isChunJie = true;
        this.inquiries_name = result.getRp_description();
        tvLivedetailDes.setVisibility(View.GONE);
        tvtitle.setText(inquiries_name);

        tvtitle.setBackgroundResource(R.color.red_chunjie);
        tvtitle.setTextColor(getResources().getColor(R.color.tv_huibai_chunjie));
        tvtitle.setTextSize(20);

        // The button description is passed as an empty string.
        showRedPacket(result.getTitle(), "");
    }


    public void showRedPacket(String title, String btnDes) {
        LiveDetailRedPacketFragment fragment = LiveDetailRedPacketFragment.newInstance(liveid, title);
        fragment.setOnBeginVoiceListener(new OnBeginVoiceListener() {
            @Override
            public void onBegin() {
                Mlog.d("onbegin");
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            }

            @Override
            public void onStop() {
                Mlog.d("onStop");
            }
        });
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.frame_live);
    }

    public void showWord(LiveDetailTopWordEntity result, String btnDes, String imgUrl, String inquireTitle, String inquireDigest,
                         String shareUrl) {
        // Reads inquiries_name, so showWordTitle must set it first.
        wordFragment = LiveDetailWordFragment.newInstance(result, liveid, btnDes, imgUrl, inquiries_name, inquireTitle,
                inquireDigest, shareUrl, mvm);
        wordFragment.setOnBeginVoiceListener(new OnBeginVoiceListener() {
            @Override
            public void onBegin() {
                Mlog.d("onbegin");
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            }

            @Override
            public void onStop() {
                Mlog.d("onStop");
            }
        });
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), wordFragment, R.id.frame_live);
    }


    @Override
    public void tip(String message) {
        Tip.tipshort(mContext, message);
    }


    @Override
    public void showLiveVideoNew(String videourl, String picUrl, String roomid, String taskid,
                                 String title, final LiveDetailReportTopEntity entity) {
        vsView.setLayoutResource(R.layout.view_live_video);
        vsView.inflate();
        videoImg = (ImageView) findViewById(R.id.videoImg);
        // Type "5" also shows the same picture as a background image behind the player.
        if (entity.getView_type().equals("5")) {
            ImageView imageView = (ImageView) findViewById(R.id.audio_background);
            imageView.setVisibility(View.VISIBLE);
            try {
                Glide.with(mContext).load(picUrl).asBitmap().placeholder(R.drawable.img_default).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Glide.with(mContext).load(picUrl).asBitmap().placeholder(R.drawable.img_default).into(videoImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mVideoView.setVideoPath(videourl);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);

        // "1" hides the comment send box in the controller; any other value shows it.
        if (entity.getIs_commented().equals("1")) {
            mMediaController.setCommentSendTextView(false);
        } else {
            mMediaController.setCommentSendTextView(true);
        }

        mMediaController.setLive(true);
        // With this as EventControl, the controller's send, share and replay actions call sendMsg,
        // share and rePlay.
        mMediaController.setEventControl(this);
        mMediaController.setTitle(title);

        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                isFullScreen = isFullscreen;
                if (isFullscreen) {

                    findViewById(R.id.fl_top).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    findViewById(R.id.fl_top).requestLayout();
                    ivLivedetailBack.setVisibility(View.GONE);
                    tvLivedetailDes.setVisibility(View.GONE);
                    frameLive.setVisibility(View.GONE);

                    shareBtn.setVisibility(View.GONE);
                    commentBtn.setVisibility(View.GONE);

                } else {
                    ivLivedetailBack.setVisibility(View.VISIBLE);
                    tvLivedetailDes.setVisibility(View.VISIBLE);
                    frameLive.setVisibility(View.VISIBLE);
                    if (isChunJie) {
                        tvLivedetailDes.setVisibility(View.GONE);
                    }
                    findViewById(R.id.fl_top).getLayoutParams().height = height;
                    findViewById(R.id.fl_top).requestLayout();

                    shareBtn.setVisibility(View.VISIBLE);
                    // Talk-live screens (type "4") keep the comment button hidden, since
                    // showLiveMessage hid it.
                    if (!"4".equals(type)) {
                        commentBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                System.out.println("-----------------------视频暂停");
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                mMediaController.hideLoading();
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
                System.out.println("-----------------------视频开始缓冲");
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
                System.out.println("-----------------------视频结束缓冲");
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaController.hideLoading();
                mVideoView.setVideoPath(videourl);
            }
        });
        playVideo(videourl);
    }

    @Override
    public void showLiveMessage(LiveDetailReportTopEntity entity) {
        // commentBtn comes from showTitleAndDes, which must already have run.
        commentBtn.setVisibility(View.GONE);

        // The fragment gets the shared list liveTalkWebSocketLists and the room address.
        fragment = LiveDetailLiveNewFragment.newInstance(entity.getRoominfo(), liveTalkWebSocketLists);
        fragment.setOnZoomTopListener(this);
        fragment.setSendMessagwInterFace(this);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.frame_live);
    }


    @OnClick(R.id.iv_livedetail_back)
    public void onClick() {
        finish();
    }

    @Override
    public void ZoomTop(boolean isZoomBig) {
        // The zoom request from a fragment animates the top container.
        final View myObj = findViewById(R.id.fl_top);

        animator2(myObj, isZoomBig);
    }

    /**
     * Animates the view's layout height linearly over 500 ms; zooming big shrinks it from height
     * to 300 px, for example 646 → 300, and the reverse restores it.
     */
    public void animator2(final View view, boolean isZoomBig) {
        ValueAnimator mAnimator;
        if (isZoomBig) {
            mAnimator = ValueAnimator.ofInt(height, 300);
        } else {
            mAnimator = ValueAnimator.ofInt(300, height);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                // Each frame writes the new height and requests layout, so the change shows as it
                // animates.
                view.getLayoutParams().height = animatorValue;
                view.requestLayout();
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(500);
        mAnimator.setTarget(view);
        mAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // isFullScreen is only set by the video callback, so mVideoView exists here; back first
        // leaves full screen.
        if (isFullScreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("--------------------onActivityResult");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("--------------------onRestart");
    }

    @Override
    public boolean sendMsg(String message) {
        System.out.println("--------------------------------sendMsg");
        if (mWebSocketClient == null) {
            try {
                initSocketClient();
                connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (mWebSocketClient.isOpen()) {
            sendWebSocketMsg(message);
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    sendWebSocketMsg(message);
                }
            }
        };

        return true;
    }

    @Override
    public void share() {
        System.out.println("--------------------------------share");
        // Uses the fields stored by showTitleAndDes; does nothing while the share URL is empty.
        if (!TextUtils.isEmpty(shareUrl)) {
            ThirdShareUtils thirdShareUtils = new ThirdShareUtils(mContext, title, shareUrl, sharePicurl, des);
            thirdShareUtils.app_open_share();
        }
    }

    @Override
    public void rePlay() {
        System.out.println("--------------------------------rePlay");
        if (mVideoView != null) {
            // Reopens the current video source in the player.
            mVideoView.openVideo();
        }
    }


    @Override
    public void setSendMessage(String msg) {
        // Incoming chat is only drawn on the controller overlay in full screen; otherwise it is
        // dropped here.
        if (isFullScreen) {
            if (mMediaController != null) {
                mMediaController.addMsg(msg);
            }
        }
    }

    private String websocketAddress;

    private void initSocketClient() throws URISyntaxException {
        // 若已经关闭，则重连
        if (mWebSocketClient == null) {
            System.out.println("------------------------1address:" + websocketAddress);
            mWebSocketClient = new WebSocketClient(new URI("http://" + websocketAddress)) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    System.out.println("----------------------------onOpen");
                    // A room opened by showLiveView has no message waiting, and no handler yet.
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onMessage(String s) {
                    System.out.println("----------------------------onMessage:" + s);

                    LiveDetailLiveVideoNewEntity msg;
                    msg = new LiveDetailLiveVideoNewEntity();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        JSONObject myJsonObject = new JSONObject(s);
                        // Only messages whose idcard is "3" update the text; a missing key throws
                        // JSONException, which is logged and skips the UI update.
                        if ("3".equals(myJsonObject.getString("idcard"))) {
                            webSocketMessage = myJsonObject.getString("msg");
                        }
                        // Messages arrive on the socket's thread; the overlay is drawn on the main one.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSendMessage(webSocketMessage);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onClose(int i, String s, boolean b) {
                    System.out.println("----------------------------onClose:");
                    // Closing sets the client to null, so the next sendMsg builds a new one.
                    closeConnect();
                }

                @Override
                public void onError(Exception e) {
                    System.out.println("----------------------------onError:");
                }
            };
        }

    }

    /**
     * 开启连接
     */
    private void connect() {
        // Calls connect from a new thread; initSocketClient must have set mWebSocketClient first.
        new Thread() {
            @Override
            public void run() {
                mWebSocketClient.connect();
            }
        }.start();
    }

    /**
     * 断开连接
     */
    private void closeConnect() {
        try {
            mWebSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block clears the field even if close throws, so the next call starts a
            // fresh client.
            mWebSocketClient = null;
        }
    }

    /**
     * 发送消息
     */
    public void sendWebSocketMsg(String msg) {
        System.out.println("----------------------------sendMsg:" + msg);
        // Needs an open client; the "sent" toast appears after send returns without an error.
        mWebSocketClient.send(getJsonMsg(msg));
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a flat JSON object whose values are all strings. idcard "3" is the same tag onMessage
     * looks for, so the room echoes appear on other players' overlays.
     */
    private String getJsonMsg(String msg) {
        Map<String, String> map = new HashMap<>();
        // Expects a logged-in user entity, whose id, nickname and avatar fill the sender fields.
        UserEntity userEntity = App.getInstance().getUserEntity(this);
        map.put("roomname", "测试聊天室");
        map.put("uid", userEntity.getId() + "");
        map.put("uname", userEntity.getNick_name());
        map.put("uimage", userEntity.getHead_pic());
        map.put("idcard", "3");
        map.put("msg", msg);
        map.put("checktype", "2");
        map.put("msgtype", "0");
        // The creation time is the current epoch in milliseconds, as a string.
        map.put("creattime", System.currentTimeMillis() + "");

        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        return jsonStr;
    }
}
