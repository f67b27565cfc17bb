/*
 * Builds a plain title bar with a back image and a title text. The back image finishes the hosting
 * Activity only after setBack(1); with the default tag -1 or any other value a tap does nothing.
 */
package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import news.cnr.cn.R;

public class CNRSimpleTitleWidget extends BaseWidget {
	
	private RelativeLayout rootView;
	private TextView title;
	private ImageView back;
	private int backTag = -1;
	
	public CNRSimpleTitleWidget(Context context) {
		super(context);
		initView();
	}

	public CNRSimpleTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CNRSimpleTitleWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	
	private void initView(){
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_titleonlytext, null);
		addView(rootView);
		back = (ImageView)rootView.findViewById(R.id.imageView_simple_title_back);
		title = (TextView)rootView.findViewById(R.id.textView_simple_title_content);
		setListener();
	}
	

	public void setTitle(String titleStr){
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// Places the title to the right of the back image; calling setTitle again sets the same
		// rule again.
		titleParams.addRule(RelativeLayout.RIGHT_OF,R.id.imageView_simple_title_back);
	    title.setFocusable(true);
	    title.setBackgroundResource(0); //去掉文本框背景
		title.setText(titleStr);
	}
	
	private void setListener(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (backTag) {
				// The context must be an Activity; the cast fails for any other context.
				case 1:
					((Activity)getContext()).finish();
					break;
				default:
					break;
				}
				
			}
		});
	}

	public void setBack(int tag){
		this.backTag = tag;
	}
}
