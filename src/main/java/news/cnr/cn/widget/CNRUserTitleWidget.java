/*
 * Builds a page title bar from the include_user_title layout and routes its clicks. Back closes
 * the hosting activity, and a tap on the bar scrolls the tracked content activity to the top. Of
 * the three sort buttons, one opens a condition screen and the other two switch between hot and
 * time ordering. The clickable flags of the hot and time buttons hold the selection: the active
 * sort is made non-clickable, and setDrawable reads those flags after every click to pick each
 * button's image. setType sets that state from outside, while setSortGone and setSortVisible
 * animate the back and sort buttons out or in.
 */
package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 *
 *	个人中心页面标题栏
 */
public class CNRUserTitleWidget extends BaseWidget implements View.OnClickListener{

	private RelativeLayout rootView;
	public ImageView iv_back,sortImg,hotSortImg,timeSortImg;
	/**
	 * Passed as the last argument when the sort button opens the condition screen; stays -1 until
	 * setId is called.
	 */
	private int inquireId = -1;
	private boolean islogin;
	/**
	 * Length in milliseconds of the show and hide animations.
	 */
	private long duration = 500;
	private RelativeLayout rl;

	public CNRUserTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CNRUserTitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CNRUserTitleWidget(Context context) {
		super(context);
		init();
	}

	/**
	 * Overrides View.setId without calling the superclass, so the value lands only in inquireId
	 * and the view's own id is left unchanged.
	 */
	public void setId(int id){
		inquireId = id;
	}

	/**
	 * Makes the three sort buttons visible at once, without the animation that setSortVisible
	 * uses.
	 */
	public void setVisible(){
		sortImg.setVisibility(VISIBLE);
		hotSortImg.setVisibility(VISIBLE);
		timeSortImg.setVisibility(VISIBLE);
	}

	private void init() {
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_user_title, null);
		addView(rootView);
		rl = (RelativeLayout)rootView.findViewById(R.id.rl_title);
		// initView must run before initListener, because initListener attaches this widget to the
		// buttons that initView looks up.
		initView();
		initListener();
		islogin = SharedPreferencesUtil.getLogininfo(getContext());
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		sortImg.setOnClickListener(this);
		hotSortImg.setOnClickListener(this);
		timeSortImg.setOnClickListener(this);
		rl.setOnClickListener(this);
	}

	private void initView() {
		iv_back = (ImageView) rootView.findViewById(R.id.iv_title_back);
		sortImg = (ImageView) rootView.findViewById(R.id.zhuchang_sort);
		hotSortImg = (ImageView) rootView.findViewById(R.id.zhuchang_hot_sort);
		RelativeLayout.LayoutParams hotparams = (RelativeLayout.LayoutParams) hotSortImg.getLayoutParams();
		// Spacing around the hot sort button, scaled through the inherited resolution helper.
		hotparams.leftMargin = resolution.px2dp2px(49, true);
		hotparams.rightMargin = resolution.px2dp2px(55, true);
		timeSortImg = (ImageView) rootView.findViewById(R.id.zhuchang_time_sort);
	}

	@Override
	public void onClick(View v) {
		// Login state is re-read from shared preferences on every click and logged.
		islogin = SharedPreferencesUtil.getLogininfo(getContext());
		Log.e("TAG", "是否登录："+islogin);
		switch(v.getId()){
		// A tap on the bar outside the buttons scrolls the content activity held by the
		// application back to the top.
		case R.id.rl_title:
			HiveViewCNRApplication.getInstances().getTrackcontentActivity().gotoTop();
			break;
		// Assumes the widget's context is an Activity; the cast fails otherwise.
		case R.id.iv_title_back:
			((Activity) getContext()).finish();
			break;
		// Opens the condition screen with the fixed value 7 and the id stored through setId.
		case R.id.zhuchang_sort:
			Log.e("TAG", "sort");
			IntentUtil.ToScreenConditionActivity((Activity) getContext(), 7, inquireId);
			break;

		// Time and hot sorting only act when the hosting activity is HomeCourtcontentActivity;
		// elsewhere the click changes nothing, though the images are still refreshed.
		case R.id.zhuchang_time_sort:
			if(getContext() instanceof HomeCourtcontentActivity){
				Log.e("TAG", "time sort");
				HiveViewCNRApplication.getInstances().getTrackcontentActivity().timeReverseSort();
				// The chosen sort becomes non-clickable so it can't be picked again by touch, and
				// the other sort is re-enabled.
				hotSortImg.setClickable(true);
				timeSortImg.setClickable(false);
			}
			break;

		case R.id.zhuchang_hot_sort:
			if(getContext() instanceof HomeCourtcontentActivity){
				Log.e("TAG", "hot sort");
				HiveViewCNRApplication.getInstances().getTrackcontentActivity().hotSort();
				hotSortImg.setClickable(false);
				timeSortImg.setClickable(true);
			}
			break;

		default:
			break;
		}

		// Runs after every branch, including back and the bar tap, so the images always match the
		// current clickable flags.
		setDrawable();
	}

	/**
	 * A clickable button is the sort not in use and gets its _huise image; the non-clickable,
	 * active one gets the plain image.
	 */
	private void setDrawable(){
		if(timeSortImg.isClickable()){
			timeSortImg.setImageResource(R.drawable.zhuchang_time_huise);
		}else{
			timeSortImg.setImageResource(R.drawable.zhuchang_time);
		}

		if(hotSortImg.isClickable()){
			hotSortImg.setImageResource(R.drawable.zhuchang_hot_huise);
		}else{
			hotSortImg.setImageResource(R.drawable.zhuchang_hot);
		}
	}

	/**
	 * Hides the back button along with the three sort buttons; each fades and shrinks to zero
	 * before being set GONE.
	 */
	public void setSortGone(){

		AniHide(iv_back);
		AniHide(sortImg);
		AniHide(timeSortImg);
		AniHide(hotSortImg);
	}

	private void AniShow(View view){
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f,1.0f);
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f,1.0f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f,1.0f);
		ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(view, alpha,scaleX,scaleY);
		ani.setInterpolator(new LinearInterpolator());
		ani.setDuration(duration);
		ani.start();
		// Made visible right after start, so the view appears while alpha and scale grow from 0 to
		// 1.
		view.setVisibility(VISIBLE);


		ani.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				arg0.cancel();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

	}

	private void AniHide(final View view){
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f,0.0f);
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f,0.0f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f,0.0f);
		ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(view, alpha,scaleX,scaleY);
		ani.setInterpolator(new LinearInterpolator());
		ani.setDuration(duration);
		ani.start();


		ani.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Visibility changes to GONE only once the shrink finishes, so the view stays on
				// screen for the whole duration.
				view.setVisibility(GONE);
				animation.cancel();
			}
		});

	}

	public void setSortVisible(){
		AniShow(iv_back);
		AniShow(sortImg);
		AniShow(timeSortImg);
		AniShow(hotSortImg);
	}

	/**
	 * Example: setType(2) makes time the active sort (time non-clickable with its plain image, hot
	 * clickable with its _huise image); any other value makes hot active.
	 */
	public void setType(int type){
		if(type==2){
			hotSortImg.setImageResource(R.drawable.zhuchang_hot_huise);
			timeSortImg.setImageResource(R.drawable.zhuchang_time);
			timeSortImg.setClickable(false);
			hotSortImg.setClickable(true);

		}else{
			hotSortImg.setImageResource(R.drawable.zhuchang_hot);
			timeSortImg.setImageResource(R.drawable.zhuchang_time_huise);
			timeSortImg.setClickable(true);
			hotSortImg.setClickable(false);

		}

	}


}
