/*
 * Splash screen whose SplashPresenter decides what happens: an ad image with a skip countdown, a
 * click-through target, or a plain delayed jump to MainActivity. The countdown runs on a Handler
 * whose message codes are the seconds left. Every exit path starts an activity and finishes this
 * one.
 */
package news.cnr.cn.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;

import news.cnr.cn.App;
import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.mvp.main.MainActivity;
import news.cnr.cn.mvp.splash.presenter.SplashPresenter;
import news.cnr.cn.mvp.splash.view.ISplashView;
import news.cnr.cn.utils.NetWorkUtils;
import news.cnr.cn.utils.Tip;

public class SplashActivity extends BaseActivity<ISplashView, SplashPresenter> implements ISplashView {
    public static final int DELAY = 1000;
    public static final int TIMEOUT = 3;
    public static final int NOIMGTIMEOUT = 2000;

    @Bind(R.id.iv_splash_ad)
    ImageView ivSplashAd;
    @Bind(R.id.btn_splash_skip)
    Button btnSplashSkip;


    /**
     * Seconds left in the countdown. After each tick it also equals the what code of the pending
     * message, which removeMessage relies on.
     */
    int ii = 3;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace from ii = 3. Message 3 shows 3 and queues message 2 one second later, which
            // then queues 1, which queues 0. Message 0 opens MainActivity about three seconds
            // after beginCountDown.
            ii--;
            if (msg.what == 0) {
                removeMessage();
                goToMain();
            } else {
                btnSplashSkip.setText(msg.what + "秒后关闭");
                handler.sendEmptyMessageDelayed(ii, DELAY);
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initActivity() {
        // A missing network only produces a short toast, and startup continues to the presenter
        // either way.
        if (!NetWorkUtils.isConnected(App.getInstance()))
            Tip.tipshort(mContext, "未连接网络。");

        presenter.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeMessage();
        // Clears all queued messages and the Runnable from goToMainDelayed, so nothing fires after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showAdImg(String url) {
        Glide.with(mContext).load(url).into(ivSplashAd);
    }

    @Override
    public void beginCountDown() {
        btnSplashSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMessage();
                goToMain();
            }
        });
        btnSplashSkip.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(ii);
    }

    /**
     * Removing messages with code ii cancels the pending next tick before leaving by skip or ad
     * click.
     */
    private void removeMessage(){
        handler.removeMessages(ii);
    }

    @Override
    public void goTargetWithType(final Intent intent) {

        // An ad click cancels the countdown tick and opens the presenter-built intent instead of
        // MainActivity.
        ivSplashAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMessage();
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void goToMainDelayed() {
        // Opens MainActivity NOIMGTIMEOUT (2000 ms) later through a posted Runnable, without any
        // countdown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, NOIMGTIMEOUT);
    }

    private void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
