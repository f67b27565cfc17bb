/*
 * Shows three stacked image bars from the content_activity_float_item layout and fades each one in
 * or out on request. initView sizes the bars: the first spans the screen width, and the second and
 * third sit 18 and 38 units lower with side margins of 10 and 20, all scaled by the inherited
 * resolution helper. Each setImgNVisible call goes through ViewAnimation. ViewAnimation records
 * the newest animator per bar in runningAnimators, so an older animation that ends late can't hide
 * a bar that a newer call has shown.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import news.cnr.cn.R;

public class ContentActivityFloatWidget extends BaseWidget{

	private View rootView;
	private ImageView img1,img2,img3;
	/**
	 * Duration in milliseconds of each fade.
	 */
	private long animationTime = 100;
	/**
	 * The latest show or hide animator started for each bar.
	 */
	private final Map<View, ObjectAnimator> runningAnimators = new HashMap<View, ObjectAnimator>();

	public ContentActivityFloatWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public ContentActivityFloatWidget(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		rootView = mInflater.inflate(R.layout.content_activity_float_item, null);
		addView(rootView);
		img1 = (ImageView)  rootView.findViewById(R.id.content_activity_float_itemImg1);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
		params1.height = resolution.px2dp2px(22, false);
		// A small negative top margin lifts the first bar slightly above the layout's top edge.
		params1.topMargin = resolution.px2dp2px(-2, false);
		params1.width = resolution.px2dp2px(resolution.getWidth(), true);
		img2 = (ImageView) rootView.findViewById(R.id.content_activity_float_itemImg2);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) img2.getLayoutParams();
		params2.height = resolution.px2dp2px(22, false);
		params2.leftMargin = resolution.px2dp2px(10, true);
		params2.rightMargin = resolution.px2dp2px(10, true);
		params2.topMargin = resolution.px2dp2px(18, false);
		img3 = (ImageView) rootView.findViewById(R.id.content_activity_float_itemImg3);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) img3.getLayoutParams();
		params3.height = resolution.px2dp2px(22, false);
		params3.leftMargin = resolution.px2dp2px(20, true);
		params3.rightMargin = resolution.px2dp2px(20, true);
		params3.topMargin = resolution.px2dp2px(38, false);
	}
	
	/**
	 * Showing sets VISIBLE before the animation so the fade-in can be seen; hiding leaves
	 * visibility to the animation's end callback.
	 */
	public void setImg1Visible(boolean visiable){
		if(visiable) img1.setVisibility(VISIBLE);
		ViewAnimation(img1,visiable);
		Log.e("TAG","img1width"+img1.getWidth());
	}
	
	public void setImg2Visible(boolean visiable){
		if(visiable) img2.setVisibility(VISIBLE);
		ViewAnimation(img2,visiable);
		Log.e("TAG","img2width"+img2.getWidth());
	}
	
	public void setImg3Visible(boolean visiable){
		if(visiable) img3.setVisibility(VISIBLE);
		ViewAnimation(img3,visiable);
		Log.e("TAG","img3width"+img3.getWidth());
	}
	
	private void ViewAnimation(final View view,final boolean isvisible){
		float fromalpha,toalpha,fromScalex,toScalex;
		// Showing runs alpha from 0 to 1 and scaleX from 0.9 to 1; hiding runs the reverse. Only
		// scaleX changes, so the bar narrows without losing height.
		if(isvisible){
			fromalpha = 0.0f;
			toalpha = 1.0f;
			fromScalex = 0.9f;
			toScalex = 1.0f;
		}else{
			fromalpha = 1.0f;
			toalpha = 0.0f;
			fromScalex = 1.0f;
			toScalex = 0.9f;
		}
		
		PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", fromalpha,toalpha);
		PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", fromScalex,toScalex);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder1,holder2);
		// The new animator is stored before the old one is cancelled, because cancelling fires the
		// old animator's end callback, and that callback checks the map. Example: hide, then show
		// within 100 ms; the cancelled hide finds the show animator in the map and leaves the bar
		// visible.
		ObjectAnimator previous = runningAnimators.put(view, animator);
		if(previous != null) previous.cancel();
		animator.setDuration(animationTime);
		animator.start();
		animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a hide that is still the newest animation for this view sets it INVISIBLE,
                // which keeps its space in the layout.
                if(!isvisible && runningAnimators.get(view) == animation) view.setVisibility(INVISIBLE);
				animation.cancel();
            }
        });
	}

}
