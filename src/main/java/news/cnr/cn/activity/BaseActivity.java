/*
 * Shared base for the app's activities: onCreate prepares the window, then builds helper objects
 * (resolution scaling, image loading, database, push agent) that subclasses use through public
 * fields. Before the parent onCreate runs, it makes the status and navigation bars translucent on
 * newer systems and turns off the title bar. When the stored theme is not day mode, it also places
 * a tinted overlay window over the activity, and onDestroy removes it. Touches go to a
 * back-gesture detector only after a subclass calls setNeedBackGesture(true). onPause and onResume
 * report the activity to Umeng analytics.
 */
package news.cnr.cn.activity;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import news.cnr.cn.R;
import news.cnr.cn.listener.BackGestureListener;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 * 所有Activity的基类。提供全局的一些通用操作和对象的实例化
 *
 */
public class BaseActivity extends FragmentActivity {
    /**
     * 分辩率适配工具类
     */
    public ResolutionUtil resUtil;
    /**
     * 图片加载类
     */
    public BitmapUtils bitmapUtil;
    /**
     * 数据库
     */
    public DbUtils dbUtil;
    /**
     * 对话框
     */
    public ProgressDialog dialog;


    GestureDetector mGestureDetector;
    private boolean mNeedBackGesture = false;

    public  WindowManager wm = null;
    public  TextView tv = null;
    /**
     * 友盟分享服务控制器
     */
    public UMSocialService umShareService = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * 友盟登录服务
     */
    public UMSocialService umLoginService = UMServiceFactory
            .getUMSocialService("com.umeng.login");

    /**
     * 友盟推送服务
     */
    public static PushAgent mAgent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status and navigation flags are available from API 19 onward.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏 
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //透明导航栏  
        }
       // A window feature has to be requested before any content is set, so this runs ahead of
       // every subclass's setContentView.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A true value means day mode, which needs no overlay.
        boolean isday = SharedPreferencesUtil.getTheme(getApplicationContext());

        if (isday) {
            Log.v("TAG", "进入主窗口了--白天模式");
            
        }else {
            // 夜间模式：覆盖一层半透明遮罩
            WindowManager.LayoutParams lp =
                    new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                            WindowManager.LayoutParams.FILL_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.CENTER;
            tv = new TextView(getApplicationContext());
            tv.setBackgroundColor(0x86222222);
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // The overlay is a separate window with no focus or touch, so input still reaches the
            // activity. wm and tv keep it so onDestroy can remove it, and they stay null in day
            // mode.
            wm.addView(tv, lp);
        }

        // The parent onCreate runs only after the window flags and the overlay are in place.
        super.onCreate(savedInstanceState);
        initGestureDetector();//初始化手势识别器
        resUtil = new ResolutionUtil(this);
        bitmapUtil = new BitmapUtils(this);
        // Images that are still loading and images that fail to load show the same drawable.
        bitmapUtil.configDefaultLoadFailedImage(R.drawable.cnr_background);
        bitmapUtil.configDefaultLoadingImage(R.drawable.cnr_background);
        dbUtil = DbUtils.create(this);

        // mAgent is static and is shared by all activities. setUmengConfig assigns it again using
        // the application context.
        mAgent = PushAgent.getInstance(this);
        setUmengConfig();

    }


    private void initGestureDetector() {
        // Creates the detector at most once, though it stays unused until back gestures are
        // enabled.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getApplicationContext(),
                    new BackGestureListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When enabled, a touch event the gesture detector consumes is not dispatched any further.
        // All other events take the normal path.
        if (mNeedBackGesture) {
            return mGestureDetector.onTouchEvent(ev) ? true : super
                    .dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setNeedBackGesture(boolean mNeedBackGesture) {
        this.mNeedBackGesture = mNeedBackGesture;
    }

    /**
     * Takes a View so it can act as a click handler. It ignores the view and behaves like the back
     * key.
     */
    public void doBack(View view) {

        onBackPressed();
    }

    /**
     * 初始化并显示对话框
     *
     * @param str 对话框中要显示的文字
     */
    public void getDialog(String str) {
        // Each call builds a new dialog and replaces the dialog reference, dismissing one still
        // showing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = new ProgressDialog(this, R.style.my_dialog);
        // For example, str "加载" gives the message "正在加载，请稍等" and the title "加载".
        dialog.setMessage("正在" + str + "，请稍等");
        dialog.setTitle(str);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条

        dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条

        dialog.show();
    }

    /**
     * 推送初始化
     */
    private void setUmengConfig() {
        // Enable push service
        mAgent = PushAgent.getInstance(getApplicationContext());
        // Starts the push agent for this launch. It runs on every activity creation, because each
        // subclass goes through this onCreate.
        mAgent.onAppStart();
        //设置免打扰模式
        mAgent.setNoDisturbMode(23, 0, 7, 0);
        // The registration id is only logged here.
        String device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
        Log.e("TAG", "设备token:" + device_token);

    }

    /**
     * 退出主界面时指示标动画
     *
     * @return 返回动画对象
     */
    public Animation getAnimationDown() {
        // Each call loads a new Animation instance.
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.promptanimation_down);
        return animation;
    }

    /**
     * 进入主界面时指示标动画
     *
     * @return 返回动画对象
     */
    public Animation getAnimationUp() {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.promptanimation_up);
        return animation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with MobclickAgent.onResume so Umeng can record this activity's session.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The overlay exists only in night mode, and it is removed before the parent onDestroy
        // runs.
        if (wm != null && tv != null) {
            wm.removeView(tv);
        }
        super.onDestroy();
    }
}
