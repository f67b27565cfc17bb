/*
 * Full-screen landscape player for the video Uri passed in the "uri" extra. onCreate shows a
 * buffering dialog and starts playback, and the prepared and error listeners close that dialog.
 * Playback stops and the screen finishes when the video completes, when the back key is pressed,
 * or when the user taps the back icon, which appears after tapping the video.
 */
package news.cnr.cn.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import news.cnr.cn.R;
import news.cnr.cn.widget.CNRVideoView;

public class VideoPlayActivity extends BaseActivity {

	private ProgressDialog dialog;
	private CNRVideoView videoview;
	private ImageView back;
	private RelativeLayout backLayout;
	private Uri uri;
	private LinearLayout videoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_video_play);
		uri = (Uri) getIntent().getParcelableExtra("uri");
		initView();
		Log.d("TAG","video uri::"+uri);
		
		if (dialog == null) {
			dialog = ProgressDialog.show(this, null, "正在缓冲...");
		}
		startVideoPlay(uri);
	}

	private void initView() {
		videoLayout = (LinearLayout) findViewById(R.id.video_play_layout);
		videoview = (CNRVideoView) findViewById(R.id.videoview_report);
		back = (ImageView) findViewById(R.id.video_play_backup_img);
		backLayout = (RelativeLayout) findViewById(R.id.video_play_backup);
		// Each tap on the video toggles the back overlay. The back icon's listener is set again
		// each time the overlay is shown, and it stops playback before finishing.
		videoview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (backLayout.getVisibility() == View.GONE) {
					backLayout.setVisibility(View.VISIBLE);
					back.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								videoview.stopPlayback();
							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
						}
					});
				}else {
					backLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * The back key stops playback and finishes here, then still passes the event on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (videoview != null) {
				videoview.stopPlayback();
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			if (videoview != null) {
				videoview.stopPlayback();
			}
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Attaches a MediaController, sets the source and all listeners, and only then starts, so a
	 * prepare or an error that happens early still closes the buffering dialog.
	 */
	public void startVideoPlay(Uri uri){
		videoview.setMediaController(new MediaController(this));
		videoview.setVideoURI(uri);
		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
			
				// When playback completes, the player is stopped and the screen closes without
				// waiting for input.
				videoview.stopPlayback();
				finish();
			}
		});
		videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (dialog != null) {
					dialog.dismiss();
				}
				videoview.stopPlayback();
				// Returning false tells the player that this listener did not fully handle the
				// error.
				return false;
			}
		});
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		videoview.start();
		videoview.requestFocus();
	}
}
