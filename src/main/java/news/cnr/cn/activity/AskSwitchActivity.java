/*
 * Choice screen that reports the user's pick to the activity that started it through a result
 * code. The wangyou option returns code 2 and the clue-track option returns code 3, each with the
 * unchanged starting intent as data. The back option just closes the screen. At creation the text
 * sizes, paddings, margins and divider lines are scaled through resUtil from fixed design values.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import news.cnr.cn.R;

public class AskSwitchActivity extends BaseActivity implements View.OnClickListener {

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ask_switch);
		// Kept so the same intent is handed back as the result data.
		intent = getIntent();
		init();
		initline(); 
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		TextView orderByIdTV = (TextView) findViewById(R.id.ask_activity_orderbyId);
		TextView wangyouBidTV = (TextView) findViewById(R.id.ask_activity_wangyoubid);
		TextView clueTrackTV = (TextView) findViewById(R.id.ask_activity_cluetrack);
		TextView backTV = (TextView) findViewById(R.id.ask_activity_backId);

		// The header text only gets sizing and a margin; it has no click listener.
		orderByIdTV.setTextSize(resUtil.px2sp2px(40));

		wangyouBidTV.setTextSize(resUtil.px2sp2px(32));
		wangyouBidTV.setOnClickListener(this);
		wangyouBidTV.setPadding(resUtil.px2dp2px(34, true),
				resUtil.px2dp2px(29, false), 0, resUtil.px2dp2px(29, false));

		clueTrackTV.setTextSize(resUtil.px2sp2px(32));
		clueTrackTV.setOnClickListener(this);
		clueTrackTV.setPadding(resUtil.px2dp2px(34, true),
				resUtil.px2dp2px(29, false), 0, resUtil.px2dp2px(29, false));

		backTV.setTextSize(resUtil.px2sp2px(32));
		backTV.setOnClickListener(this);
		backTV.setPadding(resUtil.px2dp2px(34, true),
				resUtil.px2dp2px(29, false), 0, resUtil.px2dp2px(29, false));

		// These casts require each text view's parent to be a LinearLayout.
		LayoutParams orderByIdLP = (LayoutParams) orderByIdTV.getLayoutParams();
		orderByIdLP.leftMargin = resUtil.px2dp2px(34, true);
		orderByIdLP.topMargin = resUtil.px2dp2px(430, false);

		LayoutParams wangyouBidLP = (LayoutParams) wangyouBidTV
				.getLayoutParams();
		wangyouBidLP.topMargin = resUtil.px2dp2px(178, false);
		
		LayoutParams backLP = (LayoutParams) backTV
				.getLayoutParams();
		backLP.topMargin = resUtil.px2dp2px(94, false);
	}

	/**
	 * line长度初始化
	 */
	private void initline() {
		View line1 = findViewById(R.id.ask_activity_line1Id);
		View line2 = findViewById(R.id.ask_activity_line2Id);
		View line3 = findViewById(R.id.ask_activity_line3Id);

		// One LayoutParams object is shared by all three divider lines: full width, a scaled
		// height of 2, and a scaled inset of 34 on each side.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				resUtil.px2dp2px(2, false));
		lp.leftMargin = resUtil.px2dp2px(34, true);
		lp.rightMargin = resUtil.px2dp2px(34, true);

		line1.setLayoutParams(lp);
		line2.setLayoutParams(lp);
		line3.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ask_activity_wangyoubid:
			setResult(2, intent);
			break;
		case R.id.ask_activity_cluetrack:
			setResult(3, intent);
			break;
		}
		// Every click closes the screen. Back sets no result, so the caller receives
		// RESULT_CANCELED.
		finish();
	}
}
