/*
 * Drives an externally owned MediaPlayer from a control bar with a play button, a seek bar and
 * time labels. connectVideoView must come first, because connectPath posts PREPARE and the handler
 * then calls setDataSource and prepareAsync on that player. Once it is prepared, playback starts,
 * the disabled controls are enabled, the time labels are shown and the UPDATE loop begins. UPDATE
 * copies the duration and position into the labels and seek bar every 200 ms. It re-posts itself
 * only while the player is playing, so a pause ends the loop, and onClick or a finished seek-bar
 * drag starts it again.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 * 视频播放控制面板
 */
public class MediaControllerWidget extends BaseWidget implements View.OnClickListener {
	/** 根布局 */
	private View rootView;
	/** 播放 */
	private ImageView play;
	/** 快进快退栏 */
	private SeekBar seekBar;
	/** 加载中 */
	private ImageView loading;
	/** 总时长 */
	private TextView totalTime;
	/** 当前进度 */
	private TextView curTime;
	/** 时间之间的分割线 */
	private TextView line;
	/** 播放器 */
	private MediaPlayer video;
	/** 上一次暂停的时间点，这次接着播放的话会使用到 */
	private int lastposition;
	/** 是否在播放 */
	private boolean isplaying = true;
	/** 视频地址 */
	private String path;

	/**
	 * Every constructor builds the views and then attaches the seek listener; setListener needs
	 * seekBar, so it must run after initView.
	 */
	public MediaControllerWidget(Context context) {
		super(context);
		initView();
		setListener();
	}

	public MediaControllerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		setListener();
	}

	public MediaControllerWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
		setListener();
	}

	/** 给seekBar设置拖动监听 */
	private void setListener() {
		// Dragging works in three phases. Touch-down halts the UPDATE loop so it stops moving the
		// thumb under the finger, each progress change rewrites only the current-time label, and
		// release seeks, resumes playback and restarts the loop.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in milliseconds, because UPDATE sets the seek bar maximum to the
				// player duration, so it can go straight to seekTo.
				int position = seekBar.getProgress();
				video.seekTo(position);
				Log.e("TAG", "position:" + position);
				video.start();
				play.setImageResource(R.drawable.stop_black);
				isplaying = true;
				handler.sendEmptyMessage(UPDATE);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				play.setEnabled(true);
				handler.removeMessages(UPDATE);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This also runs for UPDATE's own setProgress calls, not only user drags, so
				// curTime is written here in both cases.
				setTextTime(curTime, progress);
			}
		});
	}

	/** 消息类型：更新进度 */
	private final int UPDATE = 1;
	/** 消息类型：准备播放 */
	private final int PREPARE = 2;
	/**
	 * The handler is bound to the thread that creates the widget, so every player call and view
	 * update made from a message runs on that thread in the order the messages were posted.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** 更新时间和进度 */
			case UPDATE:
				Log.e("TAG", "Update" + isplaying + "--" + video.isPlaying());
				// Falling through without re-posting is what stops the refresh loop; a new UPDATE
				// message has to be sent to start it again.
				if (isplaying && video != null && video.isPlaying()) {
					int total = video.getDuration();
					int curPostion = video.getCurrentPosition();
					setTextTime(totalTime, total);
					setTextTime(curTime, curPostion);
					seekBar.setMax(total);
					seekBar.setProgress(curPostion);
					// Re-posting every 200 ms keeps the labels and thumb within a fifth of a
					// second of the player.
					handler.sendEmptyMessageDelayed(UPDATE, 200);
				}
				break;
			/** 准备播放 */
			case PREPARE:
				try {
					// Each exception below is only printed, and the controls stay disabled because
					// onPrepared never runs.
					video.setDataSource(path);
					video.prepareAsync();
					video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							// This runs once asynchronous preparation completes. Enabling the
							// controls only here keeps play and seek input away from a player that
							// is not yet prepared.
							video.start();
							seekBar.setEnabled(true);
							play.setEnabled(true);
							initData();
							handler.sendEmptyMessage(UPDATE);
						}
					});
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	/** 初始化加载成功一些控件的状态 */
	private void initData() {
		totalTime.setVisibility(View.VISIBLE);
		curTime.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
	}

	/** 初始化播放的位置，回到上一次退出时的位置继续播放 */
	public void setPlaystate() {
		// A stored position of 0 or less means there is nothing to resume, so the player is left
		// alone. A positive position is sought to and played, then cleared from this field; the
		// stored preference itself is not changed here.
		lastposition = SharedPreferencesUtil.getPlayPosition(getContext());
		if (lastposition > 0) {
			video.seekTo(lastposition);
			lastposition = 0;
			video.start();
		}
	}

	/** 初始化控件的大小 */
	private void initView() {
		/** 获取根布局 */
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_mediacontroller, null);
		// The inflated layout is this widget's added child, and every view below is looked up
		// inside it.
		addView(rootView);

		/** 加载中的状态 */
		loading = (ImageView) rootView
				.findViewById(R.id.imageView_mediacontroller_loading);
		RelativeLayout.LayoutParams loadingP = (RelativeLayout.LayoutParams) loading.getLayoutParams();
		// Margins are scaled through resolution; in every call here, true is passed for left and
		// right margins and false for top and bottom ones.
		loadingP.leftMargin = resolution.px2dp2px(30, true);
		loadingP.rightMargin = resolution.px2dp2px(22, true);
		loadingP.topMargin = resolution.px2dp2px(11, false);
		loadingP.bottomMargin = resolution.px2dp2px(11, false);

		/** 播放或暂停 */
		play = (ImageView) rootView
				.findViewById(R.id.imageView_mediacontroller_play);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) play.getLayoutParams();
		play.setOnClickListener(this);
		// Play and seek stay disabled until onPrepared enables them.
		play.setEnabled(false);

		/** 进度拖动 */
		seekBar = (SeekBar) rootView
				.findViewById(R.id.seekBar_mediacontroller_seek);
		seekBar.setEnabled(false);
		RelativeLayout.LayoutParams seekBarP = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
		seekBarP.topMargin = resolution.px2dp2px(34, false);
		seekBarP.rightMargin = resolution.px2dp2px(30, true);
		seekBarP.bottomMargin = resolution.px2dp2px(10, false);

		/** 当前时间 */
		curTime = (TextView) rootView
				.findViewById(R.id.textView_mediacontroller_pasttime);

		/** 视频总时长 */
		totalTime = (TextView) rootView
				.findViewById(R.id.textView_mediacontroller_totaltime);

		/** 时间之间的分割线 */
		line = (TextView) rootView
				.findViewById(R.id.textView_mediacontroller_line);
		RelativeLayout.LayoutParams timeP = (RelativeLayout.LayoutParams) totalTime.getLayoutParams();
		timeP.rightMargin = resolution.px2dp2px(50, true);

	}

	/** 关联播放器 */
	public void connectVideoView(MediaPlayer player) {
		// Only a completion listener is installed here. It disables the play button when playback
		// ends, and the button is enabled again by onPrepared or by touching the seek bar.
		video = player;
		Log.v("TAG", "找到播放器了");

		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play.setEnabled(false);
			}
		});
	}

	/** 设置视频的地址 */
	public void connectPath(String path) {
		// This must follow connectVideoView, because the path is read later on the handler's
		// thread when PREPARE is handled.
		this.path = path;
		handler.sendEmptyMessage(PREPARE);
		Log.v("TAG", "为播放器设置地址了");
	}

	public void connectMediaplayer(String path) {
		// This does not touch the connected player. It stores the URL on the application object
		// and starts the service intent that object returns.
		HiveViewCNRApplication.getInstances().setBroadCastUrl(path);
		getContext().startService(
			HiveViewCNRApplication.getInstances().getIntentService());
	}

	/** 播放，暂停 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_mediacontroller_play:
			// The toggle follows the player's own state rather than isplaying. Resuming also
			// re-posts UPDATE, because pausing ended the loop.
			if (video.isPlaying()) {
				video.pause();
				play.setImageResource(R.drawable.play_black);
			} else {
				video.start();
				play.setImageResource(R.drawable.stop_black);
				handler.sendEmptyMessage(UPDATE);
			}
			break;
		}
	}

	/** 设置時間 */
	public void setTextTime(TextView view, int milsecond) {
		// Worked example: 3725000 ms gives 3725 s, with hh 1, mm 2 and ss 5, shown as 01:02:05.
		// 65000 ms has hh 0 and is shown as 01:05. Fractions of a second are dropped.
		int i = (int) milsecond / 1000;
		int hh = i / 3600;
		int mm = (i % 3600) / 60;
		int ss = (i % 60);
		String strTemp = null;
		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}
		view.setText(strTemp);
	}

}
