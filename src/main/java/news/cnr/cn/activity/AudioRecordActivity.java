/*
 * Press-and-hold voice recorder that returns the recorded file's path and its length in seconds to
 * the calling activity. Pressing starts a one-second timer and a MediaRecorder writing an AAC file
 * under CNR/audio on external storage. Releasing either returns the result or deletes a too-short
 * recording, and a cancelled touch discards the file. stop() is the one teardown path, shared by
 * the touch handler, the timer's time limit and onDestroy.
 */
package news.cnr.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import news.cnr.cn.R;

public class AudioRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private FrameLayout flButton;
	private TextView time;
	private int mTimeCount;
	/**
	 * Limit in timer ticks; the timer stops recording when mTimeCount reaches this count.
	 */
	private int mRecordMaxTime = 60;
	private MediaRecorder recorder;
	private Timer mTimer;
	private File audioFile;

	/**
	 * Built on the thread that creates the activity, so the tick count posted from the timer
	 * thread is drawn on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			time.setText(mTimeCount + "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_record);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Makes sure the timer is cancelled and the recorder released if the screen closes while
		// recording.
		stop();
		super.onDestroy();
	}

	private void initView() {
		flButton = (FrameLayout) findViewById(R.id.audio_recorder_button_framellayout);
		time = (TextView) findViewById(R.id.audio_recorder_time);
		flButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("TAG", "AUDIO RECORD IS ONTOUCH");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 开始计时
					startTimer();
					// A storage or recorder failure comes here as an IOException. The partial file
					// is deleted and audioFile cleared, so a later release takes the too-short
					// branch.
					try {
						startRecord();
					} catch (IOException e) {
						e.printStackTrace();
						stop();
						if (audioFile != null) {
							audioFile.delete();
						}
						audioFile = null;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// The first tick fires immediately and sets the count to 1, so a count above 1
					// means the press lasted at least about one second. For example, a 0.5 second
					// press leaves the count at 1, deletes the file and shows the too-short toast.
					if (mTimeCount > 1 && audioFile != null) {
						stop();
						// 同时返回音频文件路径和时长
						Intent intent = new Intent();
						Log.d("TAG", audioFile.getAbsolutePath());
						intent.putExtra("path", audioFile.getAbsolutePath());
						intent.putExtra("time", mTimeCount);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						if (audioFile != null) {
							audioFile.delete();
						}
						stop();
						Toast.makeText(getApplicationContext(), "录音时间太短",
								Toast.LENGTH_SHORT).show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					stop();
					if (audioFile != null) {
						audioFile.delete();
					}
				}
				// Consuming the DOWN event is what lets this listener receive the later UP and
				// CANCEL events.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 启动录音计时
	 * */
	private void startTimer() {
		// Restarts the count from 0 for each press; a new Timer is made because a cancelled Timer
		// can't be scheduled again.
		mTimeCount = 0;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimeCount++;
				handler.sendEmptyMessage(1);
				// With no initial delay and a one-second period, the 60th tick arrives about 59
				// seconds after the press.
				if (mTimeCount == mRecordMaxTime) {
					// 最大录制时间，结束录制
					stop();
					if (mOnRecordFinishListener != null) {
						mOnRecordFinishListener.onRecordFinish();
					}
				}
			}
		}, 0, 1000);
	}

	/**
	 * 开始录音
	 * 
	 * @throws IOException
	 */
	private void startRecord() throws IOException {
		// 创建录音文件存放路径
		createRecordDir();
		// createRecordDir leaves audioFile null when storage is unmounted or the temp file can't
		// be made; that case becomes an IOException for the caller.
		if (audioFile == null) {
			throw new IOException("no record file");
		}
		// 创建录音对象
		recorder = new MediaRecorder();
		// 归位
		recorder.reset();
		// 音频输入源
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置输出格式
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		// 设置音频编码
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// 设置采样率和声道数
		recorder.setAudioSamplingRate(64000);
		// Source, then output format, then encoder and file settings, then prepare before start:
		// MediaRecorder rejects these calls out of that order.
		recorder.setAudioChannels(2);
		recorder.setOutputFile(audioFile.getAbsolutePath());

		recorder.prepare();

		// Any start failure is rethrown as an IOException, so the touch handler's single catch
		// covers it.
		try {
			recorder.start();
			Log.d("TAG", "START AUDIO RECORD");
		} catch (IllegalStateException exception) {
			exception.printStackTrace();
			throw new IOException(exception.getMessage());
		} catch (RuntimeException exception) {
			exception.printStackTrace();
			throw new IOException(exception.getMessage());
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new IOException(exception.getMessage());
		}

	}

	/**
	 * Called from the timer thread at the time limit and from the UI thread; synchronized keeps
	 * the two from running at the same time.
	 */
	public synchronized void stop() {
		stopRecord();
		releaseRecord();
	}

	/**
	 * 停止录音，释放录音对象
	 */
	private void releaseRecord() {
		// Errors on release are only logged, and the field is nulled either way, so a repeated
		// stop() skips the recorder.
		if (null != recorder) {
			recorder.setOnErrorListener(null);
			try {
				recorder.release();
			} catch (IllegalStateException exception) {
				exception.printStackTrace();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		recorder = null;
	}

	/**
	 * 停止录音
	 */
	private void stopRecord() {
		// The timer is cancelled first so no further ticks update the count after recording ends.
		if (null != mTimer) {
			mTimer.cancel();
		}
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			try {
				// stop() throws if the recorder never started or captured no data; that is only
				// logged, so release still runs afterwards.
				recorder.stop();
			} catch (IllegalStateException exception) {
				exception.printStackTrace();
			} catch (RuntimeException exception) {
				exception.printStackTrace();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * 创建录音文件存放路径
	 */
	private void createRecordDir() {
		// Cleared first so a failed attempt never leaves the previous recording's file in place.
		audioFile = null;
		boolean isExitSdCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!isExitSdCard) {
			Toast.makeText(this, "没有插入SD卡！", Toast.LENGTH_SHORT).show();
		} else {
			File sampleDir = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "CNR" + File.separator + "audio");
			if (!sampleDir.exists()) {
				sampleDir.mkdirs();
			}
			File vecordDir = sampleDir;
			try {
				// createTempFile adds a unique part between "recording" and ".aac", so each press
				// gets its own file.
				audioFile = File.createTempFile("recording", ".aac", vecordDir);
				Log.i("TAG", audioFile.getAbsolutePath());
			} catch (IOException e) {

			}
		}
	}

	private OnRecordFinishListener mOnRecordFinishListener;

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

}
