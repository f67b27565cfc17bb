/*
 * First-launch guide screen. A stored preference decides whether to show a swipeable pager of four
 * full-screen images or to go straight on to SplashActivity. The guide ends, and the preference is
 * set to "1" so it is skipped next time, when the user taps the last image or tries to swipe past
 * it. initActivity builds the image list, the page listener and the adapter, and the adapter
 * serves views from that list.
 */
package news.cnr.cn.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import java.util.ArrayList;

import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.activity.SplashActivity;
import news.cnr.cn.mvp.splash.presenter.FirstPresenter;
import news.cnr.cn.mvp.splash.view.IFirstSplashView;
import news.cnr.cn.utils.ActivityUtils;
import news.cnr.cn.utils.SharedPreferencesUtil;

public class FirstSplashActivity extends BaseActivity<IFirstSplashView, FirstPresenter> implements IFirstSplashView {

    @Bind(R.id.vp_splash)
    ViewPager vpSplash;
    /**
     * Preference key whose value "0", also the default when unset, means the guide has not been
     * completed.
     */
    private static final String TAG_FIRST = "firsttag";
    private int[] imgIds = new int[]{R.drawable.bg_splash1, R.drawable.bg_splash2,
            R.drawable.bg_splash3, R.drawable.bg_splash4};

    /**
     * Filled only when the guide is shown. The adapter reads it, so it must be built before
     * setAdapter.
     */
    private ArrayList<ImageView> imgs = null;
    int currentIndex = 0;
    boolean misScrolled;//是否正在滑动
    int lastX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flags are set before super.onCreate, so they apply ahead of the base
        // class setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public FirstPresenter initPresenter() {
        return new FirstPresenter();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_first_splash;
    }

    @Override
    public void initActivity() {
        if ((SharedPreferencesUtil.getString(mContext, TAG_FIRST,"0")).equals("0")) {
            //加载引导页
            imgs = new ArrayList<>();
            for (int i = 0; i < imgIds.length; i++) {
                ImageView img = new ImageView(this);
                RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                img.setLayoutParams(paramsImg);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setImageResource(imgIds[i]);
                img.setTag(i);
                imgs.add(img);
            }
            vpSplash.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                }

                // States 0, 1 and 2 are the pager's idle, dragging and settling states. A drag
                // clears misScrolled and settling sets it. Reaching idle on the last page with the
                // flag still false therefore means a drag with no page change, which is an attempt
                // to swipe past the end, and that finishes the guide. Dragging from the third
                // image to the fourth runs 1, 2, 0 and does not exit.
                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case 0:
                            if (vpSplash.getCurrentItem() == vpSplash.getAdapter().getCount() - 1 && !misScrolled) {
                                SharedPreferencesUtil.saveString(mContext, TAG_FIRST,"1");
                                ActivityUtils.startLeftOutRightIn(FirstSplashActivity.this,SplashActivity.class);
                                finish();
                            }
                            misScrolled = true;
                            break;
                        case 1:
                            misScrolled = false;
                            break;
                        case 2:
                            misScrolled = true;
                            break;
                    }
                }
            });
            vpSplash.setAdapter(new MyPagerAdapter());
        } else {
            ActivityUtils.start(this,SplashActivity.class);
            finish();
        }
    }

    /**
     * Serves the prebuilt ImageViews. The object for each position is the view itself, which is
     * why isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same instance is added again when the page comes back, and a view can have only
            // one parent, so it must be removed here.
            container.removeView(imgs.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imgs.get(position));
            // Every instantiation attaches the click listener to the last image, so it is in place
            // whichever page is created first. A tap saves the flag and leaves, the same as
            // swiping past the end.
            ImageView imgJoin = imgs.get(imgs.size() - 1);
            imgJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.saveString(mContext, TAG_FIRST,"1");
                    Intent intent = new Intent(FirstSplashActivity.this,SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            return imgs.get(position);
        }
    }
}
