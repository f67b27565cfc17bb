/*
 * Renders one question item as a picture above a title bar, inflated from a layout and sized
 * through the base class's resolution helper. Click listeners on the picture and the lower bar are
 * attached only in setInfo, after the item is stored. Either click opens HomeCourtcontentActivity
 * with the item's id, title and digest. setRlleftright and setAskinfoGone change the outer
 * container after construction.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import news.cnr.cn.R;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.entity.Info;
import news.cnr.cn.utils.Logger;

/**
 * 时政问答-提问消息控件
 * */
public class AskInfoWidget extends BaseWidget implements OnClickListener{
	
	private ImageView infoImg,moreImg;
	private TextView title;
	private RelativeLayout rl,rl2;
	private View rootView;
	/**
	 * Holds the item from setInfo. onClick reads it, and this class attaches no click listener
	 * before it is assigned.
	 */
	private Info info;

	public AskInfoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AskInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AskInfoWidget(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 初始化
	 * */
	private void init(){
		// Inflating with a null parent means the layout root's own layout attributes are not
		// applied; addView then gives it default parameters.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_askinfo, null);
		addView(rootView);
		infoImg = (ImageView) rootView.findViewById(R.id.widget_askinfo_Img);
		moreImg = (ImageView) rootView.findViewById(R.id.widget_askinfo_more);
		title = (TextView) rootView.findViewById(R.id.widget_askinfo_title);
		
		
		initview();
	}
	
	private void initview(){
		rl = (RelativeLayout) rootView.findViewById(R.id.widget_askinfo_rl);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoImg.getLayoutParams();
		// In this file the flag passed to px2dp2px is true for widths and horizontal margins and
		// false for heights and vertical margins.
		params.height = resolution.px2dp2px(220.0f, false);
		
		rl2 = (RelativeLayout) rootView.findViewById(R.id.widget_askinfo_rl2);
		RelativeLayout.LayoutParams moreparams = (RelativeLayout.LayoutParams) rl2.getLayoutParams();
		moreparams.height = resolution.px2dp2px(62.0f, false);
		
		
		
		RelativeLayout.LayoutParams titleparams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		titleparams.leftMargin = resolution.px2dp2px(20.0f, true);
		titleparams.topMargin = resolution.px2dp2px(5.0f, false);
		titleparams.bottomMargin = resolution.px2dp2px(5.0f, false);
		titleparams.width = resolution.px2dp2px(590.0f, true);
		
		title.setTextSize(resolution.px2sp2px(30.0f));
		
		RelativeLayout.LayoutParams moreimgparams = (RelativeLayout.LayoutParams) moreImg.getLayoutParams();
		moreimgparams.rightMargin = resolution.px2dp2px(20.0f, true);
	}
	
	/**
	 * Adds 38-unit left and right margins by changing the existing parameters in place without
	 * requesting layout, so the change shows on the next layout pass.
	 */
	public void setRlleftright(){
		RelativeLayout.LayoutParams loparams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		loparams.leftMargin = resolution.px2dp2px(38.0f, true);
		loparams.rightMargin = resolution.px2dp2px(38.0f, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.widget_askinfo_Img:
				Logger.e("==", "imageview is click ");
				// falls through: the image opens the same page as the bar
			case R.id.widget_askinfo_rl2:
				Logger.e("==", "rl is click ");
				//实例化intent
				Intent intent = new Intent(getContext(),HomeCourtcontentActivity.class);
				// The id is sent as an int, so getInquireId must hold a decimal integer string;
				// otherwise parseInt throws before the activity starts.
				intent.putExtra("Id",Integer.parseInt(info.getInquireId()));
				intent.putExtra("title1", info.getTitle());
				intent.putExtra("title2",  info.getDigest());
				//跳转
				getContext().startActivity(intent);
				break;

		default:
			break;
		}
	}
	
	public void setInfo(Info info){
		this.info = info;
		title.setText("主场："+info.getTitle());
		bitmapUtils.display(infoImg, info.getPic_url());
		
		rl2.setOnClickListener(this);
		infoImg.setOnClickListener(this);
	}
	
	public void setTitleText(String str){
		title.setText(str);
	}
	
	public void setImg(String img_path){
		bitmapUtils.display(infoImg, img_path);
	}

	/**
	 * Returning true consumes every touch that reaches this view, so it does not pass on to the
	 * parent; child views with listeners still receive their touches first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setAskinfoGone() {
		rl.setVisibility(View.GONE);
		
	}
}
