/*
 * Shows the audio live screen and passes each button press to AudioLivePresenter. The presenter
 * calls back to switch between the start, play and pause buttons, enable or disable the left and
 * right arrows, and fill in the program image, name and time. The radio service is bound in
 * onCreate and paused and unbound in onDestroy. The back key is swallowed, so within the screen
 * only the close button leaves.
 */
package news.cnr.cn.mvp.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.mvp.main.presenter.AudioLivePresenter;
import news.cnr.cn.mvp.main.view.IAudioLiveView;
import news.cnr.cn.service.RadioManger;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.Tip;

/**
 * 音频页面
 */
public class AudioLiveActivity extends BaseActivity<IAudioLiveView, AudioLivePresenter> implements IAudioLiveView {
    /**
     * The presenter gets this activity as its view.
     */
    @Override
    public AudioLivePresenter initPresenter() {
        return new AudioLivePresenter(this);
    }

    @Bind(R.id.btn_liveaudio_pause)
    ImageButton btnLiveaudioPause;
    @Bind(R.id.btn_liveaudio_play)
    ImageButton btnLiveaudioPlay;
    @Bind(R.id.btn_liveaudio_start)
    ImageButton btnLiveaudioStart;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    @Bind(R.id.iv_liveaudio_pro)
    ImageView ivLiveaudioPro;
    @Bind(R.id.tv_liveaudio_protime)
    TextView tvLiveAudioProtime;
    @Bind(R.id.tv_liveaudio_proname)
    TextView tvLiveaudioProname;
    @Bind(R.id.btn_liveaudio_left)
    ImageButton btnLiveaudioLeft;
    @Bind(R.id.btn_liveaudio_right)
    ImageButton btnLiveaudioRight;
    @Bind(R.id.btn_audio_close)
    ImageButton btnAudioClose;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_audio_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound here and unbound in onDestroy, so these two calls must stay paired.
        RadioManger.getRadioManger().bindRadioService(mContext);
        RadioManger.getRadioManger().setMusicReceive(null);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Playback is paused first and the service is unbound before super.onDestroy runs.
        RadioManger.getRadioManger().pausePlay(mContext);
        RadioManger.getRadioManger().unbindService(mContext);
        super.onDestroy();
    }

    @Override
    public void initActivity() {
        presenter.onResume();
        // Any stored theme code other than "0" (also the default when unset) swaps the close icon
        // for the themed drawable.
        if (!"0".equals(SharedPreferencesUtil.getString(this, "theme_code", "0"))) {
            btnAudioClose.setImageResource(R.drawable.zhuti_stop1);
        }
    }

    @Override
    public void disableLeftBtn() {
        // Background and enabled state change together, so a disabled arrow shows the disabled art
        // and also ignores taps.
        btnLiveaudioLeft.setBackgroundResource(R.drawable.ic_audio_left_disable);
        btnLiveaudioLeft.setEnabled(false);
    }

    @Override
    public void enableLeftBtn() {
        btnLiveaudioLeft.setBackgroundResource(R.drawable.ic_audio_left);
        btnLiveaudioLeft.setEnabled(true);
    }

    @Override
    public void disableRightBtn() {
        btnLiveaudioRight.setBackgroundResource(R.drawable.ic_audio_right_disable);
        btnLiveaudioRight.setEnabled(false);
    }

    @Override
    public void enableRightBtn() {
        btnLiveaudioRight.setBackgroundResource(R.drawable.ic_audio_right);
        btnLiveaudioRight.setEnabled(true);
    }

    @Override
    public void disableBeginBtn() {
        // Acts on btnLiveaudioPause, the button wired to presenter.pause(); the start button is
        // untouched.
        btnLiveaudioPause.setEnabled(false);
    }

    @Override
    public void enableBeginBtn() {
        btnLiveaudioPause.setEnabled(true);
    }

    @OnClick({R.id.btn_audio_close, R.id.btn_liveaudio_start, R.id.btn_liveaudio_play, R.id.btn_liveaudio_pause,R.id.btn_liveaudio_left,R.id.btn_liveaudio_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_audio_close:
                finish();
                break;
            case R.id.btn_liveaudio_start:
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Null means there is no active network, so a tip is shown and start is skipped;
                // only null is checked, so any non-null network info lets start go ahead.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info == null) {
                    tip("当前没有网络");
                } else {
                    presenter.start();
                }
                break;
            case R.id.btn_liveaudio_play:
                // The button bound as play calls presenter.play() and the one bound as pause calls
                // presenter.pause().
                presenter.play();
                break;
            case R.id.btn_liveaudio_pause:
                presenter.pause();
                break;
            case R.id.btn_liveaudio_left:
                presenter.leftClick();
                break;
            case R.id.btn_liveaudio_right:
                presenter.rightClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void showStart() {
        // showStart, showPlay and showPasue each leave exactly one of the three buttons visible.
        btnLiveaudioStart.setVisibility(View.VISIBLE);
        btnLiveaudioPlay.setVisibility(View.GONE);
        btnLiveaudioPause.setVisibility(View.GONE);
    }

    @Override
    public void showPlay() {
        btnLiveaudioStart.setVisibility(View.GONE);
        btnLiveaudioPlay.setVisibility(View.VISIBLE);
        btnLiveaudioPause.setVisibility(View.GONE);
    }

    @Override
    public void showPasue() {
        btnLiveaudioStart.setVisibility(View.GONE);
        btnLiveaudioPlay.setVisibility(View.GONE);
        btnLiveaudioPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImg(String pic) {
        // Glide fetches the picture and fills the image view once it loads.
        Glide.with(mContext).load(pic).into(ivLiveaudioPro);
    }

    @Override
    public void showProName(String name, String time) {
        tvLiveaudioProname.setText(name);
        tvLiveAudioProtime.setText(time);
    }

    @Override
    public void tip(String tip) {
        Tip.tipshort(mContext, tip);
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
     * Overridden with an empty body, so the back key is ignored and the close button's finish() is
     * the way out of this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
