/*
 * Shows one video news item: it fills text views from the news detail entity held by
 * NewsContentActivity and plays that entity's video URL in a BVideoView with its own control bar.
 * onResume posts EVENT_PLAY to a handler on a background thread. If an earlier playback has not
 * yet returned to idle, that handler waits on SYNC_Playing, then sets the path, seeks to any saved
 * position and starts. Player callbacks move playStatus through preparing, prepared and idle, and
 * wake the waiting thread on completion or error. onPrepared starts a main-thread loop that
 * refreshes the time labels and seek bar every 200 ms. onPause saves the position, stops playback
 * and releases the screen wake lock that onResume acquired.
 */
package news.cnr.cn.fragment.news.content;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;

import news.cnr.cn.R;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.utils.SysUtils;

/**
 * 视频新闻
 * The Class VideoNewsFragment.
 */
public class VideoNewsFragment extends CNRBaseFragment implements
		BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
		BVideoView.OnErrorListener, BVideoView.OnInfoListener,
		BVideoView.OnPlayingBufferCacheListener {
	/** The root view. */
	private View rootView;

	/** The title. */
	private TextView title;

	/** The content. */
	private TextView content;

	/** The source. */
	private TextView source;

	/** The time. */
	private TextView time;

	/** The editor. */
	private TextView editor;

	/** The video. */
	private BVideoView video;
	/** The news id. */
	private int newsId;
	/** The nde. */
	private NewsDetailEntity nde;

	/**
	 * Container of the control bar, shown or hidden by short taps on the video through
	 * updateControlBar.
	 */
	private RelativeLayout video_controller;

	private ImageView circle, play_stop, fullScreen;

    private TextView curTime, totalTime;

	private SeekBar video_seek;

	/**
	 * Written by the event thread (preparing, after start) and by player callbacks (prepared,
	 * idle). Read by onPause and by EVENT_PLAY to decide whether to wait.
	 */
	private PLAYER_STATUS playStatus = PLAYER_STATUS.PLAY_IDEL;

	/**
	 * Monitor shared by the event thread, which waits here while playStatus is not idle, and by
	 * onCompletion and onError, which notify it.
	 */
	private final Object SYNC_Playing = new Object();

	private static final String POWER_LOCK = "VideoViewPlayingActivity";

	private WakeLock mWakeLock = null;

	private boolean mIsHwDecode = false;

	/**
	 * Playback position saved by onPause once prepared; the next EVENT_PLAY seeks to it and resets
	 * it to 0.
	 */
	private int lastPosition;

	/**
	 * Its looper runs EventHandler, so the blocking wait in EVENT_PLAY happens off the main
	 * thread.
	 */
	private HandlerThread mHandlerThread;

	private EventHandler mEventHandler;

	/**
	 * EVENT_PLAY is sent only to mEventHandler and UI_EVENT_UPDATE_CURRPOSITION only to
	 * mUIHandler.
	 */
	private final int EVENT_PLAY = 0;

	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

	/**
	 * 播放器的状态
	 *
	 */
	private enum PLAYER_STATUS {
		/**
		 * PLAY_IDEL means nothing is playing, PLAYER_PREPARING is set right after start(), and
		 * PLAYER_PREPARED is set when the player reports it is ready.
		 */
		PLAY_IDEL, PLAYER_PREPARING, PLAYER_PREPARED,
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_news_content_video, null);
		// A screen-bright wake lock keeps the display on during playback. ON_AFTER_RELEASE counts
		// its release as user activity, so the screen does not dim right away.
		mWakeLock = ((PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		// initView must run first, because initData and setListener use the views it looks up.
		initView();
		initData();
		setListener();
		mHandlerThread = new HandlerThread("video event", 10);
		// The thread must be started before getLooper, since its looper exists only once the
		// thread runs.
		mHandlerThread.start();
		mEventHandler = new EventHandler(mHandlerThread.getLooper());
		BVideoView.setAKSK("YOUR_ACCESS_KEY",
				"YOUR_SECRET_KEY");
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		return rootView;
	}

	/**
	 * 是否显示视频之外的view
	 */
	private void showOtherFrame(boolean isShow) {
		// true restores the portrait layout; false hides the text and stretches the video for
		// landscape.
		if (isShow) {
			title.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			editor.setVisibility(View.VISIBLE);
			source.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
			((NewsContentActivity) getActivity()).setFullScreen(false);
			LayoutParams videoP = (LayoutParams) video.getLayoutParams();
			// Same 406 design height that initView sets, so leaving full screen restores the
			// original size.
			videoP.height = resUtil.px2dp2px(406f, false);
		} else {
			title.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			editor.setVisibility(View.GONE);
			source.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
			((NewsContentActivity) getActivity()).setFullScreen(true);
			LayoutParams videoP = (LayoutParams) video.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Taking the shorter side gives the landscape height whether or not the metrics
			// already reflect the rotation, e.g. 1080x1920 or 1920x1080 both give 1080.
			int screenWidth = Math.min(dm.widthPixels, dm.heightPixels); // 屏幕高度
			videoP.height = screenWidth;
		}
	}

	/*
	 * 设置点击监听器
	 */
	private void setListener() {
		fullScreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Full-screen state is derived from the current orientation rather than stored, so
				// the button toggles between the two.
				if (SysUtils
						.isScreenOriatationPortrait(VideoNewsFragment.this
								.getActivity())) {
					/*
					 * 当前是竖屏,但是想看全屏,切换至横屏
					 */
					VideoNewsFragment.this.getActivity()
							.setRequestedOrientation(
									ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					showOtherFrame(false);
				} else {
					/*
					 * 当前是横屏,退出全屏,切换至竖屏
					 */
					VideoNewsFragment.this.getActivity()
							.setRequestedOrientation(
									ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					showOtherFrame(true);
				}
				/*
				 * 点击全屏 小屏的控件相应要出现或消失
				 */
			}
		});

		// The icon shows the action the next tap performs: the play icon while paused, the stop
		// icon while playing.
		play_stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 * 播放或者是暂停 暂停->播放,播放-》暂停
				 */
				if (video.isPlaying()) {
					play_stop.setImageResource(R.drawable.play_white);
					video.pause();
				} else {
					play_stop.setImageResource(R.drawable.stop_white);
					video.resume();
				}
			}
		});

		// Progress uses the same units as getCurrentPosition, and its max is set to getDuration by
		// the refresh loop.
		video_seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// when stop tacking touch,just seek to this position and play.
				int seekToPosition = seekBar.getProgress();
				// Seek first, then restart the refresh loop that onStartTrackingTouch removed, so
				// the labels and bar resume from the new position.
				video.seekTo(seekToPosition);
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				/*
				 * when start tracking touch,will remove update UI message not
				 * to disturb.
				 */
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			}

			// Also fires for the setProgress calls in the refresh loop, so curTime follows both
			// playback and dragging.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// when progress changed,just change the current text.
				setTextTime(curTime, progress);
			}

		});

		video.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The press time is kept so ACTION_UP can tell a short tap from a long press.
					mTouchTime = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					//四百毫秒以内的点击一下才会产生效果，时间太长什么都不做。
					if (System.currentTimeMillis() - mTouchTime < 400) {
						// A tap of 300 ms toggles the bar; a 500 ms press does nothing.
						updateControlBar(!barShow);
					}
				}
				// Returning true claims the gesture, so the ACTION_UP event is also delivered
				// here.
				return true;
			}
		});
	}

	/**
	 * Current visibility of the control bar; it starts as shown, and each short tap flips it.
	 */
	boolean barShow = true;

	long mTouchTime;

	/**
	 * update control bar.
	 *
	 * @param show
	 *            boolean:is show control or not.
	 */
	public void updateControlBar(boolean show) {
		// INVISIBLE rather than GONE keeps the bar's space in the layout, so the video does not
		// shift.
		if (show) {
			video_controller.setVisibility(View.VISIBLE);
		} else {
			video_controller.setVisibility(View.INVISIBLE);
		}
		barShow = show;
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		// Reads the id and entity from static getters on NewsContentActivity. Long.parseLong
		// throws NumberFormatException if create_time is not a decimal number.
		newsId = NewsContentActivity.getNewsId();
		nde = NewsContentActivity.getNewsDetailEntity();
		Logger.e("==", "look the nde is null ?:" + nde);
		/*
		 * 解析数据
		 */
		time.setText(StringUtils.getChatTime(Long.parseLong(nde
				.getCreate_time())));
		title.setText(nde.getTitle());
		editor.setText("央广编辑");
		source.setText("来源：" + nde.getNews_source());
		content.setText(nde.getContent());
	}

	/**
	 * To update the time showing in view.
	 *
	 * @param view
	 *            The view will be updated.
	 * @param second
	 *            : the time will be show.
	 */
	public void setTextTime(TextView view, int second) {
		// Splits the value into hours, minutes and seconds and drops the hour field when it is
		// zero. For example, 3725 gives 1, 2 and 5, shown as "01:02:05", while 125 gives "02:05".
		String strTemp;
		int hh = second / (60 * 60);
		int mm = (second % (60 * 60)) / 60;
		int ss = second % 60;
		if (hh != 0) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}
		view.setText(strTemp);
	}

	/* 初始化视图 */
	private void initView() {
		/*
		 * title的属性
		 */
		title = (TextView) rootView
				.findViewById(R.id.textView_fg_video_news_title);
		// The LayoutParams object is edited in place before the first layout pass, so the scaled
		// margins take effect without calling setLayoutParams.
		LayoutParams titleP = (LayoutParams) title.getLayoutParams();
		titleP.leftMargin = resUtil.px2dp2px(38f, true);
		titleP.topMargin = resUtil.px2dp2px(46f, false);
		titleP.rightMargin = resUtil.px2dp2px(38f, true);
		titleP.bottomMargin = resUtil.px2dp2px(66f, false);
		title.setTextSize(resUtil.px2sp2px(40f));
		title.setTextColor(Color.parseColor("#121212"));
		/*
		 * time的属性
		 */
		time = (TextView) rootView.findViewById(R.id.textView_fg_video_news_time);
		LayoutParams timeP = (LayoutParams) time.getLayoutParams();
		timeP.leftMargin = resUtil.px2dp2px(45f, true);
		timeP.rightMargin = resUtil.px2dp2px(29f, true);
		timeP.bottomMargin = resUtil.px2dp2px(70f, false);
		time.setTextColor(Color.parseColor("#9a9a9a"));
		time.setTextSize(resUtil.px2sp2px(22f));
		/*
		 * source的属性
		 */
		source = (TextView) rootView
				.findViewById(R.id.textView_fg_video_news_source);
		LayoutParams sourceP = (LayoutParams) source.getLayoutParams();
		sourceP.rightMargin = resUtil.px2dp2px(29f, false);
		source.setTextColor(Color.parseColor("#9a9a9a"));
		source.setTextSize(resUtil.px2sp2px(22f));
		/*
		 * editor的属性
		 */
		editor = (TextView) rootView
				.findViewById(R.id.textView_fg_video_news_editor);
		editor.setTextColor(Color.parseColor("#9a9a9a"));
		editor.setTextSize(resUtil.px2sp2px(22f));
		/*
		 * content的值
		 */
		content = (TextView) rootView.findViewById(R.id.textView_fg_video_content);
		LayoutParams contentP = (LayoutParams) content.getLayoutParams();
		contentP.topMargin = resUtil.px2dp2px(70f, false);
		contentP.rightMargin = resUtil.px2dp2px(38f, true);
		contentP.leftMargin = resUtil.px2dp2px(38f, true);
		content.setTextColor(Color.parseColor("#121212"));
		content.setTextSize(resUtil.px2sp2px(30f));

		/*
		 * videoView的属性
		 */
		video = (BVideoView) rootView
				.findViewById(R.id.videoView_fg_video_news_video);
		LayoutParams videoP = (LayoutParams) video.getLayoutParams();
		videoP.height = resUtil.px2dp2px(406f, false);
		// These callbacks drive playStatus, wake the event thread and start or stop the refresh
		// loop.
		video.setOnPreparedListener(this);
		video.setOnCompletionListener(this);
		video.setOnErrorListener(this);
		video.setOnInfoListener(this);

		/* control bar views. */
		video_controller = (RelativeLayout) rootView
				.findViewById(R.id.video_controller);
		circle = (ImageView) rootView.findViewById(R.id.video_loading);
		LayoutParams circleP = (LayoutParams) circle.getLayoutParams();
		circleP.leftMargin = resUtil.px2dp2px(30f, true);
		circleP.topMargin = resUtil.px2dp2px(11f, false);
		circleP.bottomMargin = resUtil.px2dp2px(11f, false);
		circleP.rightMargin = resUtil.px2dp2px(22f, true);
		play_stop = (ImageView) rootView.findViewById(R.id.video_paly_stop);
		curTime = (TextView) rootView.findViewById(R.id.video_curtime);
		curTime.setTextSize(resUtil.px2sp2px(20f));
		totalTime = (TextView) rootView.findViewById(R.id.video_totaltime);
		totalTime.setTextSize(resUtil.px2sp2px(20f));
		LayoutParams totalTP = (LayoutParams) totalTime.getLayoutParams();
		totalTP.bottomMargin = resUtil.px2dp2px(8f, false);
		fullScreen = (ImageView) rootView.findViewById(R.id.video_fullscreen);
		LayoutParams fullP = (LayoutParams) fullScreen.getLayoutParams();
		fullP.topMargin = resUtil.px2dp2px(19f, false);
		fullP.bottomMargin = resUtil.px2dp2px(19f, false);
		fullP.rightMargin = resUtil.px2dp2px(30f, true);
		video_seek = (SeekBar) rootView.findViewById(R.id.seekBar_video_seek);
		LayoutParams seekP = (LayoutParams) video_seek.getLayoutParams();
		seekP.rightMargin = resUtil.px2dp2px(22f, true);

	}

	@Override
	public void onPause() {
		super.onPause();
		// The position is saved only once prepared; a pause while still preparing keeps
		// lastPosition as it was, but playback is stopped in both cases.
		if (playStatus != PLAYER_STATUS.PLAY_IDEL) {
			if (playStatus == PLAYER_STATUS.PLAYER_PREPARED) {
				lastPosition = video.getCurrentPosition();
			}
			video.stopPlayback();
		}
		// Released only if held, matching the acquire in onResume.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Checking isHeld avoids acquiring twice, because wake locks are reference-counted by
		// default.
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		// Playback is set up on the event thread and resumes from lastPosition if onPause saved
		// one.
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the event thread's looper; messages still queued for EventHandler are not handled.
		mHandlerThread.quit();
	}

	/**
	 * 视频播放eventHandler
	 *
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				// A previous playback is still active, so this thread blocks until onCompletion or
				// onError sets idle and notifies.
				if (playStatus != PLAYER_STATUS.PLAY_IDEL) {
					synchronized (SYNC_Playing) {
						try {
							// An interrupt or other exception is swallowed, and playback setup
							// continues.
							SYNC_Playing.wait();
						} catch (Exception e) {
						}
					}
				}
				/*
				 * 设置视频的播放路径
				 */
				Log.i("TAG", "VideoPath::" + nde.getAudio_video_url());
				video.setVideoPath(nde.getAudio_video_url());
				Log.e("TAG", "lt" + lastPosition);

				// Reset after seeking, so a later EVENT_PLAY without a new saved position starts
				// from the beginning.
				if (lastPosition > 0) {
					video.seekTo(lastPosition);
					lastPosition = 0;
				}
				video.showCacheInfo(true);
				video.start();
				// Set after start(), and onPrepared later moves it to PLAYER_PREPARED.
				playStatus = PLAYER_STATUS.PLAYER_PREPARING;

				break;
			default:
				break;
			}
		}

	}

	/*
	 * 播放完成
	 */
	@Override
	public void onCompletion() {
		// The status change and notify share the lock, so the woken event thread sees idle.
		synchronized (SYNC_Playing) {
			playStatus = PLAYER_STATUS.PLAY_IDEL;
			SYNC_Playing.notify();
		}
		// Ends the 200 ms refresh loop once playback finishes.
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	}

	/*
	 * 缓存变更
	 */
	@Override
	public void onPlayingBufferCache(int arg0) {

	}

	/*
	 * 播放信息
	 */
	@Override
	public boolean onInfo(int what, int extra) {
		// No info code is handled, and every code returns true.
		switch (what) {
		default:
			break;
		}
		return true;
	}

	/*
	 * 错误
	 */
	@Override
	public boolean onError(int what, int extra) {
		// Wakes an event thread blocked in EVENT_PLAY so a new play request can proceed after the
		// error.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		playStatus = PLAYER_STATUS.PLAY_IDEL;
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		return true;
	}

	/*
	 * 播放准备
	 */
	@Override
	public void onPrepared() {
		// Starting the refresh loop only here means the labels and seek bar are read only after
		// the player reports it is prepared.
		playStatus = PLAYER_STATUS.PLAYER_PREPARED;
		mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * its messages run on that thread.
	 */
	Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UI_EVENT_UPDATE_CURRPOSITION: {
				// Each tick reads the position and duration again and writes both labels and the
				// seek bar.
				int curPosition = video.getCurrentPosition();
				int totalT = video.getDuration();
				setTextTime(curTime, curPosition);
				setTextTime(totalTime, totalT);
				video_seek.setProgress(curPosition);
				video_seek.setMax(totalT);
				// Re-posts itself every 200 ms until removed by onStartTrackingTouch, onCompletion
				// or onError.
				mUIHandler.sendEmptyMessageDelayed(
						UI_EVENT_UPDATE_CURRPOSITION, 200);
			}
				break;

			default:
				break;
			}

		};

	};

}
