package news.cnr.cn.activity;

import android.os.Bundle;
import android.view.View;

import news.cnr.cn.R;

/**
 * 选择图片来源: answers the caller through the result code, 100 for the camera, 101 for the
 * gallery and 102 for video; the caller then takes, picks and crops the picture itself. The
 * video choice is hidden when the "open_video" extra is "closevideo". Cancelling returns
 * RESULT_CANCELED.
 */
public class My_headpicActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_headpic);
		findViewById(R.id.headpic_camera).setOnClickListener(this);
		findViewById(R.id.headpic_album).setOnClickListener(this);
		View video = findViewById(R.id.headpic_video);
		video.setOnClickListener(this);
		if ("closevideo".equals(getIntent().getStringExtra("open_video"))) {
			video.setVisibility(View.GONE);
		}
		findViewById(R.id.headpic_cancel).setOnClickListener(this);
		findViewById(R.id.headpic_root).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headpic_camera:
			setResult(100);
			break;
		case R.id.headpic_album:
			setResult(101);
			break;
		case R.id.headpic_video:
			setResult(102);
			break;
		default:
			setResult(RESULT_CANCELED);
			break;
		}
		finish();
	}
}
