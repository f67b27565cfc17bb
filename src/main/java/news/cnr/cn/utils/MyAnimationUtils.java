package news.cnr.cn.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

/**
 * Slide-and-fade helpers; every animation runs for 500 ms.
 */
public class MyAnimationUtils {
	/** 
	* @Title: getDownAnimation 
	* @Description: 向下滑动动画    通用
	* @param @param resUtils
	* @param @return   
	* @return AnimationSet   
	*/
	public static AnimationSet getDownAnimation(ResolutionUtil resUtils){
		AlphaAnimation alAni = new AlphaAnimation(0, 1) ;
		alAni.setDuration(500) ;
		// Starts the converted 204 offset above the resting place and slides down to it while
		// fading in.
		TranslateAnimation traAni = new TranslateAnimation(0, 0, -resUtils.px2dp2px(204,false), 0);
		traAni.setDuration(500);
		// true makes both children share the set's interpolator.
		AnimationSet set = new AnimationSet(true) ;
		set.addAnimation(alAni) ;
		set.addAnimation(traAni) ;
		// fillAfter keeps the end state after finishing. This is a view animation, so layout and
		// touch area stay at the original position.
		set.setFillAfter(true) ;
		return set ;
	}
	/** 
	* @Title: getUpAnimation 
	* @Description: 向上滑动动画  通用
	* @param @param resUtils
	* @param @return   
	* @return AnimationSet   
	*/
	public static AnimationSet getUpAnimation(ResolutionUtil resUtils){
		AlphaAnimation alAni = new AlphaAnimation(1, 0) ;
		alAni.setDuration(500) ;
		// Reverse of getDownAnimation: fades out while rising by the same offset, and stays hidden
		// because of fillAfter.
		TranslateAnimation traAni = new TranslateAnimation(0, 0,0, -resUtils.px2dp2px(204,false));
		traAni.setDuration(500);
		AnimationSet set = new AnimationSet(true) ;
		set.addAnimation(alAni) ;
		set.addAnimation(traAni) ;
		set.setFillAfter(true) ;	
		return set ;
	}
	
	/** 
	* @Title: getDownAnimator 
	* @Description: 向下滑动属性动画
	* @param @param arrowimg
	* @param @param resUtils
	* @param @return   
	* @return ObjectAnimator   
	*/
	public static ObjectAnimator getDownAnimator(ImageView arrowimg,ResolutionUtil resUtils){
		// Changes the real translationY from 0 to the offset. The caller must start it;
		// getUpAnimator plays the reverse.
		ObjectAnimator animator = ObjectAnimator.ofFloat(arrowimg,"translationY",0,resUtils.px2dp2px(204,false)).setDuration(500);
		return animator;
	}
	/** 
	* @Title: getUpAnimator 
	* @Description:  向上滑动属性动画
	* @param @param arrowimg
	* @param @param resUtils
	* @param @return   
	* @return ObjectAnimator   
	*/
	public static ObjectAnimator getUpAnimator(ImageView arrowimg,ResolutionUtil resUtils){
		ObjectAnimator animator = ObjectAnimator.ofFloat(arrowimg,"translationY",resUtils.px2dp2px(204,false),0).setDuration(500);
		return animator;
	}
	
	  /** 
	  * @Title: rotationAnimation 
	  * @Description: 选择一个角度然后  旋转到 正常角度  0
	  * @param @param view  需要做反向旋转动画的View
	  * @param @param rotationAngle   需要从多少角度转起
	  * @return void    
	  */
	public static void rotationAnimation(View view, float rotationAngle) {
	         // Rotates from the given angle back to upright, slowing at the end; for example, 90
	         // runs down to 0 over 500 ms.
	         ObjectAnimator ani = ObjectAnimator.ofFloat(view, "rotation", new float[]{rotationAngle, 0});
	          ani.setDuration(500);
	           ani.setInterpolator(new DecelerateInterpolator());
	           ani.start();
	          ani.addListener(new AnimatorListenerAdapter() {
	            @Override
	            public void onAnimationEnd(Animator animation) {
	                    //注意请务必取消属性动画
	                    animation.cancel();
	                }
	            });
	    }
    
    /** 
    * @Title: translationAnimation 
    * @Description: 从偏移位置平移回原位
    * @param @param view
    * @param @param x
    * @param @param y   
    * @return void    
    */
   public static void translationAnimation(View view, float x, float y) {
       // Both axes run in one animator, so they finish together; for example, (100, -50) returns
       // to (0, 0).
       PropertyValuesHolder hx = PropertyValuesHolder.ofFloat("translationX", x, 0);
       PropertyValuesHolder hy = PropertyValuesHolder.ofFloat("translationY", y, 0);
       ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(view, hx, hy);
       ani.setDuration(500).setInterpolator(new DecelerateInterpolator());
       ani.start();
       ani.addListener(new AnimatorListenerAdapter() {

		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			animation.cancel();
		}
	});
   }
	
	

}
