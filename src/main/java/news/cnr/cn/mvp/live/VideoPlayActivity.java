/*
 * Plays one video full screen. start puts the URL in an intent extra and initData reads it back.
 * initActivity then sets up the back image, shows a cancelable loading dialog and starts playback
 * through a VideoView with the system MediaController. The dialog is hidden when the video is
 * prepared or fails. Playback is stopped and the activity finishes when the video completes, when
 * the back image is tapped or when back is pressed.
 */
package news.cnr.cn.mvp.live;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.mvp.live.presenter.VideoPlayPresenter;
import news.cnr.cn.mvp.live.view.IVideoPlayView;

/**
 * 视频播放
 * <p/>
 */
public class VideoPlayActivity extends BaseActivity<IVideoPlayView, VideoPlayPresenter> implements IVideoPlayView {
    /**
     * Extra key shared by start, which writes the URL, and initData, which reads it.
     */
    public static String EXTRS_VIDEPURL = "url";
    String url;
    @Bind(R.id.video_play_backup)
    RelativeLayout backLayout;
    @Bind(R.id.video_play_backup_img)
    ImageView back;
    @Bind(R.id.videoview_play)
    VideoView videoview;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(EXTRS_VIDEPURL, url);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // The URL is kept in a field until initActivity parses it into a Uri.
        url = intent.getStringExtra(EXTRS_VIDEPURL);

    }

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before a content view is added, so both window calls
        // come ahead of super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public VideoPlayPresenter initPresenter() {
        return new VideoPlayPresenter();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initActivity() {
        initVideoView();
        // The loading dialog stays up until onPrepared or onError hides it.
        showLoading();
        startVideoPlay(Uri.parse(url));
    }

    @Override
    public void initVideoView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from stopPlayback are only logged, so finish still runs.
                try {
                    videoview.stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * All listeners are attached before start so that no prepared, completion or error event is
     * missed.
     */
    public void startVideoPlay(Uri uri) {
        //使用系统自带的MediaController控制
        MediaController mediaController = new MediaController(this);
        //设置mediaController控制videoView
        videoview.setMediaController(mediaController);
        //设置视频资源
        videoview.setVideoURI(uri);

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Reaching the end of the video closes the player.
                videoview.stopPlayback();
                finish();
            }
        });

        //监听异常
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                hideLoading();
                videoview.stopPlayback();
                // Returning false leaves the error unhandled, so VideoView goes on with its own
                // error handling.
                return false;
            }
        });

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                hideLoading();
            }
        });


        //设置好属性后，开始播放
        videoview.start();
        //请求焦点
        videoview.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops playback and finishes the activity, and the key event is still passed
        // to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (videoview != null) {
                //点击了退出键时停止播放并将播放添加设置为初始位置
                videoview.stopPlayback();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped after the default back handling, and any exception is only logged.
        try {
            if (videoview != null) {
                //点击了退出键时停止播放并将播放添加设置为初始位置
                videoview.stopPlayback();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showLoading() {
        showLoadingDialogCanCancel();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }


    @OnClick({R.id.video_play_backup_img, R.id.video_play_backup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_play_backup_img:
                break;
            case R.id.video_play_backup:
                break;
        }
    }
}
