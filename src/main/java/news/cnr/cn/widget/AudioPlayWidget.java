/*
 * Plays one item's audio through a shared media service and counts its duration down in seconds.
 * setData must come before any click, because the click reads the stored item and context. The
 * first click stops a running service, stores the URL on the application, restarts the service and
 * starts a one-second Timer. The next click stops the service and the timer and restores the full
 * duration. The timer thread decrements times and posts each value to a Handler, which updates the
 * label on the thread that created the widget.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.entity.HotorNewEntity;

public class AudioPlayWidget extends BaseWidget implements OnClickListener{
	
	private View rootView;
	private TextView audioTimes;
	private ImageView play;
	private Context context;
	private HotorNewEntity item;
	/**
	 * Flips on each click and is not reset when the countdown ends, so after the label reaches 0
	 * the next click acts as pause.
	 */
	private boolean isPlayAudio = false;
	/**
	 * Seconds left. It is -1 until a non-negative duration is parsed, and after that both the
	 * timer thread and clicks change it.
	 */
	private int times = -1;
	private Timer timer;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Negative values are ignored, so the label stops at 0" and the timer then stops.
			if(msg.what>=0){
				audioTimes.setText(msg.what+"\"");
			}
		};
	};
	/**
	 * Never scheduled on its own: each play wraps it in a new task. It posts the current value and
	 * then decrements, so the label shows the value from before the decrement.
	 */
	TimerTask timerTast = new TimerTask() {
		
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = times--;
			handler.sendMessage(msg);
		}
	};

	public AudioPlayWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AudioPlayWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AudioPlayWidget(Context context) {
		super(context);
		init();
	}
	private void init(){
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.audio_play_layout, null);
		addView(rootView);
		audioTimes = (TextView) rootView.findViewById(R.id.audio_time);
		play = (ImageView) rootView.findViewById(R.id.audio_play);
		play.setOnClickListener(this);
	}
	
	public void setData(HotorNewEntity item,Context context){
		this.item = item;
		this.context = context;
		try{
			// A negative or unparsable duration leaves times unchanged, but the raw text is still
			// shown below.
			if(Integer.parseInt(item.getAudio_video_times())>=0)
				times = Integer.parseInt(item.getAudio_video_times());
		}catch(Exception e){
			Log.e("TAG", "HotorNewEntity : getAudio_video_times() is NOT number");
		}
		audioTimes.setText(item.getAudio_video_times()+"\"");
	}
	
	/**
	 * 播放音频
	 * */
	private void startMediaPlay(String url){
		//播放
		if(HiveViewCNRApplication.getInstances().isMediaServiceStart()){
			context.stopService(HiveViewCNRApplication.getInstances().getIntentService());
		}
		HiveViewCNRApplication.getInstances().setBroadCastUrl(url);
		
		context.startService(HiveViewCNRApplication.getInstances().getIntentService());
		
		try{
			if(Integer.parseInt(item.getAudio_video_times())>=0)
				times = Integer.parseInt(item.getAudio_video_times());
		}catch(Exception e){
			Log.e("TAG", "HotorNewEntity : getAudio_video_times() is NOT number");
		}
		timer = null;
		timer = new Timer();
		// The final copy lets the task cancel its own timer even after a later click replaces or
		// nulls the field.
		final Timer countdown = timer;
		try {
			// Each play schedules a fresh task around timerTast, which cancels the timer once the
			// countdown passes 0. A scheduling failure is only logged.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timerTast.run();
					// With a duration of 3 the ticks post 3, 2, 1 and 0; after the fourth tick
					// times is -1 and the timer is cancelled.
					if(times < 0){
						countdown.cancel();
					}
				}
			},0, 1000);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Log.e("TAG", "IllegalState Exception");
		}
	}

	@Override
	public void onClick(View v) {
		if(!isPlayAudio){
			startMediaPlay(item.getAudio_video_url());
			isPlayAudio = true;
			play.setImageResource(R.drawable.audio_recoeder_pause);
			
		}else{
			if(HiveViewCNRApplication.getInstances().isMediaServiceStart()){
				context.stopService(HiveViewCNRApplication.getInstances().getIntentService());
			}
			isPlayAudio = false;
			play.setImageResource(R.drawable.audio_play);
			// Any exception here, including a failed parse, is only logged, and the label then
			// keeps its last countdown value.
			try{
				timer.cancel();
				timer = null;
				if(Integer.parseInt(item.getAudio_video_times())>=0){
					times = Integer.parseInt(item.getAudio_video_times());
					audioTimes.setText("" + times+"\"");
				}
			}catch(Exception e){
				Log.e("TAG", "HotorNewEntity : getAudio_video_times() is NOT number");
			}
		}
	}
}
