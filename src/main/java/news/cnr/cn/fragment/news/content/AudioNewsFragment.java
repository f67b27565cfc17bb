/*
 * Shows an audio news from the detail held by NewsContentActivity and toggles its playback. Each
 * tap first stops a running MediaService. It then either points the application's broadcast URL at
 * this news and starts the service, or leaves playback stopped. isPlayAudio records which of the
 * two happened, and onDestroy stops the service only if this fragment left it playing.
 */
package news.cnr.cn.fragment.news.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.servers.MediaService;
import news.cnr.cn.utils.StringUtils;

/**
 * 音频新闻: title, time, source and text of the detail held by NewsContentActivity, with a
 * play/pause button that plays its audio through MediaService.
 */
public class AudioNewsFragment extends CNRBaseFragment implements View.OnClickListener {

	private NewsDetailEntity nde;
	private ImageView play;
	/**
	 * Tracks this fragment's own toggle, not the service's real state; it starts false, so the
	 * first tap plays.
	 */
	private boolean isPlayAudio = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_content_audio, container, false);
		nde = NewsContentActivity.getNewsDetailEntity();
		((TextView) rootView.findViewById(R.id.fragment_news_content_audio_title)).setText(nde.getTitle());
		// As in the article view, an empty time is skipped; otherwise create_time must parse as a
		// long.
		if (!TextUtils.isEmpty(nde.getCreate_time())) {
			((TextView) rootView.findViewById(R.id.fragment_news_content_audio_time))
					.setText(StringUtils.getChatTime(Long.parseLong(nde.getCreate_time())));
		}
		((TextView) rootView.findViewById(R.id.fragment_news_content_audio_source)).setText("来源: " + nde.getNews_source());
		((TextView) rootView.findViewById(R.id.fragment_news_content_audio_content)).setText(nde.getContent());
		play = (ImageView) rootView.findViewById(R.id.fragment_news_content_audio_play);
		play.setImageResource(R.drawable.audio_play);
		play.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The service plays the application's broadcast URL; a running one is stopped first.
		stopAudio();
		if (!isPlayAudio) {
			HiveViewCNRApplication.getInstances().setBroadCastUrl(nde.getAudio_video_url());
			getActivity().startService(new Intent(getActivity(), MediaService.class));
			play.setImageResource(R.drawable.audio_recoeder_pause);
		} else {
			play.setImageResource(R.drawable.audio_play);
		}
		// The flag is flipped after the branch, so the branch sees the old value: false means
		// play, true means pause.
		isPlayAudio = !isPlayAudio;
	}

	private void stopAudio() {
		// Asks the application whether the service is running, so a service started from elsewhere
		// is stopped as well.
		if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
			getActivity().stopService(new Intent(getActivity(), MediaService.class));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isPlayAudio) {
			stopAudio();
		}
	}
}
