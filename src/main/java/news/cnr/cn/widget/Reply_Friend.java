/*
 * Builds a chat reply row for the friend side. The constructors inflate a layout, add it as the
 * widget's only child, and size its avatar, timestamp and reply text through resolution. Callers
 * then fill the row with setTime, setReply and setHead_pic.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import news.cnr.cn.R;

public class Reply_Friend extends BaseWidget {

	private CircleImageView img;
	private TextView time;
	private TextView replay;
	private View rootView;
	public Reply_Friend(Context context) {
		super(context);
		initview();
	}
	public Reply_Friend(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}
	private void initview() {
		// The layout is inflated with a null parent, so the layout root's own layout attributes
		// are not applied. addView below gives it the widget's default layout params.
		rootView=mInflater.inflate(R.layout.reply_message_friend, null);
		this.addView(rootView);
		time=(TextView)rootView.findViewById(R.id.replay_message_time);
		img=(CircleImageView) rootView.findViewById(R.id.replay_message_friendpic);
		replay=(TextView) rootView.findViewById(R.id.replay_message_friend);
		replay.setPadding(resolution.px2dp2px(18.0f, true), resolution.px2dp2px(18.0f, false),
				resolution.px2dp2px(18.0f, false), resolution.px2dp2px(18.0f, false));
		time.setTextSize(resolution.px2sp2px(24.0f));
		// The params objects are edited in place. This runs in the constructor, before the first
		// layout pass, so the new margins take effect without a requestLayout call.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) time.getLayoutParams();
		params.leftMargin=resolution.px2dp2px(244.0f, true);
		params.topMargin=resolution.px2dp2px(46.0f, false);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params1.leftMargin=resolution.px2dp2px(34.0f, true);
		params1.rightMargin=resolution.px2dp2px(18.0f, true);
		params1.topMargin=resolution.px2dp2px(116.0f, false);
		params1.width=resolution.px2dp2px(100.0f, true);
		params1.height=resolution.px2dp2px(100.0f, false);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) replay.getLayoutParams();
		params2.topMargin=resolution.px2dp2px(64.0f, false);
		params2.rightMargin=resolution.px2dp2px(34.0f, true);
	}
	public void setTime(String string) {
		time.setText(string);
	}
	public void setReply(String string) {
		replay.setText(string);
	}
	public void setHead_pic(String url) {
		// Loading the avatar from url is handed to bitmapUtils from the base widget.
		bitmapUtils.display(img, url);
	}

}
