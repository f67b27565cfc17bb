package news.cnr.cn.mvp.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;

/**
 * Binds AudioLiveActivity's views from activity_audio_live; the six buttons all call onClick.
 */
public class AudioLiveActivity$$ViewBinder<T extends AudioLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    view = finder.findRequiredView(source, R.id.btn_liveaudio_pause, "field 'btnLiveaudioPause' and method 'onClick'");
    target.btnLiveaudioPause = finder.castView(view, R.id.btn_liveaudio_pause, "field 'btnLiveaudioPause'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.btn_liveaudio_play, "field 'btnLiveaudioPlay' and method 'onClick'");
    target.btnLiveaudioPlay = finder.castView(view, R.id.btn_liveaudio_play, "field 'btnLiveaudioPlay'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.btn_liveaudio_start, "field 'btnLiveaudioStart' and method 'onClick'");
    target.btnLiveaudioStart = finder.castView(view, R.id.btn_liveaudio_start, "field 'btnLiveaudioStart'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.iv_liveaudio_pro, "field 'ivLiveaudioPro'");
    target.ivLiveaudioPro = finder.castView(view, R.id.iv_liveaudio_pro, "field 'ivLiveaudioPro'");
    view = finder.findRequiredView(source, R.id.tv_liveaudio_protime, "field 'tvLiveAudioProtime'");
    target.tvLiveAudioProtime = finder.castView(view, R.id.tv_liveaudio_protime, "field 'tvLiveAudioProtime'");
    view = finder.findRequiredView(source, R.id.tv_liveaudio_proname, "field 'tvLiveaudioProname'");
    target.tvLiveaudioProname = finder.castView(view, R.id.tv_liveaudio_proname, "field 'tvLiveaudioProname'");
    view = finder.findRequiredView(source, R.id.btn_liveaudio_left, "field 'btnLiveaudioLeft' and method 'onClick'");
    target.btnLiveaudioLeft = finder.castView(view, R.id.btn_liveaudio_left, "field 'btnLiveaudioLeft'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.btn_liveaudio_right, "field 'btnLiveaudioRight' and method 'onClick'");
    target.btnLiveaudioRight = finder.castView(view, R.id.btn_liveaudio_right, "field 'btnLiveaudioRight'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.btn_audio_close, "field 'btnAudioClose' and method 'onClick'");
    target.btnAudioClose = finder.castView(view, R.id.btn_audio_close, "field 'btnAudioClose'");
    view.setOnClickListener(onClick);
  }

  @Override public void unbind(T target) {
    target.btnLiveaudioPause = null;
    target.btnLiveaudioPlay = null;
    target.btnLiveaudioStart = null;
    target.frameLayout = null;
    target.ivLiveaudioPro = null;
    target.tvLiveaudioProname = null;
    target.tvLiveAudioProtime = null;
    target.btnLiveaudioLeft = null;
    target.btnLiveaudioRight = null;
    target.btnAudioClose = null;
  }
}
