/*
 * The camera's life follows the preview surface: surfaceCreated opens the camera and starts the
 * preview, and surfaceDestroyed stops any recording, deletes a file that was not returned and
 * releases the camera. A tap starts or finishes depending on whether recorder is null. startRecord
 * hands the unlocked camera to MediaRecorder and starts a one-second Timer, and its ticks reach
 * the UI thread through handler. stop is the one place that cancels the timer, releases the
 * recorder and locks the camera again, and finishRecord and surfaceDestroyed both go through it.
 */
package news.cnr.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import news.cnr.cn.R;

/**
 * Records a video with the camera preview in a SurfaceView: one tap starts, the next tap (or the
 * time limit) stops and returns the MP4 file path ("path") and its length in seconds ("time").
 */
public class VideoRecordActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private TextView time, recordBtn;
	private Camera camera;
	private MediaRecorder recorder;
	private Timer mTimer;
	private int mTimeCount;
	/**
	 * In seconds, measured in timer ticks; handler finishes the recording once the count reaches
	 * this value.
	 */
	private int mRecordMaxTime = 60;
	/**
	 * Set by createRecordDir, and set to null once the path has been returned, so surfaceDestroyed
	 * will not delete a delivered file.
	 */
	private File videoFile;

	/** Timer ticks arrive on the Timer thread; the view and the stop run here, on the UI thread. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			time.setText(mTimeCount + "");
			// A tick queued just before a stop finds recorder null, so it only updates the text
			// and does not finish a second time.
			if (mTimeCount >= mRecordMaxTime && recorder != null) {
				finishRecord();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		time = (TextView) findViewById(R.id.video_recorder_time);
		recordBtn = (TextView) findViewById(R.id.video_recorder_button);
		recordBtn.setOnClickListener(this);
		holder = ((SurfaceView) findViewById(R.id.video_recorder_surface)).getHolder();
		holder.addCallback(this);
	}

	@Override
	public void onClick(View v) {
		// A non-null recorder means a recording is running; a failed start goes through stop,
		// which sets it back to null.
		if (recorder == null) {
			startRecord();
		} else {
			finishRecord();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			camera = Camera.open();
			// This turns only the preview; the recorded file's rotation comes from
			// setOrientationHint.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// camera stays null here, so any later tap makes startRecord return at once.
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// stop comes before releaseCamera because it locks the camera that is still held. Deleting
		// videoFile here drops a recording that was never returned.
		stop();
		if (videoFile != null) {
			videoFile.delete();
		}
		releaseCamera();
	}

	private void startRecord() {
		// createRecordDir also creates videoFile, and both checks must pass before a recorder is
		// made.
		if (camera == null || !createRecordDir()) {
			return;
		}
		recorder = new MediaRecorder();
		// MediaRecorder can take the camera only after unlock; stop calls lock once the recorder
		// is released.
		camera.unlock();
		recorder.setCamera(camera);
		// MediaRecorder requires the sources to be set before setProfile, which sets the output
		// format and encoders.
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// Falls back to the lowest-quality profile on devices without a 480p profile.
		recorder.setProfile(CamcorderProfile.get(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
				? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW));
		recorder.setOrientationHint(90);
		recorder.setOutputFile(videoFile.getAbsolutePath());
		recorder.setPreviewDisplay(holder.getSurface());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// stop releases the half-set-up recorder and sets it to null, so the next tap tries
			// again; the empty file stays until the surface is destroyed.
			stop();
			return;
		}
		recordBtn.setText("停止");
		// The first tick fires after 1000 ms, so mTimeCount always holds whole seconds already
		// recorded.
		mTimeCount = 0;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, while handler reads the count on the UI thread.
				mTimeCount++;
				handler.sendEmptyMessage(1);
			}
		}, 1000, 1000);
	}

	/**
	 * Stops the recording and returns it, unless it is shorter than a second.
	 */
	private void finishRecord() {
		stop();
		// Example: stopping at 0.8 s means no tick has run, so mTimeCount is 0 and the file is
		// deleted; stopping at 1.2 s returns time 1.
		if (mTimeCount < 1) {
			videoFile.delete();
			recordBtn.setText("录制");
			Toast.makeText(getApplicationContext(), "录制时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		Log.d("TAG", videoFile.getAbsolutePath());
		intent.putExtra("path", videoFile.getAbsolutePath());
		intent.putExtra("time", mTimeCount);
		videoFile = null;
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 停止录制，释放录制对象
	 */
	private void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (recorder != null) {
			try {
				// MediaRecorder.stop throws RuntimeException when no valid data was recorded;
				// catching it lets release still run.
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			if (camera != null) {
				camera.lock();
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 创建视频文件存放路径
	 */
	private boolean createRecordDir() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "没有插入SD卡！", Toast.LENGTH_SHORT).show();
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "CNR"
				+ File.separator + "video");
		if (!dir.exists()) {
			// The result of mkdirs is not checked, so a directory that cannot be made shows up as
			// an IOException from createTempFile.
			dir.mkdirs();
		}
		try {
			// createTempFile puts a unique part between the prefix and the suffix, so every
			// recording gets a new file.
			videoFile = File.createTempFile("recording", ".mp4", dir);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
