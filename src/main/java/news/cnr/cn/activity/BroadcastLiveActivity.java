/*
 * Audio live page that sets a full-screen layout and closes itself when its back button is tapped.
 */
package news.cnr.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import news.cnr.cn.R;

/**
 * 音频直播
 *
 */
public class BroadcastLiveActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android requires for window feature requests.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_broadcast);
		initview();
	}
	private void initview() {
		back=(ImageView) this.findViewById(R.id.broadcast_activity_back);
		back.setOnClickListener(this);
		RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) back.getLayoutParams();
		// The top margin goes through BaseActivity's resUtil conversion, like the detail page's
		// margins.
		params.topMargin=resUtil.px2dp2px(34, false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broadcast_activity_back:
			finish();
			break;
		default:
			break;
		}
	}

}
