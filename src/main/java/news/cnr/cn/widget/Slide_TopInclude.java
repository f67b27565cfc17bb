/*
 * Renders one timeline entry of the slide panel. Construction inflates a row holding a time, a
 * content text and a divider line, and sizes them. setContent then fills the row from a
 * SlideContentEntity. SlideWidget creates one row per entry and stacks them in its container.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import news.cnr.cn.R;
import news.cnr.cn.entity.SlideContentEntity;
import news.cnr.cn.utils.StringUtils;

public class Slide_TopInclude extends BaseWidget {

	private View rootView;
	private TextView timeTv;
	private TextView contentTv;
	private View lineView;

	public Slide_TopInclude(Context context) {
		super(context);
		initView();
	}

	public Slide_TopInclude(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
		rootView = mInflater.inflate(R.layout.slide_showthefirst_item, null);
		addView(rootView);
		timeTv = (TextView) rootView.findViewById(R.id.time);
		// Margins are converted from design pixels through resolution and written straight into
		// the existing params, taking effect at the first layout.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) timeTv.getLayoutParams();
		params.leftMargin=resolution.px2dp2px(30.0f, true);
		params.topMargin=resolution.px2dp2px(30.0f, false);
		params.bottomMargin=resolution.px2dp2px(10.0f, false);
		timeTv.setTextSize(resolution.px2sp2px(26.0f));

		contentTv = (TextView) rootView.findViewById(R.id.content);
		RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) contentTv.getLayoutParams();
		params1.leftMargin=resolution.px2dp2px(30.0f, true);
		params1.rightMargin=resolution.px2dp2px(30.0f, true);
		contentTv.setTextSize(resolution.px2sp2px(28.0f));
		contentTv.setLineSpacing(resolution.px2dp2px(12.0f, false), 1);
		
		lineView = rootView.findViewById(R.id.lineview);
		RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) lineView.getLayoutParams();
		params2.leftMargin=resolution.px2dp2px(30.0f, true);
		params2.rightMargin=resolution.px2dp2px(30.0f, true);
		params2.topMargin=resolution.px2dp2px(24.0f, false);
	}

	public void setContent(SlideContentEntity entity) {
		// The time is formatted by StringUtils.getChatTimeWithoutYear, and the content is trimmed
		// of surrounding whitespace before display.
		String time = StringUtils.getChatTimeWithoutYear(entity.getCreate_time());
		timeTv.setText(time);
		contentTv.setText(entity.getContent().trim());

	}

}
