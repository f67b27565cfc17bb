/*
 * Shows a stack of three news cards filled from a network list and lets the user fling the front
 * card away to reveal the next entry. onCreateView wires the bottom buttons, adds three card
 * widgets to the container with staggered top margins, then asks NetWorkController for the list,
 * and loadDone fills the cards from index, forceIndex1 and forceIndex2. onTouch drags the front
 * card, and a quick swipe throws it out with pauchuAnimation. The start of that throw triggers
 * animationSetBefor, which slides the back cards, advances the three indices and adds a new front
 * card. The newest and hottest buttons reset the indices and cards and reload the list with
 * another type.
 */
package news.cnr.cn.fragment;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.widget.FragmentHomeCenterWidget;

/**
 * Serves as the touch listener of whichever card is in front and as the click listener of the
 * three bottom labels and the two sort images.
 */
public class HomeFragment extends CNRBaseFragment implements View.OnTouchListener, View.OnClickListener {
    private View rootview;

    private FragmentHomeCenterWidget centerWidget1, centerWidget2, centerWidget3;
    private TextView myzhuchangTv, morezhuchangTv, myconcernTv;
    private float curx; //point where touched firstly
    private float cury;//point where touched firstly
    private long curTime; //the time in which touched firstly
    private float aposX; //translationX of image
    private float aposY;// translationY of image
    private RelativeLayout container;//holds the card widgets
    private NetWorkController mController;
    /**
     * Passed to getInquireList; the two sort buttons switch it between 0 and 1.
     */
    private int type = 0;//default the newest
    private ImageView thecurrentImg, thehottestImg;
    /**
     * Replaced as a whole by loadDone; the three indices below are wrapped against its size.
     */
    private List<HomeCourtEntity> zhuchangList = new ArrayList<HomeCourtEntity>();
    private RelativeLayout.LayoutParams params = null;
    /**
     * Translation of the first card touched, captured once while in is 0; the move handler
     * measures horizontal drag from objectX.
     */
    private float objectX;
    private float objectY;
    /**
     * Stays 0 until the first onTouch call, then 1 for the fragment's lifetime, so objectX,
     * objectY and the bounds come only from the first card touched.
     */
    private int in = 0;
    /**
     * True when the gesture began in the lower half of the screen; it flips the sign of the drag
     * tilt.
     */
    private boolean istop = false;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private long pauchuAniTime = 800l;  //paChu animation time
    private long switchAniTime = 400l;  //change Animation time
    /**
     * index is the entry on the front card, forceIndex1 the middle card and forceIndex2 the back
     * card; each throw advances all three by one, wrapping to 0 at the list size.
     */
    private int index = 0;   //change position
    private int forceIndex1 = 1;   //change position
    private int forceIndex2 = 2;   //change position
    private float rotationAngle;

    /**
     * Which sort button is active; a click on the button that is already active does nothing.
     */
    private boolean iscurent = true;
    private boolean ishottest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // initview must run first because addView puts the cards into the container it looks up,
        // and the request comes last so the cards exist when loadDone fills them.
        initview();
        addView();
        volleyMethod();
        return rootview;
    }

    /**
     * Builds the controller with its callbacks and requests the list for the current type; the
     * sort buttons reuse this controller for later requests.
     */
    private void volleyMethod() {
        mController = new NetWorkController(getActivity(), new NetWorkController.NetWorkCallBack() {

            @Override
            public void respCode(String code) {
                // Any code other than N00000 only shows a failure toast.
                if (!code.equals("N00000")) {
                    Toast.makeText(getActivity(), "获取卡片失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public <T> void loadDone(List<T> list) {
                // Unchecked cast; the entries are read as HomeCourtEntity below.
                zhuchangList = (List<HomeCourtEntity>) list;
                int size = zhuchangList.size();
                if (size == 0) {
                    Toast.makeText(getActivity(), "没有卡片新闻", Toast.LENGTH_LONG).show();
                } else {

                    // Each slot is filled only when the list reaches that index: with 2 entries
                    // the front and middle cards get items 0 and 1 and the back card stays empty.
                    // Dragging is enabled only from two entries up, so a single entry leaves one
                    // fixed front card.
                    if (size > index) {
                        centerWidget3.setContent(zhuchangList.get(index));
                    }
                    if (size > forceIndex1) {
                        centerWidget2.setContent(zhuchangList.get(forceIndex1));
                        centerWidget3.setOnTouchListener(HomeFragment.this);
                    }
                    if (size > forceIndex2) {
                        centerWidget1.setContent(zhuchangList.get(forceIndex2));
                    }
                }
            }

            @Override
            public <T> void loadDone(T entity) {
            }
        }, true);

        mController.getInquireList(type);
    }

    /**
     * Creates three fresh cards; centerWidget3 is added last, so it draws above the others at top
     * margin 110 and is the one that receives touches.
     */
    private void addView() {
        centerWidget1 = new FragmentHomeCenterWidget(getActivity());
        centerWidget2 = new FragmentHomeCenterWidget(getActivity());
        centerWidget3 = new FragmentHomeCenterWidget(getActivity());
        centerWidget1.setInvalidateTop((MainActivity)getActivity());
        centerWidget3.setInvalidateTop((MainActivity)getActivity());
        centerWidget2.setInvalidateTop((MainActivity)getActivity());


        // Top margins step by 10 scaled units, the same distance animationSetBefor slides the back
        // cards, so a slide lands each card on the next slot.
        addView(centerWidget1, 64, 64, 90);
        addView(centerWidget2, 64, 64, 100);
        addView(centerWidget3, 64, 64, 110);

        // The back card gets a listener that consumes nothing.
        centerWidget1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Changes the height on the existing params object without calling setLayoutParams; it runs
     * during onCreateView, before the first layout pass, which then reads the changed value.
     */
    private void setBottomTextViewHeight(TextView tv) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        lp.height = resUtil.px2dp2px(80f, false);
    }

    /**
     * Looks up the container, the three bottom labels and the two sort images, registers this
     * fragment as their click listener and sets heights and margins from scaled sizes.
     */
    private void initview() {
        container = (RelativeLayout) rootview.findViewById(R.id.fragment_home_container);

        myzhuchangTv = (TextView) rootview.findViewById(R.id.wodezhuchang);
        myzhuchangTv.setOnClickListener(this);
        morezhuchangTv = (TextView) rootview.findViewById(R.id.morezhuchang);
        morezhuchangTv.setOnClickListener(this);
        myconcernTv = (TextView) rootview.findViewById(R.id.wodeguanzhu);
        myconcernTv.setOnClickListener(this);

        setBottomTextViewHeight(morezhuchangTv);


        setBottomTextViewHeight(myconcernTv);
        setBottomTextViewHeight(myzhuchangTv);

        thecurrentImg = (ImageView) rootview.findViewById(R.id.the_current);
        thecurrentImg.setOnClickListener(this);
        // params is a field reused for both images; each assignment changes that image's own
        // params in place.
        params = (RelativeLayout.LayoutParams) thecurrentImg.getLayoutParams();
        params.leftMargin = resUtil.px2dp2px(66f, true);
        params.bottomMargin = resUtil.px2dp2px(80f, false);

        thehottestImg = (ImageView) rootview.findViewById(R.id.the_hottest);
        thehottestImg.setOnClickListener(this);
        params = (RelativeLayout.LayoutParams) thehottestImg.getLayoutParams();
        params.rightMargin = resUtil.px2dp2px(66f, true);
        params.bottomMargin = resUtil.px2dp2px(80f, false);

        LinearLayout layout = (LinearLayout) rootview.findViewById(R.id.threetetviewlinearlayout);
    }

    /**
     * Runs for every event on the front card. The start point and start time come from the
     * application object rather than from the DOWN event, which this method ignores; MOVE drags
     * and tilts the card, and UP either throws it or springs it back. Returns false, so the event
     * is not consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (in == 0) {
            left = v.getLeft();
            top = v.getTop();
            right = v.getRight();
            bottom = v.getBottom();
            objectX = v.getTranslationX();
            objectY = v.getTranslationY();
            in = 1;
        }

        curx = HiveViewCNRApplication.getInstances()
                .getCurx();//第一次接触屏幕的手指横坐标
        cury = HiveViewCNRApplication.getInstances()
                .getCury();//第一次接触屏幕的手指纵坐标

        if (cury < resUtil.getHeight() / 2) { //touch started in the upper half of the screen
            istop = false;
        } else {
            istop = true;
        }

        curTime = HiveViewCNRApplication.getInstances()
                .getCurTime();//第一次触碰屏幕的时间
        aposX = v.getTranslationX();
        aposY = v.getTranslationY();

        Log.e("jf", "getrotation:" + v.getRotation());
        // The activity's top view is laid out again on each event; any exception, such as a failed
        // cast, is reported through CrashReport instead of crashing.
        try {
            ((MainActivity) getActivity()).top.requestLayout();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                try {
                    ((MainActivity) getActivity()).top.requestLayout();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
                // Offsets are measured from the first contact point, so they are the total
                // displacement, not per-event deltas.
                float movex = event.getRawX() - curx;
                float movey = event.getRawY() - cury;
                // curTime is reused here to hold the elapsed gesture time in ms.
                curTime = System.currentTimeMillis() - curTime;
                float angle = 1f;
                // angle is the slope of the swipe; the guard avoids dividing by zero.
                if (movex != 0) {
                    angle = movey / movex;
                }
                // a quick swipe throws the card away, a slow one lets it spring back
                if (curTime <= 500 && (Math.abs(movex) >= 20 || Math.abs(movey) >= 20)) {
                    // Example: 300 ms with movex 100 and movey 40 passes because 100 >= 20, giving
                    // slope 0.4; a 600 ms drag of any length springs back.
                    pauchuAnimation(v, movex, angle);
                } else {
                    // Spring-back returns rotation and both translations to 0 and alpha to 1 over
                    // 500 ms.
                    ViewPropertyAnimator.animate(v).rotation(0f).setDuration(500).alpha(1f).translationX(0f).translationY(0f);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    ((MainActivity) getActivity()).top.requestLayout();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
                Log.d("TAG", "!!!!!!!");
                float dex = event.getRawX() - curx;
                float dey = event.getRawY() - cury;
                Log.e("TAG", "move:" + dex + "==" + dey);
                if (dex != 0) {
                    rotationAngle = dey / dex;
                }

                if (Math.abs(dex) < 20) {
                    rotationAngle = 0l;
                } else {
                    rotationAngle = (float) Math.toDegrees(Math.atan(rotationAngle));
                }


                // Since aposX is objectX + dex, dis below reduces to dex divided by the screen
                // width.
                aposX = objectX + dex;
                aposY = aposY + dey;

                float dis = (aposX - objectX) / resUtil.getWidth();

                // The tilt is 45 degrees per full screen width of drag: on a 1080-pixel-wide
                // screen a 540-pixel drag gives dis 0.5 and 22.5 degrees, negated to -22.5 if the
                // gesture began in the lower half.
                float angle2 = 45 * dis;
                if (istop) {
                    angle2 = -angle2;
                }


                // The card follows the finger by setting its translation to the total offset, not
                // by adding to the current one.
                ViewHelper.setTranslationX(v, dex);
                ViewHelper.setTranslationY(v, dey);
                ViewHelper.setRotation(v, angle2);
                break;
            default:
                break;
        }

        return false;
    }


    /**
     * Throws the card along the swipe line: x ends at 50 times movex and y at 50 times movex times
     * the slope, which equals 50 times movey, while alpha fades to 0 over pauchuAniTime. Example:
     * movex 100 with slope 0.4 gives targets 5000 and 2000.
     */
    private void pauchuAnimation(final View v, final float movex, final float angle) {
        ViewPropertyAnimator.animate(v).translationX(movex * 50).alpha(0f).translationY(movex * 50 * angle).setDuration(pauchuAniTime).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The back cards start shifting as soon as the throw begins, so both animations
                // run together.
                animationSetBefor();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The thrown card is detached only after its 800 ms fade; animationSetBefor has
                // already appended the new front card after its 400 ms slide, and later children
                // draw on top, so the new card sits above the fading one.
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    parent.removeView(v);

                }
            }

            ;
        });


    }

    private void paraBolaAnimation(final View view, final float movex, final float movey) {
        view.setOnTouchListener(null);
        final ValueAnimator valueAnomator = new ValueAnimator();
        valueAnomator.setDuration(pauchuAniTime);
        valueAnomator.setObjectValues(new PointF(0, 0));
        valueAnomator.setInterpolator(new DecelerateInterpolator());
        valueAnomator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                PointF pointf = new PointF();

                pointf.x = (movex * 100) * fraction * 3;
                pointf.y = (movey * 100) * fraction * 3 * fraction * 3;

                return pointf;
            }
        });
        valueAnomator.start();
        valueAnomator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointf = (PointF) animation.getAnimatedValue();
                view.setTranslationX(pointf.x);
                view.setTranslationY(pointf.y);
            }
        });

        valueAnomator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                Log.e("TAG", "执行完毕" + parent.getChildCount());

                animationSetBefor();
            }
        });

    }

    /**
     * Pre animation，the card slide down
     */
    private void animationSetBefor() {
        // Both back cards slide by the same 10 scaled units as the margin step. TranslateAnimation
        // moves only the drawing and fillAfter is not set, so after switchAniTime they snap back
        // to their slots and the content shift in onAnimationEnd makes the stack look advanced.
        float distanceY = resUtil.px2dp2px(10, false);
        TranslateAnimation translationy1 = new TranslateAnimation(0, 0, 0, distanceY);

        TranslateAnimation translationy2 = new TranslateAnimation(0, 0, 0, distanceY);
        translationy1.setDuration(switchAniTime);
        translationy2.setDuration(switchAniTime);
        translationy1.setInterpolator(new DecelerateInterpolator());
        translationy2.setInterpolator(new DecelerateInterpolator());

        centerWidget2.startAnimation(translationy2);
        centerWidget1.startAnimation(translationy1);
        // Only translationy1's listener changes the indices, so the stack advances once per throw.
        translationy1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The new front card is built and filled when the slide starts but attached when
                // it ends; index wraps here, while forceIndex1 and forceIndex2 wrap only in
                // onAnimationEnd.
                widget = new FragmentHomeCenterWidget(getActivity());
                index++;
                forceIndex1++;
                forceIndex2++;
                // With 3 entries, the indices 0, 1, 2 become 1, 2, 3, then 1, 2, 0 after the wrap
                // at the end: the front shows item 1, the middle item 2 and the back item 0.
                if (index >= zhuchangList.size()) {
                    index = 0;
                }

                widget.setContent(zhuchangList.get(index));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An empty list, as after a sort switch clears it, stops the advance before any
                // get call.
                if (zhuchangList.isEmpty()) {
                    return;
                }
                if (forceIndex1 >= zhuchangList.size()) {
                    forceIndex1 = 0;
                }
                if (forceIndex2 >= zhuchangList.size()) {
                    forceIndex2 = 0;
                }

                centerWidget2.setContent(zhuchangList.get(forceIndex1));
                centerWidget1.setContent(zhuchangList.get(forceIndex2));
                // The new card takes the front slot at margin 110 and becomes the touch target in
                // place of the thrown one.
                addView(widget, 64, 64, 110);
                widget.setOnTouchListener(HomeFragment.this);
            }
        });


    }


    /**
     * Latest front card created by animationSetBefor; null until the first throw, and removeView
     * detaches it on a sort switch.
     */
    FragmentHomeCenterWidget widget;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "homeFragment:" + requestCode + "=" + resultCode);

        // Request and result code 6 match the login launch in onClick; on that result the user
        // page opens directly.
        if (requestCode == 6 && resultCode == 6) {
            Log.e("TAG", "entrance my zhuchang");
            IntentUtil.thisToUserActivity(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wodezhuchang:// 我的主场
                // Login state is read from shared preferences; without it the login screen is
                // started for a result, so onActivityResult can continue to the user page.
                if (SharedPreferencesUtil.getLogininfo(getActivity())) {
                    // 跳转到个人中心
                    IntentUtil.thisToUserActivity(getActivity());
                } else {
                    // 跳转到登陆页面
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    intent.putExtra("type", 6);
                    startActivityForResult(intent, 6);
                }
                break;
            case R.id.morezhuchang:// 更多主场
                IntentUtil.ToHomeCourtOrMyConcernActivity(getActivity());
                break;
            case R.id.wodeguanzhu:// 我关注的
                IntentUtil.ToHomeHeadLinesActivity(getActivity());
                break;
            case R.id.the_current: // 时下最新
                Log.e("TAG", "当下发生");
                // Switching sort resets the indices to 0, 1, 2 and rebuilds the cards. removeView
                // must run before addView, because addView replaces the card fields that
                // removeView uses to find the old views.
                if (!iscurent) {
                    type = 0; // 0 new  1 hot
                    index = 0;
                    forceIndex1 = 1;
                    forceIndex2 = 2;
                    removeView();
                    addView();
                    zhuchangList.clear();
                    iscurent = true;
                    ishottest = false;
                    thecurrentImg.setImageResource(R.drawable.the_current_click);
                    thehottestImg.setImageResource(R.drawable.the_hottest_normal);
                    mController.getInquireList(type);
                }


                break;
            case R.id.the_hottest: // 时下最热
                Log.e("TAG", "时下最热");
                // Same reset as the newest button, with type 1.
                if (!ishottest) {
                    type = 1;
                    index = 0;
                    forceIndex1 = 1;
                    forceIndex2 = 2;
                    removeView();
                    addView();
                    zhuchangList.clear();
                    ishottest = true;
                    iscurent = false;
                    thehottestImg.setImageResource(R.drawable.the_hottest_click);
                    thecurrentImg.setImageResource(R.drawable.the_current_normal);
                    mController.getInquireList(type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The middle and back cards stay in the container, but the front card may already have been
     * detached by a throw, so those cards are removed through their current parent after a null
     * check.
     */
    private void removeView() {
        container.removeView(centerWidget2);
        container.removeView(centerWidget1);
        if (widget != null && widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        if (centerWidget3 != null && centerWidget3.getParent() != null) {
            ((ViewGroup) centerWidget3.getParent()).removeView(centerWidget3);
        }
    }

    /**
     * Cards are centred horizontally with a scaled width of 602 and a scaled top margin taken from
     * topmargin.
     */
    private void addView(View widget, int leftmargin, int rightmargin, int topmargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.width = resUtil.px2dp2px(602f, true);
        params.topMargin = resUtil.px2dp2px((float) topmargin, false);
        container.addView(widget, params);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
