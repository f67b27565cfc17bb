package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The floating video player of a news list. It sits in a FrameLayout over the list, covers the
 * thumbnail it plays (playVideoView), follows it while the list scrolls and ends playback when the
 * thumbnail leaves the screen. Its button switches full screen, where it fills its parent.
 */
public class MyLinearLayout extends LinearLayout {
    private final VideoView video;
    private final TextView fullScreenBtn;
    private MVideoViewManger videoManger;
    private ImageView currentBindView;
    private boolean fullScreen;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        fullScreenBtn = new TextView(context);
        fullScreenBtn.setTextColor(Color.WHITE);
        fullScreenBtn.setGravity(Gravity.END);
        fullScreenBtn.setText("全屏");
        addView(fullScreenBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoManger.onClickVideo();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playEnd();
            }
        });
        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
        setVisibility(GONE);
    }

    /** scrollView is the list the thumbnails scroll in; notify hears of full-screen changes. */
    public void initInfor(View scrollView, Activity activity, MVideoViewManger.NotifyScreenChange notify) {
        videoManger = new MVideoViewManger(activity, video, notify);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                follow();
            }
        });
    }

    public MVideoViewManger getVideoManger() {
        return videoManger;
    }

    public ImageView getCurrentBindView() {
        return currentBindView;
    }

    /** Plays url over the thumbnail view of the list item at index, ending any earlier playback. */
    public void playVideoView(ImageView view, String url, int index) {
        videoManger.stop();
        currentBindView = view;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = view.getWidth();
        lp.height = view.getHeight();
        setLayoutParams(lp);
        setVisibility(VISIBLE);
        follow();
        videoManger.play(url);
    }

    public void playEnd() {
        videoManger.stop();
        if (fullScreen) {
            setFullScreen(false);
        }
        currentBindView = null;
        setVisibility(GONE);
    }

    public void hideVideo() {
        playEnd();
    }

    private void setFullScreen(boolean full) {
        fullScreen = full;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (full) {
            setTranslationX(0);
            setTranslationY(0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = currentBindView.getWidth();
            lp.height = currentBindView.getHeight();
        }
        setLayoutParams(lp);
        fullScreenBtn.setText(full ? "退出全屏" : "全屏");
        // The screen shows the list again before the player goes back over its thumbnail.
        videoManger.setFullScreen(full);
        follow();
    }

    private void follow() {
        if (currentBindView == null || fullScreen) {
            return;
        }
        if (!currentBindView.isShown() || !currentBindView.getGlobalVisibleRect(new Rect())) {
            playEnd();
            return;
        }
        int[] thumb = new int[2];
        int[] parent = new int[2];
        currentBindView.getLocationInWindow(thumb);
        ((View) getParent()).getLocationInWindow(parent);
        setTranslationX(thumb[0] - parent[0]);
        setTranslationY(thumb[1] - parent[1]);
    }
}
