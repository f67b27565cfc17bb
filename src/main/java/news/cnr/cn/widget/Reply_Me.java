/*
 * Builds the user's own chat reply row, mirroring the friend row. The same view ids are looked up
 * in a different layout, and the avatar and reply margins are swapped. Text and avatar arrive
 * through the three setters after construction.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import news.cnr.cn.R;

public class Reply_Me extends BaseWidget {

	private CircleImageView img;
	private TextView time;
	private TextView replay;
	private View rootView;

	public Reply_Me(Context context) {
		super(context);
		initview();
	}

	public Reply_Me(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	private void initview() {
		rootView = mInflater.inflate(R.layout.reply_message_me, null);
		this.addView(rootView);
		time = (TextView) rootView.findViewById(R.id.replay_message_time);
		img = (CircleImageView) rootView
				.findViewById(R.id.replay_message_friendpic);
		replay = (TextView) rootView.findViewById(R.id.replay_message_friend);
		// Padding is given in design pixels and converted by resolution, so the spacing scales
		// with the screen. The first value is converted with true and the other three with false.
		replay.setPadding(resolution.px2dp2px(18.0f, true),
				resolution.px2dp2px(18.0f, false),
				resolution.px2dp2px(18.0f, false),
				resolution.px2dp2px(18.0f, false));
		time.setTextSize(resolution.px2sp2px(24.0f));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) time.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(244.0f, true);
		params.topMargin = resolution.px2dp2px(60.0f, false);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img.getLayoutParams();
		// The avatar gets 18 on the left and 34 on the right, the reverse of the friend row's 34
		// and 18.
		params1.leftMargin = resolution.px2dp2px(18.0f, true);
		params1.rightMargin = resolution.px2dp2px(34.0f, true);
		params1.topMargin = resolution.px2dp2px(46.0f, false);
		params1.width = resolution.px2dp2px(100.0f, true);
		params1.height = resolution.px2dp2px(100.0f, false);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) replay.getLayoutParams();
		// Where the friend row sets rightMargin to 34, this row sets leftMargin to 34.
		params2.topMargin = resolution.px2dp2px(60.0f, false);
		params2.leftMargin = resolution.px2dp2px(34.0f, true);
	}

	public void setTime(String string) {
		time.setText(string);
	}

	public void setReply(String string) {
		replay.setText(string);
	}

	public void setHead_pic(String url) {
		bitmapUtils.display(img, url);
	}
}
