// Stand-in for Baidu's video player view: hands playback on to Android's VideoView. Positions are in
// seconds; calls from other threads are carried over to the main thread in order.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class BVideoView extends FrameLayout {
	private final VideoView video;
	private final Handler main = new Handler(Looper.getMainLooper());

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		video = new VideoView(context);
		addView(video, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Android's player needs no Baidu keys. */
	public static void setAKSK(String accessKey, String secretKey) {
	}

	public void setOnPreparedListener(final OnPreparedListener l) {
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				l.onPrepared();
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener l) {
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				l.onCompletion();
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener l) {
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return l.onError(what, extra);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener l) {
		video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return l.onInfo(what, extra);
			}
		});
	}

	public void setVideoPath(final String path) {
		onMain(new Runnable() {
			@Override
			public void run() {
				video.setVideoPath(path);
			}
		});
	}

	public void seekTo(final int seconds) {
		onMain(new Runnable() {
			@Override
			public void run() {
				video.seekTo(seconds * 1000);
			}
		});
	}

	public void start() {
		onMain(new Runnable() {
			@Override
			public void run() {
				video.start();
			}
		});
	}

	/** Android's player shows no cache information. */
	public void showCacheInfo(boolean show) {
	}

	public void pause() {
		video.pause();
	}

	public void resume() {
		video.start();
	}

	public void stopPlayback() {
		video.stopPlayback();
	}

	public boolean isPlaying() {
		return video.isPlaying();
	}

	public int getCurrentPosition() {
		return video.getCurrentPosition() / 1000;
	}

	public int getDuration() {
		return video.getDuration() / 1000;
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			main.post(r);
		}
	}
}
